/*
 * Shows ApertData records in a RecyclerView, lets the user narrow them with a text query, and
 * reports the row the user taps. The constructor stores the full list and also uses it as the
 * shown list. Binding and counting read only the shown list. The Filter replaces that list in
 * publishResults and then redraws every row with notifyDataSetChanged. A tap sends the record
 * shown at that row to the listener given at construction.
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

import co.com.evberia.financiero.Global;
import co.com.evberia.financiero.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ApertAdapter extends RecyclerView.Adapter<ApertAdapter.MyViewHolder>
        implements Filterable {

    private Context context;
    /**
     * Every query searches this full list, so narrowing the list and then clearing the query never
     * loses rows.
     */
    private List<ApertData> aperturasList;
    /**
     * This is the list on screen. It is the same object as aperturasList until a non-empty query
     * is published, and an empty query sets it back to that object.
     */
    private List<ApertData> aperturasListFiltered;
    private OnAperturasSelectedListener listener;

    public interface OnAperturasSelectedListener {
        void OnAperturasSelected(ApertData aperturas);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView IMAGEN_AP;
        public TextView NO_APERTURA_AP, CD_SUCURSAL_AP, CD_USUARIO_AP, FECHA_APERTURA_AP, FECHA_CIERRE_AP;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_AP = view.findViewById(R.id.IMAGEN_AP);
            NO_APERTURA_AP = view.findViewById(R.id.NO_APERTURA_AP);
            CD_SUCURSAL_AP = view.findViewById(R.id.CD_SUCURSAL_AP);
            CD_USUARIO_AP = view.findViewById(R.id.CD_USUARIO_AP);
            FECHA_APERTURA_AP = view.findViewById(R.id.FECHA_APERTURA_AP);
            FECHA_CIERRE_AP = view.findViewById(R.id.FECHA_CIERRE_AP);

            // The position refers to the shown list, so the record sent is the one the user sees,
            // even while a filter is active.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enviar la apertura seleccionada a la actividad
                    listener.OnAperturasSelected(aperturasListFiltered.get(getAbsoluteAdapterPosition()));
                }
            });
        }
    }

    public ApertAdapter(Context context, List<ApertData> aperturasList,
                          OnAperturasSelectedListener listener ) {
        this.context = context;
        this. listener = listener;
        this.aperturasList = aperturasList;
        // Both fields hold the caller's list object itself, so later changes the caller makes to
        // it appear after the next redraw.
        this.aperturasListFiltered = aperturasList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Crear vistas
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_buscar_aperturas, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ApertData aperturas = aperturasListFiltered.get(position);

        holder.NO_APERTURA_AP.setText(Global.FormatNumber("#########", aperturas.getNO_APERTURA()));
        holder.CD_SUCURSAL_AP.setText(aperturas.getCD_SUCURSAL());
        // Adding a char to a String joins them, so user code "U01" and name "CAJERO" show as
        // "U01-CAJERO".
        holder.CD_USUARIO_AP.setText(aperturas.getCD_USUARIO() + '-' + aperturas.getNOMBRE_USUARIO());
        holder.FECHA_APERTURA_AP.setText(aperturas.getFECHA_APERTURA() + " " + aperturas.getHORA_APERTURA());

        // Holders are recycled, so the else branch clears the text. Without it, a record that is
        // still open would show the close date of whichever record last used this holder.
        if (aperturas.getFECHA_CIERRE() != null) {
            holder.FECHA_CIERRE_AP.setText(aperturas.getFECHA_CIERRE() + " " + aperturas.getHORA_CIERRE());
        }else{
            holder.FECHA_CIERRE_AP.setText(null);
        }
        // LLamar Libreria de imagenes
        Glide.with(context).load(aperturas.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_AP);

    }

    @Override
    public int getItemCount() {
        return aperturasListFiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<ApertData> result;
                // An empty query restores the full list object. Otherwise a row is kept when the
                // query, ignoring case, appears inside its branch, user code or opening date, so
                // "01" keeps a row whose CD_SUCURSAL is "0101".
                if (charString.isEmpty()) {
                    result = aperturasList;
                } else {
                    List<ApertData> filteredList = new ArrayList<>();
                    // Each row's three searched fields are lowercased, so they must be set; the
                    // user name and the times are not searched.
                    for (ApertData row : aperturasList) {

                        // busca por sucursal, usuario y fecha de apertura
                        if (row.getCD_SUCURSAL().toLowerCase().contains(charString.toLowerCase())
                                || row.getCD_USUARIO().toLowerCase().contains(charString.toLowerCase())
                                || row.getFECHA_APERTURA().toLowerCase().contains(charString.toLowerCase())) {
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
                // The reference is replaced rather than edited, and all rows are redrawn, because
                // both the count and the positions may have changed.
                aperturasListFiltered = (ArrayList<ApertData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
