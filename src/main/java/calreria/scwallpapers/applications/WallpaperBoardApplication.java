/*
 * Initialises the shared image loader with default settings when the process starts. It also holds
 * app-wide state: a static click flag and one configuration object.
 */
package calreria.scwallpapers.applications;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WallpaperBoardApplication extends Application {

    /**
     * Cleared while a card opens its preview; set back when that fails.
     */
    public static boolean sIsClickable = true;

    /**
     * Created once with the class and never replaced. Its grid value has no setter, so it stays 0.
     */
    private static final Config CONFIG = new Config();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {

        /**
         * 0 for cards with margins, 1 for a flat grid padded by the card margin.
         */
        private int wallpapersGrid = 0;

        public int getWallpapersGrid() {
            return wallpapersGrid;
        }
    }
}
