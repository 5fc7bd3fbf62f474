/*
 * Fills a WallpaperOptionsFragment's view fields from an inflated layout and clears them again.
 * The constructor looks up each view by id with ButterKnife's Utils, which throw if a required
 * view is absent or has the wrong class. unbind nulls the same fields and may run only once per
 * binding.
 */
package calreria.scwallpapers.fragments.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calreria.scwallpapers.R;

public class WallpaperOptionsFragment_ViewBinding implements Unbinder {
  private WallpaperOptionsFragment target;

  @UiThread
  public WallpaperOptionsFragment_ViewBinding(WallpaperOptionsFragment target, View source) {
    this.target = target;

    target.mApply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'mApply'", LinearLayout.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mApplyText = Utils.findRequiredViewAsType(source, R.id.apply_text, "field 'mApplyText'", TextView.class);
    // mDivider is fetched without a type check, so it stays a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperOptionsFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApply = null;
    target.mSave = null;
    target.mApplyText = null;
    target.mDivider = null;
  }
}
