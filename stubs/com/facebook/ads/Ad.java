// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); not the original library.
// Ads are not served: the real SDK does not run under Robolectric.
package com.facebook.ads;

/**
 * Declares no methods here, whereas the SDK's Ad interface declares loadAd, destroy and
 * getPlacementId.
 */
public interface Ad {
}
