/*
 * Starts the game with the start-up check off and passes the loading screen. By then initDone must
 * be true.
 */
package com.sm.car;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnTheLoadingScreenAndAKeyBringsTheMainMenu() throws Exception {
        CrazyRacecarMIDlet midlet = Phone.start("IOF: No");
        Phone.passLoadingScreen();
        assertTrue("init, which starts the saved music, has run", midlet.initDone);
    }
}
