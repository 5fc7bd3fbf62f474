// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); not the original library.
// Ads are not served: the real SDK does not run under Robolectric.
package com.facebook.ads;

import android.content.Context;

/**
 * The SDK sets itself up here before ads can load; this version sets nothing up.
 */
public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /** No-op. */
    public static void initialize(Context context) {
    }
}
