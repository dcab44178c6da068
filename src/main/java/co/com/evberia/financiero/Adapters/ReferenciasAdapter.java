/*
 * Shows ReferenciasData rows in a RecyclerView, lets the user narrow them with a text query, and
 * reports the tapped row. Two lists are kept. The full list passed to the constructor is only ever
 * read by the filter. The filtered list feeds binding, the item count and clicks. getFilter builds
 * a new list, then publishResults swaps it in and redraws, so the count and click positions always
 * come from the same list.
 */
package co.com.evberia.financiero.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ReferenciasAdapter extends RecyclerView.Adapter<ReferenciasAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full source list. Each query searches this list, so typing a new query starts again from all
     * rows rather than narrowing the previous result.
     */
    private List<ReferenciasData> ReferenciasList;
    /**
     * Starts as the very same object as ReferenciasList and is only replaced when a filter result
     * is published.
     */
    private List<ReferenciasData> ReferenciasListFiltered;
    private OnReferenciasSelectedListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView IMAGEN_REF;
        TextView REF_REF, DESC_REFERENCIA_REF, REF_ALTERNA_REF;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_REF = view.findViewById(R.id.IMAGEN_REF);
            REF_REF = view.findViewById(R.id.REF_REF);
            DESC_REFERENCIA_REF = view.findViewById(R.id.DESC_REF_REF);
            REF_ALTERNA_REF = view.findViewById(R.id.REF_ALTERNA_REF);

            // Set once per holder, but the row is looked up at click time because RecyclerView
            // reuses this holder for other positions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position indexes the filtered list, so after a query the
                    // listener gets the row shown at that spot, not the row at that index in the
                    // full list.
                    listener.OnReferenciasSelected(ReferenciasListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public ReferenciasAdapter(Context context, List<ReferenciasData> ReferenciasList, OnReferenciasSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.ReferenciasList = ReferenciasList;
        this.ReferenciasListFiltered = ReferenciasList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_buscar_referencias, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ReferenciasData refs = ReferenciasListFiltered.get(position);
        holder.REF_REF.setText(refs.getREF());
        holder.DESC_REFERENCIA_REF.setText(refs.getDESC_REFERENCIA());
        holder.REF_ALTERNA_REF.setText(refs.getREF_ALTERNA());
        // ICON is an int resource id handed to Glide, which crops it to a circle before placing it
        // in the row image.
        Glide.with(context)
                .load(refs.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_REF);
    }

    @Override
    public int getItemCount() {
        return ReferenciasListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<ReferenciasData> result;

                // An empty query brings back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = ReferenciasList;
                } else {
                    List<ReferenciasData> filteredList = new ArrayList<>();
                    for (ReferenciasData row : ReferenciasList) {
                        // Case-insensitive substring test on REF or REF_ALTERNA only. For example,
                        // query "ab" keeps a row whose REF is "XAB1". DESC_REFERENCIA is displayed
                        // but never searched.
                        if (row.getREF().toLowerCase().contains(charString.toLowerCase()) || row.getREF_ALTERNA().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // notifyDataSetChanged redraws every row because the row count may change by any
                // amount.
                ReferenciasListFiltered = (ArrayList<ReferenciasData>) filterResults.values ;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnReferenciasSelectedListener {
        void OnReferenciasSelected(ReferenciasData Referencia);
    }

}
