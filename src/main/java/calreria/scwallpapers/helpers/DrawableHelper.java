package calreria.scwallpapers.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public class DrawableHelper {

    /**
     * The placeholder image, tinted with the colour and inset by the padding on every side.
     */
    public static Drawable getDefaultImage(Context context, @DrawableRes int res, @ColorInt int color, int padding) {
        Drawable drawable = com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context, res, color);
        return new InsetDrawable(drawable, padding);
    }
}
