/*
 * Keeps one Retrofit instance for the process and rebuilds it only when the configured base
 * address differs from the one it was built with.
 */
package calreria.scwallpapers.ApiSource;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client. The base address is read from the system property
 * "scwallpapers.api.url", so a run can point the app at another server.
 */
public class WallpaperApi {

    public static final String BASE_URL_PROPERTY = "scwallpapers.api.url";
    private static final String DEFAULT_BASE_URL = "https://wall.alphacoders.com/api2.0/";

    /**
     * Shared by every caller and replaced whenever the base address changes.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Compares with the stored client's address, so a changed property takes effect on the
        // next call. Retrofit rejects a base address that does not end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Callbacks are posted to the main thread, where the screens touch their views.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
