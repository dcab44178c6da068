/*
 * Shows products in a RecyclerView, lets the user narrow the list by text, and reports a tapped
 * product to a listener. It keeps two list references: the full list given at construction and the
 * list currently shown, which starts as the same object. The Filter builds the new shown list off
 * the UI thread and swaps it in during publishResults. Binding, item count and taps all read the
 * shown list, so a position refers to what is on screen.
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

public class ProductosAdapter extends RecyclerView.Adapter<ProductosAdapter.MyViewHolder> implements Filterable {


    /**
     * Used to start Glide image loads, which ties each load to this context.
     */
    private Context context;
    /**
     * Called on each row tap with the product shown in that row.
     */
    private ProductosAdapter.OnProductosSelectedListener listener;

    /**
     * Source for every filter run; the adapter never modifies it.
     */
    private List<ProductosData> ProductosList;
    /**
     * The list currently displayed; publishResults replaces it rather than editing it in place.
     */
    private List<ProductosData> ProductosListFiltered;


    public interface OnProductosSelectedListener{
        void OnProductosSelected(ProductosData data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView IMAGEN_PROD;
        public TextView REFERENCIA_PROD, DESC_REFERENCIA_PROD, XIVA_PROD, PRECIO_VENTA_PROD, PLU_PROD;

        public MyViewHolder(View view){
            super(view);
            IMAGEN_PROD = view.findViewById(R.id.IMAGEN_PROD);
            REFERENCIA_PROD = view.findViewById(R.id.REFERENCIA_PROD);
            DESC_REFERENCIA_PROD = view.findViewById(R.id.DESC_PRODUCTO_PROD);
            XIVA_PROD = view.findViewById(R.id.XIVA_PROD);
            PRECIO_VENTA_PROD = view.findViewById(R.id.PRECIO_PROD);
            PLU_PROD = view.findViewById(R.id.PLU_PROD);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position indexes the filtered list, so the listener receives the product
                    // actually displayed in that row.
                    // No position while a layout is pending: the tap is ignored
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.OnProductosSelected(ProductosListFiltered.get(getAdapterPosition()));
                }
            });
        }

    }

    public ProductosAdapter(Context context, List<ProductosData> ProductosList, ProductosAdapter.OnProductosSelectedListener listener){
        this.context = context;
        this.listener = listener;
        this.ProductosList=ProductosList;
        // Starts unfiltered by sharing the same list object, so items the caller adds show up
        // after a notify call, until a non-empty query replaces this reference.
        this.ProductosListFiltered=ProductosList;
    }


    @Override
    public ProductosAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_buscar_productos,parent,false);
        return new ProductosAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductosAdapter.MyViewHolder holder, int position){
        ProductosData Productos = ProductosListFiltered.get(position);

        holder.REFERENCIA_PROD.setText(Productos.getREFERENCIA());
        holder.DESC_REFERENCIA_PROD.setText(Productos.getDESCRIPCION_PRODUCTO());
        holder.XIVA_PROD.setText(Global.FormatNumber("###.##", Productos.getXIVA()));
        holder.PRECIO_VENTA_PROD.setText(Global.FormatNumber("###,###,###.##", Productos.getPRECIO_VENTA()));
        holder.PLU_PROD.setText(Productos.getPLU());

        // Glide loads the stored Bitmap and crops it to a circle; loading into the same ImageView
        // replaces any earlier request from a recycled row.
        Glide.with(context)
                .load(Productos.getICON())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.IMAGEN_PROD);

    }

    @Override
    public int getItemCount(){
        return ProductosListFiltered.size();
    }

    @Override
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<ProductosData> result;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()){
                    result = ProductosList;
                } else {
                    List<ProductosData> filteredList = new ArrayList<>();
                    for (ProductosData row : ProductosList){
                        // Case-insensitive substring match over reference, description and PLU:
                        // the query "ab" keeps a product whose reference is "XAB-1", since both
                        // sides are lowercased first.
                        if (row.getREFERENCIA().toLowerCase().contains(charString.toLowerCase()) || row.getDESCRIPCION_PRODUCTO().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getPLU().toLowerCase().contains(charString.toLowerCase())){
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
                // notifyDataSetChanged redraws every row because the new list may share no
                // positions with the old one.
                ProductosListFiltered = (ArrayList<ProductosData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
