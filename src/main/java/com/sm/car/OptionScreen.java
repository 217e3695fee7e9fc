/*
 * Draws and drives the main menu canvas and its sub-screens (help, about and a scrolling text
 * area), with ad banners painted over them. The constructor loads every image and scales it to a
 * share of the screen. It then centres the menu column in the height left between the top and
 * bottom ad heights. The int field screen selects the view: keyPressed and the touch handlers
 * change it and selectedIndex, and paint reads both to choose what to draw. Help text goes through
 * one ScrollableTextFieldExt, sized and placed once in the constructor, and finger drags are
 * turned into up and down key presses.
 */
package com.sm.car;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

public class OptionScreen extends Canvas implements AdvertisementsListner {

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * When true, paint draws backButton in the bottom-right corner on every screen except the
	 * menu.
	 */
	public static boolean isTouchEnable = false;
	/**
	 * One label per menu row, in the order keyPressed maps OK to: 0 starts the game, 1 help, 2
	 * mainMenuGameLevel, 3 mainMenuOption, 4 about, 5 midpStop.
	 */
	private Image menuBacks[] = new Image[6];
	private Image selected;
	private Image unselected;
	private Image background;

	private Image pPolicy;
	private Image pPolicy_sel;

	public static Image background_transparent;

	public static Image backButton;
	private int menuYcord = 0;
	private int screenW;
	private int screenH;
	private int menuSpace = 5;
	Advertisements advertisements;
	private int topAddHeight;
	private int bottomAddHeight;

	private ScrollableTextFieldExt fieldExt;
	private boolean iPPolicySel = false;

	private int selectedIndex = 0;

	/**
	 * Values held by screen; paint and the input handlers compare against them.
	 */
	private final int PLAYSCREEN = 0;
	private final int MENUSCREEN = 1;
	private final int HELPSCREEN = 2;
	private final int DISCSCREEN = 3;
	private final int SCORESCREEN = 4;
	private final int ABOUTSCREEN = 5;
	private final int EXIT = 6;
	private int screen = MENUSCREEN;

	/**
	 * Five-slot name and score table that resetData fills with placeholders.
	 */
	public String iFN[] = new String[5];
	public String iSN[] = new String[5];
	public long iScore[] = new long[5];

	private int buttonWidth = 0;

	/**
	 * Set only when drawAboutScreen runs with a policy image, so a tap can hit the policy entry
	 * only after an About frame has been painted.
	 */
	private int ppYcord = 0;
	private int _3PerW = 0;
	/**
	 * Drag state: the y of the last press and a count of drag events since that press.
	 */
	private int touchYcord = 0;
	private int touchCounter = 0;

	public OptionScreen(CrazyRacecarMIDlet midlet) {
		this.setFullScreenMode(true);
		screenW = this.getWidth();
		screenH = this.getHeight();
		initializeAds(midlet);

		fieldExt = new ScrollableTextFieldExt();
		// advertisements is assigned inside initializeAds, so this call has to come after it.
		advertisements.setAddSelectedColor(Color.WHITE);

		int _8PerH = CommanFunctions.getPercentage(screenH, 8);
		int _7PerH = CommanFunctions.getPercentage(screenH, 7);
		_3PerW = CommanFunctions.getPercentage(screenW, 3);

		// One try covers every load, so the first failing image skips the rest and leaves them
		// null, with buttonWidth still 0; the exception is dropped.
		try {
			// ------------------------menu image-------------------------
			menuBacks[0] = Image.createImage("/res/menu/play.png");
			menuBacks[1] = Image.createImage("/res/menu/Help.png");
			menuBacks[2] = Image.createImage("/res/menu/level.png");
			menuBacks[3] = Image.createImage("/res/menu/option.png");
			menuBacks[4] = Image.createImage("/res/menu/About.png");
			menuBacks[5] = Image.createImage("/res/menu/Exit.png");

			selected = Image.createImage("/res/menu/slct.png");
			background = Image.createImage("/res/splash/Splash.png");
			background = CommanFunctions.pixelMixing(background, screenW,
					screenH);

			selected = CommanFunctions.pixelMixing(selected,
					CommanFunctions.getPercentage(screenW, 70), _8PerH);
			unselected = Image.createImage("/res/menu/unslct.png");

			backButton = Image.createImage("/res/menu/back.png");
			backButton = CommanFunctions.pixelMixing(backButton,
					CommanFunctions.getPercentage(screenW, 30),
					CommanFunctions.getPercentage(screenH, 15));

			unselected = CommanFunctions.pixelMixing(unselected,
					CommanFunctions.getPercentage(screenW, 62), _8PerH);
			background_transparent = getTransparentImg();

			// getSelectedMenuItem uses this width as the half-width of the tappable band around
			// the screen centre.
			buttonWidth = selected.getWidth();

			pPolicy = Image.createImage("/res/menu/privacyPolicy.png");
			pPolicy_sel = Image.createImage("/res/menu/privacyPolicy_sel.png");

			for (int i = 0; i < menuBacks.length; i++) {

				menuBacks[i] = CommanFunctions.pixelMixing(menuBacks[i],
						CommanFunctions.getPercentage(screenW, 31), _7PerH);

			}

		} catch (Exception e) {
		}

		// The ad heights bound the area used for the text field and the menu below.
		topAddHeight = advertisements.getTopAddHeight();
		bottomAddHeight = advertisements.getBottomAddHeight();

		menuSpace = CommanFunctions.getPercentage(screenH, 2);
		int gameArea = screenH - (topAddHeight + bottomAddHeight);

		// The text field is 96% of the width, starts 2% in and sits 6 px below the top ad, ending
		// 10 px short of the game area.
		fieldExt.setWidthHeight(CommanFunctions.getPercentage(screenW, 96),
				gameArea - 10);
		fieldExt.setXYCordinate(CommanFunctions.getPercentage(screenW, 2),
				topAddHeight + 6);
		// Each row counts as an 8% bar plus menuSpace. With gameArea 240, _8PerH 25 and menuSpace
		// 6, menuArea is 186, so menuYcord is topAddHeight + 27. If the menu does not fit, it
		// starts right under the top ad.
		int menuArea = (_8PerH + menuSpace) * menuBacks.length;
		if (gameArea > menuArea) {
			menuYcord = (gameArea - menuArea) / 2;
			menuYcord = topAddHeight + menuYcord;
		} else {
			menuYcord = topAddHeight;
		}
		resetData();
	}

	private void initializeAds(CrazyRacecarMIDlet midlet) {
		advertisements = Advertisements.getInstanse(midlet, this.getWidth(),
				this.getHeight(), this, this, CrazyRacecarMIDlet.isRFWP);
	}

	void resetData() {
		for (int i = 0; i < 5; i++) {
			iFN[i] = "***";
			iSN[i] = "***";
			iScore[i] = 0;
		}
	}

	/**
	 * Layers from the bottom up: white fill, background, tint overlay, screen content, ads, then
	 * the back button last so it stays on top.
	 */
	protected void paint(Graphics g) {

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		g.drawImage(background, screenW / 2, screenH / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		if (background_transparent != null) {

			g.drawImage(background_transparent, screenW / 2, screenH / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		if (screen == MENUSCREEN) {
			drawMenuScreen(g);
		} else {

			if (screen == HELPSCREEN) {
				drawHelpScreen(g);
				// fieldExt.paint leaves the clip narrowed to its own box, so the clip is widened
				// again before the ads and the back button are drawn.
				g.setClip(0, 0, screenW, screenH);

			} else if (screen == DISCSCREEN) {
				drawDiscScreen(g);
				g.setClip(0, 0, screenW, screenH);
			} else if (screen == SCORESCREEN) {
				fieldExt.paint(g);
				g.setClip(0, 0, screenW, screenH);
			} else if (screen == ABOUTSCREEN) {
				drawAboutScreen(g);
				g.setClip(0, 0, screenW, screenH);
			}
		}
		advertisements.setShowFullScreenAdd(false);
		advertisements.drawAdds(g, 0, 0);

		if (screen != MENUSCREEN && isTouchEnable) {
			g.drawImage(backButton, screenW, screenH, Graphics.RIGHT
					| Graphics.BOTTOM);
		}

	}

	/**
	 * Stacks rows from menuYcord, stepping by the highlight bar's height plus menuSpace.
	 * getSelectedMenuItem uses the same stepping, so a change here must be made there too.
	 */
	private void drawMenuScreen(Graphics g) {
		int yCord = menuYcord;
		for (int i = 0; i < menuBacks.length; i++) {
			if (i == selectedIndex) {
				g.drawImage(selected, 0, yCord, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(unselected, 0, yCord, Graphics.LEFT | Graphics.TOP);
			}
			g.drawImage(menuBacks[i], _3PerW, yCord, Graphics.LEFT
					| Graphics.TOP);
			yCord += selected.getHeight() + menuSpace;
		}

	}

	/**
	 * Names appear on the left and scores on the right. A name of 15 or more characters is cut to
	 * its first 12 plus "...", so a 16-character name shows as 15.
	 */
	private void drawScoreScreen(Graphics g) {
		int x = 5;
		int y = topAddHeight + 10;
		g.setFont(font);
		g.setColor(Color.WHITE);
		g.drawString("Name", x, y, 0);
		g.drawString("Score", screenW - 5, y, Graphics.RIGHT | Graphics.TOP);
		y += font.getHeight() + 10;
		for (int i = 0; i < 5; i++) {
			String temp1 = "";
			String temp2 = "";
			if (iFN[i].length() >= 15) {
				temp1 = iFN[i].substring(0, 12).concat("...");
			} else {
				temp1 = iFN[i];
			}
			if (iSN[i].length() >= 15) {
				temp2 = iFN[i].substring(0, 12).concat("...");
			} else {
				temp2 = iSN[i];
			}
			g.drawString(temp1, x, y, 0);
			g.drawString("" + iScore[i], screenW - 5, y, Graphics.RIGHT
					| Graphics.TOP);
			y = y + font.getHeight() + menuSpace;
		}
	}

	private void drawAboutScreen(Graphics g) {
		if (pPolicy != null) {

			// The block is lifted so text and image sit around the centre. With screenH 320, font
			// height 14 and an image 30 high, abtYcord is 160 - 58 = 102. The lines land at 102,
			// 121, 140 and 159, and the image at 178.
			int abtYcord = screenH / 2
					- (font.getHeight() * 2 + pPolicy.getHeight());
			g.drawString(ConfigValue.AppNAme, screenW / 2, abtYcord,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString(ConfigValue.AppVer, screenW / 2, abtYcord
					+ font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Developed By", screenW / 2, abtYcord + 2
					* (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
			g.drawString(ConfigValue.VenderName, screenW / 2, abtYcord + 3
					* (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
			ppYcord = abtYcord + 4 * (font.getHeight() + 5);
			
			// When iPPolicySel is true, the entry has the focus and the _sel variant is drawn. The
			// plain pPolicy image shows when it is false.
			if (iPPolicySel) {
				g.drawImage(pPolicy_sel, screenW / 2, abtYcord + 4
						* (font.getHeight() + 5), Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.drawImage(pPolicy, screenW / 2, abtYcord + 4
						* (font.getHeight() + 5), Graphics.HCENTER
						| Graphics.TOP);
			}
		} else {

			// Without a policy image, only the four text lines are centred, starting two font
			// heights above the middle.
			int abtYcord = screenH / 2 - font.getHeight() * 2;
			g.drawString(ConfigValue.AppNAme, screenW / 2, abtYcord,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString(ConfigValue.AppVer, screenW / 2, abtYcord
					+ font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Developed By", screenW / 2, abtYcord + 2
					* (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
			g.drawString(ConfigValue.VenderName, screenW / 2, abtYcord + 3
					* (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
		}
	}

	private void drawDiscScreen(Graphics g) {
		fieldExt.paint(g);
	}

	private void drawHelpScreen(Graphics g) {

		fieldExt.paint(g);

	}

	/**
	 * Builds a screen-sized image from one ARGB value repeated in every pixel, with alpha
	 * processing on, so it tints whatever is drawn beneath it.
	 */
	private Image getTransparentImg() {
		int tmpArray[] = new int[screenW * screenH];
		int i = tmpArray.length;
		while (i-- != 0) {
			tmpArray[i] = 0x550000FF;
		}
		return Image.createRGBImage(tmpArray, screenW,
				screenH, true);
	}

	/**
	 * Up, down, fire and the right soft key act here. Every key is also passed to the ads and
	 * triggers a repaint.
	 */
	protected void keyPressed(int keyCode) {

		switch (keyCode) {

		// On the menu, the selection stops at the last row, and selectAdds(false, true) is called
		// instead. Text screens scroll by the field's step, and About toggles focus on the policy
		// entry.
		case Constants.DOWN_KEY:
			if (screen == MENUSCREEN) {
				if (selectedIndex < menuBacks.length - 1) {
					selectedIndex++;
					advertisements.selectAdds(false, false);
				} else {
					advertisements.selectAdds(false, true);
				}
			} else if (screen == HELPSCREEN || screen == DISCSCREEN
					|| screen == SCORESCREEN) {
				fieldExt.scrollDown();
				advertisements.selectAdds(false, true);
			}else if (screen == SCORESCREEN) {
				advertisements.selectAdds(false, true);
			} else if(screen == ABOUTSCREEN){
				if (iPPolicySel) {
					iPPolicySel = false;
					advertisements.selectAdds(false, true);
				} else {
					iPPolicySel = true;
					advertisements.selectAdds(false, false);
				}
			}
			break;
		// Mirrors DOWN: the first row calls selectAdds(true, false), and on About, leaving the
		// policy entry also calls it.
		case Constants.UP_KEY:
			if (screen == MENUSCREEN) {
				if (selectedIndex > 0) {
					selectedIndex--;
					advertisements.selectAdds(false, false);
				} else {
					advertisements.selectAdds(true,false);
				}
			} else if (screen == HELPSCREEN || screen == DISCSCREEN
					|| screen == SCORESCREEN) {
				fieldExt.scrollUp();
				advertisements.selectAdds(true,false);
			} else if (screen == SCORESCREEN) {
				advertisements.selectAdds(true,false);
			} else if(screen == ABOUTSCREEN){
				if (iPPolicySel) {
					iPPolicySel = false;
					advertisements.selectAdds(true,false);
				} else {
					iPPolicySel = true;
					advertisements.selectAdds(false,false);
				}
			}
			break;
		case Constants.OK_KEY:
			if (screen == MENUSCREEN) {
				// Menu actions fire only while getSelectedAdd returns -1.
				if (advertisements.getSelectedAdd() == -1) {
					if (selectedIndex == 0) {
						CrazyRacecarMIDlet.midlet.mainMenuGameStart();
					} else if (selectedIndex == 1) {
						// setText also resets the scroll offset and bar, so help always opens at
						// its top.
						fieldExt.setText(Constants.helpText);
						screen = HELPSCREEN;
					} else if (selectedIndex == 2) {
						CrazyRacecarMIDlet.midlet.mainMenuGameLevel();
					} else if (selectedIndex == 3) {
						CrazyRacecarMIDlet.midlet.mainMenuOption();
					} else if (selectedIndex == 4) {
						screen = ABOUTSCREEN;
					} else if (selectedIndex == 5) {
						CrazyRacecarMIDlet.midlet.midpStop();
					}
				}
			}else if(screen == ABOUTSCREEN){
				if (iPPolicySel) {
					CrazyRacecarMIDlet.midlet.iOpenUrl(Constants.privacy_Policy_URL);
				} 
			}
			break;

		// Any sub-screen returns to the menu, and selectedIndex is kept.
		case Constants.RIGHT_SOFT_KEY: // back
			if (screen != MENUSCREEN) {
				screen = MENUSCREEN;
			}
			break;

		default:
			break;
		}
		// Every key, handled above or not, is also passed to the ads before the repaint.
		advertisements.keyPressed(keyCode);
		repaint();
	}

	/**
	 * On the menu, tapping the row that is already selected fires OK, while a first tap only
	 * selects it. A tap in the back-button corner returns early, so the ads never receive it.
	 */
	protected void pointerPressed(int x, int y) {
		touchYcord = y;
		touchCounter = 0;
		if (screen == MENUSCREEN) {
			int touchIndex = getSelectedMenuItem(x, y);
			if (touchIndex != -1) {
				advertisements.selectAdds(false, false);
				if (selectedIndex == touchIndex) {
					keyPressed(Constants.OK_KEY);
				}
				selectedIndex = touchIndex;
			}
			repaint();
		} else {
			if (x > (screenW - backButton.getWidth()) && y > (screenH - backButton.getHeight())) {
				System.out.println(" Touch On Back Button ");
				keyPressed(Constants.RIGHT_SOFT_KEY);
				repaint();
				return;
			}
		}
		if(screen == ABOUTSCREEN && pPolicy != null){
			// The hit box is the policy image's width centred on the screen, from the ppYcord
			// recorded by the last About paint.
			if (x > screenW / 2 -pPolicy.getWidth()/2 && x < screenW / 2+pPolicy.getWidth()/2 && y > ppYcord && y < ppYcord + pPolicy.getHeight()) {
				CrazyRacecarMIDlet.midlet.iOpenUrl(Constants.privacy_Policy_URL);
			}
		}
		advertisements.pointerPressed(x, y);
	}

	/**
	 * Only every fourth drag event acts, so eight events give two key presses. Direction compares
	 * against the press point, which is not updated while dragging, so a finger above where it
	 * started sends UP.
	 */
	protected void pointerDragged(int x, int y) {
		touchCounter++;
		if (touchCounter % 4 == 0) {
			if (touchYcord > y) {
				keyPressed(Constants.UP_KEY);
			} else {
				keyPressed(Constants.DOWN_KEY);
			}
		}
	}

	/**
	 * Bounds are strict, so a touch exactly on a row edge misses. The method returns -1 when no
	 * row matches or when anything throws, for example with a null image.
	 */
	private int getSelectedMenuItem(int x, int y) {
		try {
			int yCord = menuYcord;
			for (byte i = 0; i < menuBacks.length; i++) {
				if ((x > (screenW / 2) - buttonWidth && x < (screenW / 2)
						+ buttonWidth)
						&& (y > yCord && y < (yCord + selected.getHeight()))) {
					return i;
				}
				yCord += selected.getHeight() + menuSpace;
			}
			return -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public void advertisementsCallBack(int code) {
		System.out.println("advertisementsCallBack mainCanvas");
	}

}
