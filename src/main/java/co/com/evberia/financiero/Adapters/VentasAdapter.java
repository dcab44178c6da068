/*
 * Lists VentasData sale lines in a RecyclerView; each row shows reference, description, XIVA,
 * price, a quantity and a total worked out in onBindViewHolder, plus a circle-cropped FOTO. As in
 * UndMedidaAdapter, it keeps the full list and a filtered list: the filter runs on a worker thread
 * and swaps the filtered list in publishResults, and every bind, count and button tap reads that
 * filtered list. OnVentasSelectedListener, given to the constructor, receives the row, its
 * position and an action code from the delete and edit buttons. An optional ClickListener set
 * through setOnItemClickListener receives taps on the row itself.
 */
package co.com.evberia.financiero.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class VentasAdapter extends RecyclerView.Adapter<VentasAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<VentasData> VentasList;
    private List<VentasData> VentasListFiltered;
    private OnVentasSelectedListener listener;
    /**
     * Each adapter keeps its own listener, so a closed screen is not held by a static field.
     */
    private ClickListener clickListener;

    /**
     * May be set at any time, since onClick reads the field when the tap happens; a null listener
     * leaves row taps ignored.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public VentasAdapter(Context context, List<VentasData> VentasList,OnVentasSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.VentasList = VentasList;
        // Both references start on the same list object, so until a filter runs the caller's list
        // is shown as is.
        this.VentasListFiltered=VentasList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_row_ventas, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VentasData productos = VentasListFiltered.get(position);
        Double Cant          = productos.getCANTIDAD();
        Double UND_CONV1_OUT = productos.getUND_CONV1_OUT();
        Double UND_CONV2_OUT = productos.getUND_CONV2_OUT();
        String TIPO_MEDIDA_OUT = productos.getTIPO_MEDIDA_OUT();
        String TIPO_MEDIDA  = productos.getTIPO_MEDIDA();
        Double UND_CONV1    = productos.getUND_CONV1();
        Double UND_CONV2    = productos.getUND_CONV2();

        // 999 in both output factors means the quantity must be converted with the product's own factors
        if (UND_CONV1_OUT==999.00 && UND_CONV2_OUT==999.00) {
              // When TIPO_MEDIDA_OUT equals TIPO_MEDIDA the first factor scales the quantity,
              // otherwise the second; for example CANTIDAD 3 with UND_CONV1 12 shows 36. If either
              // output factor is not 999, the stored quantity is used unchanged.
              if (TIPO_MEDIDA_OUT.equals(TIPO_MEDIDA)) {
                  Cant = Cant * UND_CONV1 ;
              } else {
                  Cant = Cant * UND_CONV2 ;
              }
        }
        // TOTAL uses the possibly converted Cant, so in the example above a PRECIO_VENTA of 1500
        // gives 54000; nothing is written back into the row.
        Double TOTAL = Cant * productos.getPRECIO_VENTA() ;



        holder.REFERENCIA_VTA.setText(productos.getREFERENCIA());
        holder.DESC_REFERENCIA_VTA.setText(productos.getDESCRIPCION_PRODUCTO());
        holder.XIVA_VTA.setText(Global.FormatNumber("###.##",productos.getXIVA()));
        holder.PRECIO_VENTA_VTA.setText(Global.FormatNumber("###,###,###.##",productos.getPRECIO_VENTA()));
        // This shows the converted Cant rather than getCANTIDAD, so the displayed quantity can
        // differ from the stored one.
        holder.CANTIDAD_VTA.setText(Global.FormatNumber("###.##",Cant));
        holder.TOTAL_VTA.setText(Global.FormatNumber("###,###,###.##",TOTAL));


        Glide.with(context)
                .load(productos.getFOTO())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_VTA);

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, matching the positions used by binding and the buttons.
        return VentasListFiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<VentasData> result;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    result = VentasList;
                } else {
                    List<VentasData> filteredList = new ArrayList<>();
                    // Both sides are lowercased before a substring test, so the query "ab" matches
                    // a REFERENCIA of "AB-10"; matching rows keep their order from VentasList.
                    for (VentasData row : VentasList) {

                        // match on reference or product description
                        if (row.getREFERENCIA().toLowerCase().contains(charString.toLowerCase()) || row.getDESCRIPCION_PRODUCTO().toLowerCase().contains(charString.toLowerCase())  ) {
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
                VentasListFiltered = (ArrayList<VentasData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The holder itself handles taps on the whole row, while the two buttons get their own lambdas
     * that report to the constructor's listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView IMAGEN_VTA;
        TextView REFERENCIA_VTA;
        TextView DESC_REFERENCIA_VTA;
        TextView XIVA_VTA;
        TextView PRECIO_VENTA_VTA;
        TextView CANTIDAD_VTA;
        TextView TOTAL_VTA;
        Button   btnDelReg;
        Button   btnEditReg;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_VTA  = view.findViewById(R.id.IMAGEN_VTA);
            REFERENCIA_VTA = view.findViewById(R.id.REFERENCIA_VTA);
            DESC_REFERENCIA_VTA = view.findViewById(R.id.DESC_PRODUCTO_VTA);
            XIVA_VTA = view.findViewById(R.id.XIVA_VTA);
            PRECIO_VENTA_VTA  = view.findViewById(R.id.PRECIO_VTA);
            CANTIDAD_VTA  = view.findViewById(R.id.CANTIDAD_VTA);
            TOTAL_VTA  = view.findViewById(R.id.TOTAL_VTA);
            btnDelReg = view.findViewById(R.id.btDelInv);
            btnEditReg= view.findViewById(R.id.btnEditInv);
            // Row taps go to onClick below and never reach OnVentasSelectedListener.
            view.setOnClickListener(this);
            // action code 22: delete row
            btnDelReg.setOnClickListener((View v) -> {
                Log.d( "galleta","Adentro Borrar "+ getAbsoluteAdapterPosition());
                // The position sent is an index into the filtered list, which matches VentasList
                // only while no query is applied.
                listener.OnVentasSelected(VentasListFiltered.get(getAbsoluteAdapterPosition()),getAbsoluteAdapterPosition(), 22);
            });
            // action code 23: edit row
            btnEditReg.setOnClickListener((View v) -> {
                Log.d( "galleta","Adentro Editar "+ getAbsoluteAdapterPosition());
                // Same lookup as delete, with a different action code, so the receiver tells the
                // two buttons apart by that number alone.
                listener.OnVentasSelected(VentasListFiltered.get(getAbsoluteAdapterPosition()) ,getAbsoluteAdapterPosition(), 23);
            });

        }

        @Override
        public void onClick(View v) {
                // Reports only the position and view, not the row, once a listener is set.
                if (clickListener != null) clickListener.onItemClick(getAbsoluteAdapterPosition(), v);
        }

    }
    /**
     * Receives only the position and tapped view; the receiver must look up the row itself.
     */
    public interface ClickListener {
        public void onItemClick(int position, View v);
    }
    /**
     * Campo_Actualizar carries the action code; the buttons shown send 22 for delete and 23 for
     * edit.
     */
    public interface OnVentasSelectedListener {
        void OnVentasSelected(VentasData productosSeleccionado,Integer posicion, Integer Campo_Actualizar);
    }


}
