/*
 * Computer-driven car on the pseudo-3D road of GameScreen. Track positions are fixed point with 8
 * fraction bits (value << 8). tick advances the car, respawns it ahead when it falls far behind,
 * and applies collision effects to the screen's speed ve, turbo tur and health. drawAutoCar projects
 * the distance ahead of the player onto a screen row and scales the sprite using the screen's
 * r2562, liS and dxS tables for that row.
 */
package com.sm.car;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

class NormalCar {
    private final GameScreen screen;

    int laneCount;

    int speed;
    /**
     * Track position in 1/256 units, compared with screen.mA256.
     */
    int position256;
    private int offset;
    GameSprite sprite;
    private int spriteWidth;
    private int spriteHeight;
    private Random random;
    private int screenY;
    /**
     * Respawn distances ahead of the player, indexed by screen.li.
     */
    private int[] delays = {1000, 700, 500};
    int positionX;
    int positionY;
    int trackLong;
    int index;

    NormalCar(GameScreen s, int idx, GameSprite sprite, int speed, int lanes) {
        this.sprite = sprite;
        screen = s;
        this.speed = speed;
        index = idx;
        // Two lanes are treated as three, which changes the centring width used in drawing and in
        // collision.
        if (lanes == 2)
            lanes = 3;
        laneCount = lanes;
        spriteWidth = sprite.dx;
        spriteHeight = sprite.dy;
        random = new Random();
        // nextInt() & 1000 keeps only the bits set in 1000, so the start is 300 to 1300 units in
        // steps of 8, then shifted into fixed point.
        position256 = ((random.nextInt() & 1000) + 300) << 8;
        positionY = s.positionY;
        positionX = s.positionX;
        trackLong = s.trackLong;
    }

    void randomizePosition() {
        position256 = ((random.nextInt() & 1000) + 300) << 8;
    }

    /**
     * 更新障碍车位置并检测与玩家的碰撞
     */
    public void tick() {
        // With speed 80 this adds (80 << 8) / 40 = 512, or 2 whole units per tick.
        position256 += (speed << 8) / 40;
        // When the car is more than 200 units behind the player, it reappears 1000 to 1255 units
        // ahead on level index 0 (delays[0] plus 0 to 255).
        if (position256 < screen.mA256 - (200 << 8)) {
            offset = (random.nextInt() & 255) + delays[screen.li];
            position256 = ((screen.mA256 >> 8) + offset) << 8;
        }
        playerWithNormalCar();
    }

    /**
     * 绘制障碍车
     */
    public void drawAutoCar(Graphics g) {
        int dxs, dys, pos;
        pos = (position256 - screen.mA256) >> 8;

        // Only cars from 13 units behind to 228 units ahead are projected.
        if (pos < -13 || pos > 228) {
            return;
        }
        // 5776 is 76 squared, so pos = 0 maps to row 76 and larger distances move toward the top;
        // pos = -13 gives row 96.
        screenY = (5776 - 25 * pos) / (trackLong + pos);

        if (screenY < 1 || screenY > 109) {
            return;
        }
        // r2562 is applied as a 16.16 factor, and the result is capped at the sprite's full
        // size.
        dxs = (spriteWidth * screen.r2562[screenY]) >> 16;
        dys = (spriteHeight * screen.r2562[screenY]) >> 16;
        if (dxs > spriteWidth) {
            dxs = spriteWidth;
            dys = spriteHeight;
        }
        // Centres the sprite over laneCount lane widths at that row and puts its bottom edge on
        // the row.
        sprite.drawScaled(g, positionX + screen.liS[screenY] + (laneCount * screen.dxS[screenY] - dxs) / 2, positionY + screenY - dys, dxs, 0);
        System.gc();
    }

    /**
     * 判断玩家是否碰撞
     */
    private void playerWithNormalCar() {
        int pos = (position256 - screen.mA256) >> 8;
        // When the player hits the car from behind (7 < pos < 15), the car is pushed ahead by a
        // sixth of the player's speed, turbo ends and the player loses 30 to 80 speed units
        // ((nextInt() & 50) + 30), never dropping below this car's speed.
        if (pos > 7 && pos < 15 && isCollidingX()) {
            position256 += (screen.ve / 6) << 8;
            screen.tur = 0;
            screen.ve256 -= ((random.nextInt() & 50) + 30) << 8;
            if (screen.ve < speed) {
                screen.ve256 = speed << 8;
            }
            screen.health -= 4;
            if (screen.health < 0) {
                screen.health = 0;
            }
        } else if (isCollidingX() && pos < -2 && pos > -7) {
            position256 -= 10 << 8;
            screen.ve256 += 20 << 8;
            screen.health -= 3;
            if (screen.health < 0) {
                screen.health = 0;
            }
        }
    }

    /**
     * 判断玩家是否在横向上与障碍车重叠
     */
    private boolean isCollidingX() {
        // Compares the car's lane centre at reference row 54 with screen.xAG, and counts overlap
        // for a gap under 55 pixels, a dead-centre hit included.
        int x = Math.abs(screen.liS[54] + laneCount * screen.dxS[54] / 2 - screen.xAG);
        return (x < 55);
    }

    /**
     * 相对位置
     */
    int getRelativePosition() {
        return (position256 - screen.mA256) >> 8;
    }
}
