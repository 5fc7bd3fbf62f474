/*
 * Drives MainActivity's grid under Robolectric with native graphics against a local
 * WallpaperServer, checking each card action end to end. The heart toggles a favourites row in
 * DatabaseHandler, and a tap opens the preview with extras matched to the server's data file. A
 * long press opens an options dialog whose apply and save reach WallpaperManager and external
 * storage, and the settings dialog changes what apply sets. Helpers find cards by adapter
 * position, dialogs by fragment tag and data rows by id, and launch must run before any helper
 * that reads the grid. Waiting is done by idling the main looper until a condition holds.
 */
package calreria.scwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWallpaperManager;

import calreria.scwallpapers.Activities.FavoritesActivity;
import calreria.scwallpapers.Activities.LoadGroup_Sub;
import calreria.scwallpapers.Activities.MainActivity;
import calreria.scwallpapers.Activities.WallpaperBoardPreviewActivity;
import calreria.scwallpapers.SQLite.DatabaseHandler;
import calreria.scwallpapers.preferences.Preferences;
import wallpaperserver.WallpaperServer;

/** What a card of the launcher's grid does, and the two dialogs and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardActionsTest {

    private WallpaperServer server;
    private MainActivity activity;
    /**
     * Set by launch; in a test that skips launch it stays null, so card and thumb cannot be used
     * there.
     */
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the launcher and waits until the first two cards show their (landscape) thumbnails. */
    private void launch() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // before the grid is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.recyclerview);
        // Polls until both cards hold real thumbnails, since a placeholder is shown first.
        TestServer.idleUntil(() -> thumb(0) != null && thumb(1) != null);
        TestServer.idleFor(300); // let the palette colours land
    }

    private View card(int i) {
        // findViewByPosition returns null for a position that is not laid out, and thumb turns
        // that into null, so the wait keeps polling.
        return grid.getLayoutManager().findViewByPosition(i);
    }

    private Bitmap thumb(int i) {
        View card = card(i);
        ImageView image = card == null ? null : card.findViewById(R.id.image);
        // The placeholder from DrawableHelper is also a BitmapDrawable, so only the
        // width-over-height test tells a loaded thumbnail apart from it.
        Bitmap bitmap = image != null && image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        return bitmap != null && bitmap.getWidth() > bitmap.getHeight() ? bitmap : null; // not the square placeholder
    }

    /** The data file's row of a wallpaper: [7] sub category id, [8] sub category, [12] colour. */
    private static String[] row(String id) throws Exception {
        // Reads the same data resource the server uses, so expected values come from the data and
        // not from copies kept in the test.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WallpaperServer.class.getResourceAsStream("wallpapers.tsv"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Matching the id plus a tab keeps id 12 from matching a row for 123. Splitting
                // with -1 keeps trailing empty fields, so column indexes stay fixed.
                if (line.startsWith(id + "\t")) return line.split("\t", -1);
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static int heart(View card) {
        ImageView favorite = card.findViewById(R.id.favorite);
        // Compares resource ids rather than drawable objects; the shadow records which resource a
        // drawable was created from.
        return shadowOf(favorite.getDrawable()).getCreatedFromResId();
    }

    private void tapHeart(View card) {
        card.findViewById(R.id.favorite).performClick();
        // Advances the main looper's clock by 500 ms, so work the tap posted or delayed has run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String snackbar() {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Null when no snackbar has been shown, so a missing message fails the equality check
        // instead of throwing.
        return text == null ? null : text.getText().toString();
    }

    private View dialogView(String tag, int id) {
        // Idling first lets the dialog's fragment transaction commit; before that,
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    private View options(int id) {
        // Must match the tag the options dialog is shown under.
        return dialogView("calreria.scwallpapers.dialog.wallpaper.options", id);
    }

    private View settings(int id) {
        // Repeats WallpaperSettingsFragment's TAG here because that constant is private.
        return dialogView("calreria.scwallpapers.dialog.wallpaper.settings", id);
    }

    private ShadowWallpaperManager wallpapers() {
        // The shadow records the bitmap set for each flag, which the tests read back for the
        // system and lock screens.
        return shadowOf(WallpaperManager.getInstance(activity));
    }

    @Test
    public void heartAddsTheWallpaperToFavouritesAndASecondTapRemovesIt() throws Exception {
        launch();
        DatabaseHandler db = new DatabaseHandler(activity);
        // Before any tap the heart shows the unloved icon, so the first tap has to add.
        assertEquals(R.drawable.ic_toolbar_unlove, heart(card(0)));

        tapHeart(card(0));
        assertEquals(1, db.getAllFavourites().size());
        // The id is taken from the stored row because the default random sort decides which
        // wallpaper comes first.
        String id = db.getAllFavourites().get(0).getImage_id();
        assertTrue(db.Exists(id));
        assertEquals(R.drawable.ic_toolbar_love, heart(card(0)));
        // The expected text is the formatted resource with the id, so the message and the stored
        // id are checked together.
        assertEquals(activity.getString(R.string.wallpaper_favorite_added, id), snackbar());

        // A second tap on the same card must delete the row and restore both the icon and the
        // message.
        tapHeart(card(0));
        assertFalse(db.Exists(id));
        assertTrue(db.getAllFavourites().isEmpty());
        assertEquals(R.drawable.ic_toolbar_unlove, heart(card(0)));
        assertEquals(activity.getString(R.string.wallpaper_favorite_removed, id), snackbar());
    }

    @Test
    public void cardOpensPreviewWhoseButtonOpensTheSubCategory() throws Exception {
        launch();
        card(0).findViewById(R.id.card).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperBoardPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The expected url, sub category and card name all come from the data row of this
        // primaryId.
        String id = preview.getStringExtra("primaryId");
        String[] row = row(id);
        // For example, id 42 must give a url ending in /image/42.png.
        assertTrue(preview.getStringExtra("url").endsWith("/image/" + id + ".png"));
        assertEquals(row[8], preview.getStringExtra("sub_category"));
        assertEquals(row[7], preview.getStringExtra("sub_category_id"));
        assertEquals(row[8], ((TextView) card(0).findViewById(R.id.name)).getText().toString());

        // The preview is built from the captured intent, so it sees exactly the extras the card
        // sent.
        WallpaperBoardPreviewActivity screen =
                Robolectric.buildActivity(WallpaperBoardPreviewActivity.class, preview).setup().get();
        ImageView image = screen.findViewById(R.id.image);
        TestServer.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Forcing the alpha to opaque lets the top-left pixel be compared with the row's colour
        // column, which shows that this wallpaper is displayed and not another.
        assertEquals(Color.parseColor(row[12]), shown.getPixel(0, 0) | 0xFF000000);

        // The sub category button passes the same name and id on, under the _open extras.
        screen.findViewById(R.id.sub_category).performClick();
        Intent sub = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadGroup_Sub.class.getName(), sub.getComponent().getClassName());
        assertEquals(row[8], sub.getStringExtra("sub_category_open"));
        assertEquals(row[7], sub.getStringExtra("sub_category_id_open"));
    }

    @Test
    public void longPressOptionsApplyAndSaveTheWallpaper() throws Exception {
        launch();
        // This thumbnail pixel is the colour that both the applied and the saved image must carry.
        int colour = thumb(0).getPixel(0, 0);
        // consumed, or releasing the press also clicks the card and opens the preview
        assertTrue(card(0).findViewById(R.id.card).performLongClick());
        options(R.id.apply).performClick();
        // The wallpaper is set later than the click, so the test polls until the shadow holds a
        // system bitmap.
        TestServer.idleUntil(() -> wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap set = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colour, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
        assertTrue(set.getWidth() > set.getHeight()); // not cropped: the image is landscape
        // With the lock screen option at its default of off, only the system wallpaper is set.
        assertNull(wallpapers().getBitmap(WallpaperManager.FLAG_LOCK));

        card(0).findViewById(R.id.card).performLongClick();
        options(R.id.save).performClick();
        // The folder must start empty, so the first file to appear is taken as the saved one.
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        TestServer.idleUntil(() -> folder.list() != null && folder.list().length == 1);
        String name = folder.list()[0];
        // The name is passed as the message, so a failed match shows the actual file name.
        assertTrue(name, name.matches("wallpaper_\\d+\\.png"));
        // Strips the prefix and the .png suffix to get the id; for example, wallpaper_42.png gives
        // 42.
        String id = name.substring("wallpaper_".length(), name.length() - 4);
        BitmapFactory.Options png = new BitmapFactory.Options();
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(new File(folder, name))) {
            saved = BitmapFactory.decodeStream(in, null, png);
        }
        // outMimeType comes from decoding the bytes, so this checks the content is PNG, not just
        // the file extension.
        assertEquals("image/png", png.outMimeType);
        assertEquals(Color.parseColor(row(id)[12]), saved.getPixel(0, 0));
        // The saved pixel must equal both the data row's colour and the thumbnail's, which ties
        // the file, the data and the card together.
        assertEquals(colour, saved.getPixel(0, 0));
    }

    @Test
    public void settingsCropAndLockScreenChangeWhatApplySets() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        // In this setup the lock screen row is allowed, so its error line stays hidden.
        assertEquals(View.GONE, settings(R.id.apply_lockscreen_error).getVisibility());
        // Each row tap flips its box and stores the new value at once, as the four asserts below
        // check.
        settings(R.id.wallpaper_crop).performClick();
        settings(R.id.apply_lockscreen).performClick();
        assertTrue(((CheckBox) settings(R.id.wallpaper_crop_checkbox)).isChecked());
        assertTrue(((CheckBox) settings(R.id.apply_lockscreen_checkbox)).isChecked());
        Preferences preferences = Preferences.get(activity);
        assertTrue(preferences.isCropWallpaper());
        assertTrue(preferences.isApplyLockscreen());

        card(0).findViewById(R.id.card).performLongClick();
        options(R.id.apply).performClick();
        // The wait is on the lock bitmap, which is set only when the lock screen option is on.
        TestServer.idleUntil(() -> wallpapers().getBitmap(WallpaperManager.FLAG_LOCK) != null);
        Bitmap set = wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // With crop on, the system bitmap's aspect ratio must be within 0.02 of the screen's; a
        // 1080x1920 screen, for example, gives 0.5625.
        assertEquals((float) screen.widthPixels / screen.heightPixels,
                (float) set.getWidth() / set.getHeight(), 0.02f);
    }

    @Test
    public void lockScreenOptionShowsErrorWhereWallpaperCannotBeSet() throws Exception {
        // No launch here, so grid stays null and only the dialog is used.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Must come before the dialog opens, because the fragment reads isSetWallpaperAllowed only
        // once, while building its view.
        wallpapers().setIsSetWallpaperAllowed(false);
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(View.VISIBLE, settings(R.id.apply_lockscreen_error).getVisibility());
        // The row has no listener in this state, so the box and the preference both stay false.
        settings(R.id.apply_lockscreen).performClick();
        assertFalse(((CheckBox) settings(R.id.apply_lockscreen_checkbox)).isChecked());
        assertFalse(Preferences.get(activity).isApplyLockscreen());
    }

    @Test
    public void favouritesScreenListsHeartedWallpapersAndItsHeartRemovesTheRow() throws Exception {
        launch();
        tapHeart(card(0));
        tapHeart(card(1));
        DatabaseHandler db = new DatabaseHandler(activity);
        // The first row of getAllFavourites is taken to be the one the favourites list shows at
        // the top.
        String newest = db.getAllFavourites().get(0).getImage_id();
        String older = db.getAllFavourites().get(1).getImage_id();

        shadowOf(activity).clickMenuItem(R.id.menu_favorites);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        // The list is read as the first child of content_frame, so changing that frame's children
        // breaks this cast.
        RecyclerView list = (RecyclerView) ((FrameLayout) screen.findViewById(R.id.content_frame)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Both the adapter count and the laid-out children are 2, so both rows are actually bound,
        // not just counted.
        assertEquals(2, list.getChildCount());

        View heart = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.favorite);
        heart.performClick();
        heart.performClick(); // a second tap while the row is being removed does nothing
        // A second of looper time lets the removal finish before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getAdapter().getItemCount());
        // Only the tapped top row is deleted; the other favourite remains.
        assertFalse(db.Exists(newest));
        assertTrue(db.Exists(older));
    }
}
