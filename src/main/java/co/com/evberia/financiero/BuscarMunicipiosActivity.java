/*
 * Lists municipalities from the local database in a searchable list and returns the one the user
 * picks. The caller may pass a CD_MUNICIPIO extra. Without it, or with "%", every MUNICIP row is
 * listed. With any other code, the list narrows to that municipality and the ones linked to it
 * through tariff details. The rows become MunicipiosData items in MunicipiosAdapter, the search
 * box filters them, and a tap sets the activity result and finishes.
 */
package co.com.evberia.financiero;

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
import co.com.evberia.financiero.Adapters.MunicipiosAdapter;
import co.com.evberia.financiero.Adapters.MunicipiosData;

import java.util.ArrayList;

public class BuscarMunicipiosActivity extends AppCompatActivity implements
        MunicipiosAdapter.OnMunicipiosSelectedListener {
    private RecyclerView recyclerView;
    private MunicipiosAdapter mAdapter;
    private SearchView searchView;
    private Cursor tc;
    DataBaseManager manager;
    /**
     * "%" is the sentinel for no filter and selects the plain full-table query below. It is only
     * replaced when the intent carries extras.
     */
    String CD_MUNICIPIO="%";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_municipios);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione el Municipio");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setTitle("Buscar Municipios");
        manager = new DataBaseManager(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Overwrites the default with the caller's code whenever any extras bundle is present.
        if (extras!=null){
            CD_MUNICIPIO = extras.getString("CD_MUNICIPIO");

        }
        ArrayList<MunicipiosData> DataMunicipios = new ArrayList<MunicipiosData>();
        String sql = "SELECT * FROM MUNICIP";
        // Any code other than "%" switches to the tariff-based query.
        if (!CD_MUNICIPIO.equals("%")){
            // Quotes are doubled so the code stays a single SQL literal
            String codigo = CD_MUNICIPIO.replace("'", "''");
            // The first SELECT takes the municipalities named in TARIFASDET rows whose tariff
            // (matched on CD_TARIFARIO) belongs to the given municipality. The second SELECT adds
            // that municipality itself. UNION removes duplicates, so with code X, X appears once
            // even when its own tariff details also list X. Both branches alias the same three
            // columns, which the read loop below looks up by name.
            sql="SELECT B.CD_MUNICIPIO AS CD_MUNICIPIO, C.NOMBRE_MUNICIPIO AS NOMBRE_MUNICIPIO,\n" +
                    "        C.NOMBRE_DEPTO AS NOMBRE_DEPTO\n" +
                    " FROM TARIFAS A, TARIFASDET B, MUNICIP C\n" +
                    " WHERE ((A.CD_TARIFARIO = B.CD_TARIFARIO) AND\n" +
                    "        (B.CD_MUNICIPIO = C.CD_MUNICIPIO) AND\n" +
                    "        (A.CD_MUNICIPIO = '" + codigo +"'))\n" +
                    " UNION\n" +
                    " SELECT A.CD_MUNICIPIO AS CD_MUNICIPIO, A.NOMBRE_MUNICIPIO AS NOMBRE_MUNICIPIO,\n" +
                    "        A.NOMBRE_DEPTO AS NOMBRE_DEPTO\n" +
                    "  FROM MUNICIP A WHERE (A.CD_MUNICIPIO = '" + codigo +"')";
        }
        // Both query forms return CD_MUNICIPIO, NOMBRE_MUNICIPIO and NOMBRE_DEPTO, so a single
        // loop reads either one.
        tc = manager.executeRawSql(sql);
        boolean ok = tc.moveToFirst();
        while (ok){
            // Every row gets the same icon. An empty result leaves the list empty because
            // moveToFirst returns false.
            DataMunicipios.add(new MunicipiosData(R.drawable.eye_yes,
                                                  tc.getString(tc.getColumnIndex("CD_MUNICIPIO")),
                                                  tc.getString(tc.getColumnIndex("NOMBRE_MUNICIPIO")),
                                                  tc.getString(tc.getColumnIndex("NOMBRE_DEPTO"))));
            ok = tc.moveToNext();
        }
        // The cursor is closed once its rows are copied, so the adapter works only on the
        // in-memory list.
        tc.close();
        recyclerView = findViewById(R.id.recycler_view);
        // This activity is passed as the listener, so taps on an item come back to
        // OnMunicipiosSelected.
        mAdapter = new MunicipiosAdapter(this, DataMunicipios, this);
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
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_searchxx).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and each text change both run the adapter filter, so the list follows the
                // query as it is typed.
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
        // An expanded search box is collapsed first, and a further back press leaves the screen.
        // searchView is set in onCreateOptionsMenu.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses the back logic.
        onBackPressed();
        return true;
    }

    @Override
    public void OnMunicipiosSelected(MunicipiosData contact) {
        // The caller receives the code, the municipality name and the department name as extras
        // with RESULT_OK.
        Intent result=new Intent();
        result.putExtra("CD_MUNICIPIO", contact.getCD_MUNICIPIO());
        result.putExtra("NOMBRE_MUNICIPIO", contact.getNOMBRE_MUNICIPIO());
        result.putExtra("NOMBRE_DEPTO", contact.getNOMBRE_DEPTO());
        result.putExtra("CD_MUNICIPIO", contact.getCD_MUNICIPIO());
        setResult(Activity.RESULT_OK,result);
        finish();
    }

    private void whiteNotificationBar(View view) {
        // Light status bar styling needs API 23 or later. Below that, the bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
