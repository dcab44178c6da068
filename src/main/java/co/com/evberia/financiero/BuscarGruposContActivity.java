/*
 * Shows every contable group read from the local GRPINV table in a searchable list and returns the
 * one the user taps to the calling screen. onCreate reads all rows through DataBaseManager, builds
 * GruposContData items and hands them to GruposContAdapter. The search box built in
 * onCreateOptionsMenu forwards each query to the adapter's filter. A tap reaches
 * OnGruposContSelected, which sets the result and closes the activity.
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

import co.com.evberia.financiero.Adapters.GruposContAdapter;
import co.com.evberia.financiero.Adapters.GruposContData;
import co.com.evberia.financiero.Adapters.ItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BuscarGruposContActivity extends AppCompatActivity implements
        GruposContAdapter.OnGruposContSelectedListener {
    private RecyclerView recyclerView;
    private GruposContAdapter mAdapter;
    private SearchView searchView;
    private List<GruposContData> GruposContList = null;
    /**
     * Holds the query cursor only while onCreate copies its rows. It is closed before the list is
     * shown.
     */
    private Cursor tc;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_sucursales);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione el grupo");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Locks the screen to portrait, so a rotation does not recreate the activity and run the
        // query again.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setTitle("Buscar Sucursal");
        manager = new DataBaseManager(this);
        ArrayList<GruposContData> DataSucursales = new ArrayList<GruposContData>();
        // No WHERE clause, so each GRPINV row becomes one list item. The order is whatever the
        // database returns.
        String sql = "SELECT A.* FROM GRPINV A";
        tc = manager.executeRawSql(sql);
        // moveToFirst returns false on an empty result. The loop is then skipped and the list
        // stays empty.
        boolean ok = tc.moveToFirst();
        while (ok) {
            // Each item gets the same drawable plus the GRUPO_CONTABLE code and the
            // DESCRIPCION_GRUPO text read by column name.
            DataSucursales.add(new GruposContData(R.drawable.crear_rod_menu,
                    tc.getString(tc.getColumnIndex("GRUPO_CONTABLE")),
                    tc.getString(tc.getColumnIndex("DESCRIPCION_GRUPO"))));
            ok = tc.moveToNext();
        }
        tc.close();
        recyclerView = findViewById(R.id.recycler_view);
        GruposContList = new ArrayList<>();
        // The adapter receives the filled list and this activity as its selection listener, which
        // is how taps reach OnGruposContSelected.
        mAdapter = new GruposContAdapter(this, DataSucursales, this);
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
        // searchView is only assigned here. onBackPressed relies on it, so the menu has to be
        // created before back is pressed.
        searchView = (SearchView) menu.findItem(R.id.action_searchxx).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                // Returning false lets SearchView carry on with its default submit handling after
                // the adapter has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every keystroke, so the list narrows while the user types.
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open search box. Only a second back leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back, including collapsing the search box.
        onBackPressed();
        return true;
    }

    @Override
    public void OnGruposContSelected(GruposContData grupos) {
        // The caller reads the chosen group from the CD_GRUPO and DESC_GRUPO extras when the
        // result is RESULT_OK.
        Intent result = new Intent();
        result.putExtra("CD_GRUPO", grupos.getCD_GRUPO());
        result.putExtra("DESC_GRUPO", grupos.getNOMBRE_GRUPO());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void whiteNotificationBar(View view) {
        // The light-status-bar flag and setStatusBarColor exist only from API 23 (M). Older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

}
