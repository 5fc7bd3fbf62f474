/*
 * Runs one JUnit test as a manual runner: starts WallpaperServer on the port given by the "port"
 * system property (8089 without it), sets the base-URL property itself, and opens MainActivity at
 * 360×640 dp xhdpi with native graphics, so drawing gives real pixels. After the main looper has
 * delivered the first page and thumbnails, it prints each card's name and visible author and saves
 * the whole window as target/launcher.png. Unlike the other tests it asserts nothing: a page that
 * never comes only leaves nothing to print.
 */
package calreria.scwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import calreria.scwallpapers.Activities.MainActivity;
import calreria.scwallpapers.ApiSource.WallpaperApi;
import wallpaperserver.WallpaperServer;

/**
 * The start command's runner, doing the host's part: starts the API stand-in, opens the launcher
 * under Robolectric, runs the main looper until the first page shows, prints each visible card
 * and writes a screenshot. Run it with: mvn -q test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherRun {

    @Test
    public void run() throws Exception {
        WallpaperServer server = WallpaperServer.start(Integer.getInteger("port", 8089));
        System.setProperty(WallpaperApi.BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recyclerview);
            // Up to 400 rounds of 25 ms, about 10 s, ending as soon as the adapter holds an item;
            // it does not fail when nothing arrives.
            for (int i = 0; i < 400 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            // A fixed 40 more rounds, about 1 s, with no condition.
            for (int i = 0; i < 40; i++) { // let the thumbnails arrive
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                View card = grid.getChildAt(i);
                TextView name = card.findViewById(R.id.name), author = card.findViewById(R.id.author);
                // Children without a name view, such as the footer, are skipped; the author is
                // printed only while visible.
                if (name != null) {
                    System.out.println("card: " + name.getText()
                            + (author.getVisibility() == View.VISIBLE ? " by " + author.getText() : ""));
                }
            }
            View root = activity.getWindow().getDecorView();
            // The decor view already has its size from the layout pass run by setup, so the bitmap
            // matches the 360×640 dp window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory; FileOutputStream throws if the target folder does
            // not exist.
            File png = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
