/*
 * Draws the car-selection screen. The constructor turns screen percentages into layout coordinates
 * and loads the background, the arrow, the text image and the first car. iniCarSelect() redraws
 * the whole screen for the car index pa each time it is called. libera() drops the images, so
 * iniCarSelect() must not run on the same instance afterwards.
 */
package com.sm.car;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CarSelect {

    int pa = 0;
    private Sprite userCarSprite;
    private Sprite backgroundSprite;
    private Sprite arrowSprite;
    private Sprite back;
    private Image textImage;
    private int[] textOffsets = {0, 4, 9, 13};
    private int[] num = {4, 5, 4, 6};
    private CrazyRacecarMIDlet midlet;
    private int margin = 20;
    private String[] carCodes = {"ho", "ma", "mi", "ni"};
    private int textColumnX;
    private int userCarX;
    private int backArrowX;
    private int secondColumnX;
    private int selectPromptX;
    private int promptY;
    private int arrowY;
    private int userCarY;
    private int centerTextX;
    private int firstRowY;
    private int secondRowY;
    private int thirdRowY;
    private int secondLineY;
    private int singleRowY;
    private int singleRowAltY;
    private int fourthRowY;
    private int lastRowY;

    CarSelect(CrazyRacecarMIDlet midlet) {

        // Each coordinate is a whole-number share of the screen; a 240-pixel-wide screen gives
        // textColumnX = 240*20/100 = 48.
        textColumnX = CommanFunctions.getPercentage(MyInfoCanvas.screenW, 20);
        centerTextX = CommanFunctions.getPercentage(MyInfoCanvas.screenW, 16);
        selectPromptX = CommanFunctions.getPercentage(MyInfoCanvas.screenW, 8);
        secondColumnX = CommanFunctions.getPercentage(MyInfoCanvas.screenW, 52);
        userCarX = CommanFunctions.getPercentage(MyInfoCanvas.screenW, 35);
        backArrowX = CommanFunctions.getPercentage(MyInfoCanvas.screenW, 95);
        promptY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 79);
        firstRowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 6);
        secondRowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 6);
        thirdRowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 10);
        secondLineY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 10);
        singleRowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 3);
        singleRowAltY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 9);
        fourthRowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 20);
        lastRowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 16);
        arrowY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 61);
        userCarY = CommanFunctions.getPercentage(MyInfoCanvas.screenH, 53);
        this.midlet = midlet;
        try {
            Image myImage = Image.createImage("/image/background/m_h.png");
            // Shrinks the background to a 1-pixel-wide column as tall as the screen, so each row
            // becomes the average colour of that image row.
            myImage = CommanFunctions.pixelMixing(myImage, 1, MyInfoCanvas.screenH);
            backgroundSprite = new Sprite(myImage);

            arrowSprite = new Sprite(Image.createImage("/image/arrow/fr.png"));
            // The second sprite shares the arrow image; only it is rotated later, so the left
            // arrow stays unrotated.
            back = new Sprite(arrowSprite);

            textImage = Image.createImage("/image/text/t.png");

            // A failed load skips the remaining loads, and those fields stay null.
            userCarSprite = new Sprite(Image.createImage("/image/userCar/" + carCodes[0] + ".png"));

        } catch (IOException ex) {
        }
    }

    void tick() {
    }

    /**
     * pa must be 0 to 3, since it indexes carCodes; any other value throws before anything is
     * drawn.
     */
    void iniCarSelect(Graphics g) {
        try {
            // The car image is loaded again on every call; if loading fails, the previously loaded
            // car is drawn instead.
            userCarSprite = new Sprite(Image.createImage("/image/userCar/" + carCodes[pa] + ".png"));
            System.out.println("au " + userCarSprite);
        } catch (IOException ex) {
        }
        // Paints the 1-pixel column at every x to fill the screen width with the vertical
        // gradient.
        for (int dx = 0; dx < MyInfoCanvas.screenW; dx++) {
            backgroundSprite.setPosition(dx, 0);
            backgroundSprite.paint(g);
        }


        // Car details use rows shifted down by GameScreen.topAddHeight, while the prompt below is
        // not shifted.
        if (pa == 0) {
            midlet.te.sc(1, "bueckk", g, textColumnX, firstRowY + GameScreen.topAddHeight);
            midlet.te.sc(1, "s2200", g, textColumnX, secondLineY + GameScreen.topAddHeight);
            midlet.te.sc(0, "smt", g, secondColumnX, secondRowY + GameScreen.topAddHeight);
            midlet.te.sc(0, "2013", g, secondColumnX, thirdRowY + GameScreen.topAddHeight);
        } else if (pa == 1) {
            midlet.te.sc(1, "gmd", g, textColumnX, singleRowY + GameScreen.topAddHeight);
            midlet.te.sc(0, "smt 2013", g, textColumnX, singleRowAltY + GameScreen.topAddHeight);
        } else if (pa == 2) {
            midlet.te.sc(1, "hundaa", g, centerTextX, firstRowY + GameScreen.topAddHeight);
            midlet.te.sc(1, "stev", g, textColumnX, secondLineY + GameScreen.topAddHeight);
            midlet.te.sc(1, "karan", g, textColumnX, lastRowY + GameScreen.topAddHeight);
            midlet.te.sc(0, "smt 2013", g, textColumnX, fourthRowY + GameScreen.topAddHeight);
        } else if (pa == 3) {
            midlet.te.sc(1, "sozukee", g, textColumnX, firstRowY + GameScreen.topAddHeight);
            midlet.te.sc(1, "linesm", g, textColumnX, secondLineY + GameScreen.topAddHeight);
            midlet.te.sc(0, "smt 2013", g, textColumnX, lastRowY + GameScreen.topAddHeight);
        }
        midlet.te.sc(1, "select your car", g, selectPromptX, promptY);


        // Resets the clip to the whole screen so the sprites drawn next are not cut by a clip left
        // by earlier drawing.
        g.setClip(0, 0, MyInfoCanvas.screenW, MyInfoCanvas.screenH);

        userCarSprite.setPosition(userCarX, userCarY);
        userCarSprite.paint(g);

        arrowSprite.setPosition(0, arrowY);
        arrowSprite.paint(g);

        back.setTransform(Sprite.TRANS_ROT180);
        back.setPosition(backArrowX, arrowY);
        back.paint(g);

    }

    /**
     * Clears every image reference and asks the VM to collect them.
     */
    void libera() {
        back = null;
        userCarSprite = null;
        backgroundSprite = null;
        arrowSprite = null;
        textImage = null;

        System.gc();
    }
}
