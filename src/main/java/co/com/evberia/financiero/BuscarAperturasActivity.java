/*
 * Lets the user pick a row of the APERT table and hands it back to the calling screen. onCreate
 * reads every APERT row, newest FECHA_APERTURA first, into ApertData items and shows them through
 * ApertAdapter in a RecyclerView. The action bar search view passes each typed or submitted query
 * to the adapter's filter. When the adapter calls OnAperturasSelected, the row's number, branch
 * and user go back as RESULT_OK extras and the activity finishes.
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

import co.com.evberia.financiero.Adapters.ApertAdapter;
import co.com.evberia.financiero.Adapters.ApertData;
import co.com.evberia.financiero.Adapters.ItemDecoration;

import java.util.ArrayList;

public class BuscarAperturasActivity extends AppCompatActivity implements ApertAdapter.OnAperturasSelectedListener{
    private ApertAdapter mAdapter;
    private RecyclerView recyclerView;

    /**
     * Assigned only in onCreateOptionsMenu; onBackPressed reads it.
     */
    private SearchView searchView;

    Cursor tc;
    String sql;
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_aperturas);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Seleccione la apertura"); // set a title
        actionBar.setHomeButtonEnabled(true); // show or hide the default home button
        actionBar.setDisplayHomeAsUpEnabled(true); // show or hide the back button
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Buscar Apertura");
        manager = new DataBaseManager(this);


        ArrayList<ApertData> DataApert= new ArrayList<>();
        // No filtering by branch or user: every stored row is listed, ordered by FECHA_APERTURA as
        // stored.
        sql = "SELECT A.* FROM APERT A " +
                "ORDER BY A.FECHA_APERTURA DESC";

        tc = manager.executeRawSql(sql);

        // moveToFirst is false on an empty result, so no items are added and the list shows empty.
        for (boolean ok = tc.moveToFirst();ok;ok=tc.moveToNext()) {

            // NO_APERTURA is read as a double, and every item gets the eye_yes icon.
            DataApert.add(new ApertData(R.drawable.eye_yes,tc.getDouble(tc.getColumnIndex("NO_APERTURA")),
                    tc.getString(tc.getColumnIndex("CD_SUCURSAL")),
                    tc.getString(tc.getColumnIndex("CD_USUARIO")),
                    tc.getString(tc.getColumnIndex("NOMBRE_USUARIO")),
                    tc.getString(tc.getColumnIndex("FECHA_APERTURA")),
                    tc.getString(tc.getColumnIndex("HORA_APERTURA")),
                    tc.getString(tc.getColumnIndex("FECHA_CIERRE")),
                    tc.getString(tc.getColumnIndex("HORA_CIERRE"))));
        }
        tc.close();


        recyclerView = findViewById(R.id.recycler_view);
        // The activity is passed as the selection listener, so the adapter calls
        // OnAperturasSelected on it.
        mAdapter = new ApertAdapter(this, DataApert,this);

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
                // Submit and text change both filter, so the list narrows with each typed
                // character. Returning false leaves SearchView's default handling in place.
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
        // The first back press collapses an open search view instead of leaving the screen.
        if(!searchView.isIconified()){
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through the same back logic, including collapsing the search view.
        onBackPressed();
        return true;
    }
    @Override
    public void OnAperturasSelected(ApertData contact) {
        Intent result = new Intent();
        // Only these three values are returned; dates, times and user name stay behind.
        result.putExtra("NO_APERTURA", contact.getNO_APERTURA());
        result.putExtra("CD_SUCURSAL", contact.getCD_SUCURSAL());
        result.putExtra("CD_USUARIO", contact.getCD_USUARIO());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
    @SuppressLint("InlinedApi")
    private void whiteNotificationBar(View view) {
        // On API 23 and up the status bar is made white and the light-status-bar flag switches its
        // icons to dark so they stay visible. Older versions keep the default colours.
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
