/*
 * Lets the user pick a bank from the CJBC table and returns its code and name to the calling
 * screen. onCreate loads the rows that apply to the current branch into CajasBancosData items and
 * shows them through CajasBancosAdapter in a RecyclerView. The action bar search view sends each
 * query to the adapter's filter. When the adapter calls OnCajasBancosSelected, the choice goes
 * back as RESULT_OK extras and the activity finishes.
 */
package co.com.evberia.financiero;

import android.annotation.SuppressLint;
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

import co.com.evberia.financiero.Adapters.CajasBancosAdapter;
import co.com.evberia.financiero.Adapters.CajasBancosData;
import co.com.evberia.financiero.Adapters.ItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BuscarCajasBancosActivity extends AppCompatActivity implements CajasBancosAdapter.OnCajasBancosSelectedListener{
    private List<CajasBancosData> CajasBancosList = null;
    private CajasBancosAdapter mAdapter;
    private RecyclerView recyclerView;

    private SearchView searchView;

    Cursor tc;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_cajas_bancos);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione el Banco"); // set a title
        actionBar.setHomeButtonEnabled(true); // show or hide the default home button
        actionBar.setDisplayHomeAsUpEnabled(true); // show or hide the back button
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Buscar Banco");
        manager = new DataBaseManager(this);


        ArrayList<CajasBancosData> DataCajaBancos= new ArrayList<>();
        String sql, sql2;
            sql  = "SELECT A.* " +
                    "FROM CJBC A        " +
                    "WHERE ((A.SUCS_GESTION LIKE '--') OR " +
                    "               (A.SUCS_GESTION LIKE '%') OR " +
                    "              ( A.SUCS_GESTION = '"+Global.CD_SUCURSAL+"'))";

            // Keeps rows whose SUCS_GESTION is "--" or equals Global.CD_SUCURSAL. LIKE without
            // wildcards matches "--" exactly, so with branch "01" only "--" and "01" rows are
            // listed. The value is concatenated as is, without quote doubling.
            sql2  = "SELECT A.* " +
                    "FROM CJBC A        " +
                    "WHERE ((A.SUCS_GESTION LIKE '--') OR " +
                    "              ( A.SUCS_GESTION = '"+Global.CD_SUCURSAL+"'))";


        // sql2 is the query that actually runs.
        tc = manager.executeRawSql(sql2);

        // Empty results give no items, because moveToFirst returns false and the loop body never
        // runs.
        for (boolean ok = tc.moveToFirst(); ok; ok = tc.moveToNext()) {

            // Each row keeps only CD_BANCO and NOMBRE_ENTIDAD, shown with the circle icon.
            DataCajaBancos.add(new CajasBancosData(R.drawable.circle, tc.getString(tc.getColumnIndex("CD_BANCO")),
                    tc.getString(tc.getColumnIndex("NOMBRE_ENTIDAD"))));
        }
        tc.close();


        recyclerView = findViewById(R.id.recycler_view);
        CajasBancosList = new ArrayList<>();
        // The adapter gets the list filled above, with this activity as the listener that receives
        // the selection.
        mAdapter = new CajasBancosAdapter(this, DataCajaBancos,this);

        whiteNotificationBar(recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecoration(this, 1,36));
        recyclerView.setAdapter(mAdapter);

    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu do agregar al action bar de la aplicacion
        getMenuInflater().inflate(R.menu.activity_main_bucar_ruta,menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView= (SearchView) menu.findItem(R.id.action_searchxx).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        //listener obtener valores al escribir
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit and text change both filter, so matching updates on every keystroke.
                // Returning false keeps SearchView's default submit behaviour.
                mAdapter.getFilter().filter(s);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                mAdapter.getFilter().filter(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open search view is collapsed first, and only the next back press leaves the screen.
        if(!searchView.isIconified()){
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the Up arrow through onBackPressed so it behaves like the back key.
        onBackPressed();
        return true;
    }
    @Override
    public void OnCajasBancosSelected(CajasBancosData contact) {
        Intent result = new Intent();
        // The caller receives the entity code under CD_ENTIDAD and its name under NOMBRE_ENTIDAD.
        result.putExtra("CD_ENTIDAD", contact.getCD_ENTIDAD());
        result.putExtra("NOMBRE_ENTIDAD", contact.getNOMBRE_ENTIDAD());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
    @SuppressLint("InlinedApi")
    private void whiteNotificationBar(View view) {
        // From API 23 the status bar turns white and the light flag makes its icons dark so they
        // stay readable. Earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
