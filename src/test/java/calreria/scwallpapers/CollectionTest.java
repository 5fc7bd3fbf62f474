/*
 * Drives MainActivity under Robolectric against a local WallpaperServer that each test starts
 * through TestServer, which also points the app's base-URL property at it; tearDown stops
 * whichever server the test left in the field. The app's HTTP answers arrive on other threads, so
 * every step that waits for data pumps the main looper with TestServer.idleUntil or idleFor rather
 * than asserting at once. Grid counts include one loading footer after the wallpapers, so a first
 * page of 30 shows as 31 items. Tests that need failures either point at a dead port or put an
 * answering server in front of the real one.
 */
package calreria.scwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import calreria.scwallpapers.Activities.MainActivity;
import wallpaperserver.WallpaperServer;

/** The launcher's collection grid. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Stays null in a test that starts by pointing at a dead port and never restarts it, which is
     * why tearDown checks for null.
     */
    private WallpaperServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * The adapter can still be unset before the first answer is handled, so this reads 0 instead
     * of throwing; the idleUntil lambdas poll it repeatedly.
     */
    private static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void launcherShowsFirstPageAndScrollingLoadsTheNext() throws Exception {
        server = TestServer.start(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);

        // Polls in 25 ms steps for at most 400 rounds, about 10 s, then fails with an
        // AssertionError.
        TestServer.idleUntil(() -> count(grid) > 0);
        assertEquals(31, count(grid)); // a page of 30 and the loading footer
        TextView name = grid.getChildAt(0).findViewById(R.id.name);
        assertTrue(name.getText().length() > 0);

        // Position 30 is the footer after a first page of 30; the extra scrollBy makes the grid
        // move, which is what asks for the next page.
        grid.scrollToPosition(30);
        grid.scrollBy(0, 100);
        TestServer.idleUntil(() -> count(grid) > 31);

        // Idling the paused looper for 3 s also advances Robolectric's clock, so a scroll back to
        // the top started by the toolbar click has time to finish before the first visible
        // position is read.
        activity.findViewById(R.id.toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** Pull-to-refresh is refused while pages remain, and reloads once paging has ended. */
    @Test
    public void pullToRefreshReloadsOnlyOncePagingEnded() throws Exception {
        server = TestServer.start(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        TestServer.idleUntil(() -> count(grid) > 0);

        TestServer.pullToRefresh(activity);
        assertFalse(swipe.isRefreshing());

        // before starts at -1 so the body always runs once; the loop stops when a scroll plus 500
        // ms of looper work leaves the count unchanged.
        for (int before = -1; before != count(grid); ) { // scroll until no more pages come
            before = count(grid);
            grid.scrollToPosition(count(grid) - 1);
            grid.scrollBy(0, 100);
            TestServer.idleFor(500);
        }
        // Held in a final local so the lambda below can compare against it; more than 31 proves at
        // least a second page arrived.
        int ended = count(grid);
        assertTrue(ended > 31);
        TestServer.pullToRefresh(activity);
        // Waits for any change rather than a value, so a refresh that first empties the grid and
        // then refills it is still caught; the exact count is asserted after.
        TestServer.idleUntil(() -> count(grid) != ended);
        assertFalse(swipe.isRefreshing());
        assertEquals(31, count(grid)); // the reloaded page replaces the grid
    }

    @Test
    public void tapIntroShowsOnceOverTheGrid() throws Exception {
        server = TestServer.start(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> count(grid) > 0);
        // Two children under the content view means the intro overlay sits above the activity's
        // own layout; one click on it must leave only the layout.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());

        // A second launch in the same test must not add the overlay again, so whatever records
        // that the intro was seen has to outlive the first activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> count(grid2) > 0);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void countFailureShowsErrorViewAndRetryLoads() throws Exception {
        // The returned port is reused below, so the retry goes to the same address the failed call
        // used.
        int port = TestServer.pointAtNothing();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.findViewById(R.id.error_layout);
        TestServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_msg_unavailable),
                ((TextView) activity.findViewById(R.id.error_txt_cause)).getText().toString());

        server = TestServer.start(port);
        activity.findViewById(R.id.error_btn_retry).performClick();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> count(grid) > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * A count or a first page answered with an error status shows the error view; a count under 30
     * still shows its page.
     */
    @Test
    public void errorStatusShowsErrorViewAndACountUnder30ShowsItsPage() throws Exception {
        server = TestServer.start(0);
        // The trailing & keeps the patterns apart: "method=collection&" does not match a URI
        // holding "method=collection_count&", because an underscore follows "collection" there.
        for (String failing : new String[] {"method=collection_count&", "method=collection&"}) {
            // Repoints the app at a server that answers 500 to matching calls and redirects all
            // others to the real one.
            HttpServer answers = TestServer.answering(server, failing, 500, "down");
            try {
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                View error = activity.findViewById(R.id.error_layout);
                TestServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
                // The error view has to replace the progress spinner, not sit below one that keeps
                // spinning.
                assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
            } finally {
                // Stopped in finally so a failed assertion does not leave the port bound; the next
                // answering call sets the base URL again.
                answers.stop(0);
            }
        }

        // Only the count call is faked, to 20; the page call still reaches the real server, and
        // the grid still shows a full 30 plus the footer, so a small count does not cut the first
        // page.
        HttpServer answers = TestServer.answering(server, "_count", 200, "{\"success\":true,\"count\":20}");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recyclerview);
            TestServer.idleUntil(() -> count(grid) > 0);
            assertEquals(31, count(grid));
        } finally {
            answers.stop(0);
        }
    }

    /** Leaving the launcher while the next page is on its way: its answer comes to a screen that has gone. */
    @Test
    public void leavingWhileAPageLoadsIsQuiet() throws Exception {
        server = TestServer.start(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> count(grid) > 0);

        // A measure and layout pass at the grid's current size binds position 30 without
        // scrolling, so the page request is started without a scroll.
        grid.scrollToPosition(30);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom()); // the footer shows: the next page is asked for
        // The activity is destroyed before the looper runs again, so the page answer can only be
        // handled afterwards; 1000 ms of idling gives it time to come back, and an unchanged 31
        // shows it was dropped without an exception.
        controller.pause().stop().destroy();
        TestServer.idleFor(1000);
        assertEquals(31, count(grid));
    }

    @Test
    public void failedPageShowsFooterRetryThatLoadsItAgain() throws Exception {
        server = TestServer.start(0);
        // Kept so the server can be started again at the same address, which the base-URL property
        // still names.
        int port = server.getPort();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> count(grid) > 0);

        // Stopping before the scroll makes the next page request fail to connect.
        server.stop();
        grid.scrollToPosition(30);
        grid.scrollBy(0, 100);
        // findViewByPosition gives null until the footer is laid out, so the null check lets the
        // poll go on rather than throw.
        TestServer.idleUntil(() -> {
            View footer = grid.getLayoutManager().findViewByPosition(30);
            return footer != null && footer.findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE;
        });
        assertEquals(31, count(grid));
        View banner = activity.findViewById(R.id.banner_container);
        assertEquals(View.GONE, banner.getVisibility());

        server = TestServer.start(port);
        // The footer's retry button must ask for the failed page again; more than 31 items shows
        // it came, and the banner, hidden while the page had failed, is visible again.
        grid.getLayoutManager().findViewByPosition(30).findViewById(R.id.loadmore_retry).performClick();
        TestServer.idleUntil(() -> count(grid) > 31);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
