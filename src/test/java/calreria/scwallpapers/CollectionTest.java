package calreria.scwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calreria.scwallpapers.Activities.MainActivity;
import wallpaperserver.WallpaperServer;

/** J1: the launcher's collection grid. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private WallpaperServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void launcherShowsFirstPageAndScrollingLoadsTheNext() throws Exception {
        server = TestServer.start(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);

        TestServer.idleUntil(() -> count(grid) > 0);
        assertEquals(31, count(grid)); // a page of 30 and the loading footer
        TextView name = grid.getChildAt(0).findViewById(R.id.name);
        assertTrue(name.getText().length() > 0);

        grid.scrollToPosition(30);
        grid.scrollBy(0, 100);
        TestServer.idleUntil(() -> count(grid) > 31);
        assertTrue(count(grid) > 31);
    }

    @Test
    public void countFailureShowsErrorViewAndRetryLoads() throws Exception {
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

    @Test
    public void failedPageShowsFooterRetryThatLoadsItAgain() throws Exception {
        server = TestServer.start(0);
        int port = server.getPort();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> count(grid) > 0);

        server.stop();
        grid.scrollToPosition(30);
        grid.scrollBy(0, 100);
        TestServer.idleUntil(() -> {
            View footer = grid.getLayoutManager().findViewByPosition(30);
            return footer != null && footer.findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE;
        });
        assertEquals(31, count(grid));

        server = TestServer.start(port);
        grid.getLayoutManager().findViewByPosition(30).findViewById(R.id.loadmore_retry).performClick();
        TestServer.idleUntil(() -> count(grid) > 31);
    }
}
