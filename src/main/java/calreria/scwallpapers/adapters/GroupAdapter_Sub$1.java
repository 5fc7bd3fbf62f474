package calreria.scwallpapers.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.danimahardhika.android.helpers.core.ColorHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import calreria.scwallpapers.R;

/**
 * Image listener for one bound row. It paints default card colours when loading starts and palette
 * colours once the thumbnail arrives.
 */
class GroupAdapter_Sub$1 extends SimpleImageLoadingListener {
    final GroupAdapter_Sub adapter;
    final GroupAdapter_Sub.ViewHolder holder;
    final int position;

    GroupAdapter_Sub$1(GroupAdapter_Sub adapter, GroupAdapter_Sub.ViewHolder holderViewHolder, int position) {
        this.adapter = adapter;
        this.holder = holderViewHolder;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Palette runs asynchronously. The callback stops if the context is gone, the activity
        // is finishing or the holder was bound to another row meanwhile.
        Palette.from(loadedImage).generate(palette -> {
            if (GroupAdapter_Sub$1.this.adapter.context == null) {
                return;
            }
            if (((Activity) GroupAdapter_Sub$1.this.adapter.context).isFinishing()) {
                return;
            }
            if (holder.getAdapterPosition() != position) {
                return;
            }
            int defaultColor = ColorHelper.getAttributeColor(GroupAdapter_Sub$1.this.adapter.context, R.attr.card_background);
            // Vibrant is preferred. A result equal to the default means no vibrant swatch, so
            // muted is tried, and the default remains if muted is absent too.
            int vibrantColor = palette.getVibrantColor(defaultColor);
            if (vibrantColor == defaultColor)
                vibrantColor = palette.getMutedColor(defaultColor);

            holder.card.setCardBackgroundColor(vibrantColor);

            int titleColor = ColorHelper.getTitleTextColor(vibrantColor);

            holder.name.setTextColor(titleColor);
            holder.author.setTextColor(ColorHelper.setColorAlpha(titleColor, 0.7f));

            // The heart is re-tinted to the title colour using the position captured at bind time.
            GroupAdapter_Sub$1.this.adapter.setFavoriteInitial(holder.favorite, titleColor, position, false);
        });
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        int defaultColor = ColorHelper.getAttributeColor(GroupAdapter_Sub$1.this.adapter.context, R.attr.card_background);
        int titleColor = ColorHelper.getTitleTextColor(defaultColor);

        holder.name.setTextColor(titleColor);
        holder.author.setTextColor(ColorHelper.setColorAlpha(titleColor, 0.7f));
        holder.card.setCardBackgroundColor(defaultColor);
    }
}
