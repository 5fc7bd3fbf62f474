// Stand-in for CafeBarTheme of the CafeBar library (com.danimahardhika.cafebar).
// Not the original library: a small replacement with only the members the app calls.
package com.danimahardhika.cafebar;


/**
 * Only light and dark exist here, each a fixed pair of background and text colours.
 */
public enum CafeBarTheme {
    LIGHT(0xFFF5F5F5, 0xDE000000),
    DARK(0xFF323232, 0xFFFFFFFF);

    private final int backgroundColor;
    private final int textColor;

    CafeBarTheme(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
