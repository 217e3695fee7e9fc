/*
 * Simulates the rival car: GameScreen calls tick every frame to steer, brake, boost and burn fuel.
 * tick also resolves contacts with the four traffic cars in gameScreen.os and with the player, and
 * ends the race through enemyWin or playerWin. Distances are fixed-point with 8 fractional bits
 * (distance256, position256, mA256), so ">> 8" gives whole track units. The lane offset rapN/rapD moves
 * toward targetLane*9 one step per tick. It combines with GameScreen's per-row liS and dxS tables
 * both to find currentLane and to place the sprite in drawEnemyCar. Many GameScreen fields are
 * read and written directly.
 */
package com.sm.car;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

class Enemy
{
    private final GameScreen gameScreen;
    GameSprite sprite;  // enemy car image
    private int spriteDx;
    private int spriteDy;
    private Random random;
    private int speed;
    /**
     * Distance in track units shifted left 8; getRelativeDistance compares it with the player's
     * mA256.
     */
    int distance256;
    private int screenY;
    /**
     * Either 1 or 3, the lane codes leftORright returns; rapN moves toward 9 or 27.
     */
    private int targetLane;
    /**
     * rapN/rapD scales the row width dxS to set the horizontal offset; it starts at 27/9, the
     * right lane.
     */
    private int rapN;
    private int rapD;
    /**
     * Starts at 2560000, which is 10000 after >> 8; the speed is subtracted every tick.
     */
    int fuel;
    int health;
    /**
     * Counts down from 300 while a boost lasts.
     */
    int boostTimer;
    /**
     * Speed the car settles back to once a boost ends.
     */
    private int targetSpeed;
    private int maxSpeed;
    private int speedStep;
    /**
     * Once set, tick only slows the car and checks for contact with the player.
     */
    private boolean finished;
    /**
     * Indexed by difficulty gameScreen.li, so li must be 0 to 2; e.g. at li 0 a boost starts only
     * when the player leads by more than 500.
     */
    private int scoreTable[] = {500, 200, 100};

    int lanePos;
    int currentLane;
    int positionY;
    int positionX;
    int trackLong;
    int prevLane;

    
    Enemy(GameScreen gameScreen, GameSprite sprite, int maxSpeed, int speedStep) {
        this.gameScreen = gameScreen;
        
        this.maxSpeed = maxSpeed;
        this.speedStep = speedStep;
        this.sprite = sprite;

        this.positionY = gameScreen.positionY;
        this.positionX = gameScreen.positionX;
        trackLong = gameScreen.trackLong;

        spriteDx = this.sprite.dx;
        spriteDy = this.sprite.dy;
        
        fuel = 2560000;
        health = 100;
        boostTimer = 0;
        finished = false;
        targetLane = 3;
        rapN = 3*9;
        rapD = 9;
        distance256 = 0;
        speed = 0;
        random = new Random(); 
    }    
    public void tick() {
        if (finished) {
        
        // After the finish the car coasts down by 10 per tick but still moves, so it can still
        // bump the player.
        boostTimer = 0;   
        playerCarWithEnemy();
         
        if (speed > 0) {
            speed -= 10;
            if (speed < 0) speed = 0;
            distance256 += (speed << 8) / 40;
        }
        return;
        }
        // Player's lead in whole units; positive when the player is ahead.
        int playerLead = (gameScreen.mA256 - distance256) >>8;
        
        // Lane is judged from the car's x position at row 74 of the road tables.
        lanePos = gameScreen.liS[74] + (((rapN)*gameScreen.dxS[74] / (rapD)) - spriteDx)/2;
        currentLane =leftORright(lanePos);
       
        boolean blocked = false;
        // Every check runs for all four traffic cars; any contact or slowdown sets blocked, which
        // blocks acceleration this tick.
        for (int n = 0; n < 4; n++) {
          blocked |= enemyAI(n);
          blocked |= normalWithenemy(n);                 
	    }
        blocked|= enemyAIplayer();
        blocked|= playerCarWithEnemy();
                
        normalCarAI1();
        
        // Lane changes are eased, e.g. rapN 27 with targetLane 1 takes 18 ticks to reach 9.
        if (rapN < targetLane*9)
            rapN += 1;
        else if (rapN > targetLane*9)
            rapN -= 1;
        
        if (!blocked && speed < maxSpeed-speedStep)
            speed += 1;
        // Speed 200 adds (200 << 8) / 40 = 1280, five units per tick.
        distance256 += (speed << 8) / 40;
        
        // A boost needs no boost in progress, more than 3000 fuel after >> 8, and a player lead
        // over the level's threshold.
        if (boostTimer <= 0 && fuel >> 8 > 3000 && playerLead > scoreTable[gameScreen.li]) {
            boostTimer = 300;
            targetSpeed = speed;
        }
        if (boostTimer > 0) {

            boostTimer--;
            // Adds 3 per tick while the timer is above 300 minus the speed gap; e.g. maxSpeed 300
            // and targetSpeed 240 give about 59 ticks of boost.
            if (boostTimer > 300 - (maxSpeed - targetSpeed)) {
                speed += 3;
            }
            if (speed > maxSpeed)
                speed = maxSpeed + speedStep;
        }
        // After the boost the car loses 1 per tick until it is back at targetSpeed, and
        // targetSpeed is then reset to cruise speed.
        if (boostTimer == 0 && speed > targetSpeed) {
            speed -= 1;
        }
        if (targetSpeed == speed) 
            targetSpeed = maxSpeed - speedStep;
        
        if (speed > 0) {
            fuel -= speed;
            // During a boost, (3 - li) extra times the speed is burned, so li 0 uses four times
            // the normal rate.
            if (boostTimer > 0)
                fuel -= (3 - gameScreen.li) * speed;
	    }
        
        if (fuel < 0) // enough fuel ?
            speed = 0;
        // The rival wins once it passes the level length MeT[li] while ahead of the player.
        if (((distance256 >> 8) >= gameScreen.MeT[gameScreen.li]) 
        && (gameScreen.mA256 < distance256)) {
            finished = true;       
            gameScreen.enemyWin();
            gameScreen.isGameStart=false;
            
        }
        // An empty tank or zero health ends the race in the player's favour.
        if (fuel <=0 || health <= 0) {
            finished = true;
            gameScreen.playerWin();
            gameScreen.isGameStart=false;
        }
    }
    public void drawEnemyCar(Graphics dg) {
        // Drawn only from 10 units behind to 228 ahead. The projection puts pR 0 at row 76 (5776 /
        // 76), pR 228 at row 0 and pR -10 at row 91.
        int pR = (distance256 - gameScreen.mA256) >> 8;
        if (pR < -10 || pR > 250-22)
        	return;
		screenY = (5776 - 25 * pR)
				/ (trackLong + pR);		
        if (screenY < 1 || screenY > 109)
        	return;

        // Scales the sprite by r2562 for the row, but never beyond its full size.
        int dx = spriteDx * gameScreen.r2562[screenY]>>16;
        int dy = spriteDy * gameScreen.r2562[screenY]>>16;
        if (dx > spriteDx) {
            dx = spriteDx;
            dy = spriteDy;
        }
        sprite.drawScaled(dg, positionX+gameScreen.liS[screenY] + (((rapN)*gameScreen.dxS[screenY] / (rapD)) - dx)/2,
        				positionY+ screenY -dy , dx, 0);
        // Extra ni1 images are drawn while boosting, two when iAuAv is 0 and one otherwise, with a
        // random flip from the first four entries.
        int x = positionX+gameScreen.liS[screenY] + (((rapN)*gameScreen.dxS[screenY] / (rapD)) - gameScreen.ni1.getWidth())/2;
        int y = positionY+screenY - gameScreen.ni1.getHeight();
        if (boostTimer > 0) {
            if (gameScreen.iAuAv == 0) {
                gameScreen.ni1.drawScaled(dg, x - 8*screenY / (trackLong-1), y, gameScreen.ni1.dx, gameScreen.flip[random.nextInt() & 3]);
                gameScreen.ni1.drawScaled(dg, x + 12*screenY / (trackLong-1), y, gameScreen.ni1.dx, gameScreen.flip[random.nextInt() & 3]);
            } else {
                gameScreen.ni1.drawScaled(dg, x + 1, y, gameScreen.ni1.dx, gameScreen.flip[random.nextInt() & 3]);
            }
		}
		System.gc();
	}
    
    /**
     * Changes lane when a traffic car is close ahead in the same lane
     * @param n - traffic car number
     * @return true if the enemy car had to slow down
     * 
     */
    private boolean enemyAI(int n) {
        // Traffic 13 behind to 130 ahead in the same lane makes the car brake by 2, down to 120
        // (40 in lane 1), and switch to the other lane.
        int pR = (gameScreen.os[n].position256 - distance256) >> 8;
            if (pR >-13 && pR < 130
                    && gameScreen.os[n].laneCount == currentLane) {
                speed -= 2;
                int vMin = 120; 
                if(currentLane == 1){vMin = 40;}
                if (speed < vMin) {
                    speed = vMin;
                }
                if(currentLane == 3){ targetLane=1;} else targetLane=3;
                return true;
            }
        return false;
    }
    
    /**
     * Collision between enemy car and traffic car
     * @param n - traffic car number
     * @return if the cars have collided or not
     */
    
    private boolean normalWithenemy(int n) {
        // Contact 8 to 14 units ahead pushes the traffic car forward by speed/10 units. Speed then
        // drops to the lane floor (-100 is raised to 120 or 40), and health falls by 4 - li.
        int pR = (gameScreen.os[n].position256 - distance256) >> 8;
            if (pR > 7 && pR < 15 
                    && gameScreen.os[n].laneCount == currentLane) {
                gameScreen.os[n].position256 += ((speed/10) << 8);
                speed = -100;  
                int vMin = 120; 
                if(currentLane == 1){vMin = 40;}
                if (speed < vMin) {
                    speed = vMin;
                }
                health -= (4 - gameScreen.li);
                boostTimer=0;
                 if (health < 0) { health = 0; }               
                return true;
            }
        return false;
    }
    /**
     * Detects collisions between the traffic cars
     */
    private void normalCarAI1() {
    	// Checks the pairs (1,0), (0,1), (3,2) and (2,3), then raises the hit car's speed to a
    	// per-car floor of 10, 40, 100 or 130.
    	if (normalCarAI(1, 0) || normalCarAI2(1, 0)) {
            int vMin = 10;
    	    if (gameScreen.os[0].speed < vMin){
                gameScreen.os[0].speed = vMin;
        }        
        }
        if (normalCarAI(0, 1) || normalCarAI2(0, 1) ) {
            int vMin = 40;
    	    if (gameScreen.os[1].speed < vMin){
                gameScreen.os[1].speed = vMin;
        }        
        }
        if (normalCarAI(3, 2) || normalCarAI2(3, 2)) {
            int vMin = 100;
    	    if (gameScreen.os[2].speed < vMin){
                gameScreen.os[2].speed = vMin;
        }        
        }
	    if (normalCarAI(2, 3) || normalCarAI2(2, 3)) {
            int vMin = 130;
    	    if (gameScreen.os[3].speed < vMin){
                gameScreen.os[3].speed = vMin;
        }        
        }
	}
    
    /**
     * Near cars, 13 behind to 130 ahead, separate: car i gains 5 and car n loses 5.
     */
    private boolean normalCarAI2(int i, int n) {
    	int pR = (gameScreen.os[i].position256 - gameScreen.os[n].position256) >> 8;
    	if (pR > -13 && pR < 130) {
    		gameScreen.os[i].speed += 5;
    		gameScreen.os[n].speed -= 5;
    		return true;
    	}
    	return false;
    }
    
    /**
     * Collision between traffic cars
     * @param i - the car ahead, pushed forward
     * @param n - the car behind, stopped
     * @return if the cars have collided or not
     */
    
    private boolean normalCarAI(int i, int n) {
        // Car i 1 to 14 units ahead of car n is pushed forward; n's speed is set to -100, which
        // the caller raises to its floor.
        int pR = (gameScreen.os[i].position256 - gameScreen.os[n].position256) >> 8;
        if (pR > 0 && pR < 15) {
        gameScreen.os[i].position256 += ((gameScreen.os[i].speed/10) << 8);
        gameScreen.os[i].speed += 3;
        gameScreen.os[n].speed = -100;  
          return true;
        }    
        return false;
    }
    /**
     * 
     * @param n horizontal position
     * @return 1 for the left lane, 3 for the right lane
     */
    
    private int leftORright(int n) {
        // Positions of 88 or more give lane 3, e.g. 100 gives 3 and 87 gives 1; negative positions
        // also give 1.
        int lr = 1;
        if((n / 88) >= 1 ) { lr = 3; }else { lr = 1; }
        return lr;
    }
    /**
     * Changes lane when the player car is close ahead in the same lane
     * @return true if the enemy car had to slow down
     */
    
    
    public boolean enemyAIplayer() {
        // A player 0 to 129 units ahead in the same lane makes the car brake by 2, down to 0, and
        // switch lanes.
        int pR = (gameScreen.mA256 - distance256) >> 8; 
            if (pR >= 0 && pR < 130
                    && leftORright(gameScreen.xAG) == currentLane) {
                speed -= 2;
                if (speed < 0) {
                    speed = 0;
                }
                 if(currentLane == 3){ targetLane=1;} else targetLane=3;
                return true;
            }
        return false;
    }
    
    /**
     * Collision between the player car and the enemy car
     * @return if the cars have collided or not
     */
    
    public boolean playerCarWithEnemy() {
    	// The enemy being 1 to 14 units ahead counts only if the horizontal gap, measured at row
    	// 75, is under 55. The player then loses 30 units of speed and the enemy jumps 13 units
    	// ahead.
    	int pR = (distance256 - gameScreen.mA256) >> 8;
        if (pR > 0	&& pR < 15) {
        // screenY was last set by drawEnemyCar and may be beyond the table row used here, so it is
        // clamped to 75.
        if(screenY>trackLong-1){screenY=trackLong-1;}
        int dx = spriteDx * gameScreen.r2562[screenY]>>16;
        int xO = gameScreen.liS[trackLong-1] + (((rapN)*gameScreen.dxS[trackLong-1] / (rapD))
        - dx)/2;
        int dSc = Math.abs(xO - gameScreen.xAG);
        if(dSc>0 && dSc<(65-10)) {
        if(gameScreen.tur > 0 ) gameScreen.tur=0; 
        distance256 += 13*256;
        gameScreen.ve256 -= 30*256;
        if (gameScreen.ve256 < 0)
            gameScreen.ve256 = 0;
        gameScreen.ve = gameScreen.ve256 >> 8;
        gameScreen.health -= 3;
        health--;
        if (gameScreen.health < 0) {
            gameScreen.health = 0;
        }
        if (health < 0) {
            health = 0;
        }
                return true;
        }
    }
        else if(pR < -2 && pR > -7) {
        	if(screenY>trackLong-1){screenY=trackLong-1;}
            int dx = spriteDx * gameScreen.r2562[screenY]>>16;
            int xO = gameScreen.liS[trackLong-1] + (((rapN)*gameScreen.dxS[trackLong-1] / (rapD))
            - dx)/2;
            int dSc = Math.abs(xO - gameScreen.xAG);
            if(dSc>0 && dSc < (65-10)) {
            distance256 -=  20*256;
            gameScreen.ve256 += 5*256;
            gameScreen.ve = gameScreen.ve256>>8;
            speed -= 100;
            if (speed < 0) { speed = 0; }
            gameScreen.health -= 4;
            health -= (4- gameScreen.li);
            if (gameScreen.health < 0) {
            gameScreen.health = 0; }
            if (health < 0) {
            health = 0; }        	       	
                    return true;
            }
    	}
    	return false;
    }
    
    /**
     * Positive when the enemy is ahead of the player.
     */
    int getRelativeDistance() {
    	return (distance256 - gameScreen.mA256) >> 8;
    }
}
