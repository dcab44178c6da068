/*
 * Lists branches from the SUCS table, filtered by branch and municipality code patterns passed in
 * the launching intent, and returns the chosen branch. For each branch row, onCreate runs a second
 * query on MUNICIP to get the municipality name, then wraps both in a SucursalesData for a
 * SucursalesAdapter shown in a RecyclerView. The search box from onCreateOptionsMenu filters that
 * adapter. onBackPressed reads searchView, so it needs the menu to have been created. Selecting a
 * row sets RESULT_OK with its fields and finishes.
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
import co.com.evberia.financiero.Adapters.SucursalesAdapter;
import co.com.evberia.financiero.Adapters.SucursalesData;

import java.util.ArrayList;

public class BuscarSucursalesActivity extends AppCompatActivity implements SucursalesAdapter.OnSucursalesSelectedListener  {
    private SucursalesAdapter mAdapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Holds the LIKE pattern for the municipality filter, set in onCreate from the intent. The
     * loop below declares a local of the same name for each row's own code.
     */
    String CD_MUNICIPIO;
    String CD_SUCURSAL;
    DataBaseManager manager;
    private Cursor tc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buscar_sucursales);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione la sucursal");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Bloque de configuracion especifica de la APP
        setTitle("Buscar Sucursal");
        //Instancia de la base de datos
        manager = new DataBaseManager(this);
        //Trae desde la base de datos las sucursales para un municipio definido
        CD_MUNICIPIO = "%";
        // "%" matches anything under LIKE, so without an extra every branch is listed; callers may
        // also pass their own LIKE patterns with % or _.
        CD_SUCURSAL = "%";
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras !=null) {
            // getString with a default returns "%" when the key is absent or holds null, so a
            // caller can send only one of the two filters.
            CD_MUNICIPIO = extras.getString("CD_MUNICIPIO", "%");
            CD_SUCURSAL = extras.getString("CD_SUCURSAL", "%");
        }

        ArrayList<SucursalesData> DataSucursales = new ArrayList<>();
        // Las comillas simples se duplican para que los valores no alteren la consulta
        String sql = "SELECT A.* FROM SUCS A " +
                "  WHERE ((A.CD_SUCURSAL LIKE '"+ String.valueOf(CD_SUCURSAL).replace("'", "''") + "') AND " +
                "         (A.CD_MUNICIPIO LIKE '"+String.valueOf(CD_MUNICIPIO).replace("'", "''")+"'))";

        // Both LIKE conditions must hold. For example, CD_SUCURSAL "%" with CD_MUNICIPIO "05%"
        // returns every branch whose municipality code starts with 05.
        tc = manager.executeRawSql(sql);
        boolean ok = tc.moveToFirst();
        while (ok) {
            // This local shadows the CD_MUNICIPIO field. From here on the name means the row's own
            // code, and that code is what the name lookup and the SucursalesData use.
            String CD_MUNICIPIO = tc.getString(tc.getColumnIndex("CD_MUNICIPIO"));
            // Stays "NA" when the code has no MUNICIP row, so the branch is still listed.
            String NOMBRE_MUNICIPIO = "NA";
            sql = "SELECT A.* FROM MUNICIP A WHERE (A.CD_MUNICIPIO = '"+String.valueOf(CD_MUNICIPIO).replace("'", "''")+"')";
            // Runs one extra query per branch row. Its cursor is closed on each pass, before the
            // next branch is read.
            Cursor tcMUN = manager.executeRawSql(sql);
            // If several MUNICIP rows share the code, only the first one's name is used.
            if (tcMUN.moveToFirst()){
                NOMBRE_MUNICIPIO = tcMUN.getString(tcMUN.getColumnIndex("NOMBRE_MUNICIPIO"));
            }
            tcMUN.close();
            DataSucursales.add(new SucursalesData (R.drawable.crear_rod_menu,
                    tc.getString(tc.getColumnIndex("CD_SUCURSAL")),
                    tc.getString(tc.getColumnIndex("DESC_SUCURSAL")),
                    CD_MUNICIPIO,
                    tc.getString(tc.getColumnIndex("SUCS_GESTION")),
                    NOMBRE_MUNICIPIO));
            ok = tc.moveToNext();
        }
        // Closed once every branch, with its looked-up name, has been added to the list.
        tc.close();

        recyclerView = findViewById(R.id.recycler_view);

        // The adapter receives the DataSucursales list, and this activity acts as its selection
        // listener.
        mAdapter = new SucursalesAdapter(this, DataSucursales, this);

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

        return true;
    }

    @Override
    public void onBackPressed() {
        // The first Back press collapses an open search box, and only a later press closes the
        // screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow reuses the Back logic, so it also collapses the search first.
        onBackPressed();
        return true;
    }


    @Override
    public void OnSucursalesSelected(SucursalesData contact) {
        // The caller reads these extras by key, including the NOMBRE_MUNICIPIO found by the
        // per-row lookup, which is "NA" when that lookup found no row.
        Intent result = new Intent();
        result.putExtra("CD_SUCURSAL", contact.getCD_SUCURSAL());
        result.putExtra("DESC_SUCURSAL", contact.getDESC_SUCURSAL());
        result.putExtra("CD_MUNICIPIO", contact.getCD_MUNICIPIO());
        result.putExtra("SUCS_GESTION", contact.getSUCS_GESTION());
        result.putExtra("NOMBRE_MUNICIPIO", contact.getNOMBRE_MUNICIPIO());
        setResult(Activity.RESULT_OK, result);
        //Termina la activity
        finish();
    }

    /**
     * Only API 23 and later get the white bar with dark icons, because both calls need that level.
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
