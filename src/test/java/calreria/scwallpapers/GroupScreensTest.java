package calreria.scwallpapers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import calreria.scwallpapers.Abyss.Group.Wallpaper;
import calreria.scwallpapers.Activities.LoadGroup;
import calreria.scwallpapers.Activities.LoadGroup_Sub;
import calreria.scwallpapers.adapters.GroupAdapter_Sub;
import calreria.scwallpapers.items.PopupItem;
import calreria.scwallpapers.preferences.Preferences;
import wallpaperserver.WallpaperServer;

/** J2 / J3: the group and sub-category screens (group 7 and sub category 173025: 95 each, 3 whole pages). */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    private WallpaperServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static Intent group() {
        return new Intent(RuntimeEnvironment.getApplication(), LoadGroup.class)
                .putExtra("Query", "Nature").putExtra("count", 95).putExtra("GROUP_ID", 7);
    }

    private static Intent sub() {
        return new Intent(RuntimeEnvironment.getApplication(), LoadGroup_Sub.class)
                .putExtra("sub_category_open", "Mountains").putExtra("sub_category_id_open", "173025");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The wallpaper ids of a group (column 3) or sub category (column 7), in wallpapers.tsv order. */
    private static List<String> tsvIds(Intent intent) throws Exception {
        boolean isGroup = intent.hasExtra("GROUP_ID");
        String value = isGroup ? "7" : intent.getStringExtra("sub_category_id_open");
        List<String> ids = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                WallpaperServer.class.getResourceAsStream("wallpapers.tsv"), UTF_8))) {
            r.readLine();
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length > 7 && f[isGroup ? 3 : 7].trim().equals(value)) ids.add(f[0].trim());
            }
        }
        return ids;
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    private static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Ids of the wallpapers the grid holds, in order, without the loading footer. */
    @SuppressWarnings("unchecked")
    private static List<String> ids(RecyclerView grid) {
        try {
            Field f = GroupAdapter_Sub.class.getDeclaredField("movieResults");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            for (Wallpaper w : (List<Wallpaper>) f.get(grid.getAdapter())) {
                if (w.getId() != null) out.add(w.getId());
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView grid) {
        grid.scrollToPosition(count(grid) - 1);
        grid.scrollBy(0, 100);
    }

    /** Scrolls to the end until no more wallpapers come. */
    private static void scrollUntilNothingMoreComes(RecyclerView grid) throws InterruptedException {
        for (int before = -1; before != count(grid); ) {
            before = count(grid);
            scrollToEnd(grid);
            for (int i = 0; i < 60 && count(grid) == before; i++) TestServer.idleFor(25);
        }
    }

    /** The first page shown is a whole page of the data (with the footer), and a scroll adds the page after it. */
    private static void showsAPageThenTheNext(Activity a, List<String> all) throws InterruptedException {
        RecyclerView grid = grid(a);
        TestServer.idleUntil(() -> count(grid) > 0);
        int start = all.indexOf(ids(grid).get(0));
        assertEquals(0, start % 30);
        assertEquals(all.subList(start, start + 30), ids(grid));
        assertEquals(31, count(grid));
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().length() > 0);

        scrollToEnd(grid);
        TestServer.idleUntil(() -> ids(grid).size() > 30);
        assertEquals(all.subList(start, start + 60), ids(grid));
    }

    @Test
    public void groupShowsTitleAndCountFromExtrasThenPages() throws Exception {
        server = TestServer.start(0);
        Activity a = open(group());
        assertEquals("Nature", text(a, R.id.category));
        assertEquals("95 Wallpapers", text(a, R.id.count));
        showsAPageThenTheNext(a, tsvIds(group()));
    }

    @Test
    public void subCategoryShowsTitleAndCountFromApiThenPages() throws Exception {
        server = TestServer.start(0);
        Activity a = open(sub());
        assertEquals("Mountains", text(a, R.id.category));
        showsAPageThenTheNext(a, tsvIds(sub()));
        assertEquals("95 Wallpapers", text(a, R.id.count));
    }

    /**
     * 95 wallpapers make TOTAL_PAGES 95 / 30 = 3 (the partial page 4 is never asked for); the random
     * start is page 1 or 2. From either start, paging (wrapping to page 1 after page 3 when the start
     * was 2) ends with pages 1..3 each loaded once and no footer left. Screens are opened again until
     * both starts have been seen.
     */
    @Test
    public void pagingFromAnyStartLoadsEachWholePageOnce() throws Exception {
        server = TestServer.start(0);
        for (Intent intent : new Intent[] {group(), sub()}) {
            List<String> expected = new ArrayList<>(tsvIds(intent).subList(0, 90));
            Collections.sort(expected);
            Set<Integer> starts = new HashSet<>();
            for (int run = 0; run < 40 && starts.size() < 2; run++) {
                RecyclerView grid = grid(open(intent));
                TestServer.idleUntil(() -> count(grid) > 0);
                int start = tsvIds(intent).indexOf(ids(grid).get(0)) / 30 + 1;
                starts.add(start);

                scrollUntilNothingMoreComes(grid);
                List<String> got = ids(grid);
                Collections.sort(got);
                assertEquals(intent.getComponent().getShortClassName() + " from page " + start, expected, got);
                assertEquals(90, count(grid));
            }
            assertEquals(2, starts.size());
        }
    }

    /** Latest reloads from page 1 in data order even after paging went on; back resets the sort to random. */
    @Test
    public void sortPopupLatestReloadsFromPageOneAndBackResetsToRandom() throws Exception {
        server = TestServer.start(0);
        for (Intent intent : new Intent[] {group(), sub()}) {
            Activity a = open(intent);
            RecyclerView grid = grid(a);
            TestServer.idleUntil(() -> count(grid) > 0);
            scrollToEnd(grid);
            TestServer.idleUntil(() -> ids(grid).size() > 30);

            a.findViewById(R.id.sort).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView list = (ListView) popup.getContentView();
            assertEquals("Random", list.getItemAtPosition(list.getCheckedItemPosition()));
            assertEquals("Latest", list.getItemAtPosition(0));
            list.performItemClick(null, 0, 0);

            assertFalse(popup.isShowing());
            assertEquals(PopupItem.Type.SORT_LATEST, Preferences.get(a).getSortBy());
            assertEquals(0, count(grid));
            TestServer.idleUntil(() -> count(grid) > 0);
            assertEquals(tsvIds(intent).subList(0, 30), ids(grid));

            a.onBackPressed();
            assertEquals(PopupItem.Type.SORT_RANDOM, Preferences.get(a).getSortBy());
        }
    }

    @Test
    public void serverDownShowsErrorViewAndRetryLoadsCards() throws Exception {
        int port = TestServer.pointAtNothing();
        for (Intent intent : new Intent[] {group(), sub()}) {
            Activity a = open(intent);
            View error = a.findViewById(R.id.error_layout);
            TestServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(a.getString(R.string.error_msg_unavailable), text(a, R.id.error_txt_cause));

            server = TestServer.start(port);
            a.findViewById(R.id.error_btn_retry).performClick();
            TestServer.idleUntil(() -> count(grid(a)) > 0);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(30, ids(grid(a)).size());
            server.stop();
            server = null;
        }
    }
}
