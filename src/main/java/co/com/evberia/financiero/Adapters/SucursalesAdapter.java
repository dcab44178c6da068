/*
 * Shows SucursalesData rows in a RecyclerView, filters them by a text query and reports the tapped
 * row to a listener. The constructor's full list is what the filter searches. A second filtered
 * list, starting as that same object, drives binding, getItemCount and clicks. A query result
 * becomes visible only when publishResults replaces the filtered list and redraws.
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

public class SucursalesAdapter extends RecyclerView.Adapter<SucursalesAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full list. Each query is matched against all of it, never against the previous result.
     */
    private List<SucursalesData> SucursalesList;
    /**
     * Shown list. Its size is the item count, and its indexes are the positions the holder and
     * binding use.
     */
    private List<SucursalesData> SucursalesListFiltered;
    private OnSucursalesSelectedListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView IMAGEN_SUC;
        TextView CD_SUCURSAL_SUC, DESC_SUCURSAL_SUC;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_SUC = view.findViewById(R.id.IMAGEN_SUC);
            CD_SUCURSAL_SUC = view.findViewById(R.id.CD_SUCURSAL_SUC);
            DESC_SUCURSAL_SUC = view.findViewById(R.id.DESC_SUCURSAL_SUC);

            // Attached once per holder. The row is fetched at click time because the holder is
            // reused for other positions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes the filtered list, so the row passed on is the one displayed at the
                    // tapped position.
                    listener.OnSucursalesSelected(SucursalesListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public SucursalesAdapter(Context context, List<SucursalesData> SucursalesList, OnSucursalesSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.SucursalesList = SucursalesList;
        this.SucursalesListFiltered = SucursalesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_buscar_sucursales, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SucursalesData sucursales = SucursalesListFiltered.get(position);
        holder.CD_SUCURSAL_SUC.setText(sucursales.getCD_SUCURSAL());
        holder.DESC_SUCURSAL_SUC.setText(sucursales.getDESC_SUCURSAL());
        // The int ICON is loaded by Glide as a drawable resource id and cropped to a circle.
        Glide.with(context)
                .load(sucursales.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_SUC);
    }

    @Override
    public int getItemCount() {
        return SucursalesListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<SucursalesData> result;

                // An empty query restores the full list object, undoing any earlier filter.
                if (charString.isEmpty()) {
                    result = SucursalesList;
                } else {
                    List<SucursalesData> filteredList = new ArrayList<>();
                    for (SucursalesData row : SucursalesList) {
                        // Keeps a row when the lowercased query appears inside either displayed
                        // field. For example, "nor" matches DESC_SUCURSAL "Norte" as well as a
                        // code containing "NOR".
                        if (row.getCD_SUCURSAL().toLowerCase().contains(charString.toLowerCase()) || row.getDESC_SUCURSAL().toLowerCase().contains(charString.toLowerCase())) {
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
                // A full redraw is needed because the number of rows can change arbitrarily.
                SucursalesListFiltered = (ArrayList<SucursalesData>) filterResults.values ;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnSucursalesSelectedListener {
        void OnSucursalesSelected(SucursalesData Sucursales);
    }

}
