/*
 * Turns a tinted drawable resource into a bitmap drawable with the same transparent margin on
 * every side.
 */
package calreria.scwallpapers.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public class DrawableHelper {

    /**
     * The placeholder image, tinted with the colour and padded on every side. It is drawn into a
     * bitmap, as a card tap hands the shown image on to the preview as a bitmap.
     */
    public static Drawable getDefaultImage(Context context, @DrawableRes int res, @ColorInt int color, int padding) {
        Drawable drawable = com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context, res, color);
        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        // For example, a 24x24 drawable with padding 8 gives a 40x40 bitmap, with the icon drawn
        // from 8 to 32 on both axes. The resource must report a positive intrinsic size, because
        // createBitmap rejects a width or height of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * padding, height + 2 * padding, Bitmap.Config.ARGB_8888);
        drawable.setBounds(padding, padding, padding + width, padding + height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
