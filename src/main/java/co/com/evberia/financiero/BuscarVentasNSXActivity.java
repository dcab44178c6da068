/*
 * Loads sales records from a SOAP service, parses them into NsxData rows and shows them in a
 * RecyclerView that the search box filters. The service call in onCreate is synchronous, so the
 * list is built only after the reply string arrives. When a row is tapped, OnNsxSelected looks up
 * the dispenser code in the local TMCONT table. It then returns the sale's fields to the calling
 * activity as result extras and finishes. Digit and line feed keys are caught in dispatchKeyEvent
 * and gathered into a barcode buffer instead of reaching the views.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ItemDecoration;
import co.com.evberia.financiero.Adapters.NsxAdapter;
import co.com.evberia.financiero.Adapters.NsxData;

import java.util.ArrayList;
import java.util.List;

public class BuscarVentasNSXActivity extends AppCompatActivity implements NsxAdapter.OnNsxSelectedListener {

    private RecyclerView recyclerView;
    private SearchView searchView;
    private List<NsxData> NsxList = null;

    /**
     * Holds the parsed rows and supplies the filter that the search listeners call, so it must be
     * set in onCreate before the menu is built.
     */
    private NsxAdapter mAdapter;



    /**
     * Local database helper created in onCreate; it is passed to the SOAP client and later queried
     * for the dispenser code.
     */
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_ventas_nsxactivity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione la venta");
        actionBar.setHomeButtonEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Buscar Producto");

        manager =new DataBaseManager(this);

        Log.e("pepa","iniciando");
        SoapEnviar WSNsx = new SoapEnviar(this, manager, null, null, null);
        // The reply is parsed right below, so this call must complete before the list can be
        // built.
        String result = WSNsx.GetNsx(true);

        Log.e("pepa","Terminando");

        ArrayList<NsxData> DataNsx = new ArrayList<>();
        // Decoded once and shared by every row, rather than once per record.
        Bitmap IMG_DEFAULT = BitmapFactory.decodeResource(getResources(), R.drawable.crear_rod_menu);
        // Records are separated by ';' and fields by ','. An empty reply yields one empty record,
        // whose parseInt("") throws and is caught below, so the list simply stays empty.
        String ress[] = result.split(";");
        for (Integer a = 0;a < ress.length ; a++) {
            Log.d("Pepa","Res:" + ress[a]);
            String se[] = ress[a].split(",");
            // A record whose first field is "false" is the service's failure marker; it is logged
            // and skipped rather than parsed.
            if(se[0].equals("false")) {
                Log.d("Pepa","Falla webservice:" + ress[a]);
            }
            else  {
                // Each record needs 35 fields at indices 0 to 34. Too few fields throws an index
                // exception and a non-numeric value throws NumberFormatException; both are caught,
                // so only that record is dropped and parsing goes on.
                try {
                    Integer TIPO = Integer.parseInt(se[0]);
                    Integer ID = Integer.parseInt(se[1]);
                    Integer NUMERO = Integer.parseInt(se[2]);
                    String CLASE = se[3];
                    String DESCRIPCION = se[4];
                    Integer ISLA = Integer.parseInt(se[5]);
                    Integer EQUIPO = Integer.parseInt(se[6]);
                    Integer CARA = Integer.parseInt(se[7]);
                    Integer POSICION = Integer.parseInt(se[8]);
                    Integer MANGUERA = Integer.parseInt(se[9]);
                    String COD_PROD = se[10];
                    String PRODUCTO = se[11];
                    Double VALOR_UNITARIO = Double.parseDouble(se[12]);
                    Double VALOR_TOTAL = Double.parseDouble(se[13]);
                    Double CANTIDAD = Double.parseDouble(se[14]);
                    String FECHA_INICIAL = se[15];
                    Double CNT_INICIAL = Double.parseDouble(se[16]);
                    Double CNT_FINAL = Double.parseDouble(se[17]);
                    Double VOL_INICIAL = Double.parseDouble(se[18]);
                    Double VOL_FINAL = Double.parseDouble(se[19]);
                    Integer TURNO = Integer.parseInt(se[20]);
                    String FECHA_FINAL = se[21];
                    String PREFIJO = se[22];
                    String FACTURA = se[23];
                    String NIT = se[24];
                    String RAZON_SOCIAL = se[25];
                    String MAIL = se[26];
                    String PLACA = se[27];
                    Double IMPUESTO = Double.parseDouble(se[28]);
                    String FORMA_PAGO = se[29];
                    String FECHA_FIN = se[30];
                    Integer CORTE = Integer.parseInt(se[31]);
                    String fecha_sinc = se[32];
                    String nse = se[33];
                    Integer PLACA_SIZE = Integer.parseInt(se[34]);
                    // Arguments follow the field indices 0 to 34 in order, with the shared default
                    // image first.
                    NsxData nsxData = new NsxData(IMG_DEFAULT, TIPO, ID, NUMERO, CLASE,  DESCRIPCION,   ISLA,   EQUIPO,   CARA,   POSICION,   MANGUERA,   COD_PROD,   PRODUCTO,   VALOR_UNITARIO,   VALOR_TOTAL,  CANTIDAD,  FECHA_INICIAL,   CNT_INICIAL,   CNT_FINAL,   VOL_INICIAL,   VOL_FINAL,   TURNO,   FECHA_FINAL,   PREFIJO, FACTURA, NIT, RAZON_SOCIAL, MAIL,  PLACA, IMPUESTO, FORMA_PAGO, FECHA_FIN, CORTE, fecha_sinc, nse, PLACA_SIZE);
                    DataNsx.add(nsxData);
                }
                catch (Exception e) {
                    Log.d("Pepa","Error " + ress[a]);
                }

            }

        }

        recyclerView = findViewById(R.id.recycler_view);
        NsxList = new ArrayList<>();

        // Passing this as listener routes row taps to OnNsxSelected.
        mAdapter = new NsxAdapter(this, DataNsx,this);

        whiteNotificationBar(recyclerView);
        Context context = getApplicationContext();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context );

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ItemDecoration(this, 1, 36));
        recyclerView.setAdapter(mAdapter);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_bucar_ruta, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_searchxx).getActionView();

        // Links the search view to this activity's searchable configuration; the max width lets it
        // expand across the whole action bar.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Both submit and text change run the same adapter filter; returning false leaves
                // the default search view handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    public boolean onSupportNavigateUp(){
        // Up navigation goes through onBackPressed, so it also collapses the search box first.
        onBackPressed();
        return true;
    }


    @Override
    public void OnNsxSelected(NsxData nsxData) {

        Intent i = new Intent();

        // Quantity is derived from the money values, e.g. total 50000 and unit price 10000 give
        // 5.0.
        Double cant = nsxData.getValorTotal() / nsxData.getValorUnitario();

        // Product code "1" maps to CORRIENTE and "3" to ACPM; any other code keeps "0".
        String REFERENCIA = "0";
        if (nsxData.getCodProducto().equals("1")){
            REFERENCIA ="CORRIENTE";
        }
        else {
            if (nsxData.getCodProducto().equals("3")) {
                REFERENCIA ="ACPM";
            }
        }
        // Kept when no TMCONT row matches, so the caller always receives a value.
        String CD_SURTIDOR = "00";
        // Matches the reference, the branch in Global.CD_SUCURSAL and the five position values
        // ISLA, EQUIPO, CARA, POSICION and MANGUERA of the chosen sale.
        String msql = "SELECT A.* FROM TMCONT A WHERE ((A.REFERENCIA = '" + REFERENCIA + "') AND       " +
                " (A.CD_SUCURSAL = '" + Global.CD_SUCURSAL + "') AND        (A.ISLA = " + nsxData.getIsla() + ")  AND        (A.EQUIPO = " + nsxData.getEquipo() + ")  AND        (A.CARA = " + nsxData.getCara() + ")  AND " +
                "       (A.POSICION = " + nsxData.getPosicion() + ")  AND        (A.MANGUERA = " + nsxData.getManguera() + "));";
        Cursor tcCONT = manager.executeRawSql(msql);
        // Only the first matching row is used.
        if (tcCONT.moveToFirst()) {

            CD_SURTIDOR = tcCONT.getString(tcCONT.getColumnIndex("CD_SURTIDOR"));

        }
        tcCONT.close();

        Log.d("galletaY", msql);
        Log.d("galletaY", "SURTIDORME Y REF :" + REFERENCIA + " SURT:" + CD_SURTIDOR);
        Log.d("galletaY", "sucursal:" + Global.CD_SUCURSAL );
        Log.d("galletaY", "cant:" +  cant.toString());
        Log.d("galletaY", "Total:" + nsxData.getValorTotal().toString());
        Log.d("galletaY", "Corte:" + nsxData.getCorte());
        Log.d("galletaY", "Consecu:" + nsxData.getConsecutivo());
        Log.d("galletaY", "Manguera:" + nsxData.getManguera());
        Log.d("galletaY", "Equipo:" + nsxData.getEquipo());

        i.putExtra("CONSECUTIVO", nsxData.getConsecutivo());

        i.putExtra("REFERENCIA", REFERENCIA);
        i.putExtra("CD_SURTIDOR", CD_SURTIDOR);
        i.putExtra("DESC_PRODUCTO", nsxData.getProducto());
        i.putExtra("PREFIJO", nsxData.getPrefijo());
        i.putExtra("FACTURA", nsxData.getFactura());


        i.putExtra("CONSECUTIVO", nsxData.getConsecutivo());
        i.putExtra("CANTIDAD", cant);
        i.putExtra("PRECIO_VENTA", nsxData.getValorUnitario());
        i.putExtra("VALOR_TOTAL", nsxData.getValorTotal());
        // FECHA carries the sale's final date field.
        i.putExtra("FECHA", nsxData.getFechaFinal());//Fecha
        i.putExtra("FORMA_PAGO",nsxData.getFormaPago());//FORMA_PAGO
        i.putExtra("NIT", nsxData.getNIT());
        i.putExtra("RAZON_SOCIAL", nsxData.getRazonSocial() );
        i.putExtra("EMAIL", nsxData.getCorreoElectronico());
        // REF carries the plate value.
        i.putExtra("REF", nsxData.getPlaca());
        i.putExtra("CORTE_NO", nsxData.getCorte());
        i.putExtra("TURNO", nsxData.getTurno());

        i.putExtra("EQUIPO", nsxData.getEquipo());
        i.putExtra("CARA", nsxData.getCara());
        i.putExtra("POSICION", nsxData.getPosicion());
        // The key is spelled MANGERA, so the receiving activity must read that exact key.
        i.putExtra("MANGERA", nsxData.getManguera());
        i.putExtra("ISLA",nsxData.getIsla());

        // RESULT_OK and the extras go back to the caller's result handler once finish closes this
        // screen.
        setResult(Activity.RESULT_OK, i);
        finish();//finishing activity
    }

    // Digits read so far, kept across key events until the line feed
    String barcode = "";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 48 to 57 are the codes of '0' to '9', and 10 is line feed.
        int ascii = event.getUnicodeChar();
        // Digits and line feed are consumed on both down and up events, so they never reach the
        // views; every other key takes the normal path.
        if (((ascii >= 48 && ascii <= 57) || (ascii == 10))) { // ignora todo lo que es letra
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                if (ascii >= 48 && ascii <= 57) {
                    // Only ACTION_DOWN appends, so each key press adds one digit.
                    barcode = barcode + (char) ascii;
                } else {
                    // A line feed with an empty buffer does nothing but is still consumed.
                    if (!barcode.equals("")) {

                        final String finalBarcode = barcode;
                        // The buffer is reset right after copying, so the next scan starts empty.
                        barcode = "";
                        Log.d("barcode ", finalBarcode);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        thread.start();
                    }
                    return true;
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void whiteNotificationBar(View view) {
        // Light status bar icons exist only from API 23; on older versions the bar is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            // OR-ing keeps the other system UI flags already set on the view.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

}
