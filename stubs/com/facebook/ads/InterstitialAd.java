// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); not the original library.
// Ads are not served: the real SDK does not run under Robolectric.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Never loads: loadAd reports that no ad can be served, and show() does nothing. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No request is made; the no-fill error reaches the listener later on the main thread, or
        // never once destroy has run.
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = listener;
            if (!destroyed && l != null) {
                l.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
