// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); not the original library.
// Ads are not served: the real SDK does not run under Robolectric.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** An empty banner of zero height; loadAd always reports that no ad can be served. */
public class AdView extends View implements Ad {

    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No network request is made; the no-fill error is posted to the main thread, and is
        // dropped if destroy ran first.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (!destroyed && l != null) {
                l.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
