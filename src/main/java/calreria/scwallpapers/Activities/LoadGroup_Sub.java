/*
 * Shows the wallpapers of one sub-category, named and identified by the launching intent, in a
 * grid that pages through the server's results. onCreate binds the views, sets up a banner ad and
 * the API client, then loadWallpapers builds the grid and calls getWallpapers. getWallpapers asks
 * for the wallpaper count and picks a start page from the sort saved in Preferences: page 1 for
 * latest, a random page for random. loadFirstPage fetches that page, then the scroll listener
 * calls loadNextPage page by page up to the last, wraps to page 1 and stops just before the start
 * page. The callbacks share the paging fields currentPage, originalPage, TOTAL_PAGES, loadmore,
 * loadingUnloaded and noFooter, and currentPage 0 marks a finished walk.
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
import android.view.ViewGroup;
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

import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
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

/**
 * Implements PaginationAdapterCallback so the adapter's retry control can request a failed page
 * again through retryPageLoad.
 */
public class LoadGroup_Sub extends AppCompatActivity implements PaginationAdapterCallback{

    private static final String TAG_RESPONSE = "RESPONSE";
    private static final String TAG_PAGINATION_ERROR = "PAGINATION ERROR";
    /**
     * currentPage is the page of the latest request, 0 once the walk has ended. originalPage is
     * the page the walk started on. TOTAL_PAGES is COUNT_NO rounded up to pages of 30, set only
     * when COUNT_NO is above 60. COUNT_NO is the wallpaper count from the server.
     */
    private int currentPage,TOTAL_PAGES,COUNT_NO,originalPage;
    /**
     * Holds the wallpapers of the most recent page response; each response replaces it.
     */
    Wallpaper wallpapers[];
    private static final int PER_PAGE = 20;
    private static final int FIRST_PAGE = 1;
    GroupAdapter_Sub adapter;
    private String SUB_CATEGORY,SUB_CATEGORY_ID;
    /**
     * Static, so the immersive check runs once per process and every instance shares the answer;
     * cached tells whether hasImmersive already holds a result.
     */
    private static boolean hasImmersive;
    private static boolean cached = false;
    /**
     * When false, onLoadMore only advances currentPage and requests no page.
     */
    private boolean loadmore = false;
    private boolean isLoading = false;
    /**
     * True once the walk has wrapped from the last page to page 1 to fetch the pages before the
     * start page.
     */
    private boolean loadingUnloaded = false;
    private float pageCount;
    /**
     * Set when the page being loaded is the last of the walk, so loadNextPage adds no loading
     * footer after it; each getWallpapers clears it.
     */
    private boolean noFooter = false;
    private EndlessRecyclerViewScrollListener scrollListener;

    //ads
    private InterstitialAd interstitialAd;
    private AdView adView;
    private static final String ADLOG = "ADLOG";

    //bind view
    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.appbar) AppBarLayout mAppBar;
    @BindView(R.id.progress) ProgressBar mProgress;
    @BindView(R.id.swipe) SwipeRefreshLayout mSwipe;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.category) TextView mCategory;
    @BindView(R.id.count) TextView mCount;
    @BindView(R.id.sort) ImageView mMenuSort;

    //error view
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.image_dinosaur) ImageView mImageDinosaur;
    @BindView(R.id.error_btn_retry) Button mBtnRetry;
    @BindView(R.id.error_txt_cause) TextView mtxtError;
    @BindView(R.id.banner_container) LinearLayout adContainer;

    /**
     * Retrofit service built in onCreate; every count and page request goes through it.
     */
    ApiCaller apiCaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so the views inflated below take the dark or
        // light style.
        super.setTheme(Preferences.get(this).isDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_group);
        // Binding must follow setContentView, since ButterKnife looks the bound views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Each visit starts with random sort. onDestroy, onBackPressed and the home button store
        // random again on leaving.
        Preferences.get(getApplicationContext()).setSortBy(PopupItem.Type.SORT_RANDOM);
        // Centers the error layout inside its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mErrorLayout.setLayoutParams(params);

        // The Audience Network SDK is initialized before the banner is created and loaded.
        AudienceNetworkAds.initialize(this);

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);


        // Set the listeners
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d(ADLOG, "onError: ");

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // Request an ad
        adView.loadAd();

        apiCaller = WallpaperApi.getClient().create(ApiCaller.class);

        // getIntents must run before loadWallpapers, since both request builders parse
        // SUB_CATEGORY_ID and the toolbar shows SUB_CATEGORY.
        getIntents();
        setUpToolbar();
        loadWallpapers();

    }

    @Override
    protected void onDestroy() {
        // A failed page load hides the banner container, so it is made visible again before
        // leaving.
        if (adContainer.getVisibility()==View.GONE){
            adContainer.setVisibility(View.VISIBLE);
        }
        Preferences.get(getApplicationContext()).setSortBy(PopupItem.Type.SORT_RANDOM);
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (adContainer.getVisibility()==View.GONE){
            adContainer.setVisibility(View.VISIBLE);
        }
        Preferences.get(getApplicationContext()).setSortBy(PopupItem.Type.SORT_RANDOM);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow resets the sort and finishes with a fade instead of the default
        // transition.
        if (item.getItemId() == android.R.id.home) {

            Preferences.get(getApplicationContext()).setSortBy(PopupItem.Type.SORT_RANDOM);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the number of wallpapers in the sub-category. Integer.parseInt throws
     * NumberFormatException if the id extra is missing or is not a decimal number.
     */
    private Call<CategoryCount> callToGetCount() {

        return apiCaller.getCategoryCount("YOUR_API_KEY","sub_category_count",Integer.parseInt(SUB_CATEGORY_ID));
    }

    /**
     * Starts a full load. It shows the swipe spinner on refresh or the progress bar otherwise,
     * fetches the count, sets the start page and TOTAL_PAGES, and calls loadFirstPage. A failed
     * count shows the error view, and on refresh it also stops the spinner with a toast.
     */
    private void getWallpapers(boolean refresh) {
        if (adContainer.getVisibility() == View.GONE){
            adContainer.setVisibility(View.VISIBLE);
        }

        // A new load starts a new walk through the pages.
        noFooter = false;
        loadingUnloaded = false;

        if (refresh)
            mSwipe.setRefreshing(true);
        else mProgress.setVisibility(View.VISIBLE);
        callToGetCount().enqueue(new retrofit2.Callback<CategoryCount>() {
            @Override
            public void onResponse(Call<CategoryCount> call, Response<CategoryCount> response) {
                // If the count call is unsuccessful or reports no success, no page is requested:
                // it fails like an unreachable server.
                if (response.body() == null || !response.body().getSuccess()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.isSuccessful()) {

                    CategoryCount c= response.body();
                    if (c.getSuccess()){
                        // The count text is shown whether or not paging follows.
                        COUNT_NO = c.getCount();
                        runOnUiThread(

                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mCount.setText(String.valueOf(COUNT_NO)+" "+
                                                getApplicationContext().getResources().getString(R.string.navigation_view_wallpapers));
                                    }
                                }

                        );
                        Log.d("TESTING","onResponse"+"count number: "+String.valueOf(COUNT_NO));
                        // Latest sort always starts at page 1.
                        if (Preferences.get(getApplicationContext()).getSortBy() == PopupItem.Type.SORT_LATEST) {
                            // Above 60 wallpapers the list is paged. TOTAL_PAGES rounds up, so
                            // COUNT_NO 61 gives (61 + 29) / 30 = 3.
                            if (COUNT_NO > 60) {
                                TOTAL_PAGES = (COUNT_NO + 29) / 30;
                                currentPage = FIRST_PAGE;

                                originalPage = currentPage;
                                loadmore = true;

                                Log.d("TESTING", "onResponse" + "current page: " + String.valueOf(currentPage));
                                loadFirstPage(refresh,"don","yes");

                            } else {
                                // With 60 or fewer, TOTAL_PAGES keeps its earlier value and
                                // loadmore is false, so scrolling requests no further pages.
                                loadmore = false;
                                currentPage = FIRST_PAGE;
                                originalPage = currentPage;
                                loadFirstPage(refresh,"don","no");
                            }
                        }else if (Preferences.get(getApplicationContext()).getSortBy()==PopupItem.Type.SORT_RANDOM)
                            if (COUNT_NO > 60) {
                                // Start from a random page of 30 items
                                pageCount = (COUNT_NO + 29)/30;
                                Log.i(TAG_RESPONSE,String.valueOf(pageCount));
                                // pageCount holds an integer quotient, so the cast loses nothing:
                                // COUNT_NO 95 gives 124 / 30 = 4.
                                TOTAL_PAGES = (int) pageCount;
                                Log.i(TAG_RESPONSE,String.valueOf(TOTAL_PAGES));
                                Random r = new Random();
                                // Picks a random start page from 1 to TOTAL_PAGES; landing on the
                                // last page is moved to page 1, so the start is never the final
                                // page. TOTAL_PAGES rounds up, so a partial last page counts: with
                                // COUNT_NO 95, TOTAL_PAGES is 4, nextInt(4)+1 gives 1 to 4, and 4
                                // becomes 1. COUNT_NO above 60 keeps TOTAL_PAGES at 3 or more, so
                                // nextInt always gets a positive bound.
                                currentPage = r.nextInt(TOTAL_PAGES)+1;
                                if (currentPage==TOTAL_PAGES){
                                    currentPage=1;
                                }
                                originalPage = currentPage;

                                Log.d("TESTING", "onResponse" + "currentpage: " + String.valueOf(currentPage));
                                loadFirstPage(refresh,"don","yes");
                                loadmore = true;
                            } else {
                                // With 60 or fewer wallpapers only page 1 is requested, as in the
                                // latest branch.
                                loadmore = false;
                                currentPage = FIRST_PAGE;
                                originalPage = currentPage;
                                loadFirstPage(refresh,"don","no");
                            }
                    }

                }
            }
            @Override
            public void onFailure(Call<CategoryCount> call, Throwable t) {
                t.printStackTrace();
                // Also reached directly for an empty or unsuccessful count, so the error view
                // covers both cases.
                mProgress.setVisibility(View.GONE);
                showErrorView(t);

                if (refresh) {
                    mSwipe.setRefreshing(false);
                    Toast.makeText(getApplicationContext(),"Connection Failed",Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Reads the sub-category name shown in the toolbar and the id that both request builders
     * parse.
     */
    private void getIntents() {
        SUB_CATEGORY = getIntent().getStringExtra("sub_category_open");
        SUB_CATEGORY_ID = getIntent().getStringExtra("sub_category_id_open");
    }

    /**
     * Requests page currentPage of the sub-category, so currentPage must be set before each call.
     * The first-page and next-page loads both use this builder.
     */
    private Call<GroupPayload> callToGetWallpapers() {
        return apiCaller.getGroupWallpapers("YOUR_API_KEY", "sub_category", Integer.parseInt(SUB_CATEGORY_ID), 3 ,currentPage);
    }

    /**
     * Used by the sort popup: empties the grid, then reloads from a new start page under the new
     * sort.
     */
    private void refreshWallpapers() {

        adapter.clear();
        getWallpapers(false);
    }

    /**
     * Reports whether the real screen is larger than the area apps draw in, which is true when
     * system bars take part of it. Before KitKat the answer is false. The first result is cached
     * in static fields and returned for every later call, whatever context is passed.
     */
    @SuppressLint("NewApi")
    public static boolean hasImmersive(Context context) {
        if (!cached) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                hasImmersive = false;
                cached = true;
                return false;
            }
            Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // getRealMetrics gives the full screen and getMetrics the app area. A 144-pixel bar on
            // a 2560-pixel-high screen gives 2560 against 2416, so the result is true.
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

    private void onWallpaperLoaded() {

    }

    /**
     * Tints the sort icon and wires its popup. Choosing an item stores its sort type, reloads
     * through refreshWallpapers and closes the popup. It runs after each first page arrives, so
     * the icon does nothing before then.
     */
    private void loadSort() {
        final int color = ColorHelper.getAttributeColor(this, android.R.attr.textColorPrimary);
        mMenuSort.setImageDrawable(DrawableHelper.getTintedDrawable(this, R.drawable.ic_toolbar_sort, color));
        mMenuSort.setOnClickListener(view -> Popup.Builder(LoadGroup_Sub.this)
                .to(LoadGroup_Sub.this.mMenuSort)
                .list(PopupItem.getSortItems(LoadGroup_Sub.this, true))
                .callback((popup, position) -> {
                    Preferences.get(LoadGroup_Sub.this)
                            .setSortBy(popup.getItems().get(position).getType());
                    LoadGroup_Sub.this.refreshWallpapers();
                    popup.dismiss();
                }).show());

    }

    /**
     * Styles the error and progress views, sets up the grid and adapter, starts the first load,
     * and attaches the paging, refresh and retry listeners.
     */
    private void loadWallpapers() {

        int tintColor = ColorHelper.getAttributeColor(this, android.R.attr.textColorPrimary);
        mBtnRetry.setTextColor(tintColor);
        mtxtError.setTextColor(tintColor);
        mImageDinosaur.setColorFilter(tintColor);

        ViewHelper.resetViewBottomPadding(mRecyclerView, true);
        mProgress.getIndeterminateDrawable().setColorFilter(
                ColorHelper.getAttributeColor(this, R.attr.colorAccent),
                PorterDuff.Mode.SRC_IN);

        adapter = new GroupAdapter_Sub(this,false,this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The column count comes from an integer resource, so it can differ by configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                this.getResources().getInteger(R.integer.wallpapers_column_count));

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A wallpaper takes one column. The loading footer spans 2 columns in portrait and
                // 3 in landscape. Any other type spans 2.
                switch (adapter.getItemViewType(position)) {
                    case GroupAdapter_Sub.ITEM:
                        return 1;
                    case GroupAdapter_Sub.LOADING:
                        if (getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_PORTRAIT)
                            return 2;
                        if (LoadGroup_Sub.this.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE)
                            return 3;
                        return 2;
                }
                return 2;
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);

        // A grid setting of 1 adds card-margin padding on the left and top only.
        if (WallpaperBoardApplication.getConfig().getWallpapersGrid() == 1) {
            int padding = getResources().getDimensionPixelSize(R.dimen.card_margin);
            mRecyclerView.setPadding(padding, padding, 0, 0);
        }
        mRecyclerView.setAdapter(adapter);

        // Retrofit delivers the count response later on the main thread, so the scroll listener
        // below is attached before any page arrives.
        getWallpapers(false);

        // Each onLoadMore call moves the walk one page: from the start page up to TOTAL_PAGES,
        // then from page 1 up to just before originalPage. With TOTAL_PAGES 4 and originalPage 2,
        // pages 3 and 4 load, then page 1 with noFooter set, and the next call reaches page 2 and
        // ends the walk with currentPage 0.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // At the last page, a walk that began on page 1 has seen every page and ends; any
                // other walk wraps to page 1.
                if (currentPage == TOTAL_PAGES) {
                    if (originalPage == FIRST_PAGE) {
                        currentPage = 0;
                        isLoading = false;

                    } else {
                        // Wrap around to the first page to load the pages before the start page
                        loadmore = true;
                        currentPage = FIRST_PAGE;
                        // With originalPage 2, page 1 is the only page left, so it gets no footer.
                        if (originalPage-currentPage==1){
                            noFooter = true;
                        }

                        loadNextPage();

                        // Marks the wrap, so later calls stop when they reach originalPage.
                        loadingUnloaded = true;

                    }
                }
                else if (loadingUnloaded && currentPage==originalPage) {
                    // Reached when the wrapped walk is already at the start page: paging ends and
                    // the flags reset.
                    loadmore = false;
                    currentPage = 0;
                    isLoading = false;
                    loadingUnloaded = false;

                } else {
                    // currentPage is advanced before the request, since callToGetWallpapers reads
                    // it.
                    isLoading = true;
                    currentPage++;
                    if (loadmore) {
                        // The next page is the start page itself, so it is skipped rather than
                        // requested a second time: every page is loaded, so paging ends
                        // (currentPage 0).
                        if (loadingUnloaded && originalPage==currentPage){
                            noFooter = true;
                            loadingUnloaded = false;
                            currentPage = 0;
                            isLoading = false;

                        }else{
                            // The page before the start page is the last of the wrap, so no
                            // footer follows it.
                            if (loadingUnloaded && originalPage-currentPage==1) noFooter = true;
                            loadNextPage();
                        }
                    }

                }
            }
        };
        // Adds the scroll listener to RecyclerView
        mRecyclerView.addOnScrollListener(scrollListener);

        mSwipe.setColorSchemeColors(ColorHelper.getAttributeColor(this, R.attr.colorAccent));
        // Pull-to-refresh reloads only when no progress bar shows and the walk has ended with
        // currentPage 0; otherwise the spinner is cancelled at once.
        mSwipe.setOnRefreshListener(() -> {
            if (mProgress.getVisibility() == View.GONE && currentPage == 0) getWallpapers(true);
            else this.mSwipe.setRefreshing(false);
        });
        // Retry reloads from the count as a refresh, so the swipe spinner shows. The error view
        // stays until a first page succeeds.
        mBtnRetry.setOnClickListener(view -> {

            isLoading = true;

            getWallpapers(true);
        });
    }

    /**
     * The toolbar gets a tinted back arrow and no title; the sub-category name goes in its own
     * text view.
     */
    private void setUpToolbar() {

        com.danimahardhika.android.helpers.core.ViewHelper.setupToolbar(toolbar);
        final int color = ColorHelper.getAttributeColor(this, android.R.attr.textColorPrimary);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(
                DrawableHelper.getTintedDrawable(
                        this, R.drawable.ic_toolbar_back, color));

        setSupportActionBar(toolbar);
        mCategory.setText(SUB_CATEGORY);
    }


    /**
     * The message is set only when the layout becomes visible, so a second failure while it is
     * showing keeps the first message.
     */
    private void showErrorView(Throwable t) {

        if (mErrorLayout.getVisibility() == View.GONE) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mtxtError.setText(fetchErrorMessage(t));
        }
    }

    /**
     * Hiding the error view also shows the progress bar; loadFirstPage hides that bar again right
     * after.
     */
    private void hideErrorView() {
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
                mErrorLayout.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No network takes precedence over the exception type. A timeout gives the timeout text, and
     * anything else gives the unavailable text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unavailable);

        if (!Preferences.get(this).isConnectedToNetwork()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }
        return errorMsg;
    }



    /**
     * Fetches the start page, replacing the grid on refresh, and adds a loading footer when later
     * pages exist. With currentPage 2 and TOTAL_PAGES 4 a footer is added; with currentPage 1 and
     * TOTAL_PAGES 0 none is.
     */
    private void loadFirstPage(boolean refresh, String start, String morePages) {


        if (refresh)
            mSwipe.setRefreshing(true);

        // Only a "new" start resets the page. The callers here pass "don", which keeps the page
        // chosen by getWallpapers. morePages ("yes" when pages follow the first) is not read.
        if ("new".equals(start))
            currentPage = FIRST_PAGE;

        callToGetWallpapers().enqueue(new retrofit2.Callback<GroupPayload>() {
            @Override
            public void onResponse(Call<GroupPayload> call, Response<GroupPayload> response) {
                // An error status has no wallpapers: it fails like an unreachable server.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                hideErrorView();

                mSwipe.setRefreshing(false);

                mProgress.setVisibility(View.GONE);
                wallpapers = fetchResults(response);

                // A refresh replaces the wallpapers shown, footer included.
                if (refresh) adapter.clear();
                adapter.addAll(wallpapers);
                onWallpaperLoaded();
                loadSort();

                if (currentPage < TOTAL_PAGES){ adapter.addLoadingFooter();}

            }

            @Override
            public void onFailure(Call<GroupPayload> call, Throwable t) {
                // A failed refresh only stops the spinner and leaves the grid as it was; a failed
                // first load shows the error view.
                mProgress.setVisibility(View.GONE);

                t.printStackTrace();
                        if (refresh)
                            mSwipe.setRefreshing(false);
                        else showErrorView(t);

            }
        });


    }

    private Wallpaper[] fetchResults(Response<GroupPayload> response) {
        // Returns null after a toast when the response is not successful. The callers send such an
        // answer to onFailure first.
        if (response.isSuccessful()){
            GroupPayload groupPayload = response.body();
            return groupPayload.getWallpapers();
        }
        else Toast.makeText(this,"Not Fetched",Toast.LENGTH_SHORT).show();

        return null;
    }

    /**
     * Fetches page currentPage while scrolling and swaps the loading footer for that page's
     * wallpapers. A footer follows unless noFooter is set or this is the last page. TOTAL_PAGES -
     * (currentPage - 1) > 1 means currentPage < TOTAL_PAGES, so page 3 of 4 gets a footer and page
     * 4 does not.
     */
    private void loadNextPage() {

        callToGetWallpapers().enqueue(new retrofit2.Callback<GroupPayload>() {
            @Override
            public void onResponse(Call<GroupPayload> call, Response<GroupPayload> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if(adContainer.getVisibility()==View.GONE){
                    adContainer.setVisibility(View.VISIBLE);
                }

                // The footer is removed before the new items are added, so any new footer ends up
                // at the end of the list.
                adapter.removeLoadingFooter();
                isLoading = false;
                wallpapers = fetchResults(response);
                adapter.addAll(wallpapers);

                if (!noFooter)
                {
                    if (TOTAL_PAGES-(currentPage-1)>1){
                        adapter.addLoadingFooter();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupPayload> call, Throwable t) {
                // A failed page hides the banner and turns the footer into a retry control showing
                // the error text. The banner shows again on the next successful page, the next
                // getWallpapers, or on leaving.
                adContainer.setVisibility(View.GONE);
                Log.i(TAG_PAGINATION_ERROR,String.valueOf(t.getMessage()));
                t.printStackTrace();
                adapter.showRetry(true, fetchErrorMessage(t));
            }
        });
    }

    /**
     * Called by the adapter's retry control. currentPage is left unchanged after a failure, so the
     * same page is requested again.
     */
    @Override
    public void retryPageLoad() {
        loadNextPage();
    }
}
