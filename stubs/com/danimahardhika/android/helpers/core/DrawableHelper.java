// Stand-in for DrawableHelper of the android-helpers-core library (com.danimahardhika).
// Not the original library: a small replacement with only the members the app calls.
package com.danimahardhika.android.helpers.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class DrawableHelper {

    private DrawableHelper() {
    }

    /** A mutated copy of the drawable tinted with the colour, or null if it cannot be loaded. */
    public static Drawable getTintedDrawable(Context context, int res, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
