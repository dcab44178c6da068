/*
 * Shows a list of UndMedidaData rows in a RecyclerView, each row inflated from
 * listview_row_buscar_und_medida with its UND_MEDIDA and DESC_MEDIDA texts and a circle-cropped
 * ICON loaded by Glide. The adapter keeps two list references: the full list passed in, and the
 * filtered list that binding, counting and clicks all read. The filter from getFilter builds a new
 * list from the full list on Android's worker thread, then swaps it in during publishResults and
 * redraws. Tapping a row hands the UndMedidaData at that position in the filtered list to the
 * OnUndMedidaSelectedListener given to the constructor.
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

public class UndMedidaAdapter extends RecyclerView.Adapter<UndMedidaAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<UndMedidaData> UndMedidaList;
    private List<UndMedidaData> UndMedidaListFiltered;
    private OnUndMedidaSelectedListener listener;

    public UndMedidaAdapter(Context context, List<UndMedidaData> UndMedidaList,OnUndMedidaSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.UndMedidaList = UndMedidaList;
        // Both references start on the same list object, so until a filter runs the adapter shows
        // exactly the caller's list.
        this.UndMedidaListFiltered = UndMedidaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_buscar_und_medida, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position indexes the filtered list, so after a query that keeps two rows, position 0
        // is the first match and not the first row of the full list.
        final UndMedidaData undmedida = UndMedidaListFiltered.get(position);
        holder.UND_MEDIDA_UND.setText(undmedida.getUND_MEDIDA());
        holder.DESC_MEDIDA_UND.setText(undmedida.getDESC_MEDIDA());


        // ICON is an int passed to Glide's load, so it is taken as a drawable resource id.
        Glide.with(context)
                .load(undmedida.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_UND);

    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list so it stays in step with the positions
        // onBindViewHolder receives.
        return UndMedidaListFiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<UndMedidaData> result;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = UndMedidaList;
                } else {
                    List<UndMedidaData> filteredList = new ArrayList<>();
                    // Both sides are lowercased before a substring test, so the query "Gr" matches
                    // a DESC_MEDIDA of "gramos"; matching rows keep their order from the full
                    // list.
                    for (UndMedidaData row : UndMedidaList) {

                        // match on unit code or unit description
                        if (row.getUND_MEDIDA().toLowerCase().contains(charString.toLowerCase()) || row.getDESC_MEDIDA().toLowerCase().contains(charString.toLowerCase()) ) {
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
                // notifyDataSetChanged redraws every row, because no per-item change set is
                // computed.
                UndMedidaListFiltered = (ArrayList<UndMedidaData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Inner and not static, so the click handler can read the adapter's current filtered list and
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView IMAGEN_UND;
        TextView UND_MEDIDA_UND;
        TextView DESC_MEDIDA_UND;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_UND = view.findViewById(R.id.IMAGEN_UND);
            UND_MEDIDA_UND = view.findViewById(R.id.UND_MEDIDA_UND);
            DESC_MEDIDA_UND = view.findViewById(R.id.DESC_MEDIDA_UND);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is looked up when the tap happens, against whichever filtered list
                    // is current then.
                    listener.OnUndMedidaSelected(UndMedidaListFiltered.get(getAdapterPosition()));
                }
            });

        }

    }
    public interface OnUndMedidaSelectedListener {
        void OnUndMedidaSelected(UndMedidaData UndMedidaSeleccionado);
    }



}
