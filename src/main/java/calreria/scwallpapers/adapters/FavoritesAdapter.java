/*
 * Shows favourite wallpapers as cards in a RecyclerView, with an optional loading footer at the
 * end. Rows live in the wallpapers list. A footer is an empty Favourite appended by
 * addLoadingFooter and marked by isLoadingAdded, so getItemViewType treats the last row as LOADING
 * only while that flag is set. Binding a card loads its thumbnail through Universal Image Loader
 * and then recolours the card from a Palette of the loaded bitmap. Heart state comes from
 * DatabaseHandler lookups by image id, and a tap on the heart adds or deletes that record. The
 * footer's retry resets the error state and then asks the PaginationAdapterCallback to load the
 * page again.
 */
package calreria.scwallpapers.adapters;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import java.util.List;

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

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    // View Types
    public static final int ITEM = 0;
    /**
     * getItemViewType returns LOADING only for the last position while a footer has been added;
     * every other row is ITEM.
     */
    public static final int LOADING = 1;

    final Context context;
    /**
     * When true, every heart is drawn filled without a database lookup, and tapping a heart
     * deletes the record and removes its row.
     */
    private final boolean mIsFavoriteMode;
    private final PaginationAdapterCallback mCallback;
    /**
     * The builder is kept instead of built options; onBindViewHolder calls build() on each bind.
     */
    private final DisplayImageOptions.Builder mOptions;
    private final List<Favourite> wallpapers;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; it alone decides
     * whether the last row is drawn as the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * While true, the footer shows its error layout instead of the progress bar.
     */
    private boolean retryPageLoad = false;
    /**
     * Only replaced by a non-null message in showRetry, so the last error text persists; if it is
     * never set, the footer shows error_msg_unknown.
     */
    private String errorMsg;
    /**
     * Shared by all rows and written on each heart tap before the database changes, so it holds
     * the state before the toggle; setFavoriteOnclick and the CafeBar message both read it.
     */
    private boolean isFavorite;
    private int favoriteColor;
    private String mthumbnail;
    /**
     * Same singleton that onBindViewHolder reaches through ImageLoader.getInstance(), initialised
     * here with the default configuration.
     */
    ImageLoader imageLoader;

    public FavoritesAdapter(Context context, boolean isFavoriteMode, PaginationAdapterCallback mCallback) {
        this.context = context;
        this.mCallback = mCallback;
        this.mIsFavoriteMode = isFavoriteMode;
        wallpapers = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context) );
        @ColorInt int textColor = ColorHelper.getAttributeColor(context, android.R.attr.textColorSecondary);
        // The loading and failed placeholders are default images tinted with the theme's secondary
        // text colour and padded by default_image_padding.
        Drawable loading = DrawableHelper.getDefaultImage(context, R.drawable.ic_default_image_loading,
                textColor, context.getResources().getDimensionPixelSize(R.dimen.default_image_padding));
        Drawable failed = DrawableHelper.getDefaultImage(context, R.drawable.ic_default_image_failed,
                textColor, context.getResources().getDimensionPixelSize(R.dimen.default_image_padding));
        mOptions = ImageConfig.getRawDefaultImageOptions();
        // Clearing the view before each load stops a recycled holder from showing the previous
        // row's image until the new one arrives.
        mOptions.resetViewBeforeLoading(true);
        mOptions.cacheInMemory(true);
        mOptions.cacheOnDisk(true);
        // An empty URI and a failed load both show the same failed placeholder.
        mOptions.showImageForEmptyUri(failed);
        mOptions.showImageOnFail(failed);
        mOptions.showImageOnLoading(loading);
        // Each loaded thumbnail fades in over 700 ms.
        mOptions.displayer(new FadeInBitmapDisplayer(700));
        favoriteColor = Color.TRANSPARENT;

    }

    private Favourite getItem(int position) {
        return wallpapers.get(position);
    }

    /**
     * Opens a new DatabaseHandler on every call and reports whether a record with this image id
     * exists; this runs on the calling thread, once per bind and again for each palette result.
     */
    private boolean isWallpaperFavorite(final String wallpaperId) {
        final DatabaseHandler dbHandler = new DatabaseHandler(context);
        if(dbHandler.Exists(wallpaperId)) {
            return true;
        } else {
            return false;
        }
    }

    private void remove(Favourite r) {
        // The item is found by indexOf, so it is matched by equals; an item that is not in the
        // list is ignored and no removal is notified.
        int position = wallpapers.indexOf(r);
        if (position > -1) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Sets the heart icon tinted with color. Favourite mode always shows the filled heart.
     * Otherwise the database decides: a record with the row's image id gives the filled heart, and
     * none gives the outline. With animate true it returns after the lookup and leaves the icon
     * unchanged.
     */
    final void setFavoriteInitial(@NonNull ImageView view, @ColorInt int color, int position,
                                  boolean animate) {
        // Negative positions and positions past the list size return without touching the view.
        if (position < 0 || position > wallpapers.size()) return;

        Drawable drawable;
        if (mIsFavoriteMode) {
            drawable = com.danimahardhika.android.helpers.core.DrawableHelper
                    .getTintedDrawable(context, R.drawable.ic_toolbar_love, color);
            view.setImageDrawable(drawable);
            return;
        }
        final boolean isFavorite = isWallpaperFavorite(wallpapers.get(position).getImage_id());
        if (animate) {
            return;
        }
        drawable = com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                isFavorite ? R.drawable.ic_toolbar_love : R.drawable.ic_toolbar_unlove, color);
        view.setImageDrawable(drawable);
    }

    /**
     * Redraws the heart after a tap from the shared isFavorite, which holds the pre-tap state. The
     * animated path shows the opposite icon, which is the new state. For example, a wallpaper that
     * was not a favourite has isFavorite false, so the animation sets ic_toolbar_love. The
     * non-animated path draws the icon for isFavorite itself.
     */
    private void setFavoriteOnclick(@NonNull final ImageView view, @ColorInt final int color, int position,
                                    boolean animate) {
        if (position < 0 || position > wallpapers.size()) return;

        Drawable drawable;
        if (mIsFavoriteMode) {
            drawable = com.danimahardhika.android.helpers.core.DrawableHelper
                    .getTintedDrawable(context, R.drawable.ic_toolbar_love, color);
            view.setImageDrawable(drawable);
            return;
        }

        if (animate) {
            // The drawable is swapped in onAnimationStart, so the new icon is already in place
            // while the view animates in.
            AnimationHelper.show(view)
                    .interpolator(new LinearOutSlowInInterpolator())
                    .callback(new AnimationHelper.Callback() {
                        @Override
                        public void onAnimationEnd() {
                        }

                        @Override
                        public void onAnimationStart() {
                            Drawable drawable = com.danimahardhika.android.helpers.core.DrawableHelper
                                    .getTintedDrawable(context,
                                    isFavorite ? R.drawable.ic_toolbar_unlove : R.drawable.ic_toolbar_love,
                                    color);
                            view.setImageDrawable(drawable);
                        }
                    })
                    .start();
        } else {
            drawable = com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                    isFavorite ? R.drawable.ic_toolbar_love : R.drawable.ic_toolbar_unlove, color);
            view.setImageDrawable(drawable);
        }
    }

    public void add(Favourite r) {
        wallpapers.add(r);
        // The new item is always at the end, so size minus one is its inserted position.
        notifyItemInserted(wallpapers.size() - 1);
    }

    /**
     * Sends one insertion notice per item rather than a single range notice.
     */
    public void addAll(List<Favourite> imageResults) {
        for (Favourite result : imageResults) {
            add(result);
        }
    }

    /**
     * The footer is an empty Favourite appended last. The flag is set before add, so by the time
     * the inserted row is bound, getItemViewType already reports it as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Favourite());
    }

    /**
     * Clears the flag first so the rows left during removal are not treated as a footer, then
     * removes from the front one at a time with a removal notice for each.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With five rows and a footer added, position 4 is LOADING and positions 0 to 3 are ITEM;
        // without the flag all five are ITEM.
        return (position == wallpapers.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's Favourite is read before the type switch even for the footer, where it is the
        // empty placeholder.
        Favourite result = wallpapers.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder viewHolder = (ViewHolder) holder;
                final String url = result.getUrl();
                final String thumbnail = result.getSmall();

                // The title text is the item's url; the author line is hidden when there is no
                // photographer.
                viewHolder.name.setText(url);
                if (result.getPhotographer() == null) viewHolder.author.setVisibility(View.GONE);
                else {
                    viewHolder.author.setText(result.getPhotographer());
                    // Visibility is set back explicitly because a recycled holder may still be
                    // GONE from an earlier row.
                    viewHolder.author.setVisibility(View.VISIBLE);
                }

                @ColorInt int textColor = ColorHelper.getAttributeColor(context, android.R.attr.textColorPrimary);
                // The heart first takes the primary text colour and is tinted again once the
                // palette is ready.
                setFavoriteInitial(viewHolder.favorite, textColor, position, false);
                // The thumbnail comes from getSmall at ImageConfig's thumbnail size, and the
                // listener recolours the card at the start and end of the load.
                ImageLoader.getInstance().displayImage(thumbnail,
                        new ImageViewAware(viewHolder.image),
                        mOptions.build(), ImageConfig.getThumbnailSize(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                super.onLoadingStarted(imageUri, view);
                                // While loading, the card resets to the theme's card_background
                                // with a contrasting title colour and a 70% alpha author colour,
                                // so a recycled card does not keep the previous row's palette
                                // colours.
                                @ColorInt int color = ColorHelper.getAttributeColor(context, R.attr.card_background);
                                @ColorInt int textColor = ColorHelper.getTitleTextColor(color);
                                viewHolder.name.setTextColor(textColor);
                                viewHolder.author.setTextColor(ColorHelper.setColorAlpha(textColor, 0.7f));
                                viewHolder.card.setCardBackgroundColor(color);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // Palette generation is asynchronous, so this callback can run
                                // after the activity is finishing or after the holder has been
                                // rebound; both cases return early. The cast requires context to
                                // be an Activity.
                                Palette.from(loadedImage).generate(palette -> {
                                    if (context == null) return;
                                    if (((Activity) context).isFinishing()) return;
                                    // The holder was bound to another row meanwhile.
                                    if (viewHolder.getAdapterPosition() != position) return;
                                    int color = ColorHelper.getAttributeColor(context, R.attr.card_background);
                                    int vibrantColor = palette.getVibrantColor(color);
                                    // getVibrantColor returns the card background when there is no
                                    // vibrant swatch, so equality with the default means the muted
                                    // swatch is tried next, still falling back to card_background.
                                    if (vibrantColor == color) vibrantColor = palette.getMutedColor(color);
                                    final int textColor = ColorHelper.getTitleTextColor(vibrantColor);

                                    viewHolder.card.setCardBackgroundColor(vibrantColor);
                                    viewHolder.name.setTextColor(textColor);
                                    viewHolder.author.setTextColor(ColorHelper.setColorAlpha(textColor, 0.7f));
                                    // The heart is re-tinted with the same title colour so it
                                    // stays readable on the new card colour.
                                    setFavoriteInitial(viewHolder.favorite, textColor, position, false);
                                });
                            }
                        }, null);
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                @ColorInt int color = ColorHelper.getAttributeColor(context, android.R.attr.textColorPrimary);
                // A retry state shows the error layout with errorMsg or the generic message;
                // otherwise only the progress bar is visible.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setTextColor(color);
                    loadingVH.mTapToReload.setTextColor(color);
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


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                // ITEM rows inflate with the adapter's context and LOADING rows with the parent's
                // context; both attach to the parent only through layout params.
                View viewItem = LayoutInflater.from(context).inflate(R.layout.fragment_wallpapers_item_grid, parent, false);
                viewHolder = new ViewHolder(viewItem);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }


    /**
     * Assumes the list is not empty and that the footer is last: it drops the final row whatever
     * it holds, and the null check guards only a null element.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = wallpapers.size() - 1;
        Favourite result = getItem(position);

        if (result != null) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only the last row, the footer, is redrawn. A null errorMsg keeps the previous message.
     * Setting the field after notifyItemChanged still takes effect, because RecyclerView rebinds
     * the row on a later layout pass.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(wallpapers.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    // View Holders
    /*
    View Holder for a wallpaper card whose long press is handled on its container
     */
    class MovieVH extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        FavoritesAdapter adapter;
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

        /**
         * Only the container view handles a long press. It opens the options dialog with the
         * item's original url and its id as a string, and returns true to consume the event. Any
         * other view, or a position out of range, returns false.
         */
        @Override
        public boolean onLongClick(View view) {
            final int id = view.getId();
            final int position = getAdapterPosition();

            boolean handled = false;
            if (id == R.id.container) {
                if (position >= 0 && position <= adapter.wallpapers.size()) {
                    WallpaperOptionsFragment.showWallpaperOptionsDialog(
                            (((AppCompatActivity) adapter.context).getSupportFragmentManager()),
                            adapter.wallpapers.get(position).getOriginal(),
                            String.valueOf(adapter.wallpapers.get(position).getId()));
                    handled = true;
                }
            }
            return handled;
        }

        protected MovieVH() {
            super(null);
        }
    }

    /*
   View Holder for a Loading View
    */
    private class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SmoothProgressBar mProgressBar;
        private final ImageButton mRetryBtn;
        private final TextView mErrorTxt, mTapToReload;
        private final LinearLayout mErrorLayout;

        /**
         * The retry icon is tinted with colorPrimary at 70% alpha, and the error text gets a
         * colour state list built from the same colour.
         */
        LoadingVH(View itemView) {
            super(itemView);

            @ColorInt int color = ColorHelper.getAttributeColor(itemView.getContext(), android.R.attr.colorPrimary);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);

            Drawable retry = com.danimahardhika.android.helpers.core.DrawableHelper
                    .getTintedDrawable(itemView.getContext(), R.drawable.ic_refresh_white_24dp,
                            ColorHelper.setColorAlpha(color, 0.7f));
            mRetryBtn.setImageDrawable(retry);

            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            ColorStateList textColorStateList = ColorHelper.getColorStateList(color);
            mErrorTxt.setTextColor(textColorStateList);

            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            mTapToReload = itemView.findViewById(R.id.tap_to_reload);

            // Both the retry button and the whole error layout act as the retry target.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Clearing the retry state first rebinds the footer with the progress bar
                    // showing before the callback starts the reload.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }

    /*
    View Holder for wallpaper items
     */
    @SuppressWarnings("ConstantConditions")
    class ViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener, View.OnLongClickListener {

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

        /**
         * Binds the fields, flattens the card, removes its elevation when shadows are disabled,
         * and on Lollipop and later adds the card_lift_long state animator.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewHelper.setCardViewToFlat(card);
            if (!Preferences.get(context).isShadowEnabled()) {
                card.setCardElevation(0f);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                StateListAnimator animator = AnimatorInflater.loadStateListAnimator(context, R.animator.card_lift_long);
                card.setStateListAnimator(animator);
            }

            // Card tap opens the preview, card long press opens the options dialog, and a tap on
            // the heart toggles the favourite.
            card.setOnClickListener(this);
            card.setOnLongClickListener(this);
            favorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            final int id = view.getId();
            final int position = getAdapterPosition();

            // Passes the currently shown bitmap, if any, to the shared-element transition into the
            // preview. A launch failure is logged, and the global clickable flag is set back to true.
            if (id == R.id.card) {
                Bitmap previewBitmap = null;
                try {
                    // A placeholder or any drawable that is not a BitmapDrawable gives a null
                    // bitmap.
                    previewBitmap = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
                    Intent intent = new Intent(context, WallpaperBoardPreviewActivity.class);
                    // The preview receives the item's original url as "url" and its id as
                    // "primaryId".
                    intent.putExtra("url", wallpapers.get(position).getOriginal());
                    intent.putExtra("primaryId", wallpapers.get(position).getId());
                    // Together, SINGLE_TOP and CLEAR_TOP reuse an existing preview instance in the
                    // task instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Preferences.get(context).setTimeCollection(false);
                    ActivityTransitionLauncher.with((AppCompatActivity) context)
                            .from(image, "image")
                            .image(previewBitmap)
                            .launch(intent);
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                    WallpaperBoardApplication.sIsClickable = true;
                }
            } else if (id == R.id.favorite) {
                final DatabaseHandler dbHandler = new DatabaseHandler(context);

                // A row on its way out (a second tap while it is removed) has no position.
                if (position >= 0 && position < wallpapers.size()) {
                    final Favourite favoriteWallpaper = wallpapers.get(position);
                    // isFavorite is read before any database change, so it holds the pre-tap state
                    // that the icon and the message rely on.
                    isFavorite = isWallpaperFavorite(favoriteWallpaper.getImage_id());
                    // Favourite mode deletes the record before the toggle below, which still
                    // branches on the state read before this delete.
                    if (mIsFavoriteMode) {
                        dbHandler.deleteFavourite(new Favourite(favoriteWallpaper.getOriginal(),
                                favoriteWallpaper.getSmall(),
                                favoriteWallpaper.getPhotographer(),
                                favoriteWallpaper.getUrl(),
                                favoriteWallpaper.getImage_id()));
                    }

                    // Toggles the record from a fresh Favourite built from the row's five fields;
                    // for example, a row with no record gets addFavourite, and one with a record
                    // gets deleteFavourite.
                    if (isFavorite) {
                        dbHandler.deleteFavourite(new Favourite(favoriteWallpaper.getOriginal(),
                                favoriteWallpaper.getSmall(),
                                favoriteWallpaper.getPhotographer(),
                                favoriteWallpaper.getUrl(),
                                favoriteWallpaper.getImage_id()));
                    } else {
                        dbHandler.addFavourite(new Favourite(favoriteWallpaper.getOriginal(),
                                favoriteWallpaper.getSmall(),
                                favoriteWallpaper.getPhotographer(),
                                favoriteWallpaper.getUrl(),
                                favoriteWallpaper.getImage_id()));
                    }

                    // In favourite mode the row leaves the list straight away, with no icon change
                    // and no CafeBar message.
                    if (mIsFavoriteMode) {
                        wallpapers.remove(position);
                        notifyItemRemoved(position);
                        return;
                    }

                    // The heart is tinted with the title's current colour, so it matches the
                    // palette colour the card already has.
                    setFavoriteOnclick(favorite, name.getCurrentTextColor(), position, true);

                    // The CafeBar uses the opposite of the app theme. Its text is formatted with
                    // the item's id, and its text and icon depend on isFavorite. If the row was
                    // already a favourite, it shows the removed message with the outline heart;
                    // otherwise it shows the added message with the filled heart.
                    CafeBar.builder(context)
                            .theme(Preferences.get(context).isDarkTheme() ? CafeBarTheme.LIGHT : CafeBarTheme.DARK)
                            .fitSystemWindow()
                            .floating(true)
                            .typeface(TypefaceHelper.getRegular(context), TypefaceHelper.getBold(context))
                            .content(String.format(context.getResources().getString
                                    (isFavorite ? R.string.wallpaper_favorite_removed :
                                            R.string.wallpaper_favorite_added), wallpapers.get(position).getId()))
                            .icon(isFavorite ? R.drawable.ic_toolbar_unlove :
                                    R.drawable.ic_toolbar_love)
                            .show();
                }
            }
        }

        /**
         * The card opens the options dialog and consumes the long press, so releasing it does not
         * also open the preview.
         */
        @Override
        public boolean onLongClick(View view) {
            final int id = view.getId();
            final int position = getAdapterPosition();
            if (id == R.id.card && position >= 0 && position <= wallpapers.size()) {
                WallpaperOptionsFragment.showWallpaperOptionsDialog(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        wallpapers.get(position).getOriginal(),
                        String.valueOf(wallpapers.get(position).getId()));
                return true;
            }
            return false;
        }
    }
}
