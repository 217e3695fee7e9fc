/*
 * Stand-in for the maker's ad library, which is not served anywhere; it shows no ads.
 * Told when a full-screen ad is over: startMainApp after the start ad, ExisMainApp after the
 * exit ad.
 */
package smapps;

public interface FullScreenAdsObserver {

    void startMainApp();

    void ExisMainApp();
}
