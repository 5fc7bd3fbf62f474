/*
 * Opens the group screen (LoadGroup) and the sub-category screen (LoadGroup_Sub) under Robolectric
 * against a local WallpaperServer, and checks what their grids hold against the server's own
 * wallpapers.tsv resource. tsvIds reads the expected ids in file order, and ids reads the
 * adapter's private wallpapers list by reflection, so tests compare real ids rather than counts
 * alone. Pages are 30 long and the first page shown is chosen at random, so openAtStart reopens a
 * screen until the wanted start page comes up. As in the launcher tests, the main looper is pumped
 * through TestServer while answers arrive on other threads.
 */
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

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import calreria.scwallpapers.Abyss.Group.Wallpaper;
import calreria.scwallpapers.Activities.LoadGroup;
import calreria.scwallpapers.Activities.LoadGroup_Sub;
import calreria.scwallpapers.adapters.GroupAdapter_Sub;
import calreria.scwallpapers.items.PopupItem;
import calreria.scwallpapers.preferences.Preferences;
import wallpaperserver.WallpaperServer;

/** The group and sub-category screens (group 7 and sub category 173025: 95 each, 4 pages). */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /**
     * Stays null between intents in the server-down test, so tearDown checks for null.
     */
    private WallpaperServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * The count 95 comes from this extra, and the group screen shows it as "95 Wallpapers" before
     * any call returns; GROUP_ID 7 is the value tsvIds matches in column 3.
     */
    private static Intent group() {
        return new Intent(RuntimeEnvironment.getApplication(), LoadGroup.class)
                .putExtra("Query", "Nature").putExtra("count", 95).putExtra("GROUP_ID", 7);
    }

    /**
     * The id is passed as a string and no count extra is given, so this screen's count has to come
     * from the API.
     */
    private static Intent sub() {
        return new Intent(RuntimeEnvironment.getApplication(), LoadGroup_Sub.class)
                .putExtra("sub_category_open", "Mountains").putExtra("sub_category_id_open", "173025");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Recovers the activity class from the intent's component, so one helper opens either
        // screen with its own extras.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The wallpaper ids of a group (column 3) or sub category (column 7), in wallpapers.tsv order. */
    private static List<String> tsvIds(Intent intent) throws Exception {
        // GROUP_ID present means a group; the value compared for a group is the fixed "7" that
        // group() puts, for a sub category the intent's own id string.
        boolean isGroup = intent.hasExtra("GROUP_ID");
        String value = isGroup ? "7" : intent.getStringExtra("sub_category_id_open");
        List<String> ids = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                WallpaperServer.class.getResourceAsStream("wallpapers.tsv"), UTF_8))) {
            // Discards the header row.
            r.readLine();
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t");
                // Requiring more than 7 fields keeps column 7 in range for both kinds of lookup;
                // shorter rows are skipped, and cells are trimmed before comparing.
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
            // The field is looked up on GroupAdapter_Sub and read from both screens' adapters, so
            // this works only while both are that class or extend it; otherwise f.get throws
            // IllegalArgumentException, which is not caught below.
            Field f = GroupAdapter_Sub.class.getDeclaredField("wallpapers");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            for (Wallpaper w : (List<Wallpaper>) f.get(grid.getAdapter())) {
                // Entries with a null id are skipped, which is how the loading footer is left out.
                if (w.getId() != null) out.add(w.getId());
            }
            return out;
        } catch (ReflectiveOperationException e) {
            // Turns a missing or renamed field into a test failure instead of a checked exception.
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
            // Each round waits up to 60 × 25 ms = 1.5 s but stops early once the count moves; a
            // round that adds nothing ends the outer loop.
            for (int i = 0; i < 60 && count(grid) == before; i++) TestServer.idleFor(25);
        }
    }

    /** The first page shown is a whole page of the data (with the footer), and a scroll adds the page after it. */
    private static void showsAPageThenTheNext(Activity a, List<String> all) throws InterruptedException {
        RecyclerView grid = grid(a);
        TestServer.idleUntil(() -> count(grid) > 0);
        // The first id's index in file order must fall on a page boundary, for example 60 for page
        // 3.
        int start = all.indexOf(ids(grid).get(0));
        assertEquals(0, start % 30);
        assertEquals(all.subList(start, start + 30), ids(grid));
        assertEquals(31, count(grid));
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().length() > 0);
        // a long press opens the options and is consumed, so releasing it opens no preview
        assertTrue(grid.getChildAt(0).findViewById(R.id.card).performLongClick());

        scrollToEnd(grid);
        TestServer.idleUntil(() -> ids(grid).size() > 30);
        // From start 60 two pages would reach index 120, but only 95 ids exist, so the slice is 60
        // to 95: page 3 of 30 and page 4 of 5.
        List<String> twoPages = all.subList(start, Math.min(start + 60, all.size())); // page 4 holds 5
        // Only the prefix is compared, so the check holds whether or not more ids have loaded
        // behind these.
        assertEquals(twoPages, ids(grid).subList(0, twoPages.size()));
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
        // Checked last because this count arrives from a call rather than from the extras.
        assertEquals("95 Wallpapers", text(a, R.id.count));
    }

    /** Opens the screen until its random start is the given page (1..3), and returns its grid. */
    private static RecyclerView openAtStart(Intent intent, int page) throws Exception {
        // Each miss finishes the activity and opens a new one; 60 misses in a row fail the test.
        for (int run = 0; run < 60; run++) {
            Activity a = open(intent);
            RecyclerView grid = grid(a);
            TestServer.idleUntil(() -> count(grid) > 0);
            // index / 30 + 1 turns a file index into a page number: index 30 is page 2, index 94
            // is page 4.
            if (tsvIds(intent).indexOf(ids(grid).get(0)) / 30 + 1 == page) return grid;
            a.finish();
        }
        throw new AssertionError("start page " + page + " never drawn");
    }

    /**
     * 95 wallpapers make 4 pages, the last of 5; the random start is page 1, 2 or 3. From each
     * start, paging (wrapping to page 1 after page 4 when the start was not 1) ends with every
     * wallpaper loaded once and no footer left, and then pull-to-refresh replaces the grid with
     * one page.
     */
    @Test
    public void pagingFromEveryStartLoadsEachWallpaperOnceThenRefreshReloadsOnePage() throws Exception {
        server = TestServer.start(0);
        for (Intent intent : new Intent[] {group(), sub()}) {
            // Copied before sorting because the helper's list is used again; sorting both sides
            // compares contents regardless of the order paging wrapped in, while a missing or
            // duplicated id still fails.
            List<String> expected = new ArrayList<>(tsvIds(intent));
            assertEquals(95, expected.size());
            Collections.sort(expected);
            for (int start = 1; start <= 3; start++) {
                RecyclerView grid = openAtStart(intent, start);

                scrollUntilNothingMoreComes(grid);
                List<String> got = ids(grid);
                Collections.sort(got);
                assertEquals(intent.getComponent().getShortClassName() + " from page " + start, expected, got);
                // Exactly 95 items means every wallpaper and no footer once paging has ended.
                assertEquals(95, count(grid));

                TestServer.pullToRefresh((Activity) grid.getContext());
                // The bounds exclude both the old full grid and an empty grid seen while the
                // refresh is under way.
                TestServer.idleUntil(() -> count(grid) < 95 && count(grid) > 0);
                // Thirty distinct ids plus a footer: refresh replaced the grid rather than adding
                // to it.
                assertEquals(30, new HashSet<>(ids(grid)).size());
                assertEquals(31, count(grid));
            }
        }
    }

    /**
     * Latest reloads from page 1 in data order even after paging wrapped round and ended, and its
     * pages go on with a footer; back resets the sort to random.
     */
    @Test
    public void sortPopupLatestReloadsFromPageOneAndBackResetsToRandom() throws Exception {
        server = TestServer.start(0);
        for (Intent intent : new Intent[] {group(), sub()}) {
            // Start page 3 makes paging wrap round to page 1 before it ends, which is the case
            // this test needs.
            RecyclerView grid = openAtStart(intent, 3);
            Activity a = (Activity) grid.getContext();
            scrollUntilNothingMoreComes(grid);

            a.findViewById(R.id.sort).performClick();
            // The sort button shows a PopupWindow, which Robolectric's shadow application records
            // as the latest one.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView list = (ListView) popup.getContentView();
            // The checked row gives the current sort, which starts as Random.
            assertEquals("Random", list.getItemAtPosition(list.getCheckedItemPosition()));
            assertEquals("Latest", list.getItemAtPosition(0));
            // A click on position 0 with no view is enough for the list to report the choice of
            // Latest.
            list.performItemClick(null, 0, 0);

            assertFalse(popup.isShowing());
            assertEquals(PopupItem.Type.SORT_LATEST, Preferences.get(a).getSortBy());
            // The grid is emptied at once, before the looper runs the new request.
            assertEquals(0, count(grid));
            TestServer.idleUntil(() -> count(grid) > 0);
            assertEquals(tsvIds(intent).subList(0, 30), ids(grid));
            scrollToEnd(grid);
            TestServer.idleUntil(() -> ids(grid).size() > 30);
            assertEquals(tsvIds(intent).subList(0, 60), ids(grid));
            // 60 ids and 61 items: with pages still left, the footer stays after the second page.
            assertEquals(61, count(grid));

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

            // Restarts on the port the app already points at, so the retry reaches a live server
            // at the same address.
            server = TestServer.start(port);
            a.findViewById(R.id.error_btn_retry).performClick();
            TestServer.idleUntil(() -> count(grid(a)) > 0);
            assertEquals(View.GONE, error.getVisibility());
            // Thirty ids: a single first page with no duplicates from the failed attempt.
            assertEquals(30, ids(grid(a)).size());
            // Stopped and cleared for the next intent, so it again starts with nothing listening,
            // and tearDown does not stop it a second time.
            server.stop();
            server = null;
        }
    }

    /** A count or a first page answered with an error status shows the error view, not a spinner for ever. */
    @Test
    public void errorStatusShowsErrorViewInsteadOfSpinning() throws Exception {
        server = TestServer.start(0);
        // For each screen, the first pattern fails its count call and the second its first-page
        // call.
        String[][] failing = {{"_count&", "method=group&"}, {"_count&", "method=sub_category&"}};
        Intent[] intents = {group(), sub()};
        for (int i = 0; i < intents.length; i++) {
            for (String call : failing[i]) {
                HttpServer answers = TestServer.answering(server, call, 500, "down");
                try {
                    Activity a = open(intents[i]);
                    View error = a.findViewById(R.id.error_layout);
                    TestServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
                    assertEquals(a.getString(R.string.error_msg_unavailable), text(a, R.id.error_txt_cause));
                    assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
                } finally {
                    answers.stop(0);
                }
            }
        }
    }
}
