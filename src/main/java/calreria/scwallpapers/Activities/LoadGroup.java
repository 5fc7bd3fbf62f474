/*
 * Shows the wallpapers of one group in a paged grid, with a banner ad and an interstitial ad.
 * onCreate reads the group id, title and count from the launching intent and sets up the toolbar.
 * loadWallpapers then builds the adapter, grid and scroll listener and starts getWallpapers.
 * getWallpapers asks the API for the group's wallpaper count, derives TOTAL_PAGES and a start
 * page, and loadFirstPage fetches that page; scrolling to the end makes onLoadMore advance
 * currentPage and call loadNextPage. The fields currentPage, originalPage, TOTAL_PAGES, loadmore,
 * loadingUnloaded and noFooter are shared by these callbacks and decide which page is requested
 * next and whether a loading footer follows it.
 */
package calreria.scwallpapers.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danimahardhika.android.helpers.core.ColorHelper;
import com.danimahardhika.android.helpers.core.DrawableHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kogitune.activitytransition.ExitActivityTransition;

import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import calreria.scwallpapers.Abyss.CategoryCount;
import calreria.scwallpapers.Abyss.Group.GroupPayload;
import calreria.scwallpapers.Abyss.Group.Wallpaper;
import calreria.scwallpapers.ApiSource.ApiCaller;
import calreria.scwallpapers.ApiSource.WallpaperApi;
import calreria.scwallpapers.R;
import calreria.scwallpapers.Utils.PaginationAdapterCallback;
import calreria.scwallpapers.Utils.Popup;
import calreria.scwallpapers.Utils.listeners.EndlessRecyclerViewScrollListener;
import calreria.scwallpapers.adapters.GroupAdapter_Sub;
import calreria.scwallpapers.applications.WallpaperBoardApplication;
import calreria.scwallpapers.helpers.ViewHelper;
import calreria.scwallpapers.items.PopupItem;
import calreria.scwallpapers.preferences.Preferences;

public class LoadGroup extends AppCompatActivity implements PaginationAdapterCallback {
    //retrofit

    private static final String TAG_RESPONSE = "RESPONSE";
    private static final String TAG_PAGINATION_ERROR = "PAGINATION ERROR";
    /**
     * Number of pages on the server, set from the count reply as the count divided by 30, rounded
     * up. It is only set when the count is above 60; otherwise it keeps its earlier value, which
     * is 0 on a first load.
     */
    private int	TOTAL_PAGES;
    private static final int FIRST_PAGE = 1;
    private static final int PER_PAGE = 20;


    /**
     * currentPage is the page the next request asks for and the last one loaded; 0 means paging
     * has ended, which is also the state a swipe refresh waits for. originalPage is the page the
     * walk started on, used to stop after wrapping around.
     */
    private int currentPage, originalPage;
    /**
     * loadmore lets onLoadMore fetch further pages. loadingUnloaded is true after the walk has
     * wrapped back to page 1 and is loading the pages before the start page. noFooter stops
     * loadNextPage from adding a loading footer after the last page of the walk.
     */
    private boolean loadmore = false, loadingUnloaded = false, noFooter = false;
    private float pageCount;

    /**
     * Filled by getIntents from the launching intent; GROUP_ID selects the group in both API
     * calls.
     */
    private int COUNT, GROUP_ID;
    private String SEARCH;

    /**
     * Set true when a page request starts from scrolling or a retry, and false when a next page
     * arrives or paging ends.
     */
    private boolean isLoading = false;

   @BindView(R.id.appbar)
   AppBarLayout mAppBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sort)
    ImageView mMenuSort;
    @BindView(R.id.category)
    TextView mCategory;
    @BindView(R.id.count)
    TextView mCount;


     @BindView(R.id.error_txt_cause)
    TextView mtxtError;
    @BindView(R.id.error_btn_retry)
    Button mBtnRetry;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.image_dinosaur)
    ImageView mImageDinosaur;
    @BindView(R.id.progress)
       ProgressBar mProgress;
    @BindView(R.id.swipe)
       SwipeRefreshLayout mSwipe;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ExitActivityTransition mExitTransition;
    ApiCaller apiCaller;
    /**
     * The last page of wallpapers fetched, which is also added to the adapter.
     */
    Wallpaper[] wallpapers;
    EndlessRecyclerViewScrollListener scrollListener;

    GroupAdapter_Sub adapter;

    @BindView(R.id.banner_container) LinearLayout adContainer;
    //fb ad
    private AdView adView;
    private InterstitialAd interstitialAd;
    private static final String ADLOG = "ADLOG";


    //retrofit methods

    private String fetchErrorMessage(Throwable throwable) {
        // Connectivity is checked first, so a timeout while offline reports no internet. Only a
        // TimeoutException or SocketTimeoutException gives the timeout text, and anything else
        // gives the unavailable text.
        String errorMsg;

        if (!Preferences.get(this).isConnectedToNetwork()) {
           errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        } else {
            errorMsg = getResources().getString(R.string.error_msg_unavailable);
        }

        return errorMsg;
    }

    /**
     * Requests the page held in currentPage for GROUP_ID, so currentPage must hold the wanted page
     * before this is called; each Call is built fresh and used once by enqueue.
     */
    private Call<GroupPayload> callToGetWallpapers() {

        return apiCaller.getGroupWallpapers("YOUR_API_KEY", "group", GROUP_ID, 3, currentPage);
    }

    /**
     * The reply carries a success flag and the group's wallpaper count, from which getWallpapers
     * derives TOTAL_PAGES.
     */
    private Call<CategoryCount> callToGetCount() {

        return apiCaller.getCategoryCount("YOUR_API_KEY", "group_count", GROUP_ID);
    }

     /**
      * Callers check for a null body first; an unsuccessful status here shows a toast and yields
      * null instead of an array.
      */
     private Wallpaper[] fetchResults(Response<GroupPayload> response) {
         if (response.isSuccessful()) {
            GroupPayload payload = response.body();

            return payload.getWallpapers();
         }else {
             Toast.makeText(this, "Not Fetched", Toast.LENGTH_SHORT).show();
             return null;
         }

     }

    /**
     * Loads the start page chosen by getWallpapers. With refreshing true, the swipe spinner shows
     * progress and the adapter is emptied before the new wallpapers go in; otherwise the
     * wallpapers are appended and the central progress bar is the indicator.
     */
    private void loadFirstPage(boolean refreshing) {

        if (refreshing) mSwipe.setRefreshing(true);

        callToGetWallpapers().enqueue(new Callback<GroupPayload>() {
            @Override
            public void onResponse(Call<GroupPayload> call, Response<GroupPayload> response) {
                // An error status has no wallpapers: it fails like an unreachable server.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // hideErrorView can make the progress bar visible again, so it must run before the
                // progress bar is hidden two lines below.
                hideErrorView();
                mSwipe.setRefreshing(false);
                mProgress.setVisibility(View.GONE);

                    wallpapers = fetchResults(response);

                    // A refresh replaces the wallpapers shown, footer included.
                    if (refreshing) adapter.clear();
                    adapter.addAll(wallpapers);



                onWallpaperLoaded();
                // The sort button is installed only once wallpapers have arrived, and each
                // successful first load sets its click listener again.
                loadSort();

                // A footer is added only when more pages follow the start page: start page 2 of 3
                // gets one, start page 3 of 3 does not, and with TOTAL_PAGES 0 it never appears.
                if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
            }

            @Override
            public void onFailure(Call<GroupPayload> call, Throwable t) {
                mProgress.setVisibility(View.GONE);
                t.printStackTrace();
                // During a refresh the old grid stays and only the spinner stops; otherwise the
                // error view is shown.
                if (refreshing) {
                    mSwipe.setRefreshing(false);
                    }else{
                    showErrorView(t);
                }
            }
        });
    }

    /**
     * Fetches the page that onLoadMore has just put in currentPage and appends it. A failure turns
     * the footer into a retry row, and retryPageLoad calls this again for the same page.
     */
    private void loadNextPage()
    {
        callToGetWallpapers().enqueue(new Callback<GroupPayload>() {
            @Override
            public void onResponse(Call<GroupPayload> call, Response<GroupPayload> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(adContainer.getVisibility() == View.GONE)
                    adContainer.setVisibility(View.VISIBLE);
                // The footer is removed before the new items are added, so it never sits between
                // two pages.
                adapter.removeLoadingFooter();
                isLoading = false;

                    wallpapers = fetchResults(response);

                    adapter.addAll(wallpapers);


                // The check equals currentPage < TOTAL_PAGES. With 3 pages, page 2 gives 3 - 1 = 2
                // and gets a footer, while page 3 gives 1 and does not. noFooter overrides it at
                // the end of a wrapped walk.
                if (!noFooter && TOTAL_PAGES - (currentPage - 1) > 1)
                    adapter.addLoadingFooter();
            }

            @Override
            public void onFailure(Call<GroupPayload> call, Throwable t) {
                Log.i(TAG_PAGINATION_ERROR, String.valueOf(t.getMessage()));
                t.printStackTrace();
                // The banner is hidden while the retry row is shown, and it is made visible again
                // by the next successful page or a new load.
                adContainer.setVisibility(View.GONE);

                adapter.showRetry(true, fetchErrorMessage(t));
            }
        });
    }


    //end retrofit



    @SuppressLint("NewApi")
    public static boolean hasImmersive(Context context) {
        // The result is kept in static fields, so it is computed once per process and shared by
        // every instance. It is true when the real display size, which includes system decoration,
        // is larger in either dimension than the size available to apps; before KitKat it is
        // false.
        if (!cached) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                hasImmersive = false;
                cached = true;
                return false;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            hasImmersive = (realWidth > displayWidth) || (realHeight > displayHeight);
            cached = true;
            return hasImmersive;
        } else {
            return hasImmersive;
        }
    }
    /**
     * The cache for hasImmersive; cached turns true after the first computation and never goes
     * back.
     */
    private static boolean hasImmersive, cached;


    private void getIntents() {
        // Missing extras fall back to a count of 1000 and group id 1; the query text is null when
        // absent.
        SEARCH = getIntent().getStringExtra("Query");
        COUNT = getIntent().getIntExtra("count", 1000);
        GROUP_ID = getIntent().getIntExtra("GROUP_ID",1);
    }


    /**
     * Must run after getIntents, since the title and count label come from SEARCH and COUNT. The
     * layout manager set here is replaced by the one loadWallpapers installs.
     */
    private void setUpToolbar() {
         com.danimahardhika.android.helpers.core.ViewHelper.setupToolbar(toolbar);
        int primaryTextColor = ColorHelper.getAttributeColor(this,
                android.R.attr.textColorPrimary);


        toolbar.setTitle("");
        toolbar.setNavigationIcon(
                DrawableHelper.getTintedDrawable(this,
                        R.drawable.ic_toolbar_back,
                        primaryTextColor));

        setSupportActionBar(toolbar);

        mCategory.setText(SEARCH);
        // For example, a COUNT of 45 shows "45" followed by the wallpapers label string.
        String c = String.valueOf(COUNT) + " " + getResources().getString(R.string
                .navigation_view_wallpapers);
        mCount.setText(c);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this,
                getResources().getInteger(R.integer.wallpapers_column_count)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // For grid style 1, only left and top padding are added.
        if (WallpaperBoardApplication.getConfig().getWallpapersGrid() == 1) {
            int padding = getResources().getDimensionPixelSize(R.dimen.card_margin);
            mRecyclerView.setPadding(padding, padding, 0, 0);
        }

        ViewHelper.resetViewBottomPadding(mRecyclerView, true);
    }

    private void loadSort() {
        int primaryTextColor = ColorHelper.getAttributeColor(this,
                android.R.attr.textColorPrimary);
        mMenuSort.setImageDrawable(
                DrawableHelper.getTintedDrawable(this,
                        R.drawable.ic_toolbar_sort,
                        primaryTextColor));

        mMenuSort.setOnClickListener(v -> {
           LoadGroup activity = LoadGroup.this;


            Popup.Builder(activity)
                    .to(mMenuSort)
                    .list(PopupItem.getSortItems(activity, true))
                    .callback((popup, position) -> {
                        // The chosen sort is stored first because getWallpapers reads it to pick
                        // the start page; refreshWallpapers then empties the grid and reloads.
                        Preferences.get(activity).setSortBy(
                                popup.getItems().get(position).getType());
                        refreshWallpapers();
                        popup.dismiss();
                    })
                    .show();
        });
    }

    private void onWallpaperLoaded() {
    }


    /**
     * The message is set only when the view is first shown, so a later error leaves the old text
     * while it is already visible.
     */
    private void showErrorView(Throwable t) {
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mtxtError.setText(fetchErrorMessage(t));
        }
    }

    private void hideErrorView() {
        // The progress bar becomes visible here because hiding the error means a load is under
        // way.
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreate after the toolbar is set. It builds the adapter, a grid whose
     * footer rows span several columns, the retry and refresh handlers and the scroll listener,
     * then starts the first load.
     */
    private void loadWallpapers() {


        int primaryTextColor = ColorHelper.getAttributeColor(this,
                android.R.attr.textColorPrimary);
        mBtnRetry.setTextColor(primaryTextColor);
        mtxtError.setTextColor(primaryTextColor);
        mImageDinosaur.setColorFilter(primaryTextColor);

        ViewHelper.resetViewBottomPadding(mRecyclerView, true);

        mProgress.getIndeterminateDrawable().setColorFilter(
                ColorHelper.getAttributeColor(this, R.attr.colorAccent),
                PorterDuff.Mode.SRC_IN);

        // The activity is passed as the PaginationAdapterCallback, so a retry tap in the adapter
        // reaches retryPageLoad.
        adapter = new GroupAdapter_Sub(this,false,this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                getResources().getInteger(R.integer.wallpapers_column_count));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A wallpaper takes one column. The loading footer and any other type take 2
                // columns, or 3 in landscape.
                switch (adapter.getItemViewType(position)) {
                    case GroupAdapter_Sub.ITEM:
                        return 1;
                    case GroupAdapter_Sub.LOADING:
                        if (getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_PORTRAIT)
                            return 2;
                        if (getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_LANDSCAPE)
                            return 3;
                        return 2;
                    default:
                        return 2;
                }
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(adapter);


        // Retry reloads from the count request with the swipe spinner as the indicator, so a
        // successful reload also clears the adapter.
        mBtnRetry.setOnClickListener(v -> {
             isLoading = true;
            getWallpapers(true);
        });


        // apiCaller must exist before getWallpapers builds its first call.
        apiCaller = WallpaperApi.getClient()
                .create(ApiCaller.class);
        getWallpapers(false);







        // Example walk with TOTAL_PAGES 3 and start page 2. The first scroll loads page 3. The
        // next finds currentPage equal to TOTAL_PAGES, jumps to page 1, and sets noFooter (because
        // 2 - 1 = 1) and loadingUnloaded. The next raises currentPage to 2, which matches the
        // start page, so paging ends with currentPage 0. Pages 2, 3 and 1 are each shown once.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // after the last page, wrap around to page 1 and stop once the starting page is reached again
                if (currentPage == TOTAL_PAGES) {
                    // Starting on page 1 means every page has been loaded by the time the last is
                    // reached, so paging ends at once.
                    if (originalPage != FIRST_PAGE) {
                        loadmore = true;
                        currentPage = FIRST_PAGE;

                        if (originalPage - currentPage == 1) {
                            noFooter = true;
                        }

                        loadNextPage();
                        loadingUnloaded = true;
                    } else {
                        currentPage = 0;
                        isLoading = false;
                    }
                } else if (loadingUnloaded && currentPage == originalPage) {
                    currentPage = 0;
                    isLoading = false;
                    loadmore = false;
                    loadingUnloaded = false;
                } else {
                    // When loadmore is false, as it is for counts of 60 or less, currentPage still
                    // rises but nothing is loaded.
                    isLoading = true;
                    currentPage += 1;
                    if (loadmore) {
                        // Reaching the start page again during the wrap loads nothing: every page
                        // is loaded, so paging ends (currentPage 0).
                        if (loadingUnloaded && originalPage == currentPage) {
                            noFooter = true;
                            loadingUnloaded = false;
                            currentPage = 0;
                            isLoading = false;
                        } else {
                            // The page before the start page is the last of the wrap, so no
                            // footer follows it.
                            if (loadingUnloaded && originalPage - currentPage == 1) noFooter = true;
                            loadNextPage();
                        }
                    }
                }
            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);

        mSwipe.setColorSchemeColors(ColorHelper.getAttributeColor(this, R.attr.colorAccent));
        mSwipe.setOnRefreshListener(() -> {
            // A swipe refresh only runs when no load is showing progress and paging has ended
            // (currentPage 0); otherwise the spinner is stopped at once.
            if (mProgress.getVisibility() == View.GONE && currentPage == 0)
                getWallpapers(true);
            else
                mSwipe.setRefreshing(false);
        });
    }

    /**
     * Used after a sort change; the grid is emptied here because getWallpapers(false) leads to
     * loadFirstPage appending rather than replacing.
     */
    private void refreshWallpapers() {
        adapter.clear();
        getWallpapers(false);
    }

    private void getWallpapers(boolean refreshing) {

        // The banner is shown again in case a page failure hid it.
        if(adContainer.getVisibility() == View.GONE)
            adContainer.setVisibility(View.VISIBLE);

        // A new load starts a new walk through the pages.
        noFooter = false;
        loadingUnloaded = false;


        // refreshing chooses the indicator: the swipe spinner, or the central progress bar.
        if (refreshing) mSwipe.setRefreshing(true);
        else mProgress.setVisibility(View.VISIBLE);

        callToGetCount().enqueue(new Callback<CategoryCount>() {
             @Override
           public void onResponse(Call<CategoryCount> call, Response<CategoryCount> response) {
             // An error status or an answer without success fails like an unreachable server.
             if (response.body() == null || !response.body().getSuccess()) {
                 onFailure(call, new HttpException(response));
                 return;
             }
             if (response.isSuccessful()) {
                 CategoryCount c = response.body();
                 if (c.getSuccess()) {
                     // Latest order always starts on page 1. With more than 60 wallpapers,
                     // loadmore lets scrolling fetch further pages, and since originalPage is 1
                     // the walk ends when the last page is reached.
                     if ((Preferences.get(getApplicationContext()).getSortBy() == PopupItem.Type.SORT_LATEST)) {
                         if (c.getCount() > 60) {
                             TOTAL_PAGES = (c.getCount() + 29) / 30;
                             currentPage = FIRST_PAGE;
                             originalPage = currentPage;
                             loadmore = true;
                          } else {
                             currentPage = FIRST_PAGE;
                             originalPage = currentPage;
                             loadmore = false;
                          }
                         loadFirstPage(refreshing);
                     }
                      // Random order with more than 60 wallpapers picks a start page from 1 to
                      // TOTAL_PAGES - 1, mapping the last page to page 1, so page 1 is twice as
                      // likely. With 3 pages, nextInt gives 0, 1 or 2, so pages 1, 2 or 3, and 3
                      // becomes 1. A sort type other than latest or random loads no page.
                      if ((Preferences.get(getApplicationContext()).getSortBy() == PopupItem.Type.SORT_RANDOM)) {
                         if (c.getCount() > 60) {
                              // Rounds up, so a partial last page counts: a count of 75 gives 3
                              // pages, the last of 15.
                              pageCount = (c.getCount() + 29) / 30;
                             Log.i(TAG_RESPONSE,String.valueOf(pageCount));
                             TOTAL_PAGES =  (int) pageCount;
                              Log.i(TAG_RESPONSE,String.valueOf(TOTAL_PAGES));
                             Random r = new Random();
                             currentPage = r.nextInt(TOTAL_PAGES) + 1;
                              if (currentPage == TOTAL_PAGES) {
                                  currentPage = FIRST_PAGE;
                              }
                             originalPage = currentPage;
                             loadFirstPage(refreshing);
                             // loadmore is set after loadFirstPage, which only enqueues the
                             // request, so it is already true when the first page arrives.
                             loadmore = true;
                          } else {
                              loadmore = false;
                              currentPage = FIRST_PAGE;
                              originalPage = currentPage;
                              loadFirstPage(refreshing);
                              }
                         }
                     }
                 }
             }

            @Override
             public void onFailure(Call<CategoryCount> call, Throwable t) {
                  t.printStackTrace();

                  // The error view is shown even during a refresh; a refresh also stops the
                  // spinner and shows a toast.
                  mProgress.setVisibility(View.GONE);

                      showErrorView(t);


             if (refreshing) {
                  mSwipe.setRefreshing(false);
                  Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
              }
         }
         });


    }
    @Override
    public void onBackPressed() {
        if(adContainer.getVisibility() == View.GONE)
            adContainer.setVisibility(View.VISIBLE);

        // Leaving resets the stored sort to random, matching what onCreate sets on entry.
        Preferences.get(getApplicationContext()).setSortBy(PopupItem.Type.SORT_RANDOM);



        // A loaded interstitial is shown, and the activity then closes through super. Otherwise,
        // an exit transition, when one exists, handles the exit on its own and super is skipped.
        if (interstitialAd.isAdLoaded()) {

            interstitialAd.show();
        } else {
            if (mExitTransition != null) {
                mExitTransition.exit(this);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView so the layout inflates
        // with it.
        setTheme(Preferences.get(this).isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_group);
        Preferences.get(this).setSortBy(PopupItem.Type.SORT_RANDOM);

        // Views are bound here; every later line that touches a bound view depends on this.
        ButterKnife.bind(this);


        // Centers the error layout within its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mErrorLayout.setLayoutParams(params);


        // The ads SDK is initialized before the banner and interstitial are created.
        AudienceNetworkAds.initialize(this);

        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        adContainer.addView(adView);


        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(ADLOG, "onError: ");
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        };


        adView.setAdListener(adListener);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        adView.loadAd();

        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(ADLOG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(ADLOG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                Log.e(ADLOG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(ADLOG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d(ADLOG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(ADLOG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The interstitial is loaded now so that onBackPressed can show it if it is ready.
        interstitialAd.loadAd();



        // The order matters: the intent extras feed the toolbar labels and GROUP_ID, and
        // loadWallpapers then starts the requests.
        getIntents();
        setUpToolbar();
        loadWallpapers();

    }
    //called on pagination failing
   @Override
   public void retryPageLoad() {
        // Reloads currentPage, which still holds the page that failed because a failed
        // loadNextPage changes no paging field.
        loadNextPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow goes through onBackPressed, so it gets the same sort reset and
        // interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onDestroy() {

        if(adContainer.getVisibility() == View.GONE)
            adContainer.setVisibility(View.VISIBLE);

        Preferences.get(getApplicationContext()).setTimeCollection(false);


        // The ads are released here, and only if they were created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

            super.onDestroy();

    }
}
