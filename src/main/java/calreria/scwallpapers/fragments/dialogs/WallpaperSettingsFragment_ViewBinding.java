/*
 * Connects the settings dialog's views to WallpaperSettingsFragment fields: a crop row with its
 * checkbox, and a lock-screen row with title, subtitle, checkbox and error text. Construction runs
 * on the UI thread with the inflated root as source, and each lookup throws if the id is missing
 * or the view's class differs. unbind releases every field so the fragment stops holding views
 * after teardown.
 */
package calreria.scwallpapers.fragments.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calreria.scwallpapers.R;

public class WallpaperSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; null after unbind, which doubles as the unbound flag.
   */
  private WallpaperSettingsFragment target;

  @UiThread
  public WallpaperSettingsFragment_ViewBinding(WallpaperSettingsFragment target, View source) {
    this.target = target;

    target.mWallpaperCrop = Utils.findRequiredViewAsType(source, R.id.wallpaper_crop, "field 'mWallpaperCrop'", LinearLayout.class);
    // The quoted field name is used only in the exception message when lookup fails.
    target.mWallpaperCropCheck = Utils.findRequiredViewAsType(source, R.id.wallpaper_crop_checkbox, "field 'mWallpaperCropCheck'", AppCompatCheckBox.class);
    target.mApplyLockscreen = Utils.findRequiredViewAsType(source, R.id.apply_lockscreen, "field 'mApplyLockscreen'", LinearLayout.class);
    target.mApplyLockscreenTitle = Utils.findRequiredViewAsType(source, R.id.apply_lockscreen_title, "field 'mApplyLockscreenTitle'", TextView.class);
    target.mApplyLockscreenSubtitle = Utils.findRequiredViewAsType(source, R.id.apply_lockscreen_subtitle, "field 'mApplyLockscreenSubtitle'", TextView.class);
    target.mApplyLockscreenCheck = Utils.findRequiredViewAsType(source, R.id.apply_lockscreen_checkbox, "field 'mApplyLockscreenCheck'", AppCompatCheckBox.class);
    target.mApplyLockscreenError = Utils.findRequiredViewAsType(source, R.id.apply_lockscreen_error, "field 'mApplyLockscreenError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the null check above and throws.
    this.target = null;

    // Each field set in the constructor is nulled here; a new binding needs a matching line in
    // both places.
    target.mWallpaperCrop = null;
    target.mWallpaperCropCheck = null;
    target.mApplyLockscreen = null;
    target.mApplyLockscreenTitle = null;
    target.mApplyLockscreenSubtitle = null;
    target.mApplyLockscreenCheck = null;
    target.mApplyLockscreenError = null;
  }
}
