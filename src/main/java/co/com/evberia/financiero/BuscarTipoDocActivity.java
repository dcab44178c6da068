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
import co.com.evberia.financiero.Adapters.TipoDocAdapter;
import co.com.evberia.financiero.Adapters.TipoDocData;

import java.util.ArrayList;

/**
 * Lists the document types in TD whose class matches one of the comma-separated LIKE patterns of
 * the CLASE_DOCUMENTO extra, and returns the chosen one.
 */
public class BuscarTipoDocActivity extends AppCompatActivity implements TipoDocAdapter.OnTipoDocSelectedListener {
    private TipoDocAdapter mAdapter;
    private SearchView searchView;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_sucursales);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Seleccione el Tipo de Documento");
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Buscar Tipo de Documento");
        manager = new DataBaseManager(this);

        String[] clases = String.valueOf(getIntent().getStringExtra("CLASE_DOCUMENTO")).split(",");
        StringBuilder sql = new StringBuilder("SELECT A.* FROM TD A WHERE (0");
        for (int i = 0; i < clases.length; i++) {
            sql.append(" OR (A.CLASE_DOCUMENTO LIKE ?)");
        }
        ArrayList<TipoDocData> DataTipoDoc = new ArrayList<>();
        Cursor tc = manager.executeRawSql(sql.append(") ORDER BY A.TIPO_DOCUMENTO").toString(), clases);
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {
            DataTipoDoc.add(new TipoDocData(R.drawable.back_normal,
                    tc.getString(tc.getColumnIndex("TIPO_DOCUMENTO")),
                    tc.getString(tc.getColumnIndex("NOMBRE_DOCUMENTO")),
                    tc.getString(tc.getColumnIndex("CLASE_DOCUMENTO"))));
        }
        tc.close();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TipoDocAdapter(this, DataTipoDoc, this);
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
    public void OnTipoDocSelected(TipoDocData tipoDoc) {
        Intent result = new Intent();
        result.putExtra("TIPO_DOCUMENTO", tipoDoc.getTIPO_DOCUMENTO());
        result.putExtra("NOMBRE_DOCUMENTO", tipoDoc.getNOMBRE_DOCUMENTO());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
