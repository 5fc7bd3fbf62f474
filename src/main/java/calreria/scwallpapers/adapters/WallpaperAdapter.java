/*
 * Feeds a RecyclerView with wallpaper cards and, during pagination, one footer row. Items load a
 * thumbnail through the shared ImageLoader, recolour the card from a Palette of the loaded bitmap,
 * and read favourite state from DatabaseHandler; the holder's handlers open the preview activity,
 * open the options dialog or toggle the favourite. The footer is driven by isLoadingAdded and
 * retryPageLoad: callers append pages with add or addAll, bracket each load with addLoadingFooter
 * and removeLoadingFooter, and call showRetry on failure. A footer tap then clears the error and
 * calls PaginationAdapterCallback.retryPageLoad. The isFavorite field carries the pre-toggle state
 * from onClick into setFavoriteOnclick.
 */
package calreria.scwallpapers.adapters;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danimahardhika.android.helpers.animation.AnimationHelper;
import com.danimahardhika.android.helpers.core.ColorHelper;
import com.danimahardhika.cafebar.CafeBar;
import com.danimahardhika.cafebar.CafeBarTheme;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import calreria.scwallpapers.Abyss.Wallpaper;
import calreria.scwallpapers.Activities.WallpaperBoardPreviewActivity;
import calreria.scwallpapers.R;
import calreria.scwallpapers.SQLite.DatabaseHandler;
import calreria.scwallpapers.SQLite.Favourite;
import calreria.scwallpapers.Utils.ImageConfig;
import calreria.scwallpapers.Utils.LogUtil;
import calreria.scwallpapers.Utils.PaginationAdapterCallback;
import calreria.scwallpapers.Utils.views.HeaderView;
import calreria.scwallpapers.applications.WallpaperBoardApplication;
import calreria.scwallpapers.fragments.dialogs.WallpaperOptionsFragment;
import calreria.scwallpapers.helpers.DrawableHelper;
import calreria.scwallpapers.helpers.TypefaceHelper;
import calreria.scwallpapers.helpers.ViewHelper;
import calreria.scwallpapers.preferences.Preferences;

/**
 * Adapter for the wallpaper grid. While a page is loading, a placeholder Wallpaper sits as the
 * last element of wallpapers, so the item count includes that footer. Every position-based
 * method must allow for this extra row.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String mthumbnail;
    /**
     * Favourite state of the most recently tapped wallpaper, read before its toggle;
     * setFavoriteOnclick picks the icon from it, so it must be set before that call.
     */
    private boolean isFavorite;
    /**
     * The click handlers and the Palette callback cast this to AppCompatActivity or Activity, so
     * it has to be an activity context.
     */
    final Context context;
    /**
     * Asked to reload the failed page when the footer's retry button or error area is tapped.
     */
    private final PaginationAdapterCallback mCallback;
    /**
     * When true, the heart is always drawn filled, and tapping it removes the row instead of
     * redrawing the icon.
     */
    private final boolean mIsFavoriteMode;
    private final ArrayList<Wallpaper> wallpapers;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; getItemViewType reads
     * it to decide whether the last row is the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout instead of the progress bar.
     */
    private boolean retryPageLoad = false;
    /**
     * Last non-null message passed to showRetry; a null argument keeps the previous one, and if
     * none was ever given the footer shows R.string.error_msg_unknown.
     */
    private String errorMsg;
    /**
     * Kept as a builder, so onBindViewHolder calls build() on every bind.
     */
    private final DisplayImageOptions.Builder mOptions;
    private int favoriteColor;
    ImageLoader imageLoader;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int ITEM = 0;
    public static final int LOADING = 1;

    /**
     * Starts with an empty list and sets up the image loader and display options. The loading and
     * failed placeholders are tinted with the theme's secondary text colour and padded by
     * default_image_padding.
     */
    public WallpaperAdapter(final Context context, boolean isFavoriteMode,final PaginationAdapterCallback callback) {
        this.context = context;
        this.mCallback = callback;
        this.mIsFavoriteMode = isFavoriteMode;
        wallpapers = new ArrayList<>();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        int color = ColorHelper.getAttributeColor(context, android.R.attr.textColorSecondary);
        Drawable drawable = DrawableHelper.getDefaultImage(context,
                R.drawable.ic_default_image_loading, color,
                context.getResources().getDimensionPixelSize(R.dimen.default_image_padding));
        Drawable failed = DrawableHelper.getDefaultImage(context,
                R.drawable.ic_default_image_failed, color,
                context.getResources().getDimensionPixelSize(R.dimen.default_image_padding));

        mOptions = ImageConfig.getRawDefaultImageOptions();
        // resetViewBeforeLoading clears a recycled view before its new thumbnail arrives; an empty
        // URI and a failed load both show the failed drawable, and loaded images fade in over 700
        // ms.
        mOptions.resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(failed)
                .showImageOnFail(failed)
                .showImageOnLoading(drawable)
                .displayer(new FadeInBitmapDisplayer(700));

        favoriteColor = 0;
    }

    /**
     * No bounds check; an index outside the list throws IndexOutOfBoundsException.
     */
    private Wallpaper getItem(int position) {
        return wallpapers.get(position);
    }

    /**
     * Opens a new DatabaseHandler on each call and reports whether a favourite with this id
     * exists.
     */
    private boolean isWallpaperFavorite(String wallpaperId) {
        DatabaseHandler db = new DatabaseHandler(context);
        if (db.Exists(wallpaperId)) {
            return true;
        }

        return false;
    }

    /**
     * Grid item holder: tapping the card opens the preview, long-pressing it opens the options
     * dialog, and tapping the heart toggles the favourite.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.card)
        CardView card;
        @BindView(R.id.image)
        HeaderView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.favorite)
        ImageView favorite;

        ViewHolder(View itemView) {
            super(itemView);
            // The @BindView fields are filled only here, so card and favorite cannot be used
            // before this line.
            ButterKnife.bind(this, itemView);
            ViewHelper.setCardViewToFlat(card);
            // Elevation drops to 0 when shadows are off in preferences; the state-list animator
            // below needs API 21, hence the version check.
            if (!Preferences.get(context).isShadowEnabled()) {
                card.setCardElevation(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator stateListAnimator =
                        AnimatorInflater.loadStateListAnimator(context, R.animator.card_lift_long);
                card.setStateListAnimator(stateListAnimator);
            }

            // This holder handles all three listeners itself, and onClick and onLongClick branch
            // on the view id.
            card.setOnClickListener(this);
            card.setOnLongClickListener(this);
            favorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // getAdapterPosition can be -1 while the adapter updates; the favourite branch checks
            // the range, and in the card branch wallpapers.get(-1) throws and is caught below.
            final int pos = getAdapterPosition();
            if(id == R.id.card) {
                Bitmap imageBitmap;

                // Any exception in this block, such as a bad position, is logged and sets
                // sIsClickable back to true, and the preview is not opened.
                try {
                    if ((image.getDrawable() instanceof BitmapDrawable)) {
                        // Only a bitmap thumbnail is handed to the transition; without one the
                        // preview opens without it.
                        imageBitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                    } else {
                        imageBitmap = null;
                    }

                    // The preview gets the wallpaper's URL, id, sub-category id and name, with
                    // fcm_mode false; SINGLE_TOP with CLEAR_TOP reuses a preview already in the
                    // task and clears what sits above it.
                    Intent intent = new Intent(context, WallpaperBoardPreviewActivity.class);
                    intent.putExtra("url", wallpapers.get(pos).getUrlImage());
                    intent.putExtra("primaryId", wallpapers.get(pos).getId());
                    intent.putExtra("sub_category_id", wallpapers.get(pos).getSubCategoryId());
                    intent.putExtra("sub_category", wallpapers.get(pos).getSubCategory());
                    intent.putExtra("fcm_mode", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Preferences.get(context).setTimeCollection(true);
                    // Shared-element launch from the thumbnail view under the name "image",
                    // passing the bitmap or null.
                    ActivityTransitionLauncher.with((AppCompatActivity) context)
                            .from(image, "image")
                            .image(imageBitmap)
                            .launch(intent);
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                    WallpaperBoardApplication.sIsClickable = true;
                }
            }else if(id == R.id.favorite){
                // Toggle flow: read the old state into isFavorite, delete or add the database row,
                // then redraw the heart and show a CafeBar message worded by the old state.
                DatabaseHandler db = new DatabaseHandler(context);

                if (pos >= 0 && pos < wallpapers.size()) {
                    Wallpaper m = wallpapers.get(pos);
                    // True here means the wallpaper was a favourite and is now being removed.
                    isFavorite = isWallpaperFavorite(m.getId());

                    if (isFavorite) {
                        db.deleteFavourite(new Favourite(m.getUrlImage(),  m.getUrlThumb(), m.getSubCategory(), m.getUserName(), m.getId()));
                    } else {
                        db.addFavourite(new Favourite(m.getUrlImage(),  m.getUrlThumb(), m.getSubCategory(), m.getUserName(), m.getId()));
                    }

                    // In favourite mode the row leaves the list at once, so neither the icon
                    // update nor the message follows.
                    if (mIsFavoriteMode) {
                        wallpapers.remove(pos);
                        notifyItemRemoved(pos);
                        return;
                    }

                    // Animated redraw from the old state, e.g. isFavorite true swaps in the empty
                    // heart as the animation starts.
                    setFavoriteOnclick(favorite, name.getCurrentTextColor(), pos, true);

                    // Uses the light CafeBar theme on a dark app theme and the dark one otherwise;
                    // the text is the removed or added string formatted with the wallpaper id.
                    CafeBar.builder(context)
                            .theme(Preferences.get(context).isDarkTheme() ? CafeBarTheme.LIGHT : CafeBarTheme.DARK)
                            .fitSystemWindow()
                            .floating(true)
                            .typeface(
                                    TypefaceHelper.getRegular(context),
                                    TypefaceHelper.getBold(context))
                            .content(String.format(
                                    context.getResources().getString(isFavorite ?
                                            R.string.wallpaper_favorite_removed : R.string.wallpaper_favorite_added),
                                    wallpapers.get(pos).getId()))
                            .icon(isFavorite ? R.drawable.ic_toolbar_unlove : R.drawable.ic_toolbar_love)
                            .show();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            int pos = getAdapterPosition();
            if (id == R.id.card) {
                // Only card long-presses at a non-negative position open the dialog, passing the
                // full image URL and the id as a string; anything else returns false and leaves
                // the event unconsumed.
                if (pos >= 0 && pos <= wallpapers.size()) {
                    WallpaperOptionsFragment.showWallpaperOptionsDialog(
                            ((AppCompatActivity) context).getSupportFragmentManager(), wallpapers.get(pos).getUrlImage(), String.valueOf(wallpapers.get(pos).getId()));
                    // Consumed, so releasing the press does not also click the card (preview).
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Holder with an extra container view; a long press on the container opens the same options
     * dialog as ViewHolder.
     */
    class MovieVH extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        @BindView(R.id.card)
        CardView card;
        @BindView(R.id.container)
        LinearLayout container;
        @BindView(R.id.image)
        HeaderView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.favorite)
        ImageView favorite;

        protected MovieVH() {
            super(null);
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            int pos = getAdapterPosition();
            if (id == R.id.container && pos >= 0 && pos <= wallpapers.size()) {
                WallpaperOptionsFragment.showWallpaperOptionsDialog(
                        ((AppCompatActivity) context).getSupportFragmentManager(), wallpapers.get(pos).getUrlImage(), String.valueOf(wallpapers.get(pos).getId()));
                return true;
            }
            return false;
        }
    }

    /**
     * Footer holder: a progress bar while a page loads, or an error layout with a retry button
     * after a failure.
     */
    private class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SmoothProgressBar mProgressBar;
        private final ImageButton mRetryBtn;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;
        private final TextView mTapToReload;

        LoadingVH(View itemView) {
            super(itemView);

            // The retry icon is tinted with the theme's primary colour at 70% alpha; the error
            // text colour set here is replaced by textColorPrimary when the error state binds.
            int color = ColorHelper.getAttributeColor(itemView.getContext(), android.R.attr.colorPrimary);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);

            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mRetryBtn.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(itemView.getContext(),
                    R.drawable.ic_refresh_white_24dp, ColorHelper.setColorAlpha(color, 0.7f)));

            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorTxt.setTextColor(ColorHelper.getColorStateList(color));

            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            mTapToReload = itemView.findViewById(R.id.tap_to_reload);
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        /**
         * Tapping retry or the error area first hides the error, so the footer rebinds to the
         * progress bar, and then asks the callback to reload.
         */
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.loadmore_retry || id == R.id.loadmore_errorlayout) {
                showRetry(false, null);
                mCallback.retryPageLoad();
            }
        }
    }

    /**
     * Draws the heart during binding. Positions below 0 or above the list size return early;
     * favourite mode always draws the filled heart; otherwise the database decides, filled for a
     * favourite and empty if not. It runs once with the theme text colour and again with the
     * palette text colour after the thumbnail loads.
     */
    final void setFavoriteInitial(@NonNull ImageView favorite, @ColorInt int color, final int pos, boolean animate) {
        if (pos < 0 || pos > wallpapers.size())
            return;

        if (mIsFavoriteMode) {
            favorite.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(
                    context, R.drawable.ic_toolbar_love, color));
            return;
        }

        boolean fav = isWallpaperFavorite(wallpapers.get(pos).getId());
        if (!animate) {
            favorite.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(
                    context, !fav ? R.drawable.ic_toolbar_unlove : R.drawable.ic_toolbar_love, color));
        }
    }

    /**
     * Draws the heart after a tap from isFavorite rather than the database, so isFavorite must
     * already hold the pre-toggle state. In the animated case the icon swaps when
     * AnimationHelper.show starts.
     */
    private void setFavoriteOnclick(@NonNull final ImageView favorite, @ColorInt final int color, final int pos, final boolean animate) {
        if (pos < 0 || pos > wallpapers.size()) {
            return;
        }

        if (mIsFavoriteMode) {
            favorite.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(
                    context, R.drawable.ic_toolbar_love, color));
            return;
        }

        if (animate) {
            AnimationHelper.show(favorite)
                    .interpolator(new LinearOutSlowInInterpolator())
                    .callback(new AnimationHelper.Callback() {
                        @Override
                        public void onAnimationEnd() {
                        }

                        @Override
                        public void onAnimationStart() {
                            favorite.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(
                                    context, isFavorite ? R.drawable.ic_toolbar_unlove : R.drawable.ic_toolbar_love, color));
                        }
                    }).start();
            return;
        }

        favorite.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(
                context, !isFavorite ? R.drawable.ic_toolbar_unlove : R.drawable.ic_toolbar_love, color));
    }


    /**
     * E.g. 20 wallpapers plus the footer give size 21, and only position 20 is LOADING; without
     * the flag every row is ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // The last row is the loading footer while one is added
        return (position == wallpapers.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid items inflate with the adapter's context and the footer with the parent's; an
        // unmatched view type returns null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_wallpapers_item_grid, parent, false);

                viewHolder = new ViewHolder(itemView);
                break;
            case LOADING:

                View v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v1);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fetched before the type switch; for the footer this is the blank placeholder and is not
        // used.
        Wallpaper result = wallpapers.get(position);
        switch (getItemViewType(position)) {
            case ITEM: {
                final ViewHolder vh = (ViewHolder) holder;
                // The title shows the sub-category, and the author line is hidden when the user
                // name is null.
                vh.name.setText(result.getSubCategory());

                if (result.getUserName() == null) {
                    vh.author.setVisibility(View.GONE);
                } else {
                    vh.author.setText(result.getUserName());
                    vh.author.setVisibility(View.VISIBLE);
                }

                int textColor = ColorHelper.getAttributeColor(context, android.R.attr.textColorPrimary);
                // First heart pass with the theme colour; the Palette callback repaints it in the
                // card's text colour.
                setFavoriteInitial(vh.favorite, textColor, position, false);

                // Loads the thumbnail URL at ImageConfig's thumbnail size; onLoadingStarted resets
                // the card to the default background and its text colours, so a recycled card
                // drops the previous row's palette colours before the new one loads.
                imageLoader.displayImage(result.getUrlThumb(),
                        new ImageViewAware(vh.image),
                        mOptions.build(),
                        ImageConfig.getThumbnailSize(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, final View view, final Bitmap bitmap) {
                                super.onLoadingComplete(imageUri, view, bitmap);
                                // Palette generates asynchronously, so the callback can arrive
                                // after the activity is finishing or the card was recycled.
                                // Nothing is applied in that case.
                                Palette.from(bitmap).generate(palette -> {

                                    if (context == null) return;
                                    if (((Activity) context).isFinishing()) return;
                                    // The holder was bound to another row meanwhile.
                                    if (vh.getAdapterPosition() != position) return;

                                    int backgroundColor = ColorHelper.getAttributeColor(context, R.attr.card_background);
                                    // Tries the vibrant swatch first, then the muted one; since
                                    // the background colour is the default, getting it back means
                                    // no vibrant swatch was found.
                                    int vibrantColor = palette.getVibrantColor(backgroundColor);
                                    if (vibrantColor == backgroundColor) {
                                        vibrantColor = palette.getMutedColor(backgroundColor);
                                    }

                                    // ColorHelper.getTitleTextColor picks the text colour from the
                                    // chosen card colour; the author uses it at 70% alpha.
                                    int textColor = ColorHelper.getTitleTextColor(vibrantColor);
                                    vh.card.setCardBackgroundColor(vibrantColor);
                                    vh.name.setTextColor(textColor);
                                    vh.author.setTextColor(ColorHelper.setColorAlpha(textColor, 0.7f));
                                    setFavoriteInitial(vh.favorite, textColor, position, false);
                                });
                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);

                                int defaultColor = ColorHelper.getAttributeColor(context, R.attr.card_background);
                                int textColor = ColorHelper.getTitleTextColor(defaultColor);

                                vh.name.setTextColor(textColor);
                                vh.author.setTextColor(ColorHelper.setColorAlpha(textColor, 0.7f));
                                vh.card.setCardBackgroundColor(defaultColor);
                            }
                        }, null);

                break;
            }
            case LOADING: {
                final LoadingVH loadingVH = (LoadingVH) holder;
                final int textColor = ColorHelper.getAttributeColor(context, android.R.attr.textColorPrimary);

                // The error state shows errorMsg, or the unknown-error string when it is null, and
                // hides the progress bar; otherwise the progress bar shows and the error layout is
                // hidden.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setTextColor(textColor);
                    loadingVH.mTapToReload.setTextColor(textColor);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);

                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }


    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(Wallpaper r) {
        // Appends and notifies an insert at the new last index, e.g. the 11th item is reported at
        // position 10.
        wallpapers.add(r);
        notifyItemInserted(wallpapers.size() - 1);
    }

    /**
     * Each element gets its own insert notification, and an empty array changes nothing. Items go
     * after whatever is last, so any footer should be removed first.
     */
    public void addAll(Wallpaper[] results) {
        for (Wallpaper result : results) {
            add(result);
        }
    }

    /**
     * Finds r with indexOf and removes that first match; if r is absent nothing happens.
     */
    private void remove(Wallpaper r) {
        int position = wallpapers.indexOf(r);
        if (position > -1) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is set before the append, so by the time the insert is notified the new last row
     * already counts as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Wallpaper());
    }

    /**
     * Removes the footer, which is the last element. Does nothing while no footer is present.
     */
    public void removeLoadingFooter() {
        if (!isLoadingAdded) return;
        isLoadingAdded = false;

        int position = wallpapers.size() - 1;
        // getItem throws on an empty list, so a footer must be in the list whenever the flag is
        // set.
        Wallpaper result = getItem(position);

        if (result != null) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }

    }

    /**
     * Clears the flag first, then removes from the front one element at a time, each with its own
     * removal notification, until the count is zero.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Sets the footer state and rebinds the last row, which is assumed to be the footer. Binding
     * runs on a later layout pass, so the message stored after the notify still reaches it.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(wallpapers.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


}
