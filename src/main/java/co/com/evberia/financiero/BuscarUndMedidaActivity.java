package co.com.evberia.financiero;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ItemDecoration;
import co.com.evberia.financiero.Adapters.UndMedidaAdapter;
import co.com.evberia.financiero.Adapters.UndMedidaData;

import java.util.ArrayList;

/**
 * Lists the units of measure in UNDMEDIDA and returns the chosen one with its type and conversions.
 */
public class BuscarUndMedidaActivity extends AppCompatActivity implements UndMedidaAdapter.OnUndMedidaSelectedListener {
    private UndMedidaAdapter mAdapter;
    private SearchView searchView;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_sucursales);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Seleccione la Unidad");
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Buscar Unidad de Medida");
        manager = new DataBaseManager(this);

        ArrayList<UndMedidaData> DataUnidades = new ArrayList<>();
        Cursor tc = manager.executeRawSql("SELECT A.* FROM UNDMEDIDA A ORDER BY A.UND_MEDIDA");
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {
            DataUnidades.add(new UndMedidaData(R.drawable.crear_rod_menu,
                    tc.getString(tc.getColumnIndex("UND_MEDIDA")),
                    tc.getString(tc.getColumnIndex("DESC_MEDIDA")),
                    tc.getString(tc.getColumnIndex("TIPO_MEDIDA")),
                    tc.getDouble(tc.getColumnIndex("VALOR_MEDIDA")),
                    tc.getDouble(tc.getColumnIndex("PESO"))));
        }
        tc.close();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new UndMedidaAdapter(this, DataUnidades, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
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
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void OnUndMedidaSelected(UndMedidaData unidad) {
        Intent result = new Intent();
        result.putExtra("UND_MEDIDA", unidad.getUND_MEDIDA());
        result.putExtra("TIPO_MEDIDA", unidad.getTIPO_MEDIDA());
        result.putExtra("UND_CONV1", unidad.getUND_CONV1());
        result.putExtra("UND_CONV2", unidad.getUND_CONV2());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
