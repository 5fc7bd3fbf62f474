/*
 * Binds the six view fields of WallpaperAdapter.MovieVH by finding each id in the source view and
 * casting it to the declared type, and clears them again in unbind. The constructor stores the
 * holder so that unbind can null each field. A second unbind call finds the stored holder already
 * null and throws.
 */
package calreria.scwallpapers.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calreria.scwallpapers.R;
import calreria.scwallpapers.Utils.views.HeaderView;

public class WallpaperAdapter$MovieVH_ViewBinding implements Unbinder {
  private WallpaperAdapter.MovieVH target;

  @UiThread
  public WallpaperAdapter$MovieVH_ViewBinding(WallpaperAdapter.MovieVH target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", HeaderView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperAdapter.MovieVH target = this.target;
    // Makes unbind single-use, so a holder cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.container = null;
    target.image = null;
    target.name = null;
    target.author = null;
    target.favorite = null;
  }
}
