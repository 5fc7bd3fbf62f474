/*
 * Wraps one private SharedPreferences file with typed getters and setters, each tied to a single
 * key with its own default, plus a network check. get returns a new wrapper on every call, so no
 * state is held beyond the Context. Each accessor fetches the SharedPreferences again. Setters use
 * apply, which writes to disk later, but a read made right after already sees the new value.
 */
package calreria.scwallpapers.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import calreria.scwallpapers.items.PopupItem;

/**
 * The app's stored settings, kept in one SharedPreferences file.
 */
public class Preferences {

    /**
     * Renaming the file or any key orphans the values already stored, which then read back as
     * their defaults.
     */
    private static final String PREFERENCES_NAME = "wallpaper_board_preferences";
    private static final String KEY_SORT_BY = "sort_by";
    private static final String KEY_DARK_THEME = "dark_theme";
    private static final String KEY_SHADOW = "shadow";
    private static final String KEY_TIME_COLLECTION = "time_collection";
    private static final String KEY_WALLPAPERS_INTRO = "wallpapers_intro";
    private static final String KEY_CROP_WALLPAPER = "crop_wallpaper";
    private static final String KEY_APPLY_LOCKSCREEN = "apply_lockscreen";

    private final Context context;

    private Preferences(Context context) {
        this.context = context;
    }

    /**
     * Making a wrapper per call costs little, because Context.getSharedPreferences caches the file
     * by name.
     */
    public static Preferences get(Context context) {
        return new Preferences(context);
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isConnectedToNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public PopupItem.Type getSortBy() {
        // valueOf throws IllegalArgumentException if the stored string names no Type constant. An
        // absent key gives SORT_RANDOM.
        return PopupItem.Type.valueOf(getSharedPreferences().getString(KEY_SORT_BY,
                PopupItem.Type.SORT_RANDOM.name()));
    }

    public void setSortBy(PopupItem.Type type) {
        getSharedPreferences().edit().putString(KEY_SORT_BY, type.name()).apply();
    }

    public boolean isDarkTheme() {
        return getSharedPreferences().getBoolean(KEY_DARK_THEME, false);
    }

    public boolean isShadowEnabled() {
        // Shadow defaults to on; the intro flag also defaults to true, and every other boolean
        // here defaults to false.
        return getSharedPreferences().getBoolean(KEY_SHADOW, true);
    }

    public void setTimeCollection(boolean timeCollection) {
        getSharedPreferences().edit().putBoolean(KEY_TIME_COLLECTION, timeCollection).apply();
    }

    public boolean isTimeToShowWallpapersIntro() {
        // Stays true until TapIntroHelper writes false, which it does just before showing the
        // hint.
        return getSharedPreferences().getBoolean(KEY_WALLPAPERS_INTRO, true);
    }

    public void setTimeToShowWallpapersIntro(boolean show) {
        getSharedPreferences().edit().putBoolean(KEY_WALLPAPERS_INTRO, show).apply();
    }

    public boolean isCropWallpaper() {
        return getSharedPreferences().getBoolean(KEY_CROP_WALLPAPER, false);
    }

    public void setCropWallpaper(boolean crop) {
        getSharedPreferences().edit().putBoolean(KEY_CROP_WALLPAPER, crop).apply();
    }

    public boolean isApplyLockscreen() {
        return getSharedPreferences().getBoolean(KEY_APPLY_LOCKSCREEN, false);
    }

    public void setApplyLockscreen(boolean apply) {
        getSharedPreferences().edit().putBoolean(KEY_APPLY_LOCKSCREEN, apply).apply();
    }
}
