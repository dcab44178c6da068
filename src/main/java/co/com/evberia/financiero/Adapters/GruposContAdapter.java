/*
 * Shows a searchable list of groups in a RecyclerView, each row with an icon, code and name, and
 * reports a tapped row to the listener given at construction. Two list references are kept: the
 * full list, which filtering reads, and the filtered list, which binding, counting and clicks use.
 * Both start as the same list. getFilter builds a new filtered list off the UI thread, and
 * publishResults swaps it in and redraws all rows.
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

public class GruposContAdapter extends RecyclerView.Adapter<GruposContAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private GruposContAdapter.OnGruposContSelectedListener listener;
    private List<GruposContData> GruposContList;
    /**
     * Holds the rows now shown; RecyclerView positions index into this list, not the full one.
     */
    private List<GruposContData> GruposContListFiltered;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView CD_GRUPO_GRP,DESC_GRUPO_GRP;
        private ImageView IMAGEN_GRP;

        public MyViewHolder(View view) {
            super(view);

            IMAGEN_GRP = view.findViewById(R.id.IMAGEN_GRP);
            CD_GRUPO_GRP = view.findViewById(R.id.CD_GRUPO_GRP);
            DESC_GRUPO_GRP = view.findViewById(R.id.DESC_GRUPO_GRP);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at tap time, so the group reported is the one now
                    // shown in that row, even after a filter changed the list.
                    listener.OnGruposContSelected(GruposContListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public GruposContAdapter(Context context, List<GruposContData> GruposContList, GruposContAdapter.OnGruposContSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.GruposContList = GruposContList;
        this.GruposContListFiltered = GruposContList;
    }

    @Override
    public GruposContAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_buscar_grupos_cont, parent, false);
        return new GruposContAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GruposContAdapter.MyViewHolder holder, final int position) {

        final GruposContData sucursales = GruposContListFiltered.get(position);
        holder.CD_GRUPO_GRP.setText(sucursales.getCD_GRUPO());
        holder.DESC_GRUPO_GRP.setText(sucursales.getNOMBRE_GRUPO());

        // ICON is an int, which Glide loads as a drawable resource id, and the image is cropped to
        // a circle.
        Glide.with(context).load(sucursales.getICON()).apply(RequestOptions.circleCropTransform()).into(holder.IMAGEN_GRP);

    }


    @Override
    public int getItemCount() { return GruposContListFiltered.size(); }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<GruposContData> result;
                // An empty query returns the full list itself rather than a copy, so the filtered
                // reference points at the original list again.
                if (charString.isEmpty()) {
                    result = GruposContList;
                } else {
                    List<GruposContData> filteredList = new ArrayList<>();
                    // Each row needs a non-null code and name, since both are lowercased; e.g.
                    // query "ca" matches code "CA01" or name "Cash".
                    for (GruposContData row : GruposContList) {

                        // match on group code or group name, case-insensitive
                        if (row.getCD_GRUPO().toLowerCase().contains(charString.toLowerCase()) || row.getNOMBRE_GRUPO().toLowerCase().contains(charString.toLowerCase())) {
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
                // Swaps in the new list reference and redraws every row, since the change is not
                // reported item by item.
                GruposContListFiltered = (ArrayList<GruposContData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Called from the row click handler with the group shown in the tapped row.
     */
    public interface OnGruposContSelectedListener {
        void OnGruposContSelected(GruposContData grupo);
    }

}
