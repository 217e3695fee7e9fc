package com.sm.car;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Clipped multi-line text box with a scrollbar. setWidthHeight must be called before setText,
 * because wrapping uses innerWidth.
 */
public class ScrollableTextFieldExt {

	static final String VOID_STRING = "";
	static final char SPACE_CHAR = ' ';

	static final int SCROLL_STEP = 25;

	/** Width of scrollbar in pixels */
	public int scrollbarWidth = 4;

	/** Height of scrollbar in pixels */
	public int scrollbarHeight = 0;

	/** Top edge of scrollbar in pixels */
	int scrollbarTop = 0;

	/** Color of scrollbar, default blue */
	public int scrollbarColor = Color.BLUE;

	/** Width of border in pixels */
	public int borderWidth = 1;

	/** Color of border, default black */
	public int borderColor = Color.BLACK;

	/** Background color, default white */
	public int bgColor = Color.WHITE;

	/** Text font, default monospace small */
	public Font textFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** Color of text, default white */
	public int textColor = Color.WHITE;

	/** Padding between border and text in pixels */
	int padding = 1;

	/** Spacing between text lines in pixels */
	int interline = 2;

	/** Width of the whole text field, including border */
	int width = 0;

	/** Height of the whole text field, including border */
	int height = 0;

	/** Inner width of the text canvas, i.e. excluding scrollbar */
	int innerWidth = 0;

	/** Inner height of the text canvas, i.e. excluding borders and padding */
	int innerHeight = 0;

	/** The y coordinate of currently drawn pixel row */
	int currentY = 0;

	/** Total height of text */
	int textHeight = 0;

	/** Array of text rows fit for the display width */
	String textRows[] = null;

	private int xCord;
	private int yCord;

	public void setWidthHeight(int width, int height) {
		this.width = width;
		this.height = height;
		innerWidth = width - 2 * borderWidth - 2 * padding - scrollbarWidth;
		innerHeight = height - 2 * borderWidth - 2 * padding;
	}

	public void setXYCordinate(int xc, int yc) {
		xCord = xc;
		yCord = yc;
	}

	public void paint(Graphics g) {
		g.translate(xCord, yCord);

		// Text
		g.setColor(textColor);
		g.setFont(textFont);
		g.translate(borderWidth + padding, borderWidth + padding); // Border width + padding

		// Limits text to the inner area so rows scrolled above or below do not draw over the
		// border or ads.
		g.setClip(0, 0, innerWidth, innerHeight);
		if (textRows != null) {
			for (int i = 0; i < textRows.length; i++) {
				g.drawString(textRows[i], 0, i
						* (textFont.getHeight() + interline) - currentY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(0, 0, width, height);
		// Scrollbar
		if (scrollbarHeight < height - 15) {
			g.setColor(scrollbarColor);
			g.fillRect(innerWidth, scrollbarTop, scrollbarWidth, scrollbarHeight);
		}
		// Undoes both translations so the caller's Graphics origin is restored.
		g.translate(-(borderWidth + padding), -(borderWidth + padding)); // undo translation
		g.translate(-xCord, -yCord);
	}

	public void scrollDown() {
		scroll(SCROLL_STEP);
	}

	public void scrollUp() {
		scroll(-SCROLL_STEP);
	}

	private void scroll(int delta) {
		currentY += delta;
		if (currentY < 0) {
			currentY = 0;
		} else if (currentY > textHeight - innerHeight) {
			currentY = Math.max(0, textHeight - innerHeight);
		}
		// Bar position scales with scroll. For example, innerHeight 200, currentY 100 and
		// textHeight 400 give 50. With no text, currentY is 0 and so is the bar's top.
		scrollbarTop = (innerHeight * currentY / Math.max(textHeight, 1));
	}

	public void setText(String text) {
		System.out.println(" setText " + text);
		textRows = getTextRows(text, textFont, innerWidth);
		textHeight = textRows.length * (interline + textFont.getHeight());
		// Bar height is innerHeight squared over textHeight, capped at innerHeight. For example,
		// 200*200/400 = 100. Empty text gives the whole innerHeight, and no bar is drawn.
		scrollbarHeight = Math.min(innerHeight, innerHeight * innerHeight
				/ Math.max(textHeight, 1));
		scrollbarTop = 0;
		currentY = 0;
	}

	public void setText(String text, boolean flag) {
		System.out.println(" setText " + text);
		textRows = getText(text);
		textHeight = textRows.length * (interline + textFont.getHeight());
		scrollbarHeight = Math.min(innerHeight, innerHeight * innerHeight
				/ Math.max(textHeight, 1));
		scrollbarTop = 0;
		currentY = 0;
	}

	/**
	 * Splits on '\n' only. Text after the last newline is the last row.
	 */
	private String[] getText(String str) {
		StringBuffer sb = new StringBuffer();
		Vector v = new Vector();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch == '\n') {
				String s = sb.toString();
				v.addElement(s);
				sb.delete(0, sb.length());
			} else {
				sb.append(ch);
			}
		}
		if (sb.length() > 0) {
			v.addElement(sb.toString());
		}
		String[] rowsArray = new String[v.size()];
		v.copyInto(rowsArray);
		return rowsArray;
	}

	/**
	 * Greedy word wrap on single spaces using font widths. A token wider than the width still gets
	 * its own row.
	 */
	public static String[] getTextRows(String text, Font font, int width) {
		char spaceChar = ' ';
		String ispaceChar = "";
		String temp = "!";
		Vector rowsVector = new Vector();
		StringBuffer currentRowText = new StringBuffer();
		int prevIndex = 0;
		int currIndex = text.indexOf(spaceChar);
		if (currIndex == -1) {
			currIndex = text.length();
		}

		int rowWidth = 0;
		int tokenWidth = 0;
		int whitespaceWidth = font.stringWidth(VOID_STRING + spaceChar);
		String currentToken = null;
		while (currIndex != -1) {
			currentToken = text.substring(prevIndex, currIndex);
			// Looks at the char after the space, if there is one.
			ispaceChar = VOID_STRING;
			if (currIndex < text.length() - 1) {
				ispaceChar = text.substring(currIndex + 1, currIndex + 2);
			}
			ispaceChar.trim();
			tokenWidth = font.stringWidth(currentToken);

			rowWidth += tokenWidth;
			if (currentRowText.length() > 0) {
				rowWidth += whitespaceWidth;
			}

			// a "!" right after a space forces a line break
			if ((currentRowText.length() > 0 && rowWidth > width)
					|| temp.equalsIgnoreCase(ispaceChar)) {
				if (temp.equalsIgnoreCase(ispaceChar)) {
					if (currentRowText.length() > 0) {
						currentRowText.append(spaceChar);
					}
					currentRowText.append(currentToken);
				}
				rowsVector.addElement(currentRowText.toString());
				currentRowText.setLength(0);
				if (!temp.equalsIgnoreCase(ispaceChar)) {
					currentRowText.append(currentToken);
				}
				rowWidth = currentRowText.length() > 0 ? tokenWidth : 0;
			} else {
				if (currentRowText.length() > 0) {
					currentRowText.append(spaceChar);
				}
				currentRowText.append(currentToken);
			}
			if (currIndex == text.length()) {
				break;
			} else {
				if (temp.equalsIgnoreCase(ispaceChar)) {
					// Skips the space and the "!" marker, so the marker itself is never shown.
					prevIndex = currIndex + 2;
				} else {
					prevIndex = currIndex + 1;
				}
				currIndex = text.indexOf(spaceChar, prevIndex);
				if (currIndex == -1) {
					currIndex = text.length();
				}
			}
		}

		if (currentRowText.length() > 0) {
			rowsVector.addElement(currentRowText.toString());
		}
		String[] rowsArray = new String[rowsVector.size()];
		rowsVector.copyInto(rowsArray);
		return rowsArray;
	}

}
