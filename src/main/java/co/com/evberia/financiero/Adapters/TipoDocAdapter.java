/*
 * Shows TipoDocData rows in a RecyclerView, filters them by a text query and reports the tapped
 * row. The constructor's full list is what each query searches. The filtered list, initially the
 * same object, is what binding, getItemCount and clicks read. publishResults is the only place the
 * shown list changes, and it redraws the whole list each time.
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

public class TipoDocAdapter extends RecyclerView.Adapter<TipoDocAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full list. Each query is matched against all rows.
     */
    private List<TipoDocData> TipoDocList;
    private List<TipoDocData> TipoDocListFiltered;
    /**
     * Same type as the nested OnTipoDocSelectedListener below, written with its fully qualified
     * name.
     */
    private co.com.evberia.financiero.Adapters.TipoDocAdapter.OnTipoDocSelectedListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView IMAGEN_TD;
        TextView TIPODOC_TD, NOMBREDOC_TD;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_TD = view.findViewById(R.id.IMAGEN_TD);
            TIPODOC_TD = view.findViewById(R.id.TIPODOC_TD);
            NOMBREDOC_TD = view.findViewById(R.id.NOMBREDOC_TD);

            // Attached once per holder. The row is looked up at click time because holders are
            // reused for different positions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes the filtered list, so the listener receives the row displayed at the
                    // tapped spot.
                    listener.OnTipoDocSelected(TipoDocListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public TipoDocAdapter(Context context, List <TipoDocData> TipoDocList, co.com.evberia.financiero.Adapters.TipoDocAdapter.OnTipoDocSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.TipoDocList = TipoDocList;
        this.TipoDocListFiltered = TipoDocList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_buscar_td, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final TipoDocData docs = TipoDocListFiltered.get(position);
        holder.TIPODOC_TD.setText(docs.getTIPO_DOCUMENTO());
        holder.NOMBREDOC_TD.setText(docs.getNOMBRE_DOCUMENTO());
        // ICON is an int drawable resource id that Glide loads and crops to a circle.
        Glide.with(context)
                .load(docs.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_TD);
    }

    @Override
    public int getItemCount() {
        return TipoDocListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<TipoDocData> result;

                // An empty query brings back the full list object.
                if (charString.isEmpty()) {
                    result = TipoDocList;
                } else {
                    List<TipoDocData> filteredList = new ArrayList<>();
                    for (TipoDocData row : TipoDocList) {
                        // Case-insensitive substring test on either shown field. For example,
                        // "ced" keeps a row whose NOMBRE_DOCUMENTO is "Cedula" even if
                        // TIPO_DOCUMENTO does not contain it.
                        if (row.getTIPO_DOCUMENTO().toLowerCase().contains(charString.toLowerCase()) || row.getNOMBRE_DOCUMENTO().toLowerCase().contains(charString.toLowerCase())) {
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
                // Redraws every row because the count can change arbitrarily.
                TipoDocListFiltered = (ArrayList<TipoDocData>) filterResults.values ;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnTipoDocSelectedListener {
        void OnTipoDocSelected(TipoDocData TipoDoc);
    }
}
