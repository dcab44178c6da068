/*
 * Lists PendientesData rows in a RecyclerView, each with a document label, reference, detail,
 * account, formatted amount, checkbox and circular icon, and filters them by account or general
 * detail text. The row tap reads the filtered list. The checkbox handler translates the shown
 * position into an index in the full list before calling the ClickListener set through
 * setOnItemClickListener. The adapter never writes the checkbox state back into the data;
 * onBindViewHolder sets the checkbox only from each row's SELECT value.
 */
package co.com.evberia.financiero.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * Lists pending documents. A row tap sends the whole object to the listener. The checkbox reports
 * only its position and view through the adapter's ClickListener.
 */
public class PendientesAdapter extends RecyclerView.Adapter<PendientesAdapter.MyViewHolder> implements Filterable {
    /**
     * Each adapter keeps its own listener, so a closed screen is not held by a static field.
     */
    private PendientesAdapter.ClickListener clickListener;
    /**
     * Used only as Glide's context when loading row icons.
     */
    private Context context;
    private List<PendientesData> PendientesList;
    private List<PendientesData> PendientesListFiltered;
    private PendientesAdapter.OnPendientesSelectedListener listener;

    public PendientesAdapter(Context context, List<PendientesData> PendientesList, PendientesAdapter.OnPendientesSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.PendientesList = PendientesList;
        // Both lists start as one object, so positions in each agree until a search narrows the
        // shown list.
        this.PendientesListFiltered = PendientesList;
    }

    /**
     * The holder handles checkbox clicks through its own onClick, while row clicks go through a
     * separate anonymous listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView IMAGEN_PEND;
        TextView DOC_PEND, REF_PEND, DETALLE_PEND, CTA_PEND, VALOR_PEND;
        CheckBox SELECT_PEND;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_PEND = view.findViewById(R.id.IMAGEN_PEND);
            DOC_PEND = view.findViewById(R.id.DOC_PEND);
            REF_PEND = view.findViewById(R.id.REF_PEND);
            DETALLE_PEND = view.findViewById(R.id.DETALLE_PEND);
            CTA_PEND = view.findViewById(R.id.CUENTA_PEND);
            VALOR_PEND = view.findViewById(R.id.VALOR_PEND);
            SELECT_PEND = view.findViewById(R.id.CHECK_PEND);
            SELECT_PEND.setOnClickListener(this);

            // getAbsoluteAdapterPosition indexes the filtered list, so the object sent is the one
            // shown in that row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enviamos el objecto Items seleccionado.
                    listener.OnPendientesSelected(PendientesListFiltered.get(getAbsoluteAdapterPosition()));
                }
            });
        }

        /**
         * Example: with a full list [A, B, C] and a search showing [A, C], tapping C's checkbox
         * gives filtered position 1, and indexOf returns 2. If two equal rows exist, indexOf gives
         * the index of the first one.
         */
        @Override
        public void onClick(View view) {
            // Called unconditionally, so setOnItemClickListener must run before any checkbox is
            // tapped. The position given is the row's in the full list, also under a filter.
            clickListener.onItemClick(PendientesList.indexOf(PendientesListFiltered.get(getAbsoluteAdapterPosition())), view);
        }
    }

    @NonNull
    @Override
    public PendientesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_buscar_pendientes, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PendientesAdapter.MyViewHolder holder, int position) {
        final PendientesData pendientes = PendientesListFiltered.get(position);
        // The label is type, prefix and number joined by hyphens. The number is formatted with a
        // pattern of only # digits, with no grouping separator.
        String DOC = pendientes.getTIPO_DOCUMENTO() + "-" + pendientes.getPREFIJO() + "-" + Global.FormatNumber("############", pendientes.getNUMERO_DOCUMENTO());
        holder.DOC_PEND.setText(DOC);
        holder.REF_PEND.setText(pendientes.getREF());
        holder.DETALLE_PEND.setText(pendientes.getDETALLE_GENERAL());
        holder.CTA_PEND.setText(pendientes.getCUENTA());
        holder.VALOR_PEND.setText(Global.FormatNumber("###,###,###.##", pendientes.getNS()));
        // A null SELECT counts as unchecked. The state is set on every bind because a reused
        // holder keeps whatever state it last showed.
        holder.SELECT_PEND.setChecked(Boolean.TRUE.equals(pendientes.getSELECT()));

        // thumbnail image
        Glide.with(context).load(pendientes.getICON()).apply(RequestOptions.circleCropTransform()).into(holder.IMAGEN_PEND);
    }

    @Override
    public int getItemCount() {
        // The row count tracks the filtered list, so a search with no matches shows an empty list.
        return PendientesListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so a row's id changes when a search moves it.
        return position;
   }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position it was created for.
        return position;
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
                List<PendientesData> result;
                if (charString.isEmpty()) {
                    // Empty text shows the full list object again, so checkbox indices and shown
                    // positions agree once more.
                    result = PendientesList;
                } else {
                    List<PendientesData> filteredList = new ArrayList<>();
                    // Keeps rows whose CUENTA or DETALLE_GENERAL contains the query, ignoring
                    // case. For example, query "11" keeps account "110505". Both fields must be
                    // non-null for every row.
                    for (PendientesData row : PendientesList) {

                        // buscar cuenta o detalle general
                        if (row.getCUENTA().toLowerCase().contains(charString.toLowerCase()) || row.getDETALLE_GENERAL().toLowerCase().contains(charString.toLowerCase())) {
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
                // Replaces the shown list and redraws every row, so checkboxes are redrawn from
                // each row's SELECT.
                PendientesListFiltered = (ArrayList<PendientesData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Gets the full-list index of the row and the tapped CheckBox view.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Holds one listener per adapter; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(PendientesAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row's PendientesData from the filtered list.
     */
    public interface OnPendientesSelectedListener {
        void OnPendientesSelected(PendientesData PendientesData);
    }
}
