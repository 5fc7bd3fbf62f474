// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); not the original library.
// Ads are not served: the real SDK does not run under Robolectric.
package com.facebook.ads;

/**
 * The SDK registers the hash so that device receives test ads; here the call does nothing.
 */
public final class AdSettings {

    private AdSettings() {
    }

    /** No-op. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
