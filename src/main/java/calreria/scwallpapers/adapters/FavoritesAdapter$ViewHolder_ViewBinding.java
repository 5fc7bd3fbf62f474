/*
 * Fills the five view fields of a FavoritesAdapter.ViewHolder from a row view and clears them
 * through the Unbinder contract. It works like the MovieVH binding but has no container field. The
 * constructor runs on the UI thread and assigns each field by id and type, and unbind nulls them.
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

public class FavoritesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritesAdapter.ViewHolder target;

  @UiThread
  public FavoritesAdapter$ViewHolder_ViewBinding(FavoritesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every field is looked up as required, so the row layout must contain all five ids with
    // matching view types.
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", HeaderView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favorite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.image = null;
    target.name = null;
    target.author = null;
    target.favorite = null;
  }
}
