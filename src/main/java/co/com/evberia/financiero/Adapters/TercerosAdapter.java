/*
 * Lists TercerosData rows in a RecyclerView, narrows them by a text query and reports the tapped
 * row. The full list is kept for searching, and a filtered list, starting as the same object,
 * drives binding, count and clicks. The numeric IDENTIDAD is turned into text with
 * Global.FormatNumberDec, using one pattern in both binding and filtering, so the search compares
 * against the same text the row shows.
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

public class TercerosAdapter extends RecyclerView.Adapter<TercerosAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full list. Every query is matched against all rows.
     */
    private List<TercerosData> tercerosList;
    /**
     * Shown list. Replaced only in publishResults.
     */
    private List<TercerosData> tercerosListFiltered;
    private OnTercerosSelectedListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView IMAGEN_TER;
        TextView  IDENTIDAD_TER, RAZON_SOCIAL_TER, DIRECCION_TER, TELEFONOS_TER;

        public MyViewHolder(View view){
            super(view);
            IMAGEN_TER = view.findViewById(R.id.IMAGEN_TER);
            IDENTIDAD_TER = view.findViewById(R.id.IDENTIDAD_TER);
            RAZON_SOCIAL_TER = view.findViewById(R.id.RAZON_SOCIAL_TER);
            DIRECCION_TER = view.findViewById(R.id.DIRECCION_TER);
            TELEFONOS_TER = view.findViewById(R.id.TELEFONOS_TER);

            // Registered once per holder. It reads the position at click time since holders are
            // recycled across rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes the filtered list, matching what is on screen.
                    listener.OnTercerosSelected(tercerosListFiltered.get(getAdapterPosition()));
                }
            });

        }
    }

    public TercerosAdapter(Context context, List<TercerosData> tercerosList, OnTercerosSelectedListener listener){
        this.context        = context;
        this.listener       = listener;
        this.tercerosList   = tercerosList;
        this.tercerosListFiltered = tercerosList;
    }

    @Override
    public TercerosAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_row_buscar_terceros, parent, false);
        return  new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TercerosAdapter.MyViewHolder holder, int position) {
        final TercerosData terceros = tercerosListFiltered.get(position);
        // Uses the same pattern as the filter, so a query typed from the displayed number finds
        // this row. Changing one pattern without the other breaks that match.
        holder.IDENTIDAD_TER.setText(Global.FormatNumberDec("############",terceros.getIDENTIDAD()));
        holder.RAZON_SOCIAL_TER.setText(terceros.getRAZON_SOCIAL());
        holder.DIRECCION_TER.setText(terceros.getDIRECCION());
        holder.TELEFONOS_TER.setText(terceros.getTELEFONOS());
        // The int ICON is a drawable resource id that Glide loads and crops to a circle.
        Glide.with(context)
                .load(terceros.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_TER);
    }


    @Override
    public int getItemCount() {
        return tercerosListFiltered.size();
    }

    @Override
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<TercerosData> result;

                // An empty query shows the full list object again.
                if (charString.isEmpty()){
                    result = tercerosList;
                } else {
                    List<TercerosData> filteredList = new ArrayList<>();
                    for (TercerosData row : tercerosList) {
                        // Formatted per row on every query, instead of using Double.toString,
                        // which writes large values in exponent form. For example, 900123456.0
                        // becomes "9.00123456E8", so a search for "9001" would miss it.
                        String ID = Global.FormatNumberDec("############",row.getIDENTIDAD());
                        // A row is kept if the lowercased query occurs in RAZON_SOCIAL or in the
                        // formatted ID. DIRECCION and TELEFONOS are shown but not searched.
                        if (row.getRAZON_SOCIAL().toLowerCase().contains(charString.toLowerCase()) || ID.toLowerCase().contains((charString.toLowerCase()))) {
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
                // A full redraw, since the row count can change by any amount.
                tercerosListFiltered = (ArrayList<TercerosData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface OnTercerosSelectedListener {
        void OnTercerosSelected(TercerosData terceros);
    }
}
