/*
 * Looks up the fragment's seven views by id in the inflated layout when constructed and assigns
 * each to its matching field, then sets them back to null in unbind. The fragment's
 * ButterKnife.bind call in onCreateView creates this binding.
 */
package calreria.scwallpapers.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calreria.scwallpapers.R;

public class WallpapersFragment_ViewBinding implements Unbinder {
  private WallpapersFragment target;

  @UiThread
  public WallpapersFragment_ViewBinding(WallpapersFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // lacking any of these views fails at bind time rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mBtnRetry'", Button.class);
    target.mtxtError = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'mtxtError'", TextView.class);
    target.mImageDinosaur = Utils.findRequiredViewAsType(source, R.id.image_dinosaur, "field 'mImageDinosaur'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpapersFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipe = null;
    target.mProgress = null;
    target.mErrorLayout = null;
    target.mBtnRetry = null;
    target.mtxtError = null;
    target.mImageDinosaur = null;
  }
}
