/*
 * Stand-in for the maker's ad library, which is not served anywhere; it shows no ads.
 * With no full-screen ad to show, each call hands straight back to the observer.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class GetFullScreenAdd {
    private final FullScreenAdsObserver observer;

    public GetFullScreenAdd(MIDlet midlet, int smId, String path, FullScreenAdsObserver observer) {
        this.observer = observer;
    }

    public void showAtStart() {
        observer.startMainApp();
    }

    public void showAtEnd() {
        observer.ExisMainApp();
    }
}
