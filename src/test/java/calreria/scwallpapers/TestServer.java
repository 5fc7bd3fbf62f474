/*
 * Helpers that the screen tests share for pointing the app at servers and for waiting on it.
 * start, pointAtNothing and answering all set the same base-URL system property, so whichever ran
 * last decides where the app's next call goes. The waiting helpers run the main looper in 25 ms
 * steps, because HTTP answers come on other threads and reach the screens only when the looper
 * handles what they post.
 */
package calreria.scwallpapers;

import static org.robolectric.Shadows.shadowOf;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import calreria.scwallpapers.ApiSource.WallpaperApi;
import wallpaperserver.WallpaperServer;

/**
 * Starts the API stand-in for a test and points the app at it; runs the main looper while the
 * app's calls are answered on other threads.
 */
public final class TestServer {

    public static WallpaperServer start(int port) throws Exception {
        WallpaperServer server = WallpaperServer.start(port);
        System.setProperty(WallpaperApi.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Points the app at a port where nothing listens. */
    public static int pointAtNothing() throws Exception {
        // Starting on port 0 gets a free port; stopping it at once leaves the property naming an
        // address where connections fail, and the returned port lets a test later start a server
        // at that same address.
        WallpaperServer server = start(0);
        server.stop();
        return server.getPort();
    }

    /**
     * Points the app at a server that answers every call whose address holds {@code match} with the
     * given status and body, and redirects every other call to the stand-in.
     */
    public static HttpServer answering(WallpaperServer real, String match, int status, String body) throws IOException {
        HttpServer answers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answers.createContext("/", ex -> {
            String path = ex.getRequestURI().toString();
            if (path.contains(match)) {
                byte[] bytes = body.getBytes(UTF_8);
                // The exact byte length is sent as the content length, then the body.
                ex.sendResponseHeaders(status, bytes.length);
                ex.getResponseBody().write(bytes);
            } else {
                // The request path starts with "/" and the base URL ends with one, so the slash is
                // dropped before joining; 307 with length -1 sends no body, only the Location to
                // repeat the call at.
                ex.getResponseHeaders().set("Location", real.getBaseUrl() + path.substring(1));
                ex.sendResponseHeaders(307, -1);
            }
            // Closing ends the exchange for both kinds of answer.
            ex.close();
        });
        answers.start();
        // Ends in "/" like the real server's base URL, so paths join the same way through the
        // redirect above.
        System.setProperty(WallpaperApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + answers.getAddress().getPort() + "/");
        return answers;
    }

    /** Pulls to refresh as the user does: the listener that SwipeRefreshLayout calls. */
    public static void pullToRefresh(Activity a) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe);
        // The listener is private, so it is read by reflection; setRefreshing(true) first puts the
        // spinner in the state a real pull leaves, so tests can check the app turns it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, about 10 s; the looper is idled once more after the loop so work
        // posted during the last sleep counts before the final check.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting");
    }

    /** Runs the main looper for a while, for answers that are expected not to come. */
    public static void idleFor(int millis) throws InterruptedException {
        // Integer division sets the rounds: 500 ms gives 20, and anything under 25 gives none.
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
