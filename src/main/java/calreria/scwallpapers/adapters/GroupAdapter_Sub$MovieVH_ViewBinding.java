/*
 * Wires a MovieVH to its layout. The constructor looks up six child views of source by resource
 * id, checks each against the expected class and stores it in the matching holder field. unbind
 * later nulls those fields and its own target reference, so it must follow construction and can
 * run only once per binding.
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

public class GroupAdapter_Sub$MovieVH_ViewBinding implements Unbinder {
    private GroupAdapter_Sub.MovieVH target;

    @UiThread
    public GroupAdapter_Sub$MovieVH_ViewBinding(GroupAdapter_Sub.MovieVH target, View source) {
        this.target = target;

        // Each lookup passes a field description, which Butter Knife puts in its error when the
        // view is absent or of another type.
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
        GroupAdapter_Sub.MovieVH target = this.target;
        // A second unbind finds target already null and throws instead of silently clearing
        // nothing.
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
