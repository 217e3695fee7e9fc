/*
 * Static helpers shared by the screens: text measuring and wrapping, percentage layout, image
 * resizing and random numbers. pixelMixing() resizes by area averaging in fixed point.
 * getTextRows() splits text into rows that fit a width. The instance part builds alerts with an
 * Exit command and listens for it.
 */
package com.sm.car;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class CommanFunctions implements CommandListener {

    private Command cmdExit;

    /**
     * Measures with the default font, so text drawn in another font may be wider or narrower.
     */
    public static int getStringWidth(String str) {
        return Font.getDefaultFont().stringWidth(str);
    }

    /**
     * Multiplies before dividing and truncates, e.g. getPercentage(176, 79) = 13904/100 = 139.
     */
    public static int getPercentage(int total, int per) {
        return (total * per) / 100;
    }

    /**
     * Each output pixel averages the source pixels it covers, weighted by the covered area in
     * sixteenths of a pixel.
     */
    public static Image pixelMixing(Image image, int newWidth, int newHeight) {

        int rawInput[] = new int[image.getHeight() * image.getWidth()];
        image.getRGB(rawInput, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        int[] rawOutput = new int[newWidth * newHeight];


        final int fixedPointMath = 4;
        int oWidth = image.getWidth();
        int[] oX16 = new int[newWidth + 1];
        for (int newX = 0; newX <= newWidth; newX++) {
            // * binds tighter than <<, so this is (newX*oWidth) shifted by 4. For oWidth=10 and
            // newWidth=4, oX16[1] = 160/4 = 40, which is 2.5 source pixels.
            oX16[newX] = (newX * oWidth << fixedPointMath) / newWidth;
        }

        int[] oXStartWidth = new int[newWidth];
        int[] oXEndWidth = new int[newWidth];
        for (int newX = 0; newX < newWidth; newX++) {
            // In that example, output pixel 1 starts 16-8 = 8 sixteenths into source pixel 2, and
            // output pixel 0 ends 8 sixteenths into it.
            oXStartWidth[newX] = (1 << fixedPointMath) - (oX16[newX] % (1 << fixedPointMath));
            oXEndWidth[newX] = (oX16[newX + 1] % (1 << fixedPointMath));
        }

        int oHeight = image.getHeight();
        int[] oY16 = new int[newHeight + 1];


        for (int newY = 0; newY <= newHeight; newY++) {
            oY16[newY] = (newY * oHeight << fixedPointMath) / newHeight;
        }
        for (int newY = 0; newY < newHeight; newY++) {
            int oY16Start = oY16[newY];
            int oY16End = oY16[(newY + 1)];

            int oYStart = oY16Start >>> fixedPointMath;
            int oYEnd = oY16End >>> fixedPointMath;
            int oYStartHeight = (1 << fixedPointMath) - (oY16Start % (1 << fixedPointMath));
            int oYEndHeight = (oY16End % (1 << fixedPointMath));
            for (int newX = 0; newX < newWidth; newX++) {
                int oX16Start = oX16[newX];
                int oX16End = oX16[(newX + 1)];

                int oXStart = oX16Start >>> fixedPointMath;
                int oXEnd = oX16End >>> fixedPointMath;

                int outArea = 0;
                int outColorArea = 0;
                int outAlpha = 0;
                long outRed = 0;
                long outGreen = 0;
                long outBlue = 0;
                for (int oY = oYStart; oY <= oYEnd; oY++) {
                    int areaHeight = (1 << fixedPointMath);
                    // When one source row holds the whole span, its height is simply the span
                    // length.
                    if (oYStart == oYEnd) {
                        areaHeight = oY16End - oY16Start;
                    } else if (oY == oYStart) {
                        areaHeight = oYStartHeight;
                    } else if (oY == oYEnd) {
                        areaHeight = oYEndHeight;
                    }

                    if (areaHeight != 0) {
                        for (int oX = oXStart; oX <= oXEnd; oX++) {
                            int areaWidth = (1 << fixedPointMath);

                            if (oXStart == oXEnd) {
                                areaWidth = oX16End - oX16Start;
                            } else if (oX == oXStart) {
                                areaWidth = oXStartWidth[newX];
                            } else if (oX == oXEnd) {
                                areaWidth = oXEndWidth[newX];
                            }

                            // A boundary falling exactly on a pixel edge gives a zero width, so
                            // that pixel is skipped.
                            if (areaWidth != 0) {
                                int weight = areaWidth * areaHeight;

                                outArea += weight;

                                int c = rawInput[oX + oY * image.getWidth()];
                                int alpha = c >>> 24;

                                // Colour is weighted by alpha, so transparent pixels add area but
                                // no colour and do not darken edges; alpha becomes colour area
                                // over total area.
                                if (alpha != 0) {
                                    weight *= alpha;

                                    outColorArea += weight;

                                    int red = (c & 0xFF0000) >>> 16;
                                    int green = (c & 0xFF00) >>> 8;
                                    int blue = (c & 0xFF) >>> 0;

                                    outRed += weight * red;
                                    outGreen += weight * green;
                                    outBlue += weight * blue;
                                }
                            }
                        }
                    }
                }

                // If no covered pixel had any alpha, the output stays 0, fully transparent.
                if (outColorArea > 0) {
                    outAlpha = outColorArea / outArea;
                    outRed /= outColorArea;
                    outGreen /= outColorArea;
                    outBlue /= outColorArea;
                }

                rawOutput[(newX + newY * newWidth)] = (int) ((outAlpha << 24) | (outRed << 16) | (outGreen << 8) | outBlue);
            }

        }

        return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
    }

    /**
     * Greedy word wrap on single spaces, with a 5-pixel safety margin. A word alone on a row is
     * kept even when wider than the margin. An empty string returns an empty array.
     */
    public static String[] getTextRows(String str, Font font, int marginWidth) {
        char space = ' ';
        String nextWordText = "";
        String lineBreaker = "#";
        marginWidth -= 5;
        Vector rows = new Vector();

        StringBuffer currentRow = new StringBuffer();
        int start = 0;
        int end = str.indexOf(space);
        if (end == -1) {   // If there are no spaces in this text
            end = str.length();
        }

        int spaceWidth = 0;
        int nextWordWidth = 0;
        int rowWidth = 0;
        String nextWord = null;

        spaceWidth = font.stringWidth(" ");
        while (end != -1) {

            nextWord = str.substring(start, end);

            // A token starting with '#' after the space forces a break; for example, "ab #cd"
            // yields "ab" and "cd".
            nextWordText = "";
            if (end < str.length() - 1) {
                nextWordText = str.substring(end + 1, end + 2);
            }

            nextWordText = nextWordText.trim();



            nextWordWidth = font.stringWidth(nextWord);
            rowWidth += nextWordWidth;

            if (currentRow.length() > 0) {
                rowWidth += spaceWidth;
            }
            // An overflow emits the row without the current word, which starts the next row. A
            // break appends the word first and then emits the row.
            if (currentRow.length() > 0 && rowWidth > marginWidth || lineBreaker.equalsIgnoreCase(nextWordText)) {// Text is too long or a line break follows

                if (lineBreaker.equalsIgnoreCase(nextWordText)) {
                    if (currentRow.length() > 0) {
                        currentRow.append(space);
                    }
                    currentRow.append(nextWord);
                } // Emit
                rows.addElement(currentRow.toString());
                currentRow.setLength(0);   // Start new line

                if (!lineBreaker.equalsIgnoreCase(nextWordText)) {
                    currentRow.append(nextWord);
                }
                rowWidth = currentRow.length() > 0 ? nextWordWidth : 0;  // Length is new line so far
            } else {                       // Text will fit
                if (currentRow.length() > 0) {
                    currentRow.append(space);
                }
                currentRow.append(nextWord);
            }
            if (end == str.length()) {     // End was last character
                break;
            }
            if (lineBreaker.equalsIgnoreCase(nextWordText)) {
                // Skips the space and the '#' marker.
                start = end + 2;
            } else {
                start = end + 1;
            }
            end = str.indexOf(space, start);   // Find next space
            if (end == -1) {                 // This is the last word
                end = str.length();
            }
        }
        if (currentRow.length() > 0) {       // Use any leftover words
            rows.addElement(currentRow.toString());
        }
        String[] ret = new String[rows.size()];
        rows.copyInto(ret);
        return (ret);
    }

    public static void showAlert(String str) {
        Alert al = new Alert("Info");
        al.setString(str);
    }

    public void showAlertExit(String str) {
        Alert al = new Alert("Info");
        cmdExit = new Command("Exit", Command.EXIT, 1);

        al.setString(str);
        al.addCommand(cmdExit);

        al.setCommandListener(this);

    }

    public void commandAction(Command c, Displayable d) {
        if (c == cmdExit) {
        }
    }

    /**
     * Returns a value from a up to, but not including, b; b must exceed a, or the modulo divides
     * by zero.
     */
    public static int random(int a, int b) {

        return a + Math.abs(new Random().nextInt()) % (b - a);


    }
}
