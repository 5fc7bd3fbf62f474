/*
 * Two small view tweaks: one resets only a view's bottom padding, and the other makes a CardView
 * lay out without its compatibility padding.
 */
package calreria.scwallpapers.helpers;

import android.support.v7.widget.CardView;
import android.view.View;

import calreria.scwallpapers.R;

public class ViewHelper {

    /**
     * Keeps the view's other paddings. A scrolling view gets a card margin at the bottom, so its
     * last row does not touch the edge; any other view gets none.
     */
    public static void resetViewBottomPadding(View view, boolean scroll) {
        // A null view is ignored here, while setCardViewToFlat has no such check.
        if (view == null) return;
        // With scroll false the bottom padding becomes 0, not the view's previous value.
        int bottom = scroll ? view.getResources().getDimensionPixelSize(R.dimen.card_margin) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * Drops the extra padding and corner overlap that CardView adds around its content.
     */
    public static void setCardViewToFlat(CardView cardView) {
        cardView.setUseCompatPadding(false);
        cardView.setPreventCornerOverlap(false);
    }
}
