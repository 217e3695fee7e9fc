/*
 * Places and draws one road-side decoration that keeps reappearing ahead of the player. tick()
 * moves it 220 road units forward once gm.mA passes it and picks its next sprite. drawAround()
 * projects its distance ahead to a screen row and draws the chosen sprite, scaled, on both sides
 * of the road.
 */
package com.sm.car;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

class AroundRoad {

    private final GameScreen gm;
    // Decorative sprite object references
    private GameSprite[] sprites;
    private Random random;                            // Random object for road-side
    // Base sprite sizes, scaled by road depth
    private int[] dBy;                            // Base heights for scaling
    private int[] dBx;                            // Base widths for scaling
    private int _mod;                            // Current model index/type
    private int _modPa;                          // Previous model index
    private int compDesY;                        // Calculated Y position for drawing
    private int startPositY;                    // Initial road position of the object
    private int bpositY;               // Current road position of the object
    private int[] lanePos = {-1, 5};           // Lane side multipliers
    private int[] laneI = {0, 2};              // Sprite transform per side
    int positionY;
    int trackLong;
    int positionX;

    AroundRoad(GameScreen gm, int pos) {
        this.gm = gm;
        this.startPositY = pos;
        sprites = new GameSprite[2];
        sprites[0] = gm.iLa;
        sprites[1] = gm.iPa;
        dBx = new int[2];
        dBy = new int[2];
        // positionX and positionY are copied once here, so later changes on the game screen do not
        // move this object.
        positionY = gm.positionY;
        positionX = gm.positionX;

        trackLong = gm.trackLong;

        for (int i = 0; i < 2; i++) {
            dBx[i] = sprites[i].dx;
            dBy[i] = sprites[i].dy;
        }
        _mod = 0;
        bpositY = pos;
        random = new Random();
    }

    void re() {
        bpositY = startPositY;
    }

    public void tick() {

        if (bpositY < gm.mA) {

            bpositY += 220;

            _modPa = _mod;

            // Masking with 100 keeps only bits 2, 5 and 6, giving 0, 4, 32, 36, 64, 68, 96 or 100.
            // Only 0 or 4 pass the test below, a one-in-four chance, and sprite 1 is never picked
            // twice in a row.
            _mod = random.nextInt() & 100;

            if (_mod <= 10 && _modPa != 1) {
                _mod = 1;
            } else {
                _mod = 0;
            }
        }
    }

    public void drawAround(Graphics g) {
        int i = bpositY - gm.mA;
        if (i >= 0 && i <= 228) {

            // Maps distance i to a screen row: i=0 gives 5776/76 = 76, i=76 gives 3876/152 = 25,
            // and i=228 gives 76/304 = 0, which the check below drops; the row indexes gm's
            // tables.
            compDesY = (76 * 76 - 25 * i) / (trackLong + i);
            if (compDesY >= 1 && compDesY <= 109) {

                // The shift by 16 treats r2562 entries as fixed-point factors with 16 fractional
                // bits, so nearer rows get larger sprites.
                int dxc = ((dBx[_mod] * gm.r2562[compDesY]) >> 16);
                int dyc = ((dBy[_mod] * gm.r2562[compDesY]) >> 16);
                for (int j = 0; j < 2; j++) {
                    sprites[_mod].drawScaled(g,
                            positionX + gm.liS[compDesY] + (lanePos[j] * gm.dxS[compDesY] - dxc) / 2,
                            compDesY + positionY - dyc + 2, dxc, laneI[j]);
                }

            }

        }

    }
}
