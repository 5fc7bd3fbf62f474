/*
 * Supplies the image loader's display settings and a fixed target size for wallpaper thumbnails.
 */
package calreria.scwallpapers.Utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Shared image loader settings for the wallpaper thumbnails.
 */
public class ImageConfig {

    /**
     * Returns a new builder on every call, so one caller's extra settings do not reach another.
     */
    public static DisplayImageOptions.Builder getRawDefaultImageOptions() {
        // ARGB_8888 keeps full colour at four bytes per pixel, and EXACTLY scales the decoded
        // image down to the target size.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY);
    }

    /**
     * A new size object is made on every call.
     */
    public static ImageSize getThumbnailSize() {
        return new ImageSize(300, 300);
    }
}
