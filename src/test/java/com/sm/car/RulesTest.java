/*
 * Starts the game once for the class and then calls its parts directly. It covers GameRecords and
 * the HiRecords store, the MIDlet's record writing and time format, both text wrappers,
 * ScrollableTextFieldExt, image scaling and the main menu's touch areas. The store is emptied
 * before each test, so records written by one test never reach the next.
 */
package com.sm.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: the record store's layout and record format, the time format, text
 * wrapping and the text field, image scaling and the main menu's touch areas.
 */
public class RulesTest {
    /**
     * The one running MIDlet shared by every test here. Its record and time fields are set
     * directly.
     */
    private static CrazyRacecarMIDlet midlet;

    @BeforeClass
    public static void startTheGame() throws Exception {
        midlet = Phone.start("IOF: No");
        Phone.passLoadingScreen();
    }

    /** Each test starts on a new, empty record store. */
    @Before
    public void dropTheRecords() throws Exception {
        // The store is opened with create first, because deleteRecordStore throws for a store that
        // does not exist.
        RecordStore.openRecordStore("HiRecords", true).closeRecordStore();
        RecordStore.deleteRecordStore("HiRecords");
    }

    @Test
    public void aNewStoreHoldsTheSettingsThenOneRecordPerLevel() throws Exception {
        GameRecords records = new GameRecords();
        // An empty store gives vibration on, sound on and level 1.
        assertTrue(records.getUseVibration());
        assertTrue(records.getUseSound());
        assertEquals(1, records.readGameLevel());
        for (int level = 0; level < 3; level++) {
            // A level's record is time.wins.losses, and a new one is 0.0.0.
            assertEquals("0.0.0", records.readGameRecords(level));
        }
        // Only levels 0 to 2 have records, so level 3 throws RecordStoreException.
        try {
            records.readGameRecords(3);
            fail("a fourth level has no record");
        } catch (RecordStoreException expected) {
        }

        records.setUseSound(false);
        assertEquals(false, records.getUseSound());
        assertTrue(records.getUseVibration());
        String codes = "";
        for (int level = 0; level < 3; level++) {
            records.setGameLevel(level);
            assertEquals(level, records.readGameLevel());
            RecordStore store = RecordStore.openRecordStore("HiRecords", false);
            // Record 3 holds the level as one character. The loop collects it for levels 0, 1 and
            // 2.
            codes += (char) store.getRecord(3)[0];
            store.closeRecordStore();
        }
        assertEquals("DFN", codes);
        // A level above 2 is stored as 2.
        records.setGameLevel(3);
        assertEquals(2, records.readGameLevel());
    }

    /** Sets the record of level 1, finishes a race there and gives the record written. */
    private static String finish(String record, boolean won, long time) throws Exception {
        GameRecords records = new GameRecords();
        records.setGameRecords(1, record);
        midlet.recordsLevel = 1;
        midlet.vinto = won;
        midlet.mtempo = time;
        // writeGameInfo reads recordsLevel, vinto and mtempo and updates that level's record.
        midlet.writeGameInfo();
        return records.readGameRecords(1);
    }

    @Test
    public void aRecordIsTimeWinsAndLossesAndKeepsTheBestTime() throws Exception {
        // Each line is a separate case. A win adds one to wins and keeps the lower time: 65000
        // replaces 70000, but 80000 does not. On 0.0.0 the first time is taken. A time of -1
        // leaves the best time alone. A loss adds one to losses. A record that cannot be parsed
        // starts over from 0.0.0.
        assertEquals("65000.3.1", finish("70000.2.1", true, 65000));
        assertEquals("70000.3.1", finish("70000.2.1", true, 80000));
        assertEquals("5000.1.0", finish("0.0.0", true, 5000));
        assertEquals("70000.3.1", finish("70000.2.1", true, -1));
        assertEquals("70000.2.2", finish("70000.2.1", false, 65000));
        assertEquals("0.0.1", finish("broken", false, -1));

        // A record that cannot be read still lets the race end.
        RecordStore store = RecordStore.openRecordStore("HiRecords", false);
        // Record 5 is deleted, and writeGameInfo must still return without throwing.
        store.deleteRecord(5);
        store.closeRecordStore();
        midlet.writeGameInfo();

        new GameRecords().setGameRecords(2, "65230.3.1");
        // readGameInfo gives wins, losses and the formatted best time on separate lines. 65230 ms
        // reads 1.05.23.
        assertEquals("3\n1\n1.05.23\n", midlet.readGameInfo(2));
    }

    @Test
    public void timesAreMinutesSecondsAndHundredths() {
        // formatTime drops the last millisecond digit, so 9 ms shows 0.00.00 and 59999 shows
        // 0.59.99. 65230 is 1 minute, 5 seconds and 23 hundredths, and 600000 gives two digits of
        // minutes.
        assertEquals("0.00.00", midlet.formatTime(0));
        assertEquals("0.00.00", midlet.formatTime(9));
        assertEquals("0.59.99", midlet.formatTime(59999));
        assertEquals("1.05.23", midlet.formatTime(65230));
        assertEquals("10.00.00", midlet.formatTime(600000));
        // formatTime also keeps its argument in tempo.
        assertEquals(600000, midlet.tempo);
    }

    @Test
    public void textIsWrappedAtSpacesAndBrokenAtItsMarkers() {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int width = font.stringWidth("aaa bbb");
        // The width is exactly that of "aaa bbb", so ccc starts a new row. CommanFunctions gets 5
        // pixels more for the same rows. A word wider than the row stays whole on a row of its
        // own.
        assertArrayEquals(new String[] {"aaa bbb", "ccc"}, ScrollableTextFieldExt.getTextRows("aaa bbb ccc", font, width));
        assertArrayEquals(new String[] {"aaa bbb", "ccc"}, CommanFunctions.getTextRows("aaa bbb ccc", font, width + 5));
        assertArrayEquals(new String[] {"a", "verylongword", "b"},
                ScrollableTextFieldExt.getTextRows("a verylongword b", font, width));
        assertArrayEquals(new String[] {"a", "verylongword", "b"},
                CommanFunctions.getTextRows("a verylongword b", font, width + 5));

        width = font.stringWidth("three four");
        // Markers force a break: ! for ScrollableTextFieldExt and # for CommanFunctions. A marker
        // is dropped, and CommanFunctions keeps a ! as plain text.
        assertArrayEquals(new String[] {"one two", "three four"},
                ScrollableTextFieldExt.getTextRows("one two !three four", font, width));
        assertArrayEquals(new String[] {"one two", "three four"},
                CommanFunctions.getTextRows("one two #three four", font, width + 5));
        assertArrayEquals(new String[] {"one two !three four"},
                CommanFunctions.getTextRows("one two !three four", font, 500));
        // Empty text gives no rows.
        assertEquals(0, CommanFunctions.getTextRows("", font, 500).length);

        // Text after a marker goes on the new row with the words that follow it.
        assertArrayEquals(new String[] {"one", "two ab"}, ScrollableTextFieldExt.getTextRows("one !two ab", font, 500));
        assertArrayEquals(new String[] {"one", "two ab"}, CommanFunctions.getTextRows("one #two ab", font, 500));
        assertArrayEquals(new String[] {"one two", "c"}, ScrollableTextFieldExt.getTextRows("one two !c", font, 500));
        assertArrayEquals(new String[] {"one two", "c"}, CommanFunctions.getTextRows("one two #c", font, 500));
    }

    @Test
    public void aTextFieldKeepsItsLastLineAndTakesNoText() {
        ScrollableTextFieldExt field = new ScrollableTextFieldExt();
        field.setWidthHeight(200, 100);
        // scrollDown before any text is set must not fail. With true, the newline splits the text
        // into its two rows.
        field.scrollDown();
        field.setText("first\nlast", true);
        assertArrayEquals(new String[] {"first", "last"}, field.textRows);
        // Empty text leaves nothing to scroll, so currentY stays 0, and empty text with true gives
        // no rows.
        field.setText("");
        field.scrollDown();
        assertEquals(0, field.currentY);
        field.setText("", true);
        assertEquals(0, field.textRows.length);
    }

    @Test
    public void imagesShrinkToOneColumnAndToNothing() {
        int[] white = new int[300];
        Arrays.fill(white, 0xffffffff);
        // A 300x1 image of opaque white is mixed down to 1x1. The one pixel must stay 0xffffffff,
        // with full alpha and full colour.
        Image column = CommanFunctions.pixelMixing(Image.createRGBImage(white, 300, 1, true), 1, 1);
        int[] pixel = new int[1];
        column.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0xffffffff, pixel[0]);

        GameSprite sprite = new GameSprite(Image.createImage(40, 10));
        Graphics g = Image.createImage(40, 10).getGraphics();
        // Drawing scaled with all four numbers 0 must return without throwing.
        sprite.drawScaled(g, 0, 0, 0, 0);
    }

    @Test
    public void aMenuRowIsTouchedOnlyWithinItsBar() throws Exception {
        JobsTest.waitForSelected(0);
        // These touches land outside every bar: 12 above row 0's middle, 14 below row 1's, 20
        // below row 5's, and y 20 above the menu.
        int[] between = {JobsTest.row(0) - 12, JobsTest.row(1) + 14, JobsTest.row(5) + 20, 20};
        for (int y : between) {
            Phone.touch(120, y);
        }
        // The bar's edges are touched at the screen's sides: x 1, 11 above row 2's middle, and x
        // 239, 11 below row 4's. Each touch only selects, so the OptionScreen stays current.
        Phone.touch(1, JobsTest.row(2) - 11);
        JobsTest.waitForSelected(2);
        Phone.touch(239, JobsTest.row(4) + 11);
        JobsTest.waitForSelected(4);
        assertTrue(Phone.current() instanceof OptionScreen);
    }
}
