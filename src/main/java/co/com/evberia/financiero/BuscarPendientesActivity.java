/*
 * Lets the user pick one or more pending documents of a client to cross against the document being
 * edited. onCreate reads the document parameters and the already-crossed lines (RC) from the
 * intent, empties the AT000000 table, calls SoapEnviar.GetPendientes, and then reads that client's
 * rows from AT000000 into the shared DataPendientes list. Amounts already crossed in RC are then
 * subtracted, and items left at zero are removed. Tapping items toggles their SELECT flag and
 * updates the crossed total. OnPendientesSelected returns every selected item in a bundle.
 */
package co.com.evberia.financiero;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ContabData;
import co.com.evberia.financiero.Adapters.ItemDecoration;
import co.com.evberia.financiero.Adapters.PendientesAdapter;
import co.com.evberia.financiero.Adapters.PendientesData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuscarPendientesActivity extends AppCompatActivity implements
                                                PendientesAdapter.OnPendientesSelectedListener {
    /**
     * A static list, shared by every instance of this activity and the adapter. It is cleared on
     * each onCreate before being refilled.
     */
    public static final ArrayList<PendientesData> DataPendientes = new ArrayList<PendientesData>();
    private RecyclerView recyclerView;
    private PendientesAdapter mAdapter;
    private SearchView searchView;
    private List<PendientesData> PendientesList = null;
    private Cursor tc;
    String COND_REF;
    String MONEDA_DOC,PROGRAMA_DOC, PREFS_GESTION, PERIODO_CERO, SIN_VENCER,FECHA_DOC,CD_CLIENTE;
    private TextView TOTAL_CRUZADO;
    /**
     * Lines already crossed in the calling document. If the intent has no extras, it stays empty
     * and nothing is subtracted.
     */
    ArrayList<ContabData> rc =new ArrayList<ContabData>();
    DataBaseManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_pendientes);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Every search parameter comes from the caller. Without extras they stay null and reach
        // GetPendientes and the query as null.
        if (extras!=null){
            MONEDA_DOC = extras.getString("MONEDA_DOC");
            FECHA_DOC = extras.getString("FECHA_DOC");
            CD_CLIENTE = extras.getString("CD_CLIENTE");
            COND_REF = extras.getString("COND_REF");
            PROGRAMA_DOC = extras.getString("PROGRAMA_DOC");
            PREFS_GESTION = extras.getString("PREFS_GESTION");
            PERIODO_CERO = extras.getString("PERIODO_CERO");
            SIN_VENCER = extras.getString("SIN_VENCER");
            // The crossed lines travel as a parcelable list under "ARRAYLIST" inside the "RC"
            // bundle extra.
            Bundle args = intent.getBundleExtra("RC");
            rc = args.getParcelableArrayList("ARRAYLIST");
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione el Pendiente");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setTitle("Buscar Pendiente");
        manager = new DataBaseManager(this);
        String sql;
        // Emptying AT000000 first means the SELECT further down only sees rows written after this
        // point.
        sql="DELETE FROM AT000000";
        tc = manager.Sql(sql);
        Log.d("galleta", PERIODO_CERO + " Fecha " + FECHA_DOC + " Cl:" + CD_CLIENTE);
        // The SELECT below runs right after this call returns and reads AT000000, so the rows it
        // needs must be stored by then.
        SoapEnviar WSPends = new SoapEnviar(this, manager, null, null,null);
        WSPends.GetPendientes(FECHA_DOC, MONEDA_DOC,CD_CLIENTE,COND_REF,PROGRAMA_DOC,
                                        PREFS_GESTION, PERIODO_CERO, SIN_VENCER, true);
        // Clearing the shared list keeps items from an earlier visit from mixing with the new
        // ones.
        DataPendientes.clear();
        Bitmap IMG_DEFAULT = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.crear_rod_menu);
        // Quotes are doubled so the client code stays a single SQL literal
        sql="SELECT A.* FROM AT000000 A WHERE (A.CD = '" + String.valueOf(CD_CLIENTE).replace("'", "''") + "')";
        tc = manager.executeRawSql(sql);
        boolean ok = tc.moveToFirst();
        while (ok){
            Bitmap IMAGEN = null;
            byte[] imagearray = null;
            // imagearray is still null at this point, so the first branch gives each row the
            // default bitmap.
            if (imagearray == null) {
                IMAGEN = IMG_DEFAULT;
                } else {
                    IMAGEN = BitmapFactory
                            .decodeByteArray(imagearray, 0, imagearray.length);
                }
            // FECHA and FECHAA are expected as yyyy-MM-dd. When parsing fails, the stack trace is
            // printed and the date stays null.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date fecha = null;
            try {
                fecha =  dateFormat.parse(tc.getString(tc.getColumnIndex("FECHA")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date fechaa = null;
            try {
                fechaa =  dateFormat.parse(tc.getString(tc.getColumnIndex("FECHAA")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The due date is left null and SELECT starts as false for every loaded item.
            java.util.Date vence = null;
            DataPendientes.add(new PendientesData(IMAGEN,
                    tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")),
                    tc.getString(tc.getColumnIndex("PREFIJO")),
                    tc.getDouble(tc.getColumnIndex("NUMERO_DOCUMENTO")),
                    tc.getDouble(tc.getColumnIndex("NO_REGISTRO")),
                    null,
                    tc.getString(tc.getColumnIndex("NO_PREIMPRESO")),
                    fecha,
                    tc.getString(tc.getColumnIndex("PROGRAMA")),
                    tc.getString(tc.getColumnIndex("CD")),
                    tc.getString(tc.getColumnIndex("NIT")),
                    tc.getString(tc.getColumnIndex("CUENTA")),
                    tc.getString(tc.getColumnIndex("CD_CENTRO")),
                    tc.getString(tc.getColumnIndex("REF")),
                    tc.getString(tc.getColumnIndex("CD_ITEM")),
                    tc.getString(tc.getColumnIndex("CONTRA_REF")),
                    tc.getString(tc.getColumnIndex("MONEDA")),
                    tc.getString(tc.getColumnIndex("DETALLE_GENERAL")),
                    fechaa,
                    tc.getString(tc.getColumnIndex("PERIODO_SRV")),
                    tc.getDouble(tc.getColumnIndex("TR_VALOR")),
                    tc.getDouble(tc.getColumnIndex("NS")),
                    tc.getDouble(tc.getColumnIndex("PESOS")),
                    tc.getDouble(tc.getColumnIndex("DOLARES")),
                    tc.getDouble(tc.getColumnIndex("VR_CAMBIO_BASE")),
                    tc.getDouble(tc.getColumnIndex("VR_CAMBIO_DOC")),
                    tc.getDouble(tc.getColumnIndex("VR_CAMBIO1")),
                    tc.getDouble(tc.getColumnIndex("VR_CAMBIO2")),
                    tc.getDouble(tc.getColumnIndex("VR_AJUSTE")),
                    vence,
                    false
            ));
            ok = tc.moveToNext();
        }
        tc.close();

        // Subtract amounts already crossed in the document; fully settled items are dropped
        for (int i = 0; i < rc.size(); i++) {
            Log.d("galleta", "Perro " + i + " " + rc.get(i).getCUENTA());
            PendientesData findReg;
            // A probe item that carries only the referenced document's type, prefix, number and
            // registry number. All other fields are null.
            findReg = new PendientesData(
                    null,
                    rc.get(i).getTIPO_DOCUMENTO_REF(),
                    rc.get(i).getPREFIJO_REF(),
                    rc.get(i).getNUMERO_DOCUMENTO_REF(),
                    rc.get(i).getNO_REGISTRO_REF(),
                    null,
                    null,  null,
                    null, null, null, null,
                    null, null,
                    null, null, null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, false
            ) ;
            // indexOf returns the first entry that PendientesData's equals treats as equal to the
            // probe, or -1 when none matches. In that case the crossed line changes nothing.
            Integer idx1 = DataPendientes.indexOf(findReg);
            Log.d("galleta","Perro " + i + " " + idx1);
            if (idx1 >= 0){
                PendientesData element = DataPendientes.get(idx1);
                // Subtracts the crossed amount CR from the pending balance NS. For example, NS 150
                // with CR 100 leaves 50 and the item is kept. With CR 150 the balance is 0 and the
                // item is removed.
                Double NS = element.getNS() - rc.get(i).getCR();
                element.setNS(NS);
                DataPendientes.set(idx1, element);
                if (NS == 0) {
                    // The removal again goes by equality with the probe, so it takes out the
                    // matched entry.
                    DataPendientes.remove(findReg);
                    Log.d("galleta","eliminando " + i + " " + idx1 + " " + element.getKEY());
                } else {
                    Log.d("galleta","actualizando " + i + " " + idx1 + " " + element.getKEY());
                }
            }
        }
        recyclerView = findViewById(R.id.recycler_view);
        TOTAL_CRUZADO = findViewById(R.id.TOTAL_CRUZADO);
        PendientesList = new ArrayList<>();
        // The adapter shares the static DataPendientes list, so SELECT changes made here are what
        // the adapter holds.
        mAdapter = new PendientesAdapter(this, DataPendientes, this);
        whiteNotificationBar(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PendientesAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Flips the tapped item's SELECT flag, which is indexed by adapter position in
                // DataPendientes.
                Boolean val = !DataPendientes.get(position).getSELECT();
                Log.d("galleta", "Click: " + position + " " + val.toString());
                DataPendientes.get(position).setSELECT(val);
                Double pend = 0.0;
                // Recomputes the total from scratch over all selected items. For example, selected
                // balances of 50 and 20 show 70.
                for (int l = 0; l < DataPendientes.size(); l++) {
                    Boolean seleccionado = DataPendientes.get(l).getSELECT();
                    if (seleccionado) {
                        pend = pend + DataPendientes.get(l).getNS();
                    }
                }
                // The total is shown with the "###,###,###.##" pattern through
                // Global.FormatNumber.
                TOTAL_CRUZADO.setText( Global.FormatNumber("###,###,###.##",pend));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_bucar_ruta, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_searchxx).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open search box, and only then leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow follows the same back handling.
        onBackPressed();
        return true;
    }

    @Override
    public void OnPendientesSelected(PendientesData contact) {
        Intent result = new Intent();
        // Gathers every item whose SELECT flag is set, not only the tapped one.
        ArrayList<PendientesData> pends = new ArrayList<PendientesData>();
        for (int l=0; l < DataPendientes.size(); l++) {
            Boolean seleccionado = DataPendientes.get(l).getSELECT();
            if (seleccionado) {
                Log.d("galleta", "Seleccionados " + DataPendientes.size() + " " + l + " Area " + pends.size());
                // The icon is cleared before the item is parceled, so no Bitmap travels in the
                // result. Because the list is shared, this also clears it in DataPendientes.
                DataPendientes.get(l).setICON(null);
                pends.add(DataPendientes.get(l));
            }
        }
        // TIPO_DOCUMENTO comes from the tapped item alone. The full selection goes in the "BUNDLE"
        // extra under "ARRAYLIST".
        result.putExtra("TIPO_DOCUMENTO", contact.getTIPO_DOCUMENTO());
        Bundle args = new Bundle();
        args.putParcelableArrayList("ARRAYLIST",pends);
        result.putExtra("BUNDLE", args);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void whiteNotificationBar(View view) {
        // Light status bar styling applies on API 23 and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

}
