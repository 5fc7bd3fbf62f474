/*
 * Builds the favourites screen by hand. It themes the activity from preferences and puts a toolbar
 * with a back arrow over the shared main layout. It then adds a grid of stored favourites to that
 * layout's content frame. The list is read once, when the activity is created.
 */
package calreria.scwallpapers.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import calreria.scwallpapers.R;
import calreria.scwallpapers.SQLite.DatabaseHandler;
import calreria.scwallpapers.adapters.FavoritesAdapter;
import calreria.scwallpapers.preferences.Preferences;

/**
 * Lists the stored favourites; a tap on a heart removes the wallpaper from them.
 */
public class FavoritesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(Preferences.get(this).isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.navigation_view_favorites);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = new RecyclerView(this);
        // The column count comes from a resource, so it can differ between screen configurations.
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                getResources().getInteger(R.integer.wallpapers_column_count)));
        // The favourites come from the database in one piece, so there is no page to retry.
        FavoritesAdapter adapter = new FavoritesAdapter(this, true, null);
        // The database is read on the main thread while the screen opens.
        adapter.addAll(new DatabaseHandler(this).getAllFavourites());
        recyclerView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.content_frame)).addView(recyclerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this activity and returns to whatever screen lies
        // below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
