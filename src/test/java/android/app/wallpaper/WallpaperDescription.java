// Not Android's class: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in its
// method signatures, and the SDK 35 android-all lacks it, so WallpaperManager could not load.
package android.app.wallpaper;

/**
 * Declares no members, so only the type's name is available for class loading.
 */
public final class WallpaperDescription {
}
