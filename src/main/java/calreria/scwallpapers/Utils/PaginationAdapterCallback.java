/*
 * Lets an adapter hand retry handling back to the screen that owns the loading.
 */
package calreria.scwallpapers.Utils;

/**
 * Called by an adapter's retry row to load the failed page again.
 */
public interface PaginationAdapterCallback {

    void retryPageLoad();
}
