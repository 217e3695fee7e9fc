/*
 * Drives each main-menu entry end to end through Phone. toMainMenu starts a game and passes the
 * loading screen, open moves the selection down from row 0 and fires, and race and accelerate
 * build on those to reach a running race. Progress is judged by polling screen pixels or the
 * game's own fields with Phone.waitFor, because the emulator's threads handle the keys, not the
 * test's. Each test starts its own MIDlet, and Phone.start ends the one before it.
 */
package com.sm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Each of the game's jobs, from the main menu, driven with the key codes the game handles.
 */
public class JobsTest {
    /**
     * Key codes as the emulator hands them to the game's screens. Phone.key sends each as a press
     * and then a release, 150 ms apart.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    /** Colour of the selected menu bar (the placeholder art's red). */
    static final int SELECTED = 0xc81e28;

    /** Middle of menu row i on a 240x320 screen: rows 8% of the height high, 2% apart, centred. */
    static int row(int i) {
        // For example, row(0) is 79, row(3) is 67 + 93 + 12 = 172 and row(5) is 234.
        return 67 + 31 * i + 12;
    }

    static void waitForSelected(final int i) throws Exception {
        Phone.waitFor("menu row " + i + " selected", new Callable<Boolean>() {
            public Boolean call() {
                // The poll looks at x 160 on the row's middle and passes once that bar is painted
                // in the selected red. Any other colour, or -1 before the first paint, keeps it
                // waiting until Phone.waitFor times out.
                return Phone.pixel(160, row(i)) == SELECTED;
            }
        });
    }

    static CrazyRacecarMIDlet toMainMenu() throws Exception {
        // IOF: No replaces the JAD's IOF line. This keeps the start-up check off, unlike the IOF:
        // Yes starts that post to a STATS address.
        CrazyRacecarMIDlet midlet = Phone.start("IOF: No");
        Phone.passLoadingScreen();
        return midlet;
    }

    /** From the main menu, down to row i and fire. */
    static void open(int i) throws Exception {
        // This assumes the selection is on row 0. Each DOWN moves one row, so open(3) presses DOWN
        // three times and fires on row 3.
        for (int n = 0; n < i; n++) {
            Phone.key(DOWN);
        }
        Phone.key(FIRE);
    }

    /** From the main menu: Play and the car choice; returns the race once its countdown is over. */
    static GameScreen race(CrazyRacecarMIDlet midlet) throws Exception {
        // Row 0 is Play. It opens the GameScreen on its car choice, where FIRE takes the car under
        // the selection.
        open(0);
        Phone.waitForScreen(GameScreen.class);
        Phone.key(FIRE);
        // gM is read only once the GameScreen is current, so the poll below watches the screen now
        // shown.
        final GameScreen game = midlet.gM;
        Phone.waitFor("the start", new Callable<Boolean>() {
            public Boolean call() {
                // isGameStart stays false while the countdown runs, so this returns only once the
                // race can be driven.
                return game.isGameStart;
            }
        });
        return game;
    }

    static void accelerate(final GameScreen game) throws Exception {
        // UP is held, not tapped, until the speed ve passes 20, and it is released only after
        // that.
        Phone.display().keyPressed(UP);
        Phone.waitFor("speed", new Callable<Boolean>() {
            public Boolean call() {
                return game.ve > 20;
            }
        });
        Phone.display().keyReleased(UP);
    }

    @Test
    public void mainMenuSelectionStopsAtTheEndsAndASecondTouchOpensTheRow() throws Exception {
        toMainMenu();
        waitForSelected(0);
        // Six presses each way is one more than five rows need. Ending on row 5 and then on row 0
        // shows that the selection stops at the ends instead of wrapping.
        for (int n = 0; n < 6; n++) {
            Phone.key(DOWN);
        }
        waitForSelected(5);
        for (int n = 0; n < 6; n++) {
            Phone.key(UP);
        }
        waitForSelected(0);

        // The first touch on row 3 only selects it, and the OptionScreen stays current. The second
        // touch on the now selected row opens it: the MenuOption screen that open(3) also reaches.
        Phone.touch(120, row(3));
        waitForSelected(3);
        assertTrue(Phone.current() instanceof OptionScreen);
        Phone.touch(120, row(3));
        Phone.waitForScreen(MenuOption.class);
    }

    @Test
    public void playChoosesACarRacesAndComesBackToTheMenu() throws Exception {
        CrazyRacecarMIDlet midlet = toMainMenu();
        // With nothing moved, FIRE opens row 0, Play.
        Phone.key(FIRE);
        Phone.waitForScreen(GameScreen.class);
        final GameScreen game = midlet.gM;
        assertTrue(game.isSe);
        // se.pa is the car under the selection. LEFT from car 0 wraps to 3, and RIGHT wraps from 3
        // back to 0 and then on to 1.
        Phone.key(LEFT);
        assertEquals(3, game.se.pa);
        Phone.key(RIGHT);
        assertEquals(0, game.se.pa);
        Phone.key(RIGHT);
        assertEquals(1, game.se.pa);

        Phone.key(FIRE);
        Phone.waitFor("the countdown", new Callable<Boolean>() {
            public Boolean call() {
                return !game.isSe && game.isCD;
            }
        });
        // iAu holds 1, the value se.pa had when the choice was fired. UP held for a second during
        // the countdown must leave the race unstarted and ve at 0.
        assertEquals(1, game.iAu);
        Phone.display().keyPressed(UP);
        Thread.sleep(1000);
        assertFalse(game.isGameStart);
        assertEquals(0, game.ve);
        // UP stays held past the countdown's end, so the speed rises as soon as isGameStart turns
        // true.
        Phone.waitFor("speed once the countdown is over", new Callable<Boolean>() {
            public Boolean call() {
                return game.isGameStart && game.ve > 0;
            }
        });
        Phone.display().keyReleased(UP);
        Thread.sleep(600);
        // After about 600 ms of racing, tS must read under a second in formatTime's
        // minutes.seconds.hundredths layout, and not 0.00.00. A failure shows tS itself.
        assertTrue(game.tS, game.tS.startsWith("0.00.") && !game.tS.equals("0.00.00"));
        Phone.waitFor("the dashboard (placeholder grey) across the screen", new Callable<Boolean>() {
            public Boolean call() {
                // The pixel at 235,224 sits near the right edge, so this passes once the dashboard
                // grey has been painted right across.
                return Phone.pixel(235, 224) == 0x282828;
            }
        });

        // mA256 counts in 256ths. One more than MeT[li], shifted by 8, puts the player just past
        // it, for example 1001 << 8 = 256256 for a MeT of 1000. The race then ends as a win.
        game.mA256 = (game.MeT[game.li] + 1) << 8;
        Phone.waitFor("the end", new Callable<Boolean>() {
            public Boolean call() {
                return game.isPlayerWin && !game.isGameStart;
            }
        });
        // FIRE on the result goes back to the menu. FIRE again, still on row 0, opens a new car
        // choice that starts back at car 0, not at the car raced.
        Phone.key(FIRE);
        Phone.waitForScreen(OptionScreen.class);
        Phone.key(FIRE);
        Phone.waitForScreen(GameScreen.class);
        assertTrue(game.isSe);
        assertEquals(0, game.se.pa);
    }

    @Test
    public void theRightSoftKeyLeavesTheCarChoiceAndARace() throws Exception {
        CrazyRacecarMIDlet midlet = toMainMenu();
        open(0);
        Phone.waitForScreen(GameScreen.class);
        // RIGHT_SOFT goes back to the main menu from the car choice, and below from a running race
        // as well.
        Phone.key(RIGHT_SOFT);
        Phone.waitForScreen(OptionScreen.class);
        race(midlet);
        Phone.key(RIGHT_SOFT);
        Phone.waitForScreen(OptionScreen.class);
    }

    @Test
    public void helpIsLaidOutInRowsThatScrollAndTheRightSoftKeyGoesBack() throws Exception {
        String help = Constants.helpText;
        // The help text is made ten times as long, so its rows are taller than the field and it
        // can scroll.
        for (int n = 0; n < 9; n++) {
            Constants.helpText += " " + help;
        }
        toMainMenu();
        open(1);
        // fieldExt has no accessor, so it is read by reflection from the help screen.
        final ScrollableTextFieldExt text = (ScrollableTextFieldExt) Phone.field(Phone.current(), "fieldExt");
        Phone.waitFor("the help text", new Callable<Boolean>() {
            public Boolean call() {
                // textRows stays null until the text has been laid out.
                return text.textRows != null;
            }
        });
        assertTrue(text.textHeight > text.innerHeight);
        StringBuilder all = new StringBuilder();
        for (String row : text.textRows) {
            // Every row fits the inner width, and joining the rows with single spaces gives back
            // the whole text. So wrapping breaks only at spaces and loses no words.
            assertTrue(row, text.textFont.stringWidth(row) <= text.innerWidth);
            all.append(all.length() == 0 ? "" : " ").append(row);
        }
        assertEquals(Constants.helpText, all.toString());

        // One DOWN scrolls by SCROLL_STEP and one UP returns to 0. Forty presses without a release
        // then run past the end, and currentY must stop at textHeight - innerHeight.
        Phone.key(DOWN);
        assertEquals(ScrollableTextFieldExt.SCROLL_STEP, text.currentY);
        Phone.key(UP);
        assertEquals(0, text.currentY);
        for (int n = 0; n < 40; n++) {
            Phone.display().keyPressed(DOWN);
        }
        Thread.sleep(500);
        assertEquals(text.textHeight - text.innerHeight, text.currentY);

        // Going back leaves row 1, Help, selected.
        Phone.key(RIGHT_SOFT);
        waitForSelected(1);
    }

    @Test
    public void optionsSaveAndShowMusicAndVibrationEvenWithoutSound() throws Exception {
        toMainMenu();
        open(3);
        Phone.waitForScreen(MenuOption.class);
        MenuOption options = (MenuOption) Phone.current();
        String[][] expected = {{"Music  Off", "Music  On"}, {"Vibration    Off", "Vibration    On"}};
        for (int setting = 0; setting < 2; setting++) {
            // Each setting is tried with choice 1 first, then choice 0. After choice c, the label
            // must read expected[setting][1 - c] and the stored flag must be c == 0, so entry 0 of
            // the OnOffMenu means On.
            for (int choice = 1; choice >= 0; choice--) {
                Phone.select(options, setting);
                Phone.waitForScreen(OnOffMenu.class);
                Phone.select((OnOffMenu) Phone.current(), choice);
                Phone.waitForScreen(MenuOption.class);
                assertEquals(expected[setting][1 - choice], options.getString(setting));
                // A new GameRecords reads the flag back from the record store. This checks what
                // was saved, not only the label, and holds even though the emulator plays no
                // sound.
                GameRecords records = new GameRecords();
                assertEquals(choice == 0, setting == 0 ? records.getUseSound() : records.getUseVibration());
            }
        }
    }

    @Test
    public void aboutOpensThePrivacyPolicy() throws Exception {
        final List<String> messages = new Vector<String>();
        // The text of each message the emulator reports is collected here, so the poll below can
        // look for the privacy address in it.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.add(text);
            }
        });
        toMainMenu();
        open(4);
        // Row 4 opens About. DOWN and FIRE choose its second entry, which must make the platform
        // request for Constants.privacy_Policy_URL.
        Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.waitFor("the platform request", new Callable<Boolean>() {
            public Boolean call() {
                return messages.toString().contains(Constants.privacy_Policy_URL);
            }
        });
    }

    @Test
    public void exitEndsTheGameWithOrWithoutTheFlag() throws Exception {
        // A port bound and released at once has no listener. With IOF: Yes, the post to that STATS
        // address cannot connect, and Exit must still end the game.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String[][] starts = {{"IOF: No"}, {"IOF: Yes", "STATS: http://localhost:" + closed.getLocalPort() + "/stats"}};
        for (String[] start : starts) {
            final CrazyRacecarMIDlet midlet = Phone.start(start);
            Phone.passLoadingScreen();
            open(5);
            // The game has ended once the emulator's current MIDlet is no longer the one started.
            Phone.waitFor("the game's end", new Callable<Boolean>() {
                public Boolean call() {
                    return MIDletBridge.getCurrentMIDlet() != midlet;
                }
            });
        }
    }

    @Test
    public void pauseStopsTheRaceAndAKeyResumesIt() throws Exception {
        final GameScreen game = race(toMainMenu());
        accelerate(game);
        // pauseApp is called as the phone would call it. After 200 ms, the distance mA must not
        // move for 500 ms, and the race must stay on screen.
        MIDletBridge.getMIDletAccess().pauseApp();
        Thread.sleep(200);
        int distance = game.mA;
        Thread.sleep(500);
        assertEquals(distance, game.mA);
        assertSame(game, Phone.current());

        // Any key, here RIGHT, resumes the race, and mA grows again from where it stopped.
        Phone.key(RIGHT);
        final int paused = game.mA;
        Phone.waitFor("the race going on", new Callable<Boolean>() {
            public Boolean call() {
                return game.mA > paused;
            }
        });
    }
}
