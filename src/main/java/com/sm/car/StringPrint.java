/*
 * Draws text made of lowercase letters, digits and spaces by clipping single glyphs out of
 * vertical bitmap strips. The constructor fills per-glyph advance-width tables and loads four
 * strip images: large and small letters, and large and small digits. sc walks the string and hands
 * each character to the large or small drawing method. It then moves the pen right by the width
 * that method returns. The clip is left set to the last glyph's cell.
 */
package com.sm.car;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//*****************************************************************************
class StringPrint {

	/**
	 * Indexed by letter position, 0 for 'a' through 25 for 'z'; the drawing methods add a
	 * one-pixel gap to each width.
	 */
	private short lowerLargeAdvance[] = new short[26];
	private short digitLargeAdvance[] = new short[10];
	private short lowerSmallAdvance[];
	private short digitSmallAdvance[];
	private Image lowerLargeImage; 
	private Image lowerSmallImage; 
	private Image digitLargeImage; 
	private Image digitSmallImage; 

//-----------------------------------------------------------------------------
	StringPrint() {
		for (int i = 0; i < 26; i++) {
			lowerLargeAdvance[i] = 14;
		}
		// The default width 14 is overridden with narrower widths at indices 8, 9 and 11 and wider
		// ones at 12 and 22.
		lowerLargeAdvance[8] = 6;
		lowerLargeAdvance[9] = lowerLargeAdvance[11] = 12;
		lowerLargeAdvance[12] = lowerLargeAdvance[22] = 17;
		for (int i = 0; i < 10; i++) {
			digitLargeAdvance[i] = 14;
		}
		digitLargeAdvance[1] = 8;
		digitLargeAdvance[7] = 12;
		lowerSmallAdvance = new short[26];
		digitSmallAdvance = new short[10];
		for (int i = 0; i < 26; i++) {
			lowerSmallAdvance[i] = 12;
		}
		lowerSmallAdvance[8] = 8;
		lowerSmallAdvance[9] = lowerSmallAdvance[11] = 11;
		lowerSmallAdvance[12] = lowerSmallAdvance[22] = 14;
		for (int i = 0; i < 10; i++) {
				digitSmallAdvance[i] = 12;
		}
		digitSmallAdvance[1] = 9;
		digitSmallAdvance[7] = 11;
		// An IOException is swallowed, so any image not yet loaded when it is thrown stays null.
		try {
			lowerLargeImage = Image.createImage("/image/laguage/lg.png");
			lowerSmallImage = Image.createImage("/image/laguage/lp.png");
			digitLargeImage = Image.createImage("/image/laguage/ng.png");
			digitSmallImage = Image.createImage("/image/laguage/np.png");
		}
		catch (IOException ioe) {}
	}
//-----------------------------------------------------------------------------
	// Glyphs are stacked vertically in each image; the clip selects one and
	// the returned value is the horizontal advance for the next character.
	private int drawLargeChar(int x, int y, Graphics g, char ch) {
		int adv;
		int i;
		if (ch > 96) {
			i = ch - 97;
			// The 17x15 clip is one cell. Shifting the strip up by 15*i brings glyph i into it,
			// e.g. 'c' gives i=2 and a draw at y-30.
			g.setClip(x, y, 17, 15);
			g.drawImage(lowerLargeImage, x, y-15*i, Graphics.TOP | Graphics.LEFT);
			adv = lowerLargeAdvance[i] + 1;
		}
		else {
			// Any character of 96 or below lands here, so only '0'..'9' give an index inside the
			// 10-entry table.
			i = ch - 48;
			g.setClip(x, y, 17, 15);
			g.drawImage(digitLargeImage, x, y-15*i, Graphics.TOP | Graphics.LEFT);
			adv = digitLargeAdvance[i] + 1;
		}
		return adv;
	}
//----------------------------------------------------------------------------
	private int drawSmallChar(int x, int y, Graphics g, char ch) {
		int adv;
		int i;
		if (ch > 96) {
			i = ch - 97;
			g.setClip(x, y, 14, 12);
			g.drawImage(lowerSmallImage, x, y-12*i, Graphics.TOP | Graphics.LEFT);
			adv = lowerSmallAdvance[i] + 1;
		}
		else {
			i = ch - 48;
			g.setClip(x, y, 14, 12);
			g.drawImage(digitSmallImage, x, y-12*i, Graphics.TOP | Graphics.LEFT);
			adv = digitSmallAdvance[i] + 1;
		}
		return adv;
	}
//----------------------------------------------------------------------------
	void sc(int size, String str, Graphics g, int x, int y) {
		short offsetX = (short)x;
		int i;
		// A size of 1 selects large glyphs, and every other value selects small ones.
		if (size == 1) {
			for (i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch == ' ') {
					// A space draws nothing and moves the pen a fixed 5 pixels in either size.
					offsetX += 5;
				}
				else {
					// For example, "ab" drawn large from x=0 puts 'b' at x=15, which is 14 plus
					// the one-pixel gap.
					offsetX += drawLargeChar(offsetX, y, g, ch);
				}
			}
		}
		else {
			for (i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch == ' ') {
					offsetX += 5;
				}
				else {
					offsetX += drawSmallChar(offsetX, y, g, ch);
				}
			}
		}
		System.gc();
	}
}
//*****************************************************************************
