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
import co.com.evberia.financiero.Adapters.TercerosAdapter;
import co.com.evberia.financiero.Adapters.TercerosData;

import java.util.ArrayList;

/**
 * Lists the third parties in TERCEROS and returns the chosen one, with its municipality name.
 */
public class BuscarTercerosActivity extends AppCompatActivity implements TercerosAdapter.OnTercerosSelectedListener {
    private TercerosAdapter mAdapter;
    private SearchView searchView;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_sucursales);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Seleccione el Tercero");
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Buscar Tercero");
        manager = new DataBaseManager(this);

        ArrayList<TercerosData> DataTerceros = new ArrayList<>();
        Cursor tc = manager.executeRawSql("SELECT A.* FROM TERCEROS A ORDER BY A.NOMBRE_TERCERO");
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {
            DataTerceros.add(new TercerosData(R.drawable.eye_yes,
                    tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")),
                    tc.getDouble(tc.getColumnIndex("ID_TERCERO")),
                    tc.getString(tc.getColumnIndex("NOMBRE_TERCERO")),
                    tc.getString(tc.getColumnIndex("DIRECCION")),
                    tc.getString(tc.getColumnIndex("TELEFONOS")),
                    tc.getString(tc.getColumnIndex("EMAIL")),
                    tc.getString(tc.getColumnIndex("CD_MUNICIPIO"))));
        }
        tc.close();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TercerosAdapter(this, DataTerceros, this);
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
    public void OnTercerosSelected(TercerosData terceros) {
        String NOMBRE_MUNICIPIO = null;
        Cursor tc = manager.executeRawSql("SELECT NOMBRE_MUNICIPIO FROM MUNICIP WHERE (CD_MUNICIPIO = ?)",
                new String[]{String.valueOf(terceros.getCD_MUNICIPIO())});
        if (tc.moveToFirst()) {
            NOMBRE_MUNICIPIO = tc.getString(0);
        }
        tc.close();
        Intent result = new Intent();
        result.putExtra("TIPO_DOCUMENTO", terceros.getTIPO_DOCUMENTO());
        result.putExtra("IDENTIDAD", terceros.getIDENTIDAD());
        result.putExtra("RAZON_SOCIAL", terceros.getRAZON_SOCIAL());
        result.putExtra("DIRECCION", terceros.getDIRECCION());
        result.putExtra("TELEFONOS", terceros.getTELEFONOS());
        result.putExtra("EMAIL", terceros.getEMAIL());
        result.putExtra("CD_MUNICIPIO", terceros.getCD_MUNICIPIO());
        result.putExtra("NOMBRE_MUNICIPIO", NOMBRE_MUNICIPIO);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
