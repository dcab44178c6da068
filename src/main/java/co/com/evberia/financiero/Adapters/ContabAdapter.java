/*
 * Shows accounting entries (ContabData) in a RecyclerView, supports a search by account or detail,
 * and reports two kinds of tap. A tap on the row goes to the listener given at construction, with
 * the entry and its position. A tap on the delete button goes to the ClickListener set by
 * setOnItemClickListener. A full list and a shown list start as the same object, and the Filter
 * swaps the shown list in publishResults.
 */
package co.com.evberia.financiero.Adapters;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ContabAdapter extends RecyclerView.Adapter<ContabAdapter.MyViewHolder> implements Filterable
{
    private Context context;
    private List<ContabData> ContabList;
    private List<ContabData> ContabListFiltered;
    private OnContabSelectedListener listener;
    /**
     * This field is static, so every ContabAdapter instance shares it: the last listener set
     * through any instance receives all delete-button taps.
     */
    private static ClickListener clickListener;

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the shown list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position;
        // onCreateViewHolder ignores viewType and inflates one layout for all rows.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView IMAGEN_TD;
        public TextView CUENTA_TD, DETALLE_TD, REF_TD, NIT_TD, CD_CENTRO_TD, DB_TD, CR_TD, DOC_REF;
        public Button btnDelReg;

        public MyViewHolder(View view) {
            super(view);
            IMAGEN_TD = view.findViewById(R.id.IMAGEN_TD);
            CUENTA_TD = view.findViewById(R.id.CUENTA_TD);
            DETALLE_TD = view.findViewById(R.id.DETALLE_TD);
            REF_TD = view.findViewById(R.id.REF_TD);
            NIT_TD = view.findViewById(R.id.NIT_TD);
            CD_CENTRO_TD = view.findViewById(R.id.CD_CENTRO_TD);
            DB_TD = view.findViewById(R.id.DB_TD);
            CR_TD = view.findViewById(R.id.CR_TD);
            DOC_REF = view.findViewById(R.id.DOC_REF_TD);

            // Activar Eliminar Registro
            btnDelReg = view.findViewById(R.id.btDelCtb);
            // The holder's own onClick below handles the delete button, separately from the row
            // click set next.
            btnDelReg.setOnClickListener(this);

            // Both the entry and the position come from the shown list, so under a filter the
            // position indexes ContabListFiltered, not ContabList.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enviar el registro contable seleccionado a la actividad
                    listener.OnContabSelected(ContabListFiltered.get(getAbsoluteAdapterPosition()), getAbsoluteAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Sends the position in the shown list and the pressed button view to the shared
            // listener.
            clickListener.onItemClick(getAbsoluteAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        ContabAdapter.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnContabSelectedListener {
        void OnContabSelected(ContabData ctb, Integer position);
    }

    public ContabAdapter(Context context, List<ContabData> ContabList ,
                        OnContabSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.ContabList = ContabList;
        this.ContabListFiltered = ContabList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Crear vistas
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row_contab, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        final ContabData ctab = ContabListFiltered.get(position);
        String DocRef = null;

        // The reference text is built only when a reference number exists, by joining type, prefix
        // and formatted number with hyphens; for example type "FC" and prefix "A" give "FC-A-"
        // followed by the number. Otherwise DocRef stays null, and setText clears the recycled
        // row's old value.
        if (ctab.getNUMERO_DOCUMENTO_REF() != null ){
            DocRef =    ctab.getTIPO_DOCUMENTO_REF() + "-" +
                        ctab.getPREFIJO_REF() + "-" +
                        Global.FormatNumber("#########", ctab.getNUMERO_DOCUMENTO_REF());
        }

        holder.CUENTA_TD.setText(ctab.getCUENTA());
        holder.DETALLE_TD.setText(ctab.getDETALLE());
        holder.REF_TD.setText(ctab.getREF());
        holder.NIT_TD.setText(ctab.getNIT());
        holder.CD_CENTRO_TD.setText(ctab.getCD_CENTRO());
        holder.DB_TD.setText(Global.FormatNumber("###,###,###.##", ctab.getDB()));
        holder.CR_TD.setText(Global.FormatNumber("###,###,###.##", ctab.getCR()));
        holder.DOC_REF.setText(DocRef);

    }

    @Override
    public int getItemCount() {
        return ContabListFiltered.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built apart: the shown list changes only in publishResults, on the UI thread
                List<ContabData> result;
                // An empty query brings back ContabList itself. Otherwise an entry stays when the
                // query, ignoring case, is inside its account or detail, so "1105" keeps account
                // "110505".
                if (charString.isEmpty()) {
                    result = ContabList;
                } else {
                    List<ContabData> filteredList = new ArrayList<>();
                    for (ContabData row : ContabList) {
                        // busca por cuenta y por detalle
                        if (row.getCUENTA().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getDETALLE().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults)
            {
                // The shown list is replaced and all rows are redrawn; from then on, the positions
                // sent by both listeners refer to the new list.
                ContabListFiltered = (ArrayList<ContabData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
