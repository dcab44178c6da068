/*
 * Shows every row of the REFS table in a searchable list and returns the chosen reference to the
 * activity that launched this screen. onCreate reads all rows into ReferenciasData objects, closes
 * the cursor and hands the list to a ReferenciasAdapter shown in a RecyclerView. The search box
 * created in onCreateOptionsMenu filters that adapter on every submit and keystroke. onBackPressed
 * reads searchView, so it needs the menu to exist first. Tapping a row calls
 * OnReferenciasSelected, which sets RESULT_OK with the row's fields and finishes.
 */
package co.com.evberia.financiero;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ItemDecoration;
import co.com.evberia.financiero.Adapters.ReferenciasAdapter;
import co.com.evberia.financiero.Adapters.ReferenciasData;

import java.util.ArrayList;
import java.util.List;

public class BuscarReferenciasActivity extends AppCompatActivity implements ReferenciasAdapter.OnReferenciasSelectedListener {
    private ReferenciasAdapter mAdapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private List<ReferenciasData> ReferenciasList;
    DataBaseManager manager;
    private Cursor tc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferenciasList = null;

        setContentView(R.layout.activity_buscar_referencias);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione la sucursal");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Bloque de configuracion especifica de la APP
        setTitle("Buscar Referencia");
        //Instancia de la base de datos
        manager = new DataBaseManager(this);
        //Trae desde la base de datos las referencias
        String NIT;
        NIT = "%";
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            NIT = extras.getString("NIT");
        }

        ArrayList<ReferenciasData> DataSucursales = new ArrayList<>();
        String sql = "SELECT A.* FROM REFS A WHERE (A.NIT LIKE '"+NIT+"');";
        //Se traen todas las referencias, sin filtrar por NIT
        sql = "SELECT A.* FROM REFS A;";
        tc = manager.executeRawSql(sql);
        // moveToFirst returns false when REFS is empty, which skips the loop and leaves the list
        // empty.
        boolean ok = tc.moveToFirst();
        while (ok) {
            // Every row gets the same drawable resource id as its icon. The five text columns are
            // read by name, and their order must follow the ReferenciasData constructor.
            DataSucursales.add(new ReferenciasData (R.drawable.crear_rod_menu,
                    tc.getString(tc.getColumnIndex("REF")),
                    tc.getString(tc.getColumnIndex("DESCRIPCION_REFERENCIA")),
                    tc.getString(tc.getColumnIndex("CLASE_REF")),
                    tc.getString(tc.getColumnIndex("REF_ALTERNA")),
                    tc.getString(tc.getColumnIndex("NIT"))));
            ok = tc.moveToNext();
        }
        // Closed after the loop, once every row has been copied into ReferenciasData.
        tc.close();

        recyclerView = findViewById(R.id.recycler_view);

        ReferenciasList = new ArrayList<ReferenciasData>();
        // The adapter owns the DataSucursales list built above, and this activity receives the row
        // selections.
        mAdapter = new ReferenciasAdapter(this, DataSucursales, this);

        whiteNotificationBar(recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated here and not in onCreate, so searchView stays unset until the system creates
        // the options menu.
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

        return true;
    }

    @Override
    public void onBackPressed() {
        // The first Back press only collapses an expanded search box, and the next press leaves
        // the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow follows the same path, so an open search is collapsed before the screen
        // closes.
        onBackPressed();
        return true;
    }


    @Override
    public void OnReferenciasSelected(ReferenciasData ref) {
        // The extra keys must match the names the caller reads. DESC_REFERENCIA holds the row's
        // DESCRIPCION_REFERENCIA column.
        Intent result = new Intent();
        result.putExtra("REF", ref.getREF());
        result.putExtra("DESC_REFERENCIA", ref.getDESC_REFERENCIA());
        result.putExtra("CLASE_REF", ref.getCLASE_REF());
        result.putExtra("REF_ALTERNA", ref.getREF_ALTERNA());
        result.putExtra("NIT", ref.getNIT());
        setResult(Activity.RESULT_OK, result);
        //Termina la activity
        finish();
    }

    /**
     * The status-bar calls need API 23, so they are skipped on older devices. The light flag
     * darkens the status icons so they remain visible on the white bar.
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
