// Stand-in for ColorHelper of the android-helpers-core library (com.danimahardhika).
// Not the original library: a small replacement with only the members the app calls.
package com.danimahardhika.android.helpers.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;

public final class ColorHelper {

    private ColorHelper() {
    }

    /** Resolves a theme attribute to a colour; transparent when the theme does not define it. */
    public static int getAttributeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return Color.TRANSPARENT;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            // A colour state list (or colour resource): its default colour.
            return ContextCompat.getColor(context, value.resourceId);
        }
        return Color.TRANSPARENT;
    }

    /** The same colour with its alpha replaced; alpha runs from 0 to 1. */
    public static int setColorAlpha(int color, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        return ColorUtils.setAlphaComponent(color, Math.round(a * 255));
    }

    public static ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /** Dark or white text, whichever contrasts more with the (opaque) background. */
    public static int getTitleTextColor(int backgroundColor) {
        int background = ColorUtils.setAlphaComponent(backgroundColor, 255);
        double onWhite = ColorUtils.calculateContrast(Color.WHITE, background);
        double onBlack = ColorUtils.calculateContrast(Color.BLACK, background);
        return onBlack > onWhite ? 0xDE000000 : Color.WHITE;
    }
}
