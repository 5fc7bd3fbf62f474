/*
 * Runs the Retrofit ApiCaller against a WallpaperServer that is started before each test and
 * stopped after it. The tests check that count and page responses parse into their model objects,
 * that paging runs out, and that an unknown method gives success false with no count. A last test
 * checks that enqueued callbacks run on the main looper thread. Synchronous calls use execute,
 * while the enqueued call is waited on through TestServer.idleUntil.
 */
package calreria.scwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calreria.scwallpapers.Abyss.CategoryCount;
import calreria.scwallpapers.Abyss.Group.GroupPayload;
import calreria.scwallpapers.Abyss.Payload;
import calreria.scwallpapers.Abyss.Wallpaper;
import calreria.scwallpapers.ApiSource.ApiCaller;
import calreria.scwallpapers.ApiSource.WallpaperApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import wallpaperserver.WallpaperServer;

/** The API layer: ApiCaller through WallpaperApi's client, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private WallpaperServer server;
    private ApiCaller api;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(0);
        api = WallpaperApi.getClient().create(ApiCaller.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void countsAreParsed() throws Exception {
        // Retrofit's body() is null for a non-2xx answer, so a server error would show up as a
        // NullPointerException rather than an assertion failure.
        CategoryCount collection = api.getCollectionCount("YOUR_API_KEY", "collection_count", 565).execute().body();
        assertTrue(collection.getSuccess());
        // getCount is a boxed Integer, and the cast unboxes it, so a null count would throw here.
        assertEquals(100, (int) collection.getCount());
        assertEquals(40, (int) api.getCategoryCount("YOUR_API_KEY", "sub_category_count", 173026).execute().body().getCount());
    }

    @Test
    public void pagesAreParsedThirtyAtATimeWithTheirFields() throws Exception {
        // The collection holds 100 wallpapers, as the test above checks. At 30 a page, pages 1 to
        // 3 are full, page 4 holds the last 10 (3 × 30 + 10 = 100), and page 5 is empty.
        Payload first = api.getWallpapers("YOUR_API_KEY", "collection", 565, 3, 1).execute().body();
        assertTrue(first.getSuccess());
        assertEquals(30, first.getWallpapers().length);
        Wallpaper wallpaper = first.getWallpapers()[0];
        assertEquals(Integer.valueOf(565), wallpaper.getCollectionId());
        // Thumbnail URLs must point at the running server, so the check compares them with its
        // base URL rather than with a fixed host.
        assertTrue(wallpaper.getUrlThumb().startsWith(server.getBaseUrl()));
        // Sub category ids arrive as digit-only strings, unlike the Integer collection id.
        assertTrue(wallpaper.getSubCategoryId().matches("\\d+"));

        assertEquals(10, api.getWallpapers("YOUR_API_KEY", "collection", 565, 3, 4).execute().body().getWallpapers().length);
        assertEquals(0, api.getWallpapers("YOUR_API_KEY", "collection", 565, 3, 5).execute().body().getWallpapers().length);

        GroupPayload group = api.getGroupWallpapers("YOUR_API_KEY", "group", 7, 3, 4).execute().body();
        assertEquals(5, group.getWallpapers().length);
        boolean someWithoutUser = false;
        // Passes if at least one of the thirty has no user name, so a missing field must parse to
        // null instead of failing the page.
        for (Wallpaper w : first.getWallpapers()) someWithoutUser |= w.getUserName() == null;
        assertTrue(someWithoutUser);
    }

    @Test
    public void unknownMethodAnswersNoSuccess() throws Exception {
        CategoryCount count = api.getCategoryCount("YOUR_API_KEY", "no_such_count", 7).execute().body();
        assertFalse(count.getSuccess());
        // The count stays null rather than 0 when success is false.
        assertNull(count.getCount());
    }

    @Test
    public void callbacksArriveOnTheMainThread() throws Exception {
        // The AtomicReference carries the thread out of the callback. Both onResponse and
        // onFailure record it, so a failed call still ends the wait and the thread check still
        // runs.
        AtomicReference<Thread> thread = new AtomicReference<>();
        api.getCollectionCount("YOUR_API_KEY", "collection_count", 565).enqueue(new Callback<CategoryCount>() {
            @Override
            public void onResponse(Call<CategoryCount> call, Response<CategoryCount> response) {
                thread.set(Thread.currentThread());
            }

            @Override
            public void onFailure(Call<CategoryCount> call, Throwable t) {
                thread.set(Thread.currentThread());
            }
        });
        // The callback is posted rather than run inline, so the test has to wait for it before
        // reading the reference.
        TestServer.idleUntil(() -> thread.get() != null);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
