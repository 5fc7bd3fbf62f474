/*
 * Sets the theme from preferences and inflates the shared main layout. On a first launch only, it
 * adds the collection fragment under the tag "collection". A toolbar click looks that fragment up
 * by the same tag and asks its nested wallpapers fragment to scroll, so the tag string must match
 * in both places. The options menu starts the favourites screen or shows the wallpaper settings
 * dialog.
 */
package calreria.scwallpapers.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import calreria.scwallpapers.R;
import calreria.scwallpapers.fragments.CollectionFragment;
import calreria.scwallpapers.fragments.WallpapersFragment;
import calreria.scwallpapers.fragments.dialogs.WallpaperSettingsFragment;
import calreria.scwallpapers.preferences.Preferences;

/**
 * The launcher: the collection under a toolbar, whose menu opens the favourites and the
 * wallpaper settings. A tap on the toolbar scrolls the grid back to the top.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Preferences.get(this).isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Either fragment may be absent, for example before the add has been committed, so each
        // lookup is checked for null.
        toolbar.setOnClickListener(v -> {
            CollectionFragment collection = (CollectionFragment) getSupportFragmentManager()
                    .findFragmentByTag("collection");
            WallpapersFragment wallpapers = collection == null ? null : collection.getWallpapersFragment();
            if (wallpapers != null) wallpapers.scrollWallpapersToTop();
        });

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new CollectionFragment(), "collection")
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favorites) {
            startActivity(new Intent(this, FavoritesActivity.class));
            return true;
        } else if (item.getItemId() == R.id.menu_settings) {
            WallpaperSettingsFragment.showWallpaperSettingsDialog(getSupportFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
