/*
 * Returns the platform sans-serif family in regular or bold style, created from the family name on
 * each call.
 */
package calreria.scwallpapers.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHelper {

    public static Typeface getRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
