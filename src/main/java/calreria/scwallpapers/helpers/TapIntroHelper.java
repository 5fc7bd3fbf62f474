/*
 * Adds a dimmed full-screen text overlay to the activity's content frame the first time the
 * wallpaper grid is shown. The stored intro flag is cleared before the overlay is drawn.
 */
package calreria.scwallpapers.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import calreria.scwallpapers.R;
import calreria.scwallpapers.preferences.Preferences;

public class TapIntroHelper {

    /**
     * Shows, once, a hint laid over the grid that explains tap and long press. A tap on the hint
     * closes it for good.
     */
    public static void showWallpapersIntro(Activity activity, RecyclerView recyclerView, View mainView) {
        // A null activity or grid returns before the flag is read, so the hint stays pending for a
        // later call.
        if (activity == null || recyclerView == null) return;
        Preferences preferences = Preferences.get(activity);
        if (!preferences.isTimeToShowWallpapersIntro()) return;
        // Because the flag is cleared before the view is added, a hint that is never tapped still
        // will not show again.
        preferences.setTimeToShowWallpapersIntro(false);

        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView intro = new TextView(activity);
        intro.setText(R.string.wallpaper_intro);
        intro.setTextColor(Color.WHITE);
        intro.setTextSize(18);
        intro.setGravity(Gravity.CENTER);
        intro.setBackgroundColor(0xCC000000);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.default_image_padding);
        intro.setPadding(padding, padding, padding, padding);
        // The listener captures content, so the tap removes the overlay from the same parent it
        // was added to.
        intro.setOnClickListener(v -> content.removeView(intro));
        // Because the overlay is clickable and fills the content frame, it takes every touch meant
        // for the grid until it is dismissed.
        content.addView(intro, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
