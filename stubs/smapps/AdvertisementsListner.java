/*
 * Stand-in for the maker's ad library, which is not served anywhere; it shows no ads.
 * Receives the ad library's callbacks; GameScreen and OptionScreen implement it.
 */
package smapps;

public interface AdvertisementsListner {

    void advertisementsCallBack(int code);
}
