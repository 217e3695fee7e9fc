/*
 * Shows a centred, scaled image over black with four text lines, then hands the stored next screen
 * to the midlet's splashScreenDone. That happens either three seconds after start() or on any key
 * press. Both routes go through dismiss, which cancels the timer first.
 */
package com.sm.car;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class SplashCanvas extends GameCanvas {

	private final CrazyRacecarMIDlet midlet;
	private final Displayable nextScreen;
	Timer timer;

	private Image backGround;

	SplashCanvas(CrazyRacecarMIDlet midlet, Displayable nextScreen) {
		super(false);
		this.setFullScreenMode(true);
		this.timer = new Timer();
		this.midlet = midlet;
		this.nextScreen = nextScreen;
		try {
			backGround = Image.createImage("/image/background/background.png");
			backGround = CommanFunctions.pixelMixing(backGround,
					CommanFunctions.getPercentage(this.getWidth(), 54),
					CommanFunctions.getPercentage(this.getHeight(), 70));
		} catch (IOException ex) {
		}

	}

	/**
	 * Cancelling any earlier timer before making a new one means repeated calls leave only one
	 * pending task.
	 */
	void start() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		final TimerTask dT = new TimerTask() {

			@Override
			public void run() {
				if (timer != null) {
					dismiss();
				}
			}
		};

		// The delay is 3 * 1000 = 3000 ms, after which run calls dismiss on the timer's thread.
		timer.schedule(dT, 3 * 1000);

	}

	final void dismiss() {
		timer.cancel();
		midlet.splashScreenDone(nextScreen);
	}

	public void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.drawImage(backGround, (this.getWidth() - backGround.getWidth()) / 2,
				(this.getHeight() - backGround.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);

		midlet.te.sc(1, "crazy", g, 25, 18);
		midlet.te.sc(1, "racing car  ", g, 40, 39);
		midlet.te.sc(1, "v 100", g, 140, 56);

		midlet.te.sc(1, "press any key", g, 30, 260);
	}

	/**
	 * Any key ends the splash at once, without waiting for the timer.
	 */
	public void keyPressed(int keyCode) {
		dismiss();
	}
}
