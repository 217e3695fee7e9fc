package com.sm.car;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnTheLoadingScreenAndAKeyBringsTheMainMenu() throws Exception {
        Phone.start("IOF: No");
        Phone.passLoadingScreen();
    }
}
