/*
 * Background music: startBgPlayer loops the tune /res/sound/bg.wav from the jar, stopBgPlayer
 * stops and releases it. On a machine without sound the player does not start, and the game goes
 * on without music.
 */
package com.sm.car;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundEffects {
    private static SoundEffects instance;
    private Player bgPlayer;

    static SoundEffects getInstance() {
        if (instance == null) {
            instance = new SoundEffects();
        }
        return instance;
    }

    void startBgPlayer() {
        try {
            bgPlayer = Manager.createPlayer(getClass().getResourceAsStream("/res/sound/bg.wav"), "audio/x-wav");
            bgPlayer.setLoopCount(-1);
            bgPlayer.start();
        } catch (Exception e) {
            bgPlayer = null;
        }
    }

    void stopBgPlayer() {
        if (bgPlayer != null) {
            try {
                bgPlayer.stop();
                bgPlayer.close();
            } catch (Exception e) {
            }
            bgPlayer = null;
        }
    }
}
