/*
 * Shows NsxData rows in a RecyclerView. Each row has a consecutive number, a product code and
 * description, a formatted unit price and total, a quantity, a date, a name, a plate and a
 * circular bitmap icon. NsxList holds every row and NsxListFiltered the rows currently shown, and
 * binding, counting and taps all read the filtered list. getFilter narrows that list by product
 * code, product description or Factura text and redraws all rows, and a row tap hands its NsxData
 * to the OnNsxSelectedListener given at construction.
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

import co.com.evberia.financiero.Global;
import co.com.evberia.financiero.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class NsxAdapter extends RecyclerView.Adapter<NsxAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<NsxData> NsxList;
    private List<NsxData> NsxListFiltered;
    private OnNsxSelectedListener listener;

    public NsxAdapter(Context context, List<NsxData> NsxList, OnNsxSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.NsxList = NsxList;
        // Both fields start as the same list object, so the full list is shown until a search
        // runs.
        this.NsxListFiltered = NsxList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView IMAGEN_NSX;
        TextView CONSECUTIVO_NSX, DESC_REFERENCIA_NSX, XIVA_NSX, PRECIO_NSX, CANTIDAD_NSX, TOTAL_NSX, FECHA_NSX, NOMBRE_NSX, PLACA_NSX;

        public MyViewHolder(View view) {
            super(view);
            // The view ids carry a VTA suffix, and two fields map to differently named ids:
            // CONSECUTIVO_NSX binds REFERENCIA_VTA and DESC_REFERENCIA_NSX binds
            // DESC_PRODUCTO_VTA. The other fields map by matching name.
            IMAGEN_NSX = view.findViewById(R.id.IMAGEN_VTA);
            CONSECUTIVO_NSX = view.findViewById(R.id.REFERENCIA_VTA);
            DESC_REFERENCIA_NSX = view.findViewById(R.id.DESC_PRODUCTO_VTA);
            XIVA_NSX = view.findViewById(R.id.XIVA_VTA);
            PRECIO_NSX = view.findViewById(R.id.PRECIO_VTA);
            CANTIDAD_NSX = view.findViewById(R.id.CANTIDAD_VTA);
            TOTAL_NSX = view.findViewById(R.id.TOTAL_VTA);
            FECHA_NSX = view.findViewById(R.id.FECHA_VTA);
            NOMBRE_NSX = view.findViewById(R.id.NOMBRE_VTA);
            PLACA_NSX = view.findViewById(R.id.PLACA_VTA);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enviamos el objecto Items seleccionado.
                    // No position while a layout is pending: the tap is ignored
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is the row's place in the filtered list, so the object sent
                    // matches what the user sees under the current search.
                    listener.OnNsxSelected(NsxListFiltered.get(getAbsoluteAdapterPosition()));
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_buscar_nsx, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Consecutivo and Cantidad are turned to text with toString, so both must be non-null for
        // every row.
        final NsxData nsx = NsxListFiltered.get(position);
        holder.CONSECUTIVO_NSX.setText(nsx.getConsecutivo().toString());
        // Code and description are joined by a hyphen; for example, codProducto "12" and producto
        // "X" give "12-X".
        holder.DESC_REFERENCIA_NSX.setText(nsx.getCodProducto() + "-" + nsx.getProducto());
        // This column always gets 0 formatted with the "##.##" pattern; no value from the row is
        // used.
        holder.XIVA_NSX.setText(Global.FormatNumber("##.##", 0d));
        // Unit price and total use the same grouping pattern through Global.FormatNumber.
        holder.PRECIO_NSX.setText(Global.FormatNumber("###,###,###.##", nsx.getValorUnitario()));
        holder.CANTIDAD_NSX.setText(nsx.getCantidad().toString());
        holder.TOTAL_NSX.setText(Global.FormatNumber("###,###,###.##", nsx.getValorTotal()));
        holder.FECHA_NSX.setText(nsx.getFechaFinal());
        holder.NOMBRE_NSX.setText(nsx.getRazonSocial());
        holder.PLACA_NSX.setText(nsx.getPlaca());

        // thumbnail image
        Glide.with(context).load(nsx.getICON()).apply(RequestOptions.circleCropTransform()).into(holder.IMAGEN_NSX);
    }

    @Override
    public int getItemCount() {
        // The row count tracks the filtered list, so a search with no matches shows an empty list.
        return NsxListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and then publishResults on the UI
        // thread. A new Filter is built on each call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<NsxData> result;
                if (charString.isEmpty()) {
                    // Empty text shows the full list object again, with no copy made.
                    result = NsxList;
                } else {
                    List<NsxData> filteredList = new ArrayList<>();
                    // Keeps rows where the product code, product description or Factura contains
                    // the query, ignoring case. For example, query "fe" keeps a row whose Factura
                    // is "FE100". All three getters must return non-null for each row.
                    for (NsxData row : NsxList) {

                        // buscar referencia o descripcion del producto, o factura
                        if (row.getCodProducto().toLowerCase().contains(charString.toLowerCase()) || row.getProducto().toLowerCase().contains(charString.toLowerCase()) || row.getFactura().toLowerCase().contains(charString.toLowerCase())) {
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
                // Replaces the shown list and redraws every row at once.
                NsxListFiltered = (ArrayList<NsxData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the NsxData of the tapped row, taken from the filtered list.
     */
    public interface OnNsxSelectedListener {
        void OnNsxSelected(NsxData nsxData);
    }
}
