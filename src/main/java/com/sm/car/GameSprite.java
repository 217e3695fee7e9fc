/*
 * Sprite that keeps its own copy of the source pixels, with the colour of the top-left pixel made
 * fully transparent, and redraws itself smaller by nearest-neighbour sampling of that copy.
 * drawScaled replaces the sprite's image on each call, but it always samples immagine, so repeated
 * scaling never degrades the picture.
 */
package com.sm.car;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 Sprite that can use multiple frames in a single sprite image and can draw a scaled copy of itself.
 The colour of the first pixel is treated as transparent.
 */

class GameSprite extends Sprite {
    private int[] immagine;
    /**
     * Full source image width and height in pixels, not the frame size.
     */
    int dx, dy;

    GameSprite(Image sprite, int w, int h) {
        super(sprite, w, h);
        dx = sprite.getWidth();
        dy = sprite.getHeight();
        int tot = dx * dy, alpha;
        immagine = new int[tot];
        sprite.getRGB(immagine, 0, dx, 0, 0, dx, dy);
        alpha = immagine[0];
        for (int k = 0; k < tot; k++) {
            // Every pixel equal to the top-left one becomes 0, which is alpha 0, so that colour
            // vanishes when drawn with processed alpha.
            if (immagine[k] == alpha) {
                immagine[k] = 0;
            }
        }
    }

    GameSprite(Image sprite) {
        super(sprite);
        dx = sprite.getWidth();
        dy = sprite.getHeight();
        int tot = dx * dy, alpha;
        immagine = new int[tot];
        sprite.getRGB(immagine, 0, dx, 0, 0, dx, dy);
        alpha = immagine[0];
        for (int k = 0; k < tot; k++) {
            if (immagine[k] == alpha) {
                immagine[k] = 0;
            }
        }
    }

    /**
     * Draw this Sprite scaled to the given width at specified position with specified Transform
     */
    void drawScaled(Graphics g, int x, int y, int dxSca, int t) {
        if (dxSca < 0) {
            return;
        }
        if (dxSca > dx) {
            dxSca = dx;
        }
        // Height keeps the aspect ratio: dx=40, dy=60 and dxSca=20 give dySca=30.
        int dySca = ((dy * dxSca) / dx);
        // A width or height that rounds down to zero draws nothing.
        if (dySca == 0) {
            return;
        }
        int[] scaler = new int[dxSca * dySca];
        // source steps per destination pixel, in 1/256 units
        int a8 = dx * 255 / dxSca, b8 = dy * 255 / dySca, xr = 0, yr = 0;
        // With dx=40 and dxSca=20, a8 = 510, so each destination pixel advances about two source
        // pixels; dividing by 255 rather than 256 keeps the last sample, 19*510>>8 = 37, inside
        // the row.
        for (int y1 = 0, cont = 0; y1 < dySca; y1++) {
            for (int x1 = 0; x1 < dxSca; x1++) {
                scaler[cont++] = immagine[(xr >> 8) + (yr >> 8) * dx];
                xr += a8;
            }
            xr = 0;
            yr += b8;
        }

        setTransform(t);

        // Passing true makes createRGBImage honour the alpha cleared in the constructor.
        Image extra = Image.createRGBImage(scaler, dxSca, dySca, true);
        setPosition(x, y);
        // The scaled image becomes one whole frame, so any frame layout given to the constructor
        // no longer applies.
        setImage(extra, dxSca, dySca);
        paint(g);
    }
}
