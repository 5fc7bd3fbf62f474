/*
 * Shows a paged grid of wallpapers fetched through Retrofit, with swipe-to-refresh, a full error
 * view with a retry button, and a retry row inside the list for pages that fail. Once the activity
 * is created, getWallpapers first asks for the collection count and turns it into a page total and
 * a start page, random or page 1 depending on the saved sort. loadFirstPage then fetches that
 * start page, and as the user scrolls, the endless scroll listener raises currentPage and
 * loadNextPage appends each further page. The network callbacks, the scroll listener and the
 * refresh listener all share currentPage and TOTAL_PAGES, and the refresh listener only acts when
 * currentPage is 0, which the scroll listener sets after the last page. Each successful load
 * leaves the adapter's loading footer as the last row, and along the way a sibling fragment tagged
 * "collection" is told to show or hide its ad area.
 */
package calreria.scwallpapers.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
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

import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import calreria.scwallpapers.Abyss.CategoryCount;
import calreria.scwallpapers.Abyss.Payload;
import calreria.scwallpapers.Abyss.Wallpaper;
import calreria.scwallpapers.ApiSource.ApiCaller;
import calreria.scwallpapers.ApiSource.WallpaperApi;
import calreria.scwallpapers.R;
import calreria.scwallpapers.Utils.LogUtil;
import calreria.scwallpapers.Utils.PaginationAdapterCallback;
import calreria.scwallpapers.Utils.listeners.EndlessRecyclerViewScrollListener;
import calreria.scwallpapers.adapters.WallpaperAdapter;
import calreria.scwallpapers.helpers.TapIntroHelper;
import calreria.scwallpapers.helpers.ViewHelper;
import calreria.scwallpapers.items.PopupItem;
import calreria.scwallpapers.preferences.Preferences;

public class WallpapersFragment extends Fragment implements PaginationAdapterCallback {

    /**
     * Set in onAttach, so it is ready before onCreateView reads preferences through it. The
     * network callbacks use it for resources and toasts.
     */
    protected FragmentActivity hostActivity;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_btn_retry)
    Button mBtnRetry;
    @BindView(R.id.error_txt_cause)
    TextView mtxtError;
    @BindView(R.id.image_dinosaur)
    ImageView mImageDinosaur;

    private View view;
    /**
     * The page the next request asks for. getWallpapers sets the start page, and the scroll
     * listener raises it by one before each loadNextPage. It becomes 0 once paging reaches
     * TOTAL_PAGES.
     */
    private int currentPage;

    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page count worked out from the last count response in random mode. The scroll listener
     * compares currentPage with it to tell when paging ends.
     */
    private int TOTAL_PAGES;

    WallpaperAdapter adapter;
    /**
     * Holds the array from the most recent successful page response.
     */
    Wallpaper[] wallpapers;

    ApiCaller apiCaller;

    private float pageEstimate;
    private static final String SEARCH = "HD";
    private static final String TAG_RESPONSE = "RESPONSE";
    private static final String TESTING = "TESTING";
    private static final String TAG_PAGINATION_ERROR = "PAGINATION ERROR";
    private boolean isLoading = false;
    /**
     * Records the start page that getWallpapers chose.
     */
    private int originalPage;
    private static final String ADLOG = "ADLOG";
    /**
     * These are static, so the immersive check below measures the display once per process, and
     * every instance shares its answer.
     */
    private static boolean hasImmersive;
    private static boolean cached;
    private boolean loadmore = false;

    /**
     * Pages start at 1. The latest sort starts here, and so does a random start that drew the
     * last page.
     */
    private static final int FIRST_PAGE = 1;

    private static final int PER_PAGE = 20;

    /**
     * Builds the request from currentPage, so currentPage must be set before each call.
     */
    private Call<Payload> callToGetWallpapers() {
        return
                apiCaller.getWallpapers("YOUR_API_KEY", "collection", 565, 3, currentPage);
    }

    /**
     * Fetches the count that getWallpapers turns into TOTAL_PAGES.
     */
    private Call<CategoryCount> callToGetCount() {
        return apiCaller.getCollectionCount("YOUR_API_KEY", "collection_count", 565);
    }

    private Call<Payload> callToGetCuratedWallpapers() {
        return
                apiCaller.getWallpapers("YOUR_API_KEY", "collection", 565, 3, currentPage);
    }



    /**
     * Picks the message in a fixed order: no network first, then timeout, then unavailable. For
     * example, a SocketTimeoutException while connected gives the timeout text, but the same
     * exception with no connection gives the no-internet text.
     */
    private String fetchErrorMessage(Throwable throwable){
        String errorMsg = null;
        if (hostActivity != null && isAdded()) {
            errorMsg = hostActivity.getResources().getString(R.string.error_msg_unknown);
        }

        if (!Preferences.get(hostActivity).isConnectedToNetwork()){
            errorMsg =hostActivity.getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException){
            errorMsg = hostActivity.getResources().getString(R.string.error_msg_timeout);
        } else {
            errorMsg = hostActivity.getResources().getString(R.string.error_msg_unavailable);
        }

        return errorMsg;
    }

    /**
     * Returns null when the response is not 2xx, after showing a toast. The callers send such an
     * answer to onFailure first and pass the result straight to adapter.addAll.
     */
    private Wallpaper[] fetchResults(Response<Payload> response){

        if (!response.isSuccessful()){
            Toast.makeText(hostActivity, "Not Fetched", Toast.LENGTH_SHORT).show();
        } else {
            //data fetched successfully
            Payload body = response.body();
            return body.getWallpapers();
        }

        return null;

    }

    /**
     * Returns true when the real display is larger than the area the app gets, in either
     * dimension; a real height of 1920 against 1794 usable gives true. Below KitKat it answers
     * false without measuring, which also keeps getRealMetrics, an API 17 call, off older
     * releases.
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
     * True when the connectivity service reports any active network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    public void clearAdapter() {

        adapter.clear();
    }


    /**
     * On refresh, the new items replace the current ones, and a failure only stops the swipe
     * spinner and keeps them. Otherwise a failure shows the error view. Both branches append the
     * loading footer after the new items so it stays the last row.
     */
    private void loadFirstPage(boolean refresh, boolean isCuratedMode) {

            Call<Payload> callToCall = null;

            if (refresh)
                mSwipe.setRefreshing(true);

            if (isCuratedMode) {
                callToCall = callToGetCuratedWallpapers();
            } else {
                callToCall = callToGetWallpapers();
            }

            // Both callbacks do the same work. The curated one runs onWallpaperLoaded before
            // asking the collection fragment to show its ad, and the other runs it after.
            callToCall.enqueue(isCuratedMode ? new Callback<Payload>() {
                @Override
                public void onResponse(Call<Payload> call, Response<Payload> response) {
                    // The answer can come after the user left this screen.
                    if (getActivity() == null) return;
                    // An error status has no wallpapers: it fails like an unreachable server.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    hideErrorView();
                    mSwipe.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);

                    // The body was checked above, and Retrofit gives a body only for a successful
                    // response, so fetchResults takes its success branch here.
                    wallpapers = fetchResults(response);
                    // A refresh replaces the wallpapers shown, footer included.
                    if (refresh) adapter.clear();
                    adapter.addAll(wallpapers);

                    // Shows the tap intro over the grid once it has items.
                    onWallpaperLoaded();
                    CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("collection");
                    if (collectionFragment != null) {
                        collectionFragment.showAd();
                    }
                    adapter.addLoadingFooter();
                }

                @Override
                public void onFailure(Call<Payload> call, Throwable t) {
                    mProgress.setVisibility(View.GONE);
                    t.printStackTrace();
                    if (refresh)
                        mSwipe.setRefreshing(false);
                    else {
                        showErrorView(t);
                    }
                }
            } : new Callback<Payload>() {
                @Override
                public void onResponse(Call<Payload> call, Response<Payload> response) {
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    hideErrorView();
                    mSwipe.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);

                    wallpapers = fetchResults(response);
                    if (refresh) adapter.clear();
                    adapter.addAll(wallpapers);

                    CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("collection");
                    if (collectionFragment != null) {
                        collectionFragment.showAd();
                    }

                    onWallpaperLoaded();
                    adapter.addLoadingFooter();
                }

                @Override
                public void onFailure(Call<Payload> call, Throwable t) {
                    mProgress.setVisibility(View.GONE);
                    t.printStackTrace();
                    if (refresh)
                        mSwipe.setRefreshing(false);
                    else {
                        showErrorView(t);
                    }
                }
            });


    }

    /**
     * Starts a full load. It shows the swipe spinner on refresh or the center progress bar
     * otherwise, asks for the count, and then hands off to loadFirstPage. getActivity must be
     * non-null when this is called, because it looks up the collection fragment first.
     */
    public void getWallpapers(boolean refresh) {

        CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("collection");
        if (collectionFragment != null)
            collectionFragment.showAdContainer();

        if (refresh) mSwipe.setRefreshing(true);
        else mProgress.setVisibility(View.VISIBLE);

        callToGetCount().enqueue(new Callback<CategoryCount>() {
            @Override
            public void onResponse(Call<CategoryCount> call, Response<CategoryCount> response) {
                CategoryCount body = response.body();
                // An error status has no count: it fails like an unreachable server.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Without a host activity the sort preference can't be read, so nothing loads and
                // the spinner or progress bar is left as it is.
                if (hostActivity != null) {

                    // The latest sort always begins at page 1 and leaves TOTAL_PAGES at its
                    // previous value.
                    if (Preferences.get(hostActivity).getSortBy() == PopupItem.Type.SORT_LATEST) {
                        currentPage = FIRST_PAGE;
                        originalPage = currentPage;
                        loadFirstPage(refresh, true);

                    }

                    if (Preferences.get(hostActivity).getSortBy() == PopupItem.Type.SORT_RANDOM) {
                        // Rounds up, so a partial last page counts. For example, a count of 95
                        // gives 4 pages, and a count of 20 gives 1.
                        pageEstimate = (body.getCount() + 29) / 30;
                        Log.i(TAG_RESPONSE, String.valueOf(pageEstimate));
                        TOTAL_PAGES = (int) pageEstimate;
                        Log.i(TAG_RESPONSE, String.valueOf(TOTAL_PAGES));
                        Random random = new Random();
                        // nextInt needs a positive bound, so this requires a count of at least 1.
                        // The result is in 1..TOTAL_PAGES.
                        currentPage = random.nextInt(TOTAL_PAGES) + 1;

                        // Landing on the last page is moved to page 1, as pages start at 1, so
                        // with two pages or more at least one later page exists before paging
                        // ends.
                        if (currentPage == TOTAL_PAGES)
                            currentPage = FIRST_PAGE;

                        originalPage = currentPage;

                        loadFirstPage(refresh, false);

                    }


                }
                else {
                    Log.d(TESTING, "ITS NULL BRO");
                }


            }

            @Override
            public void onFailure(Call<CategoryCount> call, Throwable t) {
                // Unlike loadFirstPage, a failed count shows the error view even on a refresh. A
                // refresh also stops the spinner and shows a toast.
                t.printStackTrace();
                mProgress.setVisibility(View.GONE);
                showErrorView(t);
                if (refresh) {
                    mSwipe.setRefreshing(false);
                    Toast.makeText(hostActivity, "Connection Failed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Fetches currentPage and appends it to the list. The scroll listener raises currentPage
     * before calling this, while retryPageLoad leaves it unchanged, so a retry asks again for the
     * page that failed.
     */
    private void loadNextPage() {

        callToGetWallpapers().enqueue(new Callback<Payload>() {
            @Override
            public void onResponse(Call<Payload> call, Response<Payload> response) {
                // The answer can come after the user left this screen.
                if (getActivity() == null) return;
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("collection");
                if (collectionFragment != null) {
                    collectionFragment.showAdContainer();
                }
                // The footer comes off before the new items are added and goes back after them, so
                // it stays the last row.
                adapter.removeLoadingFooter();

                isLoading = false;

                wallpapers = fetchResults(response);

                adapter.addAll(wallpapers);
                adapter.addLoadingFooter();
            }

            @Override
            public void onFailure(Call<Payload> call, Throwable t) {
                // Skips the UI work once the fragment has lost its activity.
                if (getActivity() == null) return;

                CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("collection");
                if (collectionFragment != null) {
                    // Hides the ad area while the list shows a failure. onDestroy and the next
                    // successful page show it again.
                    collectionFragment.hideAdContainer();
                }
                Log.i(TAG_PAGINATION_ERROR, String.valueOf(t.getMessage()));
                t.printStackTrace();
                // Puts a retry row with the reason into the list. The adapter was given this
                // fragment as its PaginationAdapterCallback, whose retryPageLoad reloads the page.
                adapter.showRetry(true, fetchErrorMessage(t));
            }
        });

    }

    /**
     * Errors from the intro helper are only logged, so a failed intro does not stop the load that
     * called it.
     */
    private void onWallpaperLoaded() {
        View mainView = getMainView();

        try {
            TapIntroHelper.showWallpapersIntro(
                    hostActivity,
                    mRecyclerView,
                    mainView);
        } catch (Exception e){
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null when no collection fragment is found. getActivity must be non-null.
     */
    public View getMainView(){
        CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().
                findFragmentByTag("collection");
        return collectionFragment != null ? collectionFragment.getView() : null;
    }

    /**
     * Only sets the message while the layout is hidden, so a second failure keeps the first
     * message on screen.
     */
    private void showErrorView(Throwable throwable){
        if (mErrorLayout.getVisibility() == View.GONE){
            mErrorLayout.setVisibility(View.VISIBLE);
            mtxtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Hiding the error shows the progress bar again; the loadFirstPage callbacks hide it right
     * after.
     */
    private void hideErrorView(){
        if (mErrorLayout.getVisibility() == View.VISIBLE){
            mErrorLayout.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the grid, adapter, retry button, paging and refresh, then starts the first load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewHelper.resetViewBottomPadding(mRecyclerView,true);


        int textColorPrimary = ColorHelper.getAttributeColor(hostActivity, android.R.attr.textColorPrimary);
        mBtnRetry.setTextColor(textColorPrimary);
        mtxtError.setTextColor(textColorPrimary);
        mImageDinosaur.setColorFilter(textColorPrimary);

        mProgress.getIndeterminateDrawable().setColorFilter(ColorHelper.getAttributeColor(
                hostActivity, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);

        // The adapter must exist before the span lookup and the first load use it.
        adapter = new WallpaperAdapter(hostActivity, false,this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, getActivity().getResources().getInteger(R.integer.wallpapers_column_count));
        // A wallpaper takes one column. The loading footer spans 2 columns in portrait and 3 in
        // landscape. Any other orientation falls through to the default of 2.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                switch (adapter.getItemViewType(position)) {

                    case WallpaperAdapter.ITEM:
                        return 1;
                    case WallpaperAdapter.LOADING:

                        if (hostActivity.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_PORTRAIT) {
                            return 2;
                        } else if (hostActivity.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_LANDSCAPE) {
                            return 3;
                        }

                    default:
                        return 2;
                }

            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(adapter);

        // Retry reloads starting from the count, with refresh on, so the swipe spinner shows
        // rather than the center progress bar.
        mBtnRetry.setOnClickListener(v -> {
            isLoading = true;
            getWallpapers(true);
        });

        // Must be created before getWallpapers, whose requests are built from apiCaller.
        apiCaller = WallpaperApi.getClient().create(ApiCaller.class);

        getWallpapers(false);


        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {


                    // Example: with 4 pages and a start at page 2, calls load page 3 and then page
                    // 4. The next call sets currentPage to 0 and loads nothing, and a call after
                    // that loads page 1.
                    if (currentPage == TOTAL_PAGES) {
                        currentPage = 0;
                        isLoading = false;
                        Log.d(TESTING, "onLoadMore: ");
                    } else {
                        Log.d(TESTING, "loading next page>>" + TOTAL_PAGES);
                        isLoading = true;
                        currentPage += 1;
                        loadNextPage();
                    }

            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);


        mSwipe.setColorSchemeColors(ColorHelper.getAttributeColor(hostActivity, R.attr.colorAccent));
        mSwipe.setOnRefreshListener(() -> {
            // Refreshes only when the progress bar is hidden and paging has passed the last page.
            // Otherwise the spinner is stopped at once.
            if (mProgress.getVisibility() == View.GONE && currentPage == 0)
                getWallpapers(true);
            else mSwipe.setRefreshing(false);
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rereads the column count for the new configuration and applies the bottom padding again.
        super.onConfigurationChanged(newConfig);
        com.danimahardhika.android.helpers.core.ViewHelper.resetSpanCount(mRecyclerView,
                hostActivity.getResources().getInteger(R.integer.wallpapers_column_count));
        ViewHelper.resetViewBottomPadding(mRecyclerView, true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        // Fills the @BindView fields; everything below uses them.
        ButterKnife.bind(this, view);

        // Sets the sort to random each time the view is created, so getWallpapers takes the random
        // branch unless the sort is changed before the count arrives.
        Preferences.get(hostActivity).setSortBy(PopupItem.Type.SORT_RANDOM);

        // Centers the error layout in its parent with a wrap-content size.
        RelativeLayout.LayoutParams parentsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mErrorLayout.setLayoutParams(parentsParams);

        return view;
    }

    @Override
    public void retryPageLoad() {
        loadNextPage();
    }

    @Override
    public void onDestroy() {
        // Shows the ad container again, since a failed page may have hidden it. getActivity must
        // still be non-null here.
        CollectionFragment collectionFragment = (CollectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag("collection");
        if (collectionFragment != null)
            collectionFragment.showAdContainer();
        super.onDestroy();
    }

    /**
     * Starts a smooth scroll to the top and returns true only when the first visible row is past
     * position 0. It returns false when the list is unbound, uses another layout manager, is
     * already at the top, or shows nothing (position -1).
     */
    public boolean scrollWallpapersToTop() {
        if (mRecyclerView == null) return false;
        if (!(mRecyclerView.getLayoutManager() instanceof GridLayoutManager))
            return false;

        final GridLayoutManager glm = (GridLayoutManager) mRecyclerView.getLayoutManager();

        if (glm.findFirstVisibleItemPosition() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }
}
