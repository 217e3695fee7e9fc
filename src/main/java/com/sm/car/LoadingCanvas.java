/*
 * Full-screen start-up screen driven by a one-second Timer, whose LoadingAnimation ticks call
 * repaint. Each paint increments count, so the first two paints show the bottom banner and later
 * ones show the splash and the name image. Once count passes limit and flag is set, a prompt is
 * drawn, and the first key press or touch cancels the timer and hands control to
 * midlet.callMainCanvas. Images are rescaled when the screen is not 240 by 320, and any image that
 * fails to load is not drawn.
 */
package com.sm.car;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingCanvas extends Canvas {
    private Image applicationName;
    private Image smBanner;
    private Image splash;
    private Font font;
    private Timer timer;
    private CrazyRacecarMIDlet midlet;
    private int height, width;
    /**
     * Counts paint calls, not timer ticks, so any extra repaint from the system advances it too.
     */
    private int count;
    /**
     * When false, the prompt never appears and input never leaves this screen.
     */
    public boolean flag;
    /**
     * Number of paints that must pass before input is accepted; at one tick per second this is
     * about five seconds.
     */
    private int limit;
    private int nameX;
    private int nameY;
    private int nameAnchor;

    public LoadingCanvas(CrazyRacecarMIDlet midlet, boolean flag1) {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        count = 0;
        flag = false;
        limit = 5;
        // Full-screen mode is set before the size is read, so width and height cover the whole
        // display.
        setFullScreenMode(true);
        flag = flag1;
        this.midlet = midlet;
        height = getHeight();
        width = getWidth();
        nameX = width / 2;
        nameY = 20;
        nameAnchor = Graphics.TOP | Graphics.HCENTER;
        // A load failure leaves the remaining images null; paint checks each one before drawing
        // it.
        try {
            splash = Image.createImage("/res/splash/Splash.png");
            smBanner = Image.createImage("/res/splash/main.png");
            applicationName = Image.createImage("/res/splash/name.png");
            // The assets fit 240 by 320; on other sizes the splash and banner are stretched to the
            // screen, and the name to width - 20 by a quarter of the height.
            if (height != 320 || width != 240) {
                System.out.println("scale image");
                splash = CommanFunctions.pixelMixing(splash, width, height);
                smBanner = CommanFunctions.pixelMixing(smBanner, width, height);
                applicationName = CommanFunctions.pixelMixing(applicationName, width - 20, height / 4);
            }
        } catch (Exception ignored) {
        }
        startTimer();
    }

    public void setNameXYCord(int x, int y) {
        nameX = x;
        nameY = y;
    }

    public void setNameAnchor(int anchor) {
        nameAnchor = anchor;
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first repaint is requested at once, then one every 1000 ms.
            timer.schedule(new LoadingAnimation(this), 0, 1000);
        }
    }

    private void endTimer() {
        System.out.println("call logo");
        if (timer != null) {
            // Cancelling and clearing timer stops the repaint ticks; only another startTimer call
            // would create a new one.
            timer.cancel();
            timer = null;
        }
    }

    public void paint(Graphics g) {
        g.setFont(font);
        count++;
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        if (splash != null && count > 2) {
            g.drawImage(splash, (width / 2), (height / 2), (Graphics.VCENTER | Graphics.HCENTER));
            if (applicationName != null) {
                g.drawImage(applicationName, nameX, nameY, nameAnchor);
            }
        }
        if (count <= 2 && smBanner != null) {
            g.drawImage(smBanner, (width / 2), height, (Graphics.BOTTOM | Graphics.HCENTER));
        }
        if (flag && count > limit) {
            // Screens wider than 128 pixels get a taller black band and the touch wording;
            // narrower ones get a shorter band and key-only wording.
            if (width > 128) {
                g.setColor(Color.BLACK);
                g.fillRect(0, (height - (font.getHeight() + 20)), width, font.getHeight() + 20);
                g.setColor(Color.WHITE);
                g.drawString("Press Any Key/Touch Screen", (width / 2), (height - (font.getHeight() + 10)), (Graphics.TOP | Graphics.HCENTER));
            } else {
                g.setColor(Color.BLACK);
                g.fillRect(0, (height - (font.getHeight() + 5)), width, font.getHeight() + 5);
                g.setColor(Color.WHITE);
                g.drawString("Press Any Key", (width / 2), (height - (font.getHeight() + 8)), (Graphics.TOP | Graphics.HCENTER));
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        if (count > limit) {
            // Touch support is recorded on any touch after the limit, even when flag is false and
            // the screen stays.
            OptionScreen.isTouchEnable = true;
            if (flag) {
                // The timer is stopped before switching, so no further repaints are queued for
                // this canvas.
                endTimer();
                midlet.callMainCanvas();
            }
        }
    }

    protected void keyPressed(int i) {
        if (count > limit) {
            if (flag) {
                endTimer();
                midlet.callMainCanvas();
            }
        }
    }

    public void myPaint() {
        repaint();
    }
}
