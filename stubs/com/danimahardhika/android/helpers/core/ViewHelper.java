// Stand-in for ViewHelper of the android-helpers-core library (com.danimahardhika).
// Not the original library: a small replacement with only the members the app calls.
package com.danimahardhika.android.helpers.core;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Pads a toolbar down by the status-bar height when the activity's window is translucent, and
 * changes the span count of a grid-managed list.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** If the window draws behind a translucent status bar, pushes the toolbar below it. */
    public static void setupToolbar(Toolbar toolbar) {
        if (!(toolbar.getContext() instanceof Activity)) {
            return;
        }
        int flags = ((Activity) toolbar.getContext()).getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = toolbar.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? toolbar.getResources().getDimensionPixelSize(id) : 0;
        if (statusBar <= 0 || toolbar.getPaddingTop() >= statusBar) {
            return;
        }
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBar,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBar;
            toolbar.setLayoutParams(params);
        }
    }

    /** Sets the span count of a GridLayoutManager and lays the list out again. */
    public static void resetSpanCount(RecyclerView recyclerView, int spanCount) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(spanCount);
            manager.requestLayout();
        }
    }
}
