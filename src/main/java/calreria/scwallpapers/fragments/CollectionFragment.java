/*
 * Inflates the collection layout, places a banner ad in its container and preloads an
 * interstitial. On first creation it also adds the wallpapers fragment as a child. Other screens
 * reach the grid through getWallpapersFragment. They control the ads through showAd and the two
 * container toggles.
 */
package calreria.scwallpapers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import calreria.scwallpapers.R;

/**
 * The collection screen: the wallpapers grid above the banner ad container.
 */
public class CollectionFragment extends Fragment {

    private LinearLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        adContainer = view.findViewById(R.id.banner_container);

        adView = new AdView(getActivity(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        // After recreation the child manager restores the grid itself, so the fragment is added
        // only once.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.wallpapers_frame, new WallpapersFragment())
                    .commit();
        }
        return view;
    }

    public WallpapersFragment getWallpapersFragment() {
        return (WallpapersFragment) getChildFragmentManager().findFragmentById(R.id.wallpapers_frame);
    }

    public void showAd() {
        // Nothing is shown until the interstitial has finished loading, so an early call does
        // nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public void showAdContainer() {
        // The container is null before the view is created; these checks make both toggles do
        // nothing then.
        if (adContainer != null) adContainer.setVisibility(View.VISIBLE);
    }

    public void hideAdContainer() {
        if (adContainer != null) adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Releases both ad objects before the fragment itself is destroyed.
        if (adView != null) adView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }
}
