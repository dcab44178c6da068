/*
 * Base for the picker screens. A subclass calls super.onCreate, which opens the database, then
 * queries its rows and calls Lista with a filterable adapter. The action bar's SearchView sends
 * each typed or submitted text to that adapter's filter. Back and Up first collapse an open search
 * box and only then leave the screen.
 */
package co.com.evberia.financiero;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Filterable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.com.evberia.financiero.Adapters.ItemDecoration;

/**
 * A picker: a list that the search box of the action bar filters.
 */
public abstract class BuscarActivity<A extends RecyclerView.Adapter<?> & Filterable> extends AppCompatActivity {
    /**
     * Set only by Lista. The search listener uses it, so Lista must run before the user can type
     * in the search box.
     */
    protected A mAdapter;
    private SearchView searchView;
    /**
     * Opened in onCreate, so subclasses can query it right after super.onCreate.
     */
    DataBaseManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_sucursales);
        manager = new DataBaseManager(this);
    }

    /** Shows the list of the adapter under the given titles. */
    protected void Lista(String titulo, String buscar, A adapter) {
        // This needs a theme with an action bar; otherwise getSupportActionBar returns null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(titulo);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(buscar);
        mAdapter = adapter;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 36-pixel inset makes each divider start 36 pixels in from the left.
        recyclerView.addItemDecoration(new ItemDecoration(this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_bucar_ruta, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu must contain action_searchxx with a SearchView as its action view.
        searchView = (SearchView) menu.findItem(R.id.action_searchxx).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search box take the full width of the bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters just like typing does. Returning false leaves the
                // SearchView's default handling in place.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every keystroke, so the list narrows as the user types.
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first Back press collapses an open search box; a second press leaves the screen.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it also collapses the search box before leaving.
        onBackPressed();
        return true;
    }
}
