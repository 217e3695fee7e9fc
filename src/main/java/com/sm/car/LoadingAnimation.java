/*
 * Timer task that asks the loading canvas to repaint on every tick.
 */
package com.sm.car;

import java.util.TimerTask;

class LoadingAnimation extends TimerTask {
    LoadingCanvas canvas;

    public LoadingAnimation(LoadingCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.myPaint();
    }
}
