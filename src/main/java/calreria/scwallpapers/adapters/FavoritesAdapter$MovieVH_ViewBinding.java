/*
 * Fills the six view fields of a FavoritesAdapter.MovieVH from a row view and clears them again
 * through the Unbinder contract. The constructor must run on the UI thread and looks up each field
 * by its id in the source view. It casts each view to the field's type. After unbind the holder's
 * fields are all null.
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

public class FavoritesAdapter$MovieVH_ViewBinding implements Unbinder {
  private FavoritesAdapter.MovieVH target;

  @UiThread
  public FavoritesAdapter$MovieVH_ViewBinding(FavoritesAdapter.MovieVH target, View source) {
    this.target = target;

    // Each lookup is a required one, so a row layout missing any of these ids cannot produce a
    // bound holder.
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
    FavoritesAdapter.MovieVH target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this object no longer holds the
    // holder after unbind.
    this.target = null;

    target.card = null;
    target.container = null;
    target.image = null;
    target.name = null;
    target.author = null;
    target.favorite = null;
  }
}
