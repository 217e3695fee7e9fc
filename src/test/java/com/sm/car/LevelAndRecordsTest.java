/*
 * Checks that the level chosen in the Level menu is saved and still in use after a restart. Also
 * checks that each finished race counts once in that level's record, as mainMenuRecords prints it.
 * The helpers build on JobsTest's. A race is ended by setting a distance field of the player or of
 * the rival, instead of driving to the end.
 */
package com.sm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The Level menu and the records of finished races, kept in the record store.
 */
public class LevelAndRecordsTest {
    /**
     * Entry 2 of the Level list, which is stored as level 2.
     */
    private static final int HARD = 2;

    /** From the main menu, the Level entry, then Hard; the menu's selection is back on Play. */
    private static void chooseHard() throws Exception {
        JobsTest.open(2);
        Phone.waitForScreen(MenuGameLevel.class);
        Phone.select((MenuGameLevel) Phone.current(), HARD);
        Phone.waitForScreen(OptionScreen.class);
        // After the Level menu closes, row 2 stays selected. Two UPs bring it back to Play, as
        // JobsTest.race expects.
        Phone.key(JobsTest.UP);
        Phone.key(JobsTest.UP);
    }

    /** From the main menu: Play, the first car, the countdown run out and half a second raced. */
    private static GameScreen race(CrazyRacecarMIDlet midlet) throws Exception {
        GameScreen game = JobsTest.race(midlet);
        Thread.sleep(500);
        return game;
    }

    private static void waitForTheEnd(final GameScreen game) throws Exception {
        Phone.waitFor("the end of the race", new Callable<Boolean>() {
            public Boolean call() {
                return game.isGO && !game.isGameStart;
            }
        });
    }

    @Test
    public void theLevelChosenIsTheLevelInUseAfterARestart() throws Exception {
        JobsTest.toMainMenu();
        chooseHard();

        CrazyRacecarMIDlet midlet = Phone.restart();
        Phone.passLoadingScreen();
        assertEquals(HARD, midlet.recordsLevel);
        JobsTest.open(2);
        Phone.waitForScreen(MenuGameLevel.class);
        MenuGameLevel levels = (MenuGameLevel) Phone.current();
        // Only the entry of the level in use carries an image.
        assertNull(levels.getImage(0));
        assertNull(levels.getImage(1));
        assertNotNull(levels.getImage(HARD));
    }

    @Test
    public void aWonAndALostRaceAreEachRecordedOnceUnderTheirLevel() throws Exception {
        CrazyRacecarMIDlet midlet = JobsTest.toMainMenu();
        chooseHard();

        GameScreen game = race(midlet);
        // Puts the player one unit past MeT[HARD] in 256ths, so the race ends as a win.
        game.mA256 = (game.MeT[HARD] + 1) << 8;
        waitForTheEnd(game);
        String time = game.tS;
        // Each level prints its name, wins, losses and best time. Hard alone shows one win, with
        // this race's time.
        assertEquals("Level easy\n0\n0\n0.00.00\n\nLevel Normale\n0\n0\n0.00.00\n\nLevel Difficile\n1\n0\n" + time + "\n",
                midlet.mainMenuRecords());
        assertEquals(HARD, new GameRecords().readGameLevel());

        Phone.key(JobsTest.FIRE);
        Phone.waitForScreen(OptionScreen.class);
        game = race(midlet);
        // The rival's distance is set to exactly MeT[HARD] << 8, so the race ends as a loss. Only
        // the loss count rises, and the best time stays.
        game.av.distance256 = game.MeT[HARD] << 8;
        waitForTheEnd(game);
        assertEquals("Level easy\n0\n0\n0.00.00\n\nLevel Normale\n0\n0\n0.00.00\n\nLevel Difficile\n1\n1\n" + time + "\n",
                midlet.mainMenuRecords());
    }
}
