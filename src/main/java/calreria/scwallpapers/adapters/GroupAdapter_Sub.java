/*
 * Feeds a RecyclerView with wallpaper cards that arrive page by page: callers append results with
 * add or addAll, and addLoadingFooter and removeLoadingFooter bracket each page load with a
 * placeholder row of type LOADING. Item rows load thumbnails through the shared Universal Image
 * Loader, and ThumbnailLoadingListener recolors each card from a Palette of the loaded bitmap.
 * Favorite state lives in the SQLite DatabaseHandler and is queried per bind; tapping the heart
 * toggles it, and the shared isFavorite field carries the state read before the toggle into the
 * icon and message. A failed page shows a retry row that calls back through
 * PaginationAdapterCallback.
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
import android.support.v7.graphics.Palette;
import android.support.v7.app.AppCompatActivity;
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

import calreria.scwallpapers.Abyss.Group.Wallpaper;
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
 * Adapter for a paged wallpaper grid. Each row position maps directly to an index in wallpapers.
 * While a page is loading, the last entry is a placeholder footer rather than a wallpaper.
 */
public class GroupAdapter_Sub extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    public static final int ITEM = 0;
    /**
     * ITEM and LOADING are the two view types; LOADING is returned only for the last position
     * while isLoadingAdded is set.
     */
    public static final int LOADING = 1;

    /**
     * Created once and never reassigned; each mutation is paired with a notifyItem call so
     * RecyclerView positions stay equal to list indices.
     */
    private final ArrayList<Wallpaper> wallpapers;
    private final PaginationAdapterCallback mCallback;
    final Context context;
    /**
     * Last non-null message passed to showRetry, reused by later showRetry(true, null) calls;
     * while still null the footer falls back to R.string.error_msg_unknown.
     */
    private String errorMsg;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; while set, the last list
     * entry is the placeholder footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses what the footer shows when bound: the error layout with retry when true, the
     * progress bar when false.
     */
    private boolean retryPageLoad = false;
    private String mthumbnail;
    /**
     * Shared across all holders: a heart tap sets it to the state read before toggling, and
     * setFavoriteOnclick reads it to pick the icon. Example: an already favorited wallpaper gives
     * true, is deleted, and the animated icon switches to unlove.
     */
    private boolean isFavorite;

    ImageLoader imageLoader;
    /**
     * Kept as a builder; onBindViewHolder calls build() per row, so every thumbnail gets these
     * placeholders, memory and disk caching and a 700 ms fade-in.
     */
    private final DisplayImageOptions.Builder mOptions;
    /**
     * True when the list shows saved favorites: hearts are always filled and unfavoriting removes
     * the row instead of switching the icon.
     */
    private final boolean mIsFavoriteMode;
    private int favoriteColor = 0;

    public GroupAdapter_Sub(Context context, boolean isFavoriteMode, PaginationAdapterCallback callback) {

        this.context = context;
        this.mCallback = callback;
        this.mIsFavoriteMode = isFavoriteMode;
        wallpapers = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Both placeholder drawables are tinted with the theme's secondary text color and padded
        // by default_image_padding.
        int errorColor = ColorHelper.getAttributeColor(context, android.R.attr.textColorSecondary);

        Drawable loading = DrawableHelper.getDefaultImage(context,
                R.drawable.ic_default_image_loading,
                errorColor,
                context.getResources().getDimensionPixelSize(R.dimen.default_image_padding));
        Drawable failed = DrawableHelper.getDefaultImage(context,
                R.drawable.ic_default_image_failed,
                errorColor,
                context.getResources().getDimensionPixelSize(R.dimen.default_image_padding));

        mOptions = ImageConfig.getRawDefaultImageOptions();
        // Clearing the view before each load stops a recycled card from briefly showing the
        // previous row's thumbnail.
        mOptions.resetViewBeforeLoading(true);
        mOptions.cacheInMemory(true);
        mOptions.cacheOnDisk(true);
        // A missing thumbnail URL and a failed download both show the failed image.
        mOptions.showImageForEmptyUri(failed);
        mOptions.showImageOnFail(failed);
        mOptions.showImageOnLoading(loading);
        mOptions.displayer(new FadeInBitmapDisplayer(700));
    }

    /**
     * No bounds check: an index outside the list throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    private Wallpaper getItem(int position) {
        return wallpapers.get(position);
    }

    /**
     * Opens a new DatabaseHandler on each call, so every bound row and every heart tap does its
     * own lookup by id.
     */
    private boolean isWallpaperFavorite(String wallpaperId) {
        if (new DatabaseHandler(context).Exists(wallpaperId)) {
            return true;
        }
        return false;
    }

    /**
     * Removes only the first entry equal to r and notifies that position; an entry not in the list
     * is ignored.
     */
    private void remove(Wallpaper r) {
        int position = wallpapers.indexOf(r);
        if (position > -1) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Sets the heart for a freshly bound row, tinted with color. In favorite mode every row is a
     * saved wallpaper, so the filled heart is used without a database lookup; otherwise the
     * database decides between love and unlove.
     */
    final void setFavoriteInitial(@NonNull ImageView view,
                                  @ColorInt int color,
                                  int position,
                                  boolean checkAnimation) {
        if (position < 0 || position > wallpapers.size()) return;

        Drawable drawable;
        if (mIsFavoriteMode)
            drawable = com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                    R.drawable.ic_toolbar_love, color);
        else {
            boolean favorite = isWallpaperFavorite(wallpapers.get(position).getId());
            // With checkAnimation set the icon is left unchanged, after the lookup has already
            // run.
            if (checkAnimation) return;
            drawable = com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                    favorite ? R.drawable.ic_toolbar_love : R.drawable.ic_toolbar_unlove,
                    color);
        }

        view.setImageDrawable(drawable);
    }

    /**
     * Updates the heart after a tap from isFavorite, the state before the toggle. The animated
     * path shows the opposite icon, the new state, while the plain path shows the icon matching
     * isFavorite; favorite mode always keeps the filled heart.
     */
    private void setFavoriteOnclick(@NonNull ImageView view,
                                    @ColorInt int color,
                                    int position,
                                    boolean animate) {
        if (position < 0 || position > wallpapers.size()) return;

        if (mIsFavoriteMode) {
            view.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                    R.drawable.ic_toolbar_love,
                    color));
            return;
        }

        // The drawable is swapped as the show animation starts, so the view appears with the new
        // icon.
        if (animate) {
            AnimationHelper.show(view)
                    .interpolator(new LinearOutSlowInInterpolator())
                    .callback(new AnimationHelper.Callback() {
                        @Override
                        public void onAnimationStart() {
                            view.setImageDrawable(
                                    com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                                            isFavorite ? R.drawable.ic_toolbar_unlove :
                                                    R.drawable.ic_toolbar_love, color));
                        }

                        @Override
                        public void onAnimationEnd() {
                        }
                    }).start();
        } else {
            view.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(context,
                    isFavorite ? R.drawable.ic_toolbar_love : R.drawable.ic_toolbar_unlove,
                    color));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 20 wallpapers plus a footer make 21 entries; only position 20 is LOADING, and
        // only while isLoadingAdded is true.
        return (position == wallpapers.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                // Item cards inflate from the adapter's context, which the holder later casts to
                // an activity; the footer uses the parent's context.
                View v1 = LayoutInflater.from(context).inflate(R.layout.fragment_wallpapers_item_grid, parent, false);
                viewHolder = new ViewHolder(v1);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows also read wallpapers here. The placeholder Wallpaper from addLoadingFooter
        // keeps the indices aligned.
        final Wallpaper item = wallpapers.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder viewHolder = (ViewHolder) holder;
                // The sub-category serves as the card title; a null user name hides the author
                // line instead of leaving empty text.
                String name = item.getSubCategory();
                viewHolder.name.setText(name);
                String author = item.getUserName();
                if (author == null) {
                    viewHolder.author.setVisibility(View.GONE);
                } else {
                    viewHolder.author.setText(item.getUserName());
                    viewHolder.author.setVisibility(View.VISIBLE);
                }

                // A first tint for the heart; ThumbnailLoadingListener re-tints it with a
                // palette-derived title color once the thumbnail arrives.
                int color = ColorHelper.getAttributeColor(context, android.R.attr.textColorPrimary);

                setFavoriteInitial(viewHolder.favorite, color, position, false);
                // The listener captures this position so its asynchronous palette callback can
                // tell whether the holder has since been bound to another row.
                imageLoader.displayImage(item.getUrlThumb(), new ImageViewAware(viewHolder.image),
                        mOptions.build(), ImageConfig.getThumbnailSize(),
                        new ThumbnailLoadingListener(this, viewHolder, position), null);

                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                color = ColorHelper.getAttributeColor(context, android.R.attr.textColorPrimary);
                // Both text views take the primary text color, and the stored message is shown, or
                // the generic unknown-error string when none was given.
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
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    /*
        Helpers
        _________________________________________________________________________________________________
     */

    public void add(Wallpaper r) {
        wallpapers.add(r);
        // Notifies one insertion at the new last index, so addAll with n results sends n separate
        // insert events.
        notifyItemInserted(wallpapers.size() - 1);
    }

    public void addAll(Wallpaper[] results) {
        for (Wallpaper result : results) {
            add(result);
        }
    }

    /**
     * The flag is set before the placeholder is added so the inserted last row already reports
     * LOADING when RecyclerView asks its view type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Wallpaper());
    }

    /**
     * Does nothing while no footer is present, as after the last page before paging wraps to
     * page 1, so no wallpaper is taken for the footer.
     */
    public void removeLoadingFooter() {
        // Clearing the flag first makes a repeated call a no-op; the last entry is taken as the
        // placeholder and removed unless it is null.
        if (!isLoadingAdded) return;
        isLoadingAdded = false;

        int position = wallpapers.size() - 1;
        Wallpaper result = getItem(position);

        if (result != null) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Only the last row is re-notified, which is the footer while one is present; RecyclerView
        // rebinds it on a later layout pass, so the message stored below is in place by then.
        notifyItemChanged(wallpapers.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Resets the footer flag, then removes entries from the front one at a time, each with its own
     * removal notification, until the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /*
        View Holders
        _________________________________________________________________________________________________
     */

    class MovieVH extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        @BindView(R.id.image)
        HeaderView image;

        @BindView(R.id.card)
        CardView card;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.author)
        TextView author;

        @BindView(R.id.container)
        LinearLayout container;

        @BindView(R.id.favorite)
        ImageView favorite;

        GroupAdapter_Sub adapter;

        /**
         * A long press on the container opens the options dialog for the wallpaper at this adapter
         * position, with its full image URL and its id as text; other views are not consumed.
         */
        @Override
        public boolean onLongClick(View view) {
            final int id = view.getId();
            final int pos = getAdapterPosition();
            if (id == R.id.container) {
                if (pos < 0 || pos > adapter.wallpapers.size()) return false;
                WallpaperOptionsFragment.showWallpaperOptionsDialog(
                        ((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                        adapter.wallpapers.get(pos).getUrlImage(),
                        String.valueOf(adapter.wallpapers.get(pos).getId()));
                return true;
            }
            return false;
        }

        protected MovieVH() {
            super(null);
        }
    }

    /**
     * Card for one wallpaper: a tap opens the preview, a long press opens the options dialog and a
     * tap on the heart toggles the favorite.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.image)
        HeaderView image;

        @BindView(R.id.card)
        CardView card;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.author)
        TextView author;

        @BindView(R.id.favorite)
        ImageView favorite;


        ViewHolder(View view) {

            super(view);
            // Fills the @BindView fields through the generated binding; the card setup below needs
            // card already set.
            ButterKnife.bind(this, view);

            ViewHelper.setCardViewToFlat(card);
            // Elevation is dropped entirely when the shadow preference is off.
            if (!Preferences.get(context).isShadowEnabled()) {
                card.setCardElevation(0f);
            }

            // StateListAnimator exists only from API 21, so older devices keep a static card.
            if (Build.VERSION.SDK_INT >= 21) {
                StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.card_lift_long);
                card.setStateListAnimator(stateListAnimator);
            }

            // The card takes both click and long click and the heart only click; both clicks reach
            // onClick and are told apart by view id.
            card.setOnClickListener(this);
            card.setOnLongClickListener(this);
            favorite.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            final int id = view.getId();
            final int pos = getAdapterPosition();

            if (id == R.id.card) {
                // Any failure here is logged and resets WallpaperBoardApplication.sIsClickable.
                // An example is NO_POSITION (-1) passed to get.
                try {
                    // The bitmap stays null when no bitmap has been drawn into the image yet.
                    Bitmap bitmap = null;
                    if (image.getDrawable() instanceof BitmapDrawable)
                        bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

                    // The preview activity gets the full-size image URL under url and the
                    // wallpaper id under primaryId.
                    Intent intent = new Intent(context, WallpaperBoardPreviewActivity.class);
                    intent.putExtra("url", wallpapers.get(pos).getUrlImage());
                    intent.putExtra("primaryId", wallpapers.get(pos).getId());

                    // The context must be an AppCompatActivity; the card image is shared with the
                    // preview under the transition name image, seeded with the thumbnail bitmap.
                    ActivityTransitionLauncher.with((AppCompatActivity) context)
                            .from(image, "image")
                            .image(bitmap)
                            .launch(intent);
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                    WallpaperBoardApplication.sIsClickable = true;
                }
            } else if (id == R.id.favorite) {
                DatabaseHandler db = new DatabaseHandler(context);
                // Checked before reading the list; NO_POSITION (-1) during a removal animation
                // returns here.
                if (pos < 0 || pos > wallpapers.size()) return;
                Wallpaper wallpaper = wallpapers.get(pos);
                // Read before the database write, so true here means the wallpaper is about to
                // leave the favorites.
                isFavorite = isWallpaperFavorite(wallpaper.getId());
                // Both branches build the same Favourite record from the wallpaper's URLs,
                // sub-category, user name and id.
                if (isFavorite) {
                    db.deleteFavourite(new Favourite(wallpaper.getUrlImage(),
                            wallpaper.getUrlThumb(),
                            wallpaper.getSubCategory(),
                            wallpaper.getUserName(),
                            wallpaper.getId()));
                } else {
                    db.addFavourite(new Favourite(wallpaper.getUrlImage(),
                            wallpaper.getUrlThumb(),
                            wallpaper.getSubCategory(),
                            wallpaper.getUserName(),
                            wallpaper.getId()));
                }

                // In favorite mode the row is removed at once after the toggle, with no icon
                // change or message.
                if (mIsFavoriteMode) {
                    wallpapers.remove(pos);
                    notifyItemRemoved(pos);
                    return;
                }

                // The heart's tint follows the title text color, which the palette may have
                // changed.
                setFavoriteOnclick(favorite, name.getCurrentTextColor(), pos, true);
                // The bar's theme is the opposite of the app theme; its text and icon report the
                // new state, added when the wallpaper was not a favorite before, and the text
                // includes the wallpaper id.
                CafeBar.builder(context)
                        .theme(Preferences.get(context).isDarkTheme() ?
                                CafeBarTheme.LIGHT : CafeBarTheme.DARK)
                        .fitSystemWindow()
                        .floating(true)
                        .typeface(TypefaceHelper.getRegular(context),
                                TypefaceHelper.getBold(context))
                        .content(String.format(context.getResources().getString(
                                !isFavorite ? R.string.wallpaper_favorite_added :
                                        R.string.wallpaper_favorite_removed),
                                wallpapers.get(pos).getId()))
                        .icon(!isFavorite ?
                                R.drawable.ic_toolbar_love :
                                R.drawable.ic_toolbar_unlove)
                        .show();

            }
        }

        @Override
        public boolean onLongClick(View view) {
            final int id = view.getId();
            final int pos = getAdapterPosition();
            if (id == R.id.card) {
                if (pos < 0 || pos > wallpapers.size()) return false;
                WallpaperOptionsFragment.showWallpaperOptionsDialog(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        wallpapers.get(pos).getUrlImage(),
                        String.valueOf(wallpapers.get(pos).getId()));
                // Consumed, so releasing the press does not also click the card (preview).
                return true;
            }
            return false;
        }
    }

    /**
     * The Loading View shown at the last Item of the Adapter if the API request is still being Processed
     */
    private class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageButton mRetryBtn;
        private final TextView mTapToReload;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;
        private final SmoothProgressBar mProgressBar;

        LoadingVH(View itemView) {

            super(itemView);
            // Stays 0 below Lollipop; on newer devices it takes the theme's colorPrimary, used for
            // the retry icon tint and the error text.
            int color = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                color = ColorHelper.getAttributeColor(itemView.getContext(), android.R.attr.colorPrimary);
            }

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            // The refresh icon is tinted with that color at 70% alpha.
            mRetryBtn.setImageDrawable(com.danimahardhika.android.helpers.core.DrawableHelper.getTintedDrawable(
                    itemView.getContext(),
                    R.drawable.ic_refresh_white_24dp,
                    ColorHelper.setColorAlpha(color, 0.7f)));
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorTxt.setTextColor(ColorHelper.getColorStateList(color));
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            mTapToReload = itemView.findViewById(R.id.tap_to_reload);

            // The retry button and the whole error layout both trigger a reload.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // Switches the footer back to progress first, then asks the owner to reload
                    // the failed page.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }

    /**
     * Static, so it reaches the adapter and holder only through these fields; position is the row
     * the holder was bound for when loading began.
     */
    static class ThumbnailLoadingListener extends SimpleImageLoadingListener {
        final GroupAdapter_Sub adapter;
        final ViewHolder holder;
        final int position;

        ThumbnailLoadingListener(GroupAdapter_Sub adapter, ViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Palette runs asynchronously. The callback stops if the context is gone, the activity
            // is finishing or the holder was bound to another row meanwhile.
            Palette.from(loadedImage).generate(palette -> {
                if (adapter.context == null) {
                    return;
                }
                // Treats the context as an Activity; a finishing activity gets no color changes.
                if (((Activity) adapter.context).isFinishing()) {
                    return;
                }
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                int defaultColor = ColorHelper.getAttributeColor(adapter.context, R.attr.card_background);
                int vibrantColor = palette.getVibrantColor(defaultColor);
                // Falls back to the muted swatch when the vibrant lookup returns the default, as
                // it does when the palette has no vibrant swatch.
                if (vibrantColor == defaultColor)
                    vibrantColor = palette.getMutedColor(defaultColor);

                holder.card.setCardBackgroundColor(vibrantColor);

                // The title color is derived from the card background for contrast; the author
                // line uses it at 70% alpha.
                int titleColor = ColorHelper.getTitleTextColor(vibrantColor);

                holder.name.setTextColor(titleColor);
                holder.author.setTextColor(ColorHelper.setColorAlpha(titleColor, 0.7f));

                // Re-tints the heart to match the title; outside favorite mode this repeats the
                // database lookup.
                adapter.setFavoriteInitial(holder.favorite, titleColor, position, false);
            });
        }

        /**
         * Resets card and text colors to the theme defaults when a load starts, so a recycled card
         * does not keep the previous row's palette colors while its thumbnail loads.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            int defaultColor = ColorHelper.getAttributeColor(adapter.context, R.attr.card_background);
            int titleColor = ColorHelper.getTitleTextColor(defaultColor);

            holder.name.setTextColor(titleColor);
            holder.author.setTextColor(ColorHelper.setColorAlpha(titleColor, 0.7f));
            holder.card.setCardBackgroundColor(defaultColor);
        }
    }
}
