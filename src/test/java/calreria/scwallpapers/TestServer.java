package calreria.scwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        WallpaperServer server = start(0);
        server.stop();
        return server.getPort();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting");
    }

    /** Runs the main looper for a while, for answers that are expected not to come. */
    public static void idleFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
