/*
 * Binds the five view fields of WallpaperAdapter.ViewHolder by finding each id in the source view
 * and casting it to the declared type, then nulls them again in unbind. The target is kept only so
 * that unbind can clear it, and clearing it makes a second unbind throw.
 */
package calreria.scwallpapers.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import calreria.scwallpapers.R;
import calreria.scwallpapers.Utils.views.HeaderView;

public class WallpaperAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WallpaperAdapter.ViewHolder target;

  @UiThread
  public WallpaperAdapter$ViewHolder_ViewBinding(WallpaperAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the layout lacks the id or
    // holds a view of another class.
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", HeaderView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperAdapter.ViewHolder target = this.target;
    // The holder is detached before its fields are cleared, so a repeated call is rejected rather
    // than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.image = null;
    target.name = null;
    target.author = null;
    target.favorite = null;
  }
}
