/*
 * Stand-in for the maker's ad library, which is not served anywhere; it shows no ads.
 * No banners take room, no full-screen ad is drawn and no ad ever has the focus.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Advertisements {
    public static final int skipAddCode = 1;
    public static final int clickAddCode = 2;

    public static Advertisements getInstanse(MIDlet midlet, int width, int height, Canvas canvas,
            AdvertisementsListner listener, String flag) {
        return new Advertisements();
    }

    public int getTopAddHeight() {
        return 0;
    }

    public int getBottomAddHeight() {
        return 0;
    }

    public void drawAdds(Graphics g, int x, int y) {
    }

    /**
     * Returns whether an ad was drawn.
     */
    public boolean drawFullScreenAdd(Graphics g) {
        return false;
    }

    /**
     * Index of the ad that has the focus, -1 for none.
     */
    public int getSelectedAdd() {
        return -1;
    }

    public void setShowFullScreenAdd(boolean show) {
    }

    public void keyPressed(int keyCode) {
    }

    public void selectAdds(boolean top, boolean bottom) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void setAddSelectedColor(int color) {
    }
}
