/*
 * Shows a searchable list of municipalities in a RecyclerView, each row with a code, a
 * municipality name, a department name and a circular icon. The adapter keeps the full list and a
 * filtered view of it. getItemCount, onBindViewHolder and row taps read only the filtered list,
 * and getFilter replaces that list after each search and redraws every row. A tap on a row passes
 * the matching MunicipiosData to the OnMunicipiosSelectedListener given at construction.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MunicipiosAdapter extends RecyclerView.Adapter<MunicipiosAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<MunicipiosData> municipiosList;
    /**
     * Starts as the same list object as municipiosList, so before any search the adapter shows the
     * full list as given.
     */
    private List<MunicipiosData> municipiosListFiltered;
    /**
     * Called on every row tap with no null check, so it must not be null.
     */
    private MunicipiosAdapter.OnMunicipiosSelectedListener listener;

    public MunicipiosAdapter(Context context, List<MunicipiosData> municipiosList, MunicipiosAdapter.OnMunicipiosSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.municipiosList = municipiosList;
        this.municipiosListFiltered = municipiosList;
    }

    /**
     * Inner, not static, so the click handler reads the adapter's current filtered list at tap
     * time, not the list that existed when the holder was built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView IMAGEN_MUN;
        TextView CD_MUNICIPO_MUN, NOMBRE_MUNICIPIO_MUN, NOMBRE_DEPTO_MUN;
        public MyViewHolder(View view) {
            super(view);
            IMAGEN_MUN = view.findViewById(R.id.IMAGEN_MUN);
            CD_MUNICIPO_MUN = view.findViewById(R.id.CD_MUNICIPIO_MUN);
            NOMBRE_MUNICIPIO_MUN = view.findViewById(R.id.NOMBRE_MUNICIPIO_MUN);
            NOMBRE_DEPTO_MUN = view.findViewById(R.id.NOMBRE_DEPTO_MUN);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enviamos el objecto Municipios seleccionado.
                    listener.OnMunicipiosSelected(municipiosListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_buscar_municipios, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // position indexes the filtered list, so after a search with two matches, positions 0 and
        // 1 are those two matches.
        final MunicipiosData municipios = municipiosListFiltered.get(position);
        holder.CD_MUNICIPO_MUN.setText(municipios.getCD_MUNICIPIO());
        holder.NOMBRE_MUNICIPIO_MUN.setText(municipios.getNOMBRE_MUNICIPIO());
        holder.NOMBRE_DEPTO_MUN.setText(municipios.getNOMBRE_DEPTO());

        // thumbnail image
        Glide.with(context).load(municipios.getICON()).apply(RequestOptions.circleCropTransform()).into(holder.IMAGEN_MUN);
    }

    @Override
    public int getItemCount() {
        return municipiosListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query must not be null; empty text clears the search.
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<MunicipiosData> result;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself, not a copy, so the
                    // shown rows are again exactly municipiosList.
                    result = municipiosList;
                } else {
                    List<MunicipiosData> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on the municipality name or code. For
                    // example, query "05" keeps a row coded "05001", and query "SAN" keeps a name
                    // containing "san" in any case. Both fields must be non-null for every row.
                    for (MunicipiosData row : municipiosList) {

                        // buscar nombre o codigo del municipio
                        if (row.getNOMBRE_MUNICIPIO().toLowerCase().contains(charString.toLowerCase()) || row.getCD_MUNICIPIO().toLowerCase().contains(charString.toLowerCase())) {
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
                // Swaps the shown list and redraws every row at once, with no per-item change
                // animations.
                municipiosListFiltered = (ArrayList<MunicipiosData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the tapped row's MunicipiosData, taken from the filtered list.
     */
    public interface OnMunicipiosSelectedListener {
        void OnMunicipiosSelected(MunicipiosData municipios);
    }
}
