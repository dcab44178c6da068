/*
 * Builds a cash receipt. The user picks a third party, a cash box or bank, and pending documents
 * whose lines go into DataContab, which the list shows. Each change to DataContab is followed by
 * Totales, which refreshes the list and shows the net crossed. Grabar checks that the typed value
 * equals that net and adds the debit line for the cash account. It then numbers the document,
 * inserts its header and lines, starts sending it, optionally waits for the PDF, and clears the
 * lines.
 */
package co.com.evberia.financiero;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ContabAdapter;
import co.com.evberia.financiero.Adapters.ContabData;
import co.com.evberia.financiero.Adapters.ItemDecoration;
import co.com.evberia.financiero.Adapters.PendientesData;
import co.com.evberia.financiero.Docs.BuildRC;
import co.com.evberia.financiero.Printers.PDF_RC;

import java.util.ArrayList;

/**
 * Cash receipt (TD_RC): the client's pending documents, marked in BuscarPendientesActivity, are
 * credited for the balance crossed, and the cash box or bank that receives the money is debited.
 * The receipt is saved as TG000000 and TD000000 rows, sent to the server and printed to PDF.
 */
public class ReciboCajaActivity extends AppCompatActivity implements ContabAdapter.OnContabSelectedListener {

    /**
     * These request codes only need to differ from Global.RequestTercero, which shares
     * onActivityResult with them.
     */
    private static final int RS_PENDIENTES = 9011;
    private static final int RS_CAJA = 9012;

    EditText edIdRC, edNombreRC, edCajaRC, edNombreCajaRC, edValorRC;
    TextView edTotalRC;
    RecyclerView recyclerView;
    /**
     * This list is shared with mAdapter, so every change must be followed by Totales to redraw it.
     */
    ArrayList<ContabData> DataContab = new ArrayList<>();
    ContabAdapter mAdapter;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recibo_caja);
        setTitle("Recibo de Caja");
        manager = new DataBaseManager(this);

        edIdRC = findViewById(R.id.edIdentidadRC);
        edNombreRC = findViewById(R.id.edNombreRC);
        edCajaRC = findViewById(R.id.edCajaRC);
        edNombreCajaRC = findViewById(R.id.edNombreCajaRC);
        edValorRC = findViewById(R.id.edValorRC);
        edTotalRC = findViewById(R.id.edTotalRC);
        recyclerView = findViewById(R.id.recycler_view);

        mAdapter = new ContabAdapter(this, DataContab, this);
        // The delete button of a line takes it out of the receipt
        mAdapter.setOnItemClickListener((position, v) -> {
            // Totales both notifies the adapter and recomputes the total after the removal.
            DataContab.remove(position);
            Totales();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.btnTercRC).setOnClickListener(v ->
                startActivityForResult(new Intent(this, BuscarTercerosActivity.class), Global.RequestTercero));
        findViewById(R.id.btnCajaRC).setOnClickListener(v ->
                startActivityForResult(new Intent(this, BuscarCajasBancosActivity.class), RS_CAJA));
        findViewById(R.id.btnPendientesRC).setOnClickListener(v -> {
            // The lines already in the receipt go along, so their balances are not crossed twice
            Bundle rc = new Bundle();
            // The current lines travel as a Parcelable list, so ContabData must be Parcelable.
            rc.putParcelableArrayList("ARRAYLIST", DataContab);
            Intent intent = new Intent(this, BuscarPendientesActivity.class);
            intent.putExtra("FECHA_DOC", Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd"));
            intent.putExtra("MONEDA_DOC", "PESO");
            // The client sent is the identity currently typed in, so it should be set before
            // searching for pending documents.
            intent.putExtra("CD_CLIENTE", edIdRC.getText().toString());
            intent.putExtra("COND_REF", "%");
            intent.putExtra("PROGRAMA_DOC", "C");
            intent.putExtra("PREFS_GESTION", Global.SUCS_GESTION);
            intent.putExtra("PERIODO_CERO", "F");
            intent.putExtra("SIN_VENCER", "T");
            intent.putExtra("RC", rc);
            startActivityForResult(intent, RS_PENDIENTES);
        });
        edIdRC.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed by the user: looked up locally, else on the server
                String ID = edIdRC.getText().toString();
                // The lookup runs only while the field has focus and holds more than five
                // characters. When the local lookup misses, the server is asked and the local
                // lookup runs again.
                if (edIdRC.hasFocus() && ID.length() > 5 && !SetTercero(ID)) {
                    new SoapEnviar(ReciboCajaActivity.this, manager, null, null, null).GetTercero(ID, true);
                    SetTercero(ID);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btnGrabarRC).setOnClickListener(v -> Grabar());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result changes nothing.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == Global.RequestTercero) {
            // The identity arrives as a double and is formatted without decimals. For example,
            // 900123456.0 becomes "900123456".
            edIdRC.setText(Global.FormatNumberDec("############", data.getDoubleExtra("IDENTIDAD", 0.0)));
            edNombreRC.setText(data.getStringExtra("RAZON_SOCIAL"));
        }
        if (requestCode == RS_CAJA) {
            edCajaRC.setText(data.getStringExtra("CD_ENTIDAD"));
            edNombreCajaRC.setText(data.getStringExtra("NOMBRE_ENTIDAD"));
        }
        if (requestCode == RS_PENDIENTES) {
            // The picker must return a Bundle extra "BUNDLE" holding an "ARRAYLIST" of
            // PendientesData.
            ArrayList<PendientesData> pends = data.getBundleExtra("BUNDLE").getParcelableArrayList("ARRAYLIST");
            for (PendientesData pend : pends) {
                // A credit for the balance of the document it crosses
                CtasData cta = new CtasData(manager, pend.getCUENTA(), Global.CD_CENTRO, pend.getREF(), edIdRC.getText().toString(), pend.getCD_ITEM());
                DataContab.add(new ContabData(pend.getCUENTA(), cta.getCD_CENTRO(), cta.getREF(), cta.getNIT(),
                        cta.getREQ_CD() ? pend.getCD() : null, cta.getPROGRAMA(), cta.getCD_ITEM(), 0.0, pend.getNS(), 0.0, null,
                        pend.getDETALLE_GENERAL(), pend.getTIPO_DOCUMENTO(), pend.getPREFIJO(), pend.getNUMERO_DOCUMENTO(), pend.getNO_REGISTRO()));
            }
            Totales();
            // The value field is prefilled with the net crossed, so an untouched value passes the
            // check in Grabar.
            edValorRC.setText(Global.FormatNumberDec("############", Cruzado()));
        }
    }

    @Override
    public void OnContabSelected(ContabData ctb, Integer position) {
    }

    /**
     * Net crossed is the sum of CR minus DB. For example, credits of 100 and 50 with no debits
     * give 150.
     */
    private Double Cruzado() {
        Double total = 0.0;
        for (ContabData ctb : DataContab) total = total + ctb.getCR() - ctb.getDB();
        return total;
    }

    private void Totales() {
        mAdapter.notifyDataSetChanged();
        edTotalRC.setText(Global.FormatNumber("###,###,###.##", Cruzado()));
    }

    private Boolean SetTercero(String ID) {
        // Returns whether the identity exists in TERCEROS; the name field is filled only when it
        // does.
        Cursor tc = manager.executeRawSql("SELECT NOMBRE_TERCERO FROM TERCEROS WHERE (ID_TERCERO = ?)", new String[]{ID});
        Boolean ok = tc.moveToFirst();
        if (ok) edNombreRC.setText(tc.getString(0));
        tc.close();
        return ok;
    }

    private void Grabar() {
        if (DataContab.isEmpty()) {
            Toast.makeText(this, "Recibo sin documentos", Toast.LENGTH_LONG).show();
            return;
        }
        // The cash or bank code must exist in CJBC; its CUENTA is the account debited.
        Cursor tcCJ = manager.executeRawSql("SELECT CUENTA FROM CJBC WHERE (CD_BANCO = ?)", new String[]{edCajaRC.getText().toString()});
        String CUENTA = tcCJ.moveToFirst() ? tcCJ.getString(0) : null;
        tcCJ.close();
        if (CUENTA == null) {
            Toast.makeText(this, "Caja y/o banco no existe " + edCajaRC.getText(), Toast.LENGTH_LONG).show();
            return;
        }
        // The leading "0" makes an empty field parse as 0. For example, "150" is parsed as "0150",
        // which is 150.
        Double VALOR = Double.parseDouble("0" + edValorRC.getText().toString().trim());
        // Double.equals needs exactly the same value. For example, a typed 150 passes against
        // lines crediting 100 and 50.
        if (!VALOR.equals(Cruzado())) {
            Toast.makeText(this, "Recibo Contable Descuadrado\n"
                    + "Debitos   :" + Global.FormatNumber("##,###,###,###.##", VALOR) + "\n"
                    + "Creditos  :" + Global.FormatNumber("##,###,###,###.##", Cruzado()), Toast.LENGTH_LONG).show();
            return;
        }
        String NIT = edIdRC.getText().toString();
        // The cash account line uses "0" as its reference and item.
        CtasData cta = new CtasData(manager, CUENTA, Global.CD_CENTRO, "0", NIT, "0");
        // This is a copy, so the debit line below is saved but never joins the on-screen list.
        ArrayList<ContabData> lineas = new ArrayList<>(DataContab);
        // The debit line carries VALOR. The NIT is used as CD only when the account requires it.
        lineas.add(new ContabData(CUENTA, cta.getCD_CENTRO(), cta.getREF(), cta.getNIT(), cta.getREQ_CD() ? NIT : null,
                cta.getPROGRAMA(), cta.getCD_ITEM(), VALOR, 0.0, 0.0, null, "RECIBO " + edNombreCajaRC.getText(), null, null, null, null));

        String TD = Global.TD_RC;
        String PREFIJO = Global.PREFIJO;
        // The next number comes from the counter for this document type and prefix.
        Double NUMERO_DOCUMENTO = manager.SiguienteNumero(TD, PREFIJO);
        String FECHA = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd");
        String PERIODO = Global.FormatFecha(System.currentTimeMillis(), "yyyyMM");
        String HORA = Global.FormatFecha(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        manager.InsertaTG000000(TD, PREFIJO, NUMERO_DOCUMENTO, Global.NO_APERTURA, FECHA, "RECIBO DE CAJA", null, NIT, "0",
                Global.CD_USUARIO, null, "POS", null, edNombreRC.getText().toString(), 0, "PESO", "NA", FECHA, PERIODO, 0,
                Global.CD_CENTRO, "0", "01", 0.0, 1.0, null, HORA);
        // Rows are numbered from 1 in list order, so the pending lines come first and the cash
        // line last.
        for (int i = 0; i < lineas.size(); i++) {
            ContabData l = lineas.get(i);
            manager.InsertaTD000000(TD, PREFIJO, NUMERO_DOCUMENTO, i + 1.0, "0", l.getCD_ITEM(), l.getCUENTA(), l.getCD_CENTRO(),
                    l.getDETALLE(), l.getNIT(), l.getCD(), "N", l.getDB(), l.getCR(), 0.0, 0.0, l.getITEM_FISCAL(), l.getBASE(),
                    l.getPROGRAMA(), l.getREF(), 0.0, null, null, l.getTIPO_DOCUMENTO_REF(), l.getPREFIJO_REF(),
                    l.getNUMERO_DOCUMENTO_REF(), l.getNO_REGISTRO_REF(), null, null, null, null, "01", null, null, null, null,
                    null, null, null, "0", PERIODO, "NA", 0.0, "L", FECHA, "0");
        }
        // The document key is TD-PREFIJO- plus the number without decimals. The format keeps a
        // leading space, so 15.0 gives " 15".
        new SoapEnviar(this, manager, null, null, null)
                .SendDocBackGround(TD + "-" + PREFIJO + "-" + String.format(" %.0f", NUMERO_DOCUMENTO), FECHA, FECHA, true);
        Toast.makeText(this, "Documento Grabado:" + TD + "-" + PREFIJO + "-" + String.format(" %.0f", NUMERO_DOCUMENTO), Toast.LENGTH_LONG).show();

        // Printing happens only if the user confirms in the dialog.
        if (Global.getDialog(this, "Impresión", "Quiere Imprimir")) {
            BuildRC Doc = new BuildRC(manager);
            Doc.GenBuildRC(TD, PREFIJO, NUMERO_DOCUMENTO);
            PDF_RC PdfDoc = new PDF_RC(this, Doc, manager.Numero_Copias(TD, PREFIJO));
            PdfDoc.start();
            // Waits until the PDF thread ends before the screen is cleared.
            while (PdfDoc.getState() != Thread.State.TERMINATED) {
            }
        }
        // Only the lines and the value are cleared; the third party and the cash box stay for the
        // next receipt.
        DataContab.clear();
        Totales();
        edValorRC.setText("");
    }
}
