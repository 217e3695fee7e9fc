/*
 * Timed information screen. The constructor loads and scales a mascot image and a one-pixel-wide
 * background strip, and paint draws the strip across the width, then the mascot, the fixed text
 * lines and a key prompt. start schedules dismiss after three seconds, and a key press calls
 * dismiss at once; dismiss cancels the timer and asks the midlet to show nextScreen. start must be
 * called for the timed exit, since the Timer made in the constructor has nothing scheduled.
 */
package com.sm.car;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class MyInfoCanvas extends GameCanvas {
    private final CrazyRacecarMIDlet midlet;
    private final Displayable nextScreen;
    public static final String[] SPLASH_TEXT =
      {"\ufffd\ufffd\u01bc\ufffd041",
        "2008\ufffd\ufffd\ufffd\u04b5\ufffd\ufffd\ufffd",
        "\u0467\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: \u04b6\ufffd\ufffd\ufffd\ufffd",
        "\u05b8\ufffd\ufffd\ufffd\ufffd\u02a6: \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"};
    /**
     * Extra pixels between text rows, added to the font height.
     */
    public static final int SPLASH_ROW_SPACING = 2;
    Timer timer;
    private GameSprite mascotSprite;
    private Image backGround;
    /**
     * Static, so every instance overwrites the same values with its own canvas size.
     */
    public static int screenH;
    public static int screenW;

    MyInfoCanvas(CrazyRacecarMIDlet midlet, Displayable nextScreen) {
        super(false);
        setFullScreenMode(true);
        this.timer = new Timer();
        this.midlet = midlet;
        screenW = getWidth();
        screenH = getHeight();
        this.nextScreen = nextScreen;
        try {
            Image img = Image.createImage("/image/abt/xh1.png");
            // The target size comes from CommanFunctions.getPercentage with 62 of the width and 40
            // of the height.
            img = CommanFunctions.pixelMixing(img, CommanFunctions.getPercentage(screenW, 62), CommanFunctions.getPercentage(screenH, 40));
            this.mascotSprite = new GameSprite(img);
            backGround = Image.createImage("/image/background/ci.png");
            // The background is squeezed to 1 pixel wide and the full screen height, so paint can
            // tile it column by column.
            backGround = CommanFunctions.pixelMixing(backGround, 1, screenH);
        } catch (IOException ignored) {
        }
    }

    void start() {
        if (timer != null) {
            // Any earlier timer is cancelled, so restarting never leaves two dismiss tasks
            // pending.
            timer.cancel();
        }
        this.timer = new Timer();
        // dismiss the splash screen after 3 seconds
        TimerTask dismissTask = new TimerTask() {
            public void run() {
                if (timer != null) {
                    dismiss();
                }
            }
        };
        timer.schedule(dismissTask, 3000);
    }

    /**
     * 关闭当前画面并切换到下一个Displayable
     */
    final void dismiss() {
        // Cancelling here discards a still-pending dismiss task, so a key press before the three
        // seconds are up does not lead to a second switch.
        timer.cancel();
        midlet.splash2Splash(nextScreen);
    }

    public void paint(Graphics g) {
        int x = getWidth() / 2;
        int y = 20;

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // One drawImage per x column repeats the 1-pixel strip across the screen.
        for (int i = 0; i < screenW; i++) {
            g.drawImage(backGround, i, 0, Graphics.LEFT | Graphics.TOP);
        }
        // Centred horizontally with its top at y = 130, and drawn at the full image width, so no
        // shrinking takes place.
        mascotSprite.drawScaled(g, (getWidth() - mascotSprite.getWidth()) / 2, 130, mascotSprite.dx, 0);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        g.setFont(font);
        for (int i = 0; i < SPLASH_TEXT.length; i++) {
            g.setColor(0xff0000);
            g.drawString(SPLASH_TEXT[i], x, y, Graphics.TOP | Graphics.HCENTER);
            // Rows start at y = 20 and step down by the font height plus SPLASH_ROW_SPACING.
            y += font.getHeight() + SPLASH_ROW_SPACING;
        }
        midlet.te.sc(1, "press any key", g, CommanFunctions.getPercentage(screenW, 12), CommanFunctions.getPercentage(screenH, 85));
    }

    public void keyPressed(int keyCode) {
        dismiss();
    }
}
