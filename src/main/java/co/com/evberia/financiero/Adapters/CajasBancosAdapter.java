/*
 * Lists CajasBancosData entities in a RecyclerView with a text search and a tap-to-select
 * callback. It keeps a full list and a shown list that begin as the same object. Binding, counting
 * and clicks read the shown list, and the Filter replaces it in publishResults before redrawing.
 * Each row shows the entity code, the entity name and a circle-cropped icon that Glide loads from
 * the record's resource number.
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

public class CajasBancosAdapter extends RecyclerView.Adapter<CajasBancosAdapter.MyViewHolder>
        implements Filterable {

    private Context context;
    private List<CajasBancosData> CajasBancosList;
    /**
     * Every position used by binding and clicks is an index into this list, not into
     * CajasBancosList.
     */
    private List<CajasBancosData> CajasBancosListFiltered;
    private OnCajasBancosSelectedListener listener;

    public interface OnCajasBancosSelectedListener {
        void OnCajasBancosSelected(CajasBancosData cajasBancos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView IMAGEN_SUC;
        public TextView CD_ENTIDAD_CJ, NOMBRE_ENTIDAD_CJ;

        public MyViewHolder(View view) {
            super(view);
            // The IMAGEN_SUC field is bound to the view with id IMAGEN_CJ in the row layout.
            IMAGEN_SUC = view.findViewById(R.id.IMAGEN_CJ);
            CD_ENTIDAD_CJ = view.findViewById(R.id.CD_ENTIDAD_CJ);
            NOMBRE_ENTIDAD_CJ = view.findViewById(R.id.NOMBRE_ENTIDAD_CJ);

            // The record passed is the one at this row's position in the shown list, under
            // whatever filter is active.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enviar la entidad seleccionada a la actividad
                    listener.OnCajasBancosSelected(CajasBancosListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public CajasBancosAdapter(Context context, List<CajasBancosData> CajasBancosList,
                          OnCajasBancosSelectedListener listener ) {
        this.context = context;
        this. listener = listener;
        this.CajasBancosList = CajasBancosList;
        this.CajasBancosListFiltered = CajasBancosList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Crear vistas
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_buscar_cajas_bancos, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CajasBancosData cajasbcos = CajasBancosListFiltered.get(position);

        holder.CD_ENTIDAD_CJ.setText(cajasbcos.getCD_ENTIDAD());
        holder.NOMBRE_ENTIDAD_CJ.setText(cajasbcos.getNOMBRE_ENTIDAD());

        // LLamar Libreria de imagenes
        Glide.with(context).load(cajasbcos.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_SUC);

    }

    @Override
    public int getItemCount() {
        return CajasBancosListFiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<CajasBancosData> result;
                // An empty query brings back the full list object. Otherwise a row stays when the
                // query, ignoring case, is inside its code or name, so "ca" keeps an entity whose
                // code is "CA01".
                if (charString.isEmpty()) {
                    result = CajasBancosList;
                } else {
                    List<CajasBancosData> filteredList = new ArrayList<>();
                    // Both searched fields are lowercased for every row, so each row needs
                    // CD_ENTIDAD and NOMBRE_ENTIDAD set.
                    for (CajasBancosData row : CajasBancosList) {
                        // busca por codigo y por nombre de la entidad
                        if (row.getCD_ENTIDAD().toLowerCase().contains(charString.toLowerCase())
                                ||     row.getNOMBRE_ENTIDAD().toLowerCase().contains(charString.toLowerCase())
                                ) {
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
                // Swaps the reference and redraws every row, since the count and order may have
                // changed.
                CajasBancosListFiltered = (ArrayList<CajasBancosData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
