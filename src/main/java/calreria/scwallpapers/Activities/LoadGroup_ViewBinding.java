/*
 * Connects a LoadGroup screen's view fields to the views of its layout and later releases them.
 * The constructor finds thirteen views by id and assigns each directly to a package-visible field
 * of the target, so the target's layout must contain all of them. unbind works once. It first
 * forgets the target and then nulls each field, leaving the screen holding no views.
 */
package calreria.scwallpapers.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calreria.scwallpapers.R;

/**
 * Assigns each bound view field of the activity from its window by id. findRequiredViewAsType
 * throws if a view is missing or has the wrong type.
 */
public class LoadGroup_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private LoadGroup target;

  @UiThread
  public LoadGroup_ViewBinding(LoadGroup target, View source) {
    this.target = target;
    // The text argument names the field in the error thrown when this lookup fails.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mMenuSort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'mMenuSort'", ImageView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mtxtError = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'mtxtError'", TextView.class);
    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mBtnRetry'", Button.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mImageDinosaur = Utils.findRequiredViewAsType(source, R.id.image_dinosaur, "field 'mImageDinosaur'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadGroup target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeat call fails at the check above.
    this.target = null;

    // This list mirrors the constructor's assignments; adding a bound view means adding it to
    // both.
    target.mAppBar = null;
    target.toolbar = null;
    target.mMenuSort = null;
    target.mCategory = null;
    target.mCount = null;
    target.mtxtError = null;
    target.mBtnRetry = null;
    target.mErrorLayout = null;
    target.mImageDinosaur = null;
    target.mProgress = null;
    target.mSwipe = null;
    target.mRecyclerView = null;
    target.adContainer = null;
  }
}
