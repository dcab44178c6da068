/*
 * Lists inventory products from the local database so the user can pick one, then hands the chosen
 * product's data back to the activity that launched this screen. onCreate runs one join query and
 * turns each row into a ProductosData with an image, a tax-inclusive price and unit-conversion
 * values. It gives that list to a ProductosAdapter shown in a RecyclerView. The search box built
 * in onCreateOptionsMenu filters the adapter, and onBackPressed reads that search box, so it needs
 * the menu to have been created first. A tap on a row reaches OnProductosSelected, which sets the
 * result and finishes; dispatchKeyEvent separately collects typed digits up to a line feed.
 */
package co.com.evberia.financiero;

import android.annotation.TargetApi;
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
import co.com.evberia.financiero.Adapters.ProductosAdapter;
import co.com.evberia.financiero.Adapters.ProductosData;

import java.util.ArrayList;
import java.util.List;

public class BuscarProductosActivity extends AppCompatActivity implements ProductosAdapter.OnProductosSelectedListener {
    private ProductosAdapter mAdapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private List<ProductosData> ProductosList;
    DataBaseManager manager;
    /**
     * Used only inside onCreate, where it is opened for the product query and closed before the
     * list is built.
     */
    private Cursor tc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductosList = null;

        setContentView(R.layout.activity_buscar_productos);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione el Producto");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Bloque de configuracion especifica de la APP
        setTitle("Buscar Producto");
        //Instancia de la base de datos
        manager = new DataBaseManager(this);
        //Trae desde la base de datos los productos definidos
        ArrayList<ProductosData> DataProductos = new ArrayList<>();

        // Decoded once before the loop and shared by every product whose IMAGEN blob is null, so
        // the drawable is not decoded again for each row.
        Bitmap IMG_DEFAULT = BitmapFactory.decodeResource(getResources(), R.drawable.crear_rod_menu);
        // UNDMEDIDA is joined twice: as B for the purchase unit (UNIDAD_COMPRA) and as C for the
        // handling unit (UNIDAD_MANEJO). Because both are inner joins, a product is listed only
        // when both of its unit codes have a UNDMEDIDA row. B's columns get _IN aliases, while C's
        // VALOR_MEDIDA and PESO keep their names and are read by those names below.
        String sql = "SELECT A.*,\n" +
                "B.TIPO_MEDIDA AS TIPO_MEDIDA_IN, B.VALOR_MEDIDA AS UND_CONV1_IN, B.PESO AS UND_CONV2_IN,\n" +
                "C.TIPO_MEDIDA AS TIPO_MEDIDA_OUT, C.VALOR_MEDIDA, C.PESO\n" +
                "  FROM TMINV A, UNDMEDIDA B, UNDMEDIDA C\n" +
                "  WHERE ((A.UNIDAD_COMPRA = B.UND_MEDIDA) AND (A.UNIDAD_MANEJO = C.UND_MEDIDA))";
        tc = manager.executeRawSql(sql);
        // moveToFirst returns false on an empty result, so an empty table skips the loop and the
        // adapter gets an empty list.
        boolean ok = tc.moveToFirst();
        while (ok) {
            String UND_MANEJO = tc.getString(tc.getColumnIndex("UNIDAD_MANEJO"));
            Double UND_CONV1_OUT = 0.0D;
            Double UND_CONV2_OUT = 0.0D;
            Double UND_CONV1_IN = 0.0D;
            Double UND_CONV2_IN = 0.0D;
            String TIPO_MEDIDA_IN = tc.getString(tc.getColumnIndex("TIPO_MEDIDA_IN"));
            UND_CONV1_IN = tc.getDouble(tc.getColumnIndex("UND_CONV1_IN"));
            UND_CONV2_IN = tc.getDouble(tc.getColumnIndex("UND_CONV2_IN"));
            String TIPO_MEDIDA_OUT = tc.getString(tc.getColumnIndex("TIPO_MEDIDA_OUT"));
            // The output-side pair is ordered by measure type. For "U", conversion 1 is
            // VALOR_MEDIDA and conversion 2 is PESO, and any other type swaps them. The input-side
            // values read above are never reordered.
            if (TIPO_MEDIDA_OUT.equals("U")) {
                UND_CONV1_OUT = tc.getDouble(tc.getColumnIndex("VALOR_MEDIDA"));
                UND_CONV2_OUT = tc.getDouble(tc.getColumnIndex("PESO"));
            } else {
                UND_CONV1_OUT = tc.getDouble(tc.getColumnIndex("PESO"));
                UND_CONV2_OUT = tc.getDouble(tc.getColumnIndex("VALOR_MEDIDA"));
            }
            Double XIVA = tc.getDouble(tc.getColumnIndex("XIVA"));
            Double PRECIO_VENTA = tc.getDouble(tc.getColumnIndex("PRECIO_VENTA"));
            // XIVA is a percentage added on top of the sale price. For example, PRECIO_VENTA 1000
            // with XIVA 19 gives 1000 + 1000*19/100 = 1190.
            Double PRECIO_TOTAL = PRECIO_VENTA + PRECIO_VENTA*XIVA/100.00D;

            Bitmap IMAGEN;
            // A non-null blob is decoded as a whole byte array into the row's own bitmap.
            byte[] imagearray = tc.getBlob(tc.getColumnIndex("IMAGEN"));
            if(imagearray==null){
                IMAGEN = IMG_DEFAULT;
            }else {
                IMAGEN = BitmapFactory.decodeByteArray(imagearray, 0, imagearray.length);
            }
            // The argument order must match the ProductosData constructor. The tax-inclusive
            // PRECIO_TOTAL, not the raw PRECIO_VENTA column, is the price stored for the row.
            DataProductos.add(new ProductosData(IMAGEN, tc.getString(tc.getColumnIndex("REFERENCIA")),
                    tc.getString(tc.getColumnIndex("DESCRIPCION_PRODUCTO")),
                    tc.getString(tc.getColumnIndex("GRUPO_CONTABLE")),
                    tc.getString(tc.getColumnIndex("PLU")),
                    XIVA,PRECIO_TOTAL, tc.getString(tc.getColumnIndex("TIPO_PRODUCTO")),
                    tc.getString(tc.getColumnIndex("TIPO_INVENTARIO")),
                    UND_MANEJO, TIPO_MEDIDA_IN, UND_CONV1_IN, UND_CONV2_IN, TIPO_MEDIDA_OUT, UND_CONV1_OUT, UND_CONV2_OUT));

            ok = tc.moveToNext();
        }
        // Closed once every row has been copied into a ProductosData object, because nothing reads
        // the cursor after the loop.
        tc.close();

        recyclerView = findViewById(R.id.recycler_view);

        ProductosList = new ArrayList<ProductosData>();
        // The adapter receives the freshly built DataProductos list, and this activity is passed
        // as the listener that gets row selections.
        mAdapter = new ProductosAdapter(this, DataProductos, this);

        whiteNotificationBar(recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_bucar_ruta, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_searchxx).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets the SearchView still carry out its default submit handling
                // after the list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        // Returning true makes the inflated menu, with its search action, appear.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first Back press collapses an expanded search box, and only a second press leaves
        // the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the Up arrow through the same logic, so it also collapses an open search before
        // leaving.
        onBackPressed();
        return true;
    }


    @Override
    public void OnProductosSelected(ProductosData contact) {
        // Each extra key is a name the caller reads back, so renaming a key here requires the same
        // change where the result is read. RESULT_OK followed by finish returns control to the
        // caller together with this data.
        Intent result = new Intent();
        result.putExtra("REFERENCIA", contact.getREFERENCIA());
        result.putExtra("DESC_REFERENCIA", contact.getDESCRIPCION_PRODUCTO());
        result.putExtra("PLU", contact.getPLU());
        result.putExtra("XIVA", contact.getXIVA());
        result.putExtra("PRECIO_VENTA", contact.getPRECIO_VENTA());
        result.putExtra("TIPO_PRODUCTO", contact.getTIPO_PRODUCTO());
        result.putExtra("TIPO_INVENTARIO", contact.getTIPO_INVENTARIO());
        result.putExtra("GRUPO_CONTABLE", contact.getGRUPO());
        result.putExtra("UNIDAD_EMPAQUE", contact.getUNIDAD_EMPAQUE());
        result.putExtra("TIPO_MEDIDA_IN", contact.getTIPO_MEDIDA_IN());
        result.putExtra("UND_CONV1_IN", contact.getUND_CONV1_IN());
        result.putExtra("UND_CONV2_IN", contact.getUND_CONV2_IN());
        result.putExtra("TIPO_MEDIDA_OUT", contact.getTIPO_MEDIDA_OUT());
        result.putExtra("UND_CONV1_OUT", contact.getUND_CONV1_OUT());
        result.putExtra("UND_CONV2_OUT", contact.getUND_CONV2_OUT());
        setResult(Activity.RESULT_OK, result);
        //Termina la activity
        finish();
    }

    //Lectura de la pistola lectora de código barra
    // Digits read so far, kept across key events until the line feed
    String barcode = "";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Codes 48 to 57 are the characters '0' to '9', and 10 is a line feed; every other key
        // goes to normal handling. Digits and line feeds are consumed on both the down and up
        // events, but they are acted on only for ACTION_DOWN, so each key counts once. For
        // example, the keys 1, 2, 3 followed by a line feed log "123" and clear the buffer.
        int c = event.getUnicodeChar();
        if (c < 48 || c > 57) {
            if (c != 10) {
                return super.dispatchKeyEvent(event); // not the key events we're looking for, pass it on
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (c >= 48 && c <= 57) {
                barcode = barcode + (char)c;
            } else if (!barcode.equals("")) {
                Log.d("barcode ", barcode);
                barcode = "";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        }
        return true;
    }

    /**
     * The light-status-bar flag and setStatusBarColor need API 23, so older devices keep their
     * default bar. The flag darkens the status icons so they stay visible on the white bar.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void whiteNotificationBar(View view) {
        if (android.os.Build.VERSION.SDK_INT >= 23){
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

}
