/*
 * Runs a pseudo-3D racing game on a MIDP GameCanvas: first a car choice panel, then a race against
 * one enemy car among four traffic cars, with ad banners and an optional on-screen keypad. A
 * thread started by start() runs run() every 40 ms. Each turn it polls keys with inPut(), advances
 * physics with tick() and repaints on alternate frames. keyPressed and pointerPressed set the same
 * pressed-key flags that tick() reads. Mode flags choose what paint() and tick() do: isSe for the
 * car choice, isCa while iniGame() loads, isCD for the countdown, isGameStart while racing and
 * isGO once the race is over. Leaving goes through closePressed(), a full screen ad and
 * advertisementsCallBack(), which returns to the menu.
 */
package com.sm.car;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

class GameScreen extends GameCanvas implements Runnable,AdvertisementsListner{

	// Key codes of the right and left soft keys
	 private final int KEY_Right_Selection;
	 private final int KEY_Left_Selection;
	 // Duration of one frame in milliseconds
	static final long FRAME_TIME = 40;
	
	// Dimension
	public final int Width, Height;
	
	// Position of the strip on the screen
	int positionY = 115 ;
	
	/**
	 * The constructor replaces both start values with 40% of the screen height and 13% of its
	 * width, and every road row and car is drawn relative to them.
	 */
	int positionX = 30;
	
	
	// Height of the strip
	final int trackLong=76;

	
	/**
	 * Owning MIDlet: supplies text drawing through te, the race time, the records level and the
	 * switch back to the main menu.
	 */
	final CrazyRacecarMIDlet mi;
	
	// Panel Select car
	CarSelect se; 
	
	// Road sides
	AroundRoad[]ar;
	
	// Cars
	NormalCar[]os;
	/**
	 * Single opponent; its distance256 feeds the route map and its boostTimer lights the enemy
	 * turbo lamp.
	 */
	Enemy av;
	
	// Pressed keys
	boolean pUP,pDOWN,pRIGHT,pLEFT,pRocketEngine;
	
	/**
	 * Loaded once in iniGame; iTa, iTa1, iFu and iFu1 become the images of the four traffic cars,
	 * and iAv, reloaded each race, is the enemy's image.
	 */
	GameSprite iPa,iLa,iTa,iTa1,iFu,iFu1,iAv;
	
	/**
	 * Background built in iniGame, 528 pixels wide; paint draws it twice, 528 apart, so the scroll
	 * offset xSf can wrap.
	 */
	Image sf;
	/**
	 * Turbo flame sprite, drawn behind the player car while tur is positive.
	 */
	GameSprite ni , ni1;
	/**
	 * Player car frames 0 to 2, chosen by the magnitude of the steering frame fr.
	 */
	GameSprite[]auG;
	/**
	 * Frame strips on the dashboard; speedLevel() chooses their frames through speedIndex and
	 * ciphersIndex.
	 */
	GameSprite ciphers, speedlevel;
	GameSprite[]whe;
	Image panel;
	int wheelIndex,ciphersIndex,speedIndex;
	
	/**
	 * Volatile so that run() sees the change made by stop(); the loop ends once this no longer
	 * names the running thread.
	 */
	private volatile Thread gameThread;
	
	// The font of the numeric indicators
	final Font fo = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD ,Font.SIZE_MEDIUM);
	// Game parameters
	boolean gC, isSe , isCa , isGameStart ,isPlayerWin ,isEnemyWin, isGO;
	/**
	 * iAu and iAuAv index nAu, veM, tuM and cAu for the player's and the enemy's car, each 0 to 3
	 * and different once iniGame has run; cD starts at 3000 and counts down milliseconds.
	 */
	int iAu, iAuAv, cD;
	/**
	 * Stays true until cD drops below -2000, so "go" remains on screen for about two seconds after
	 * the start.
	 */
	boolean isCD;
	/**
	 * sT is the chosen car's tuM entry, the gap between veM and the normal top speed; li is the
	 * level, which selects the MeT length and the strd curve row.
	 */
	int sT,li;
	/**
	 * Elapsed race time text, refreshed each tick until the finish.
	 */
	String tS;
	
	final String[] nAu = {"bueckk", "gmd", "hundaa", "sozukee"};
	/**
	 * Top speed of each car in km/h, reachable only with turbo; without it acceleration stops at
	 * veM minus tuM, e.g. 310 - 80 = 230 for car 0.
	 */
	final int[] veM = {310, 305, 330, 350};
	final int[] tuM = {80, 80, 80, 30};
	/**
	 * RGB colour of each car's marker on the route map.
	 */
	final int[] cAu = {14057686, 14632767, 11619693, 16777215};
	
	// Size of the player car
	short dxA , dyA;
	int an;
	
	/**
	 * A transform is picked from here at random for each flame draw, so the flame flickers.
	 */
	int [] flip = {0, 1, 2, 3};
	
	// Motion variables
	int ve256, ve, tur;
	/**
	 * xAG is the player's sideways place, clamped to 0..176 pixels right of positionX; st256 is
	 * the steering times 256, clamped to ±2048 and pulled back toward 0 by 32 per tick.
	 */
	short xAG, st256;
	/**
	 * Speed to fall back to after a turbo: set to the speed at turbo start, then reset to veM - sT
	 * once the speed equals it.
	 */
	int veT;
	/**
	 * Starts at 2560000 and drops by ve*4/5 per tick, four times that under turbo; below zero the
	 * enemy wins.
	 */
	int fuel; 
	
	// Traveled distance
	int mA256, mA;
	/**
	 * Starts at 100; at 0 or below, tick() ends the race as a loss.
	 */
	short health;
	long tIn;
	
	/**
	 * hasShown becomes true the first time the canvas is visible, so only a later hide pauses the
	 * game; isPaused stops the input and tick calls in run().
	 */
	private boolean hasShown,isPaused;
	/**
	 * Counts loop turns; only even counts repaint, so the race screen updates every 80 ms.
	 */
	int frameCount;
	/*******************************************************************************************************/
	private Advertisements advertisements;
	/**
	 * Height of the top ad band, read at each paint; HUD text is shifted down by it.
	 */
	public static int topAddHeight=0;
	/**
	 * Side of each on-screen key, 20% of the screen width; the key images are scaled to it and
	 * pointerPressed uses it for hit boxes.
	 */
	public static int arrowCellSize;
	/**
	 * Images for up, down, left, right and OK, in that order.
	 */
	public static Image[] keyPad=new Image[5];
	Font font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int fontHeight=0;
	/** Last created instance */
	public static  GameScreen gameScreen;
	/**
	 * While true, paint shows the full screen ad instead of the race; it is cleared when the ad is
	 * skipped or clicked.
	 */
	private boolean showFullScreenAdd=false;
	/**
	 * 1 while a close waits for its ad, otherwise -1; advertisementsCallBack acts only on 1, so ad
	 * events at other times do not leave the game.
	 */
	private int skipActionCode=-1;
	
	
	
	
	
	
	/**
	 * Creates the game screen.
	 * @param midlet
	 */
	GameScreen(final CrazyRacecarMIDlet midlet) {
		// false keeps key events coming to keyPressed as well as being polled through
		// getKeyStates.
		super(false);
		KEY_Right_Selection=Constants.RIGHT_SOFT_KEY;
		KEY_Left_Selection=Constants.LEFT_SOFT_KEY;		
		setFullScreenMode(true);
		Width = getWidth();
		Height = getHeight();
		gameScreen=this;
		this.mi = midlet;
		se=new CarSelect(midlet);
        fontHeight=font.getHeight();
        positionY=CommanFunctions.getPercentage(getHeight() , 40);
        positionX=CommanFunctions.getPercentage(getWidth() , 13);
		System.out.println(" positionY "+positionY +" positionX "+positionX);
		
		
		
		
		//..........keyboard.......pressed...
		pUP = false;
		pDOWN = false;
		pRIGHT = false;
		pLEFT = false;
		pRocketEngine = false;
		// Initial values
		ra = new Random();
		gC = false;
		cD = 3000;
		tS = "0.00.00";
		an = Graphics.TOP | Graphics.LEFT;
		
		// Initial values of variables
		xSf256 = 0;
		xSf = 0;
		poSt = 0;
		poSt256 = 0;
		fr = 0;
		po = 0;
		duSe = 256;
		stTi = false;
		
		
		ve256 = 0;
		ve = 0;
		
		st256 = 0;
		veT = 200;
		
		fuel = 2560000;
		
		mA256 = 0;
		
		health = 100;
		
		// General variables
		hasShown = false;
		isPaused = false;
		gameThread = null;
		frameCount = 0;
		ciphersIndex = 0;
		speedIndex = 0;
		
		// The game starts on the car choice panel; isCa is true only while iniGame loads the race.
		isSe = true;
		isCa = false;
	    try {
	    	keyPad[0]=Image.createImage("/res/keypad/up.png");
	    	keyPad[1]=Image.createImage("/res/keypad/down.png");
	    	keyPad[2]=Image.createImage("/res/keypad/left.png");
	    	keyPad[3]=Image.createImage("/res/keypad/right.png");
	    	keyPad[4]=Image.createImage("/res/keypad/ok.png");
	    	arrowCellSize=CommanFunctions.getPercentage(getWidth(),20);
	    	keyPad[0]=CommanFunctions.pixelMixing(keyPad[0], arrowCellSize, arrowCellSize);
	    	keyPad[1]=CommanFunctions.pixelMixing(keyPad[1], arrowCellSize, arrowCellSize);
	    	keyPad[2]=CommanFunctions.pixelMixing(keyPad[2], arrowCellSize, arrowCellSize);
	    	keyPad[3]=CommanFunctions.pixelMixing(keyPad[3], arrowCellSize, arrowCellSize);
	    	keyPad[4]=CommanFunctions.pixelMixing(keyPad[4], arrowCellSize, arrowCellSize);
	    	initializeAds();
	    	
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	  
	}
	
	 // **************************************************************************************************/
	private void initializeAds() {
		// This canvas is passed twice; as an AdvertisementsListner it receives ad skip and click
		// events in advertisementsCallBack.
		this.advertisements = Advertisements.getInstanse(mi, getWidth(), getHeight(), this, this,CrazyRacecarMIDlet.isRFWP);
	}
	// Starts the thread that controls the game
	public synchronized void start() {
		// Each call creates a thread; replacing gameThread makes any older loop end at its next
		// check.
		gameThread = new Thread( this );
		gameThread.start();
	}
	
	public void run() {
		Thread cT = Thread.currentThread();
		
		while (cT == gameThread) {
			// Start time of the frame
			long sTi = System.currentTimeMillis();
						
			// While paused the game state is not updated
			if ( ! isPaused) {
				// Input and physics run only while the canvas is visible; a hide after the first
				// show pauses the game instead.
				if (isShown()) {
					if ( ! hasShown) {
						hasShown = true;
					}
					inPut();
					tick();
				}
				else if (hasShown) {
					// Hidden after having been shown: pause the game
					pause();
				}
			}
			// Paint every second frame while visible and racing
			if (isShown() && frameCount++ % 2 == 0 && (isSe == false)) { 
				// Only the race scene is repainted here; the car choice is repainted from the key
				// and pointer handlers.
				repaint(0, 0, Width, Height);
				serviceRepaints();
			}

			// Calculate the duration and wait
			long tTa = System.currentTimeMillis() - sTi;  
			// Sleep fills each frame up to 40 ms, e.g. a 15 ms frame sleeps 25 ms; a longer frame
			// only yields.
			if (tTa < FRAME_TIME) {
				synchronized ( this ) {
					try {
						Thread.sleep( FRAME_TIME - tTa ); 
					}
					catch ( Exception e ) { }
				}
			}
			else 
				Thread.yield();
		}
	}
	
	// Stop the thread when we are closing
	public synchronized void stop() {
		gameThread = null;
	}
	
	public void pause() {
		synchronized ( this ) {
			isPaused = true; 
		}
	}
	
	public void resume() {
		synchronized ( this ) {
			isPaused = false;  
		}
	}
	
	// Graphics
	public void paint( Graphics g ) {
		if(advertisements!=null) topAddHeight=this.advertisements.getTopAddHeight();	
		try {
			// A close asked for on the car choice goes on to the full screen ad below.
			if (isSe && !showFullScreenAdd) {
				se.iniCarSelect(g);
				advertisements.setShowFullScreenAdd(false);
				advertisements.drawAdds(g,0,0);
				if(OptionScreen.isTouchEnable )drawKeypad(g);
				return;
			}
			
			// Nothing to draw while the race is loading
			if (isCa) {
				// Returning here also skips the ad band and keypad drawn after the try block.
				return;
			}
			
			if(!showFullScreenAdd){
				g.setClip(0,0,MyInfoCanvas.screenW,MyInfoCanvas.screenH);
				g.fillRect(0,94,MyInfoCanvas.screenW,MyInfoCanvas.screenH);
				
				// Scrolling background, drawn twice to wrap around
				g.drawImage(sf, xSf , 0, an);
				g.drawImage(sf, xSf - 528, 0, an);  
				
				//................rendering ---- system
				int segno=1; if(cu<0) segno=-1;
				
				// crv is indexed by the curve's magnitude, which tick keeps within 0..19, and
				// segno carries its direction.
				int r=crv[segno*cu];
				// cc is a fixed point shift that starts at 255 and is multiplied by r/65536 on
				// each row, going up from the nearest row 75, so farther rows move further
				// sideways; e.g. r = 66300 turns 255 into 257 on the first row.
				int cc=255, errore=0;	
				g.setColor(255, 255, 255); 
				// Draw the 75 rows of the road
				n=75;
				while (n>0)
				{
					// A random 0 or 1 pixel jitter shakes the road edges above 10 km/h during an
					// unpaused race.
					if ((ve>10) && (isGameStart)&&(isPaused==false))
						errore=ra.nextInt()&1; 
					cc*=r; 
					cc>>=16;
					// The whole-pixel shift is cc>>8 to the right, or 1 - (cc>>8) when segno is
					// -1.
					int cci=(segno * ( cc >> 8 )+1-((segno+1)/2));
					liS[n] = iniS[n] + cci;
					// Road surface
					g.setColor(50, 50, 50); 
					// Each row runs from the left edge to liS + 2*dxS, so the road is twice dxS
					// wide; dxL widens the lines with nearness.
					g.drawLine(liS[n] - dxL[n] / 2 + errore+positionX, 
							   positionY+n, 
							   liS[n] + 2 * dxS[n] + 2 + dxL[n] / 2 + errore+positionX, 
							   positionY + n);
					
					// Left margin line
					g.setColor(255, 255, 255);
					g.drawLine(liS[n] - dxL[n] / 2 + errore+positionX, 
							   positionY + n, 
							   liS[n] + 1 + dxL[n] / 2 + errore+positionX, 
							   positionY + n);
					// Center stripe
					if (str[poSt][n])  {
						// str[poSt] is the dash pattern for the current scroll step, so the
						// stripes move as poSt advances.
						g.drawLine(liS[n] + dxS[n] - dxL[n] / 2+positionX, 
								  positionY + n, 
								  liS[n] + dxS[n] + dxL[n] / 2+positionX, 
								  positionY + n);
					}
					// Right margin line
					g.drawLine(liS[n] + 2 * dxS[n] + 1 - dxL[n] / 2 + errore+positionX, 
							   positionY + n, 
							   liS[n] + 2 * dxS[n] + 2 + dxL[n] / 2 + errore+positionX, 
							   positionY + n);
					
					n--;
				}
				
				// Road sides
				for (int n=0;n<2;n++)
					ar[n].drawAround(g);
				
				// Sort the cars by depth (pi)
				for (int n=0;n<4;n++)
				{
					// Slots 0..3 hold traffic cars, 4 the enemy and 5 the player with the fixed
					// key 0; the second column keeps each owner after sorting.
					pi[n][0]=os[n].getRelativePosition();
					pi[n][1]=n;
				}
				
				pi[4][0]=av.getRelativeDistance();
				pi[4][1]=4;
				
				pi[5][0]=0;
				pi[5][1]=5;
				
				// The sort is descending, so larger keys are painted first and smaller ones over
				// them.
				sortSlots(pi,6);
				for (int yi=0;yi<6;yi++)
				{
					if (pi[yi][1]<4)
						os[pi[yi][1]].drawAutoCar(g); 
					else if (pi[yi][1]==4)
						av.drawEnemyCar(g);
					else
						drawPlayerCar(g);
				}
				drawFinishLine(g);
				// Information panel
				g.setClip(0, 0, Width, Height);
				g.setColor(0x2a445d);
				g.fillRect(0, positionY+trackLong, Width, Height); 
				g.setFont(fo);
				g.setColor(0xFB1653);
				// Subtracting the text width right-aligns the speed at x 166.
				g.drawString(""+ve, 166 - fo.stringWidth(""+ve), 20+topAddHeight, an);
				g.drawString(tS, 15-tS.length(), 20+topAddHeight, an);
				
				g.setColor(Color.WHITE);
				g.drawString("Your: "+ nAu[iAu],20-nAu[iAu].length(), topAddHeight, an);
				
				
				g.drawString("Km/h", 170, 20+topAddHeight, an);
				g.drawString("S", 77, 20+topAddHeight, an); 
				// Route map with player and enemy boxes
				g.drawString("MAP", 0, 45+topAddHeight, an);
				g.setColor(255,255,255);
				g.fillRect(50, 54+topAddHeight, 164, 3); 
				g.setColor(0xff0000); 
				// The red lamps light while the player's or the enemy's turbo runs.
				if (tur>0)
					g.fillRoundRect(70,positionY+trackLong-1+85,7,7,5,5);
				if (av.boostTimer>0)
					g.fillRoundRect(162,positionY+trackLong-1+85,7,7,5,5);
				g.setColor(cAu[iAu]);
				// The marker moves along a 164 pixel bar in proportion to distance, e.g. 7500 of
				// 15000 on level 0 puts it at 50 + 82 = 132.
				g.fillRect(50 + ((mA256>>8) * (164) / MeT[li]), 42+topAddHeight, 10, 10);
				g.setColor(cAu[iAuAv]);
				g.fillRect(50 + (((av.distance256)>>8) * (164) / MeT[li]), 59+topAddHeight, 10, 10);
				// Dashboard
				g.setColor(0,0,0);
				g.setClip(0, positionY+trackLong-1, Width, 76);
				g.fillRect(0, positionY+trackLong-1, Width, 76);
				g.drawImage(panel, 0, positionY+trackLong-1, Graphics.LEFT | Graphics.TOP);
				// Steering wheel
				int transform = 2;
				// Three wheel images cover five steering frames: negative frames use their
				// magnitude with transform 0, positive ones use transform 2.
				int rf = fr;
				if (fr < 0) {
					transform = 0; 
					rf *= -1;
				}
				whe[rf].drawScaled(g, 110, positionY+trackLong, whe[rf].dx, transform);
				// Speed gauge and digits
				speedlevel.setFrame(speedIndex);
				ciphers.setFrame(ciphersIndex);
				ciphers.setPosition(166, positionY+trackLong-1+38);
				speedlevel.setPosition(132, positionY+trackLong-1+34);
				speedlevel.paint(g);
				ciphers.paint(g);
				// Countdown
				g.setColor(255, 0, 0); 
				if(isCD){
					if(cD>1){
						// cD/1000 + 1 shows 3, 2 and 1, e.g. 2500 gives 3 and 1500 gives 2; at 1
						// or below "go" is shown instead.
						mi.te.sc(1,""+(cD/1000+1),g,110,70);
					}else{
						mi.te.sc(1,"go",g,100,70);
					}
				}
			}
				// If no ad can be drawn, the skip callback runs at once, so the close still leaves
				// the game.
				if (showFullScreenAdd) {
					g.setClip(0, 0, MyInfoCanvas.screenW, MyInfoCanvas.screenH);
					advertisements.setShowFullScreenAdd(true);
					boolean adDrawn = advertisements.drawFullScreenAdd(g);
					System.out.println("showFullScreenAdd "+adDrawn);
					if (!adDrawn) {
						// No full screen ad shown: continue as if it was skipped
						advertisementsCallBack(Advertisements.skipAddCode);
					}
				}
				if (isPlayerWin) {
					isGO = true;
					mi.te.sc(1,nAu[iAu],g,30,70+topAddHeight);
					mi.te.sc(1,"winner",g,100,87+topAddHeight);
					
				}else if (isEnemyWin) {
					isGO = true;
					mi.te.sc(1,nAu[iAuAv],g,19,70+topAddHeight);
					mi.te.sc(1,"win",g,89,87+topAddHeight);
					mi.te.sc(1,"your  fail",g,100,104+topAddHeight);
				}
			
		} 
		catch (Exception e) { }
		// Reached even after an exception in the scene, so the ads and keypad still draw over a
		// partly painted frame.
		g.setClip(0, 0, MyInfoCanvas.screenW, MyInfoCanvas.screenH);
		if (!showFullScreenAdd ) {
			advertisements.setShowFullScreenAdd(false);
			advertisements.drawAdds(g,0,0);	
		}
	    	
	    	if (OptionScreen.isTouchEnable && !showFullScreenAdd ) {
				drawKeypad(g);
				// pointerPressed treats this bottom-right corner as the right soft key.
				g.drawImage(OptionScreen.backButton,MyInfoCanvas.screenW,MyInfoCanvas.screenH,Graphics.RIGHT | Graphics.BOTTOM);
			}
	}
	    		   
	
	/**
	 * Function is used to draw the key Pad on the screen
	 * @param g
	 */
	   public void drawKeypad(Graphics g) {
		   int width =MyInfoCanvas.screenW;
		   int height =MyInfoCanvas.screenH;
		   try {
			   // Stacked from the bottom: down sits a font height above the bottom ad, OK one key
			   // height higher, up two; left and right sit one key width to either side of OK.
			   g.drawImage(keyPad[1], width / 2, height-(advertisements.getBottomAddHeight()+ fontHeight), Graphics.HCENTER | Graphics.BOTTOM);
			   g.drawImage(keyPad[4], width / 2, height-(advertisements.getBottomAddHeight()+fontHeight + keyPad[1].getHeight()), Graphics.HCENTER | Graphics.BOTTOM);
			   g.drawImage(keyPad[0], width / 2, height-(advertisements.getBottomAddHeight()+fontHeight + keyPad[1].getHeight()* 2), Graphics.HCENTER | Graphics.BOTTOM);
			   g.drawImage(keyPad[2], width / 2 - keyPad[0].getWidth(), height-(advertisements.getBottomAddHeight()+font.getHeight() + keyPad[1].getHeight()), Graphics.HCENTER | Graphics.BOTTOM);
			   g.drawImage(keyPad[3], width / 2 + keyPad[0].getWidth(), height-(advertisements.getBottomAddHeight()+font.getHeight() + keyPad[1].getHeight()), Graphics.HCENTER | Graphics.BOTTOM);
		} catch (Exception e) {
		}	
	}
	
	// Finish line: only its projected size is computed, nothing is drawn
	void drawFinishLine(Graphics dg)
	{
		int pR = MeT[li] 	- mA;
		int yp;	
		int dx;
		int dy;
		if ((pR >= 0) && (pR <= 222))
		{
			yp = (5576 - 25 * pR) / (trackLong + pR); 
			
			if ((yp < 1) || (yp > 109)) return;
			
			dx = ( 172 * r2562[yp]) >> 16;
			dy = ( 26 * r2562[yp]) >> 16;
		}
	}
	
	              
	// Draws the player car and its turbo flames
	private void drawPlayerCar(Graphics dg )
	{
		int  transform = 2;
		int rf = fr;
		if (fr < 0)
		{
			transform = 0;
			rf *= -1;
		}
		// The car is centred on xAG with its bottom on the last road row.
		auG[rf].drawScaled(dg,
				 (positionX + xAG - (dxA >> 1)),
				 (positionY + trackLong-dyA),
				 auG[rf].dx, 
				 transform);
		if (tur > 0 && (isPaused==false))
		{
			// Car 0 gets two flames and the others one; flames shift 2 pixels per steering frame,
			// against the steer.
			if (iAu == 0)
			{
				ni.drawScaled(dg, 
						 (positionX + xAG - 14 - (fr << 1)), 
						 (positionY + trackLong - 1 - ni.dy),
						 ni.dx, 
						 flip[ra.nextInt()&3]);
				ni.drawScaled(dg, 
						 (positionX + xAG + 6 - (fr << 1)),
						 (positionY + trackLong - 8),
						 ni.dx, 
						 flip[ra.nextInt()&3]); 
			}
			else
			{
				ni.drawScaled(dg,
						 (positionX + xAG - 4 - (fr << 1)),
						 (positionY + trackLong - 8),
						 ni.dx,
						 flip[ra.nextInt()&3]);
			}
		}
	}

	// **************************************************************************************************/
	// Updates the game state only
	private void tick()  
	{
		// The key handler may drop the panel while this frame runs, so it is read once.
		CarSelect carSelect = se;
		if (isSe) {
			if (carSelect != null) carSelect.tick();
			return;
		}								  
		if (isCa) return;
		// Update countdown
		if (isCD)
		{
			// 75 ticks of 40 ms bring 3000 to 0, when the race clock starts.
			cD -= FRAME_TIME ;
			if (cD <= 0 && !isGameStart)
			{
				isGameStart = true;
				tIn = System.currentTimeMillis();
			}
			if (cD < -2000)
			{
				isCD = false;
			}
		}
		if (isGameStart)  
		{
			// Below, acceleration adds 1.25 km/h (320/256) per tick while the speed is under the
			// normal top speed veM - sT.
			speedLevel();
			// Accelerate or brake
			if (pUP  && (ve < veM[iAu] - sT))
				ve256 += 256 + 64;
			else if (pDOWN && ve > 0)		{
				// Braking removes 2 km/h per tick and ends any running turbo.
				ve256 -= 512;
				tur = 0;
			}
			// Steering
			if (pRIGHT)	st256 += 128;
			if (pLEFT) st256 -= 128;
			
			// Turbo
			if (pRocketEngine && tur == 0  && ve > 120)  {
				// Turbo needs more than 120 km/h and no turbo already running; veT keeps the start
				// speed, and the request is used up.
				veT = ve;
				tur = 300;
				pRocketEngine = false;
			}	
			{
				if (st256 > 256*8) st256 = 256*8;
				if (st256 < -256*8) st256 = -256*8;
				ve = ve256 >> 8;
			}
			
			// Move the curve towards the one of the current track segment
						if (cu < strd[li][po]) 
						{
							// The curve moves toward the segment's target by ve/2 + 16 - ve/16 per
							// tick, e.g. 86 at 160 km/h, so it bends sooner at higher speed.
							cu256 += (ve / 2 + 16 - (ve / 16));
						}
						else if (cu > strd[li][po]) 
						{
							cu256 -= (ve / 2 + 16 - (ve / 16));
						}
						cu = cu256 >> 8;
						// Limiting cu to ±19 keeps it a valid crv index.
						if (cu < -19)
							cu = -19;
						if (cu > 19)
							cu = 19;
			// Slide the background
			xSf256 -= (cu * ve >> 3);
			// Looping
			while (xSf256 < 0)
				xSf256 += 528 * 256;
			while (xSf256 > 384 * 256)
				xSf256 -= 528 * 256;
			// Calculate scroll offset
			xSf = xSf256 >> 8 ;
			
			// Next section 
			duSe--;
			if ((duSe < 0) && (ve > 0))
			{
				// Faster driving gives shorter segments, e.g. 384 - 200 = 184 ticks at 200 km/h;
				// po cycles through the 9 entries of a strd row.
				duSe = (256 + 128) - ve;
				po++;
				if (po == 9)
					po = 0;
			}

			// Move the stripes along the strip
			poSt256 += ve*5 ;
			// At 200 km/h poSt256 grows by 1000, about four pattern steps per tick; after 20 steps
			// it wraps to 0.
			poSt = poSt256>>8;
			if (poSt >= 20)
			{
				poSt = 0;
				poSt256 = 0;
			}

			// Drift in curves and steering
			ve = ve256 >> 8; 
			xAG -= cu * ve >> 10 ;
			// Curves push the car outward by cu*ve/1024, and steering moves it by
			// 1.2*(st256*ve>>16), e.g. 9 pixels with full steer at 256 km/h.
			xAG += 120 * ((st256 * ve)  >> 16) / 100;
			
			// Return the wheel
			if (st256 > 0)
				st256 -= 32;
			if (st256 < 0)
				st256 += 32;
			
			// fr is st256/512 clamped to ±2.
			fr = st256 >> 9;
			if (fr > 2)
				fr = 2;
			if (fr < -2)
				fr = -2;

			if (xAG <= 0)
			{
				xAG = 0;
				// Touching an edge slows the car by li*64/256 km/h per tick: none on level 0, 0.5
				// on level 2.
				ve256 -= li << 6 ;
			}
			if (xAG >= 176)
			{
				xAG = 176;
				ve256 -= li << 6 ;
			}
			if (ve256 < 0)
				ve256 = 0;
			ve = ve256 >> 8;
			// Fuel consumption
			if (ve > 0)
			{
				// At 250 km/h the fuel drops by 200 per tick, so a full tank lasts 12800 ticks,
				// about 8.5 minutes without turbo.
				fuel -= ve * 4 / 5;
				if (tur > 0)
					fuel -= 3 * ve * 4 / 5;
			}
			if (fuel < 0)
			{
				ve256 = 0;
				ve = ve256 >> 8;
				enemyWin();
				isGO = true;
				isGameStart = false;
			}

			// Turbo boost
			if (tur > 0)
			{
				tur--;
				// Turbo adds 3 km/h per tick during its first veM - veT ticks, capped at veM; e.g.
				// with veM 310 and veT 150 it adds while tur is above 140.
				if (tur > 300 - (veM[iAu] - veT) )
					ve256 += 3 * 256;
				if (ve > veM[iAu])
					ve256 = veM[iAu] * 256;
			}
			else if ( tur == 0 && ve > veT)
			{
				// After the turbo, speed drops 1 km/h per tick back down to veT.
				ve256 -= 256 ;
			}

			ve = ve256 >> 8;
			if (veT == ve)
			{
				veT = veM[iAu] - sT;
			}

			// Distance
			mA256 += (ve << 8) / 40;
			mA = mA256 >> 8;

			// Move the road sides
			for (int n = 0; n < 2; n++){
				ar[n].tick();
			}
			// Move the cars and the enemy
			for (int n = 0; n < 4; n++)
				os[n].tick();
			av.tick();
			if (health <= 0)  {
				enemyWin();
				isGO = true;
				isGameStart = false;
			}
			// Once the race ends the car brakes 4 km/h per tick; when the speed would go negative,
			// isGameStart clears, which halts these updates and lets Fire return to the menu.
			if (isGO) 
			{
				tur = 0;
				ve256 -= 1024;
				ve = ve256>>8;
				if (ve < 0)  {
					ve = 0;
					isGameStart = false;
					mi.mtempo = mi.tempo;
				}
			}

			// Finish reached
			if (mA > MeT[li])
			{
				// stTi freezes tS at the finish; reaching it after an enemy win gives no player
				// win.
				stTi = true;
				if ( ! isEnemyWin ){
					playerWin();
					isGO = true;
				}else{
					isGO = true;
				}
			}
			if (! stTi)  tS = mi.formatTime(System.currentTimeMillis() - tIn);
			
		}
	}	
	public Canvas getCanvas() {
		return this;
	}
	/**
	 * Pauses the game and shows the full screen ad before leaving.
	 */
	void closePressed() {
		if (isPaused == false)
			pause();
		// Marks that the next ad skip or click should leave the game.
		showFullScreenAdd=true;
		skipActionCode=1;
		// The car choice is not repainted by the game loop, so the ad is painted from here.
		repaint();
	}
	// Polls the key states
	private void inPut() {  
		int keyStates = getKeyStates();	
		// getKeyStates clears latched presses as it reads, so the second read is ORed in instead
		// of replacing the first.
		keyStates |= getKeyStates();		
		try {
			
			if (isSe) return; 
			// If the game is paused, any key resumes it
			if (isPaused && isShown() )
			{
				resume();
			} 
			else
			{
				// Accelerate also while steering
				if ( (keyStates & LEFT_PRESSED) != 0 || (keyStates & UP_PRESSED) != 0 ||(keyStates & RIGHT_PRESSED) != 0) {
					pUP = true;
				}
				// Only one of left, right, down and fire counts per poll, in that order; the flags
				// stay set until a key or pointer release clears them.
				if ((keyStates & LEFT_PRESSED) != 0) { 
					pLEFT = true; 
				}
				else if ((keyStates & RIGHT_PRESSED) != 0) {
					pRIGHT = true;
				}
				// Brake
				else if ((keyStates & DOWN_PRESSED) != 0) {	
					pDOWN = true;
				} 
				// Turbo, or back to the menu when the race is over
				else if ((keyStates & FIRE_PRESSED) != 0) {
					pRocketEngine = true;
					// Fire returns to the menu only once the race is over and the car has stopped;
					// the argument says whether either side won.
					if(isGO && !isGameStart)  {
						mi.GameScreenMainMenu(isEnemyWin||isPlayerWin);
					}
				}
			}
		}  
		catch ( Exception e) { }
	}
	
	public void keyPressed( int keyCode ) { 
		try {
			// Every key reaches the ads first: up and down move the ad selection and repaint, and
			// left and right call selectAdds with both flags false.
			advertisements.keyPressed(keyCode);
			if(keyCode==Constants.UP_KEY){
				advertisements.selectAdds(true,false);
				repaint();
			}else if(keyCode==Constants.DOWN_KEY){
				advertisements.selectAdds(false,true);
				repaint();
			}else if(keyCode==Constants.LEFT_KEY||keyCode==Constants.RIGHT_KEY){
				advertisements.selectAdds(false,false);
			}
			
			// On the car select screen the left soft key and 1 act as select, as 5
			// does.
			if( isSe && (keyCode == KEY_Left_Selection  || keyCode == KEY_NUM1   )) {
				mykeyPressed(KEY_NUM5, keyCode);
				return;
			}
			
			// Soft keys and 1 or 3 during the race, and the right soft key or 3 on the car choice,
			// lead to the full screen ad before leaving, instead of acting as game input.
			if(keyCode == KEY_Right_Selection|| keyCode == KEY_NUM3 || keyCode == KEY_NUM1 || keyCode == KEY_Left_Selection){
				closePressed();
			}
			else {
				// Other keys are mapped to their game action, while the raw code is passed too for
				// the digit checks.
				int kC = getGameAction(keyCode);
				mykeyPressed(kC, keyCode);
			}
		
	 } catch( Exception e ) { }
	}
	public void mykeyPressed(int kC , int keyCode) { 
		try {
		if (isSe) {
			// Select the car and start loading the race
			if (kC==KEY_NUM5 || kC==Canvas.FIRE ){
				// isSe is cleared and isCa set before se is dropped, so paint and tick stay idle
				// while iniGame loads.
				iAu = se.pa;
				isSe = false;
				isCa = true;
				se.libera();
				se = null;
				iniGame();
				return;
			}
			
			int p = se.pa;
			if ( kC == KEY_NUM4 || kC==Canvas.LEFT) {
				p --;
			}
			else if ( kC == KEY_NUM6 || kC==Canvas.RIGHT) {
				p ++;
			}
			
			// Wrap around the four cars
			if (p > 3)
				p = 0;
			else if (p < 0)
				p = 3;
			
			if (se.pa != p) {
				se.pa = p;	
				if (isShown()) {
					repaint(0,0,Width,Height);
					serviceRepaints(); 
				}
			}
			return;
		}

		if (isPaused && isShown()) { 	
			resume(); 
			return;
		}
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9){
			// Digits test the raw code: 2, 4 and 6 accelerate, 4 and 6 also steer, 8 brakes and 5
			// fires the turbo.
			if (keyCode == KEY_NUM2 || keyCode == KEY_NUM4 || keyCode == KEY_NUM6 ){
				pUP = true; 
			}
			if (keyCode == KEY_NUM8 ){
				pDOWN = true;
			} else if (keyCode == KEY_NUM4 ){
				pLEFT = true;
			} else if (keyCode == KEY_NUM6 ){
				pRIGHT = true;
			} else if (keyCode == KEY_NUM5 ){
				pRocketEngine = true;
			}
		}else{
			// Arrow keys and select key
			if (keyCode == Constants.UP_KEY)
				pUP = true;
			else if (keyCode == Constants.DOWN_KEY)
				pDOWN = true;
			else if (keyCode == Constants.LEFT_KEY) 
				pLEFT = true;
			else if(keyCode == Constants.RIGHT_KEY) 
				pRIGHT = true;
			else if (keyCode == Constants.OK_KEY) 
				pRocketEngine = true; 
		}
	 } catch( Exception e ) {
	} 
	}
	
	/**
	 * Any release clears every flag, so letting go of one of two held keys drops both.
	 */
	public void keyReleased(int keyCode) {
		try {
		pUP = false ;
		pDOWN = false ;
		pRIGHT = false;
		pLEFT = false;
		pRocketEngine = false;
		 } catch( Exception e ) {
		 }
	}
	/**
	 * Lifting the pointer clears every flag, ending a held on-screen key.
	 */
	protected void pointerReleased(int x, int y) {
		try {
		pUP = false ;
		pDOWN = false ;
		pRIGHT = false;
		pLEFT = false;
		pRocketEngine = false;
		 } catch( Exception e ) {
		 }
	}
	
	protected void pointerPressed(int x, int y) {
		int bottomAddHeight=advertisements.getBottomAddHeight();
		// A touch in the back button's corner acts as the right soft key, which opens the closing
		// ad.
		if(x>MyInfoCanvas.screenW-OptionScreen.backButton.getWidth()
				&& y>MyInfoCanvas.screenH-OptionScreen.backButton.getHeight()) {
			System.out.println(" Touch On Back Button ");
			keyPressed(KEY_Right_Selection);
			repaint();
			return;
		}
		
		advertisements.pointerPressed(x, y);
		int width =MyInfoCanvas.screenW;
		int height =MyInfoCanvas.screenH;
		// Hit boxes are arrowCellSize squares placed as drawKeypad places the keys, and each hit
		// goes through keyPressed as a real key would.
		if((x>width / 2 - (arrowCellSize / 2) && x < width / 2 + arrowCellSize / 2)
				&& (y < height-(bottomAddHeight+font.getHeight()) && y > height-(bottomAddHeight+font.getHeight()+arrowCellSize))){
			System.out.println("click on down");
			keyPressed(Constants.DOWN_KEY);
		}else if((x>width / 2 - (arrowCellSize / 2) && x < width / 2 + arrowCellSize / 2)
				&& (y < height-(bottomAddHeight+font.getHeight() + keyPad[1].getHeight()) && y > height-(bottomAddHeight+font.getHeight() + keyPad[1].getHeight()+arrowCellSize))){
			keyPressed(Constants.OK_KEY);
		}else if((x>width / 2 -(arrowCellSize / 2+arrowCellSize) && x < width / 2 - (arrowCellSize / 2))
				&& (y < height-(bottomAddHeight+font.getHeight() + keyPad[1].getHeight()) && y > height-(bottomAddHeight+font.getHeight() + keyPad[1].getHeight()+arrowCellSize))){
			keyPressed(Constants.LEFT_KEY);
		}else if((x>width / 2 + (arrowCellSize / 2) && x < width / 2 + (arrowCellSize / 2)+arrowCellSize)
				&& (y < height-(bottomAddHeight+font.getHeight() + keyPad[1].getHeight()) && y > height-(bottomAddHeight+font.getHeight() + keyPad[1].getHeight()+arrowCellSize))){
			keyPressed(Constants.RIGHT_KEY);
		}else if((x>width / 2 - (arrowCellSize / 2) && x < width / 2 + arrowCellSize / 2)
				&& (y < height-(bottomAddHeight+font.getHeight() + (keyPad[1].getHeight()* 2)) && y > height-(bottomAddHeight+font.getHeight() + (keyPad[1].getHeight()* 3)))){
			keyPressed(Constants.UP_KEY);
		}
		repaint();
	}

	 /**
	  * Hiding pauses the game; a key press while it is shown resumes it.
	  */
	 public void hideNotify(){
		pause();
	 }
	 
	 
	 
	 
	 // **************************************************************************************************/
	
	
    
	// Loads the sprites and prepares a new race
	private synchronized void iniGame() {  
		
		// Shares the instance lock with start, stop, pause and resume.
		auG = new GameSprite[3];
		whe = new GameSprite[3];
		Image pa = null, ci = null;
		String[] nomi = {"car1", "car2", "car3", "car4"};
		try {
			for (int n = 0; n < 3; n++) auG[n] = new GameSprite(Image.createImage("/image/" + nomi[iAu] + "/" + (n+1) + ".png"));
			for (int n = 0; n < 5; n++){
				Image img = Image.createImage("/image/string/" + (n + 1) + ".png");
				img = CommanFunctions.pixelMixing(img, CommanFunctions.getPercentage(Width,39), CommanFunctions.getPercentage(Height,14));
				whe[n] = new GameSprite(img);
			}
		} catch (Exception  e) {   }
		dxA = (short)auG[0].getWidth();
		dyA = (short)auG[0].getHeight();		   		
		sT = tuM[iAu];	   		
		// The enemy's car is drawn at random from the other three, retrying on a match.
		iAuAv = ra.nextInt() & 3;
		while (iAuAv == iAu) iAuAv = ra.nextInt() & 3;
		try {
			// gC is false only for the first race; the tables, shared images, background, road
			// sides and traffic cars built here are reused by later races.
			if ( ! gC)   { 
			iniTrack();
		   			pa = Image.createImage("/image/background/pa.png");
		   			ci = Image.createImage("/image/background/ci.png");
					ni = new GameSprite(Image.createImage("/image/dots/ni.png"));
					ni1 = new GameSprite(Image.createImage("/image/dots/ni1.png"));
					
		  			panel = Image.createImage("/image/string/hud_1.png");
		  			panel = CommanFunctions.pixelMixing(panel, Width, CommanFunctions.getPercentage(Height,18));
		  			
		  			System.out.println("panel width "+panel.getWidth()+" panel height "+panel.getHeight());
					ciphers = new GameSprite(Image.createImage("/image/string/ciphers.png"),4,7); 
					speedlevel = new GameSprite(Image.createImage("/image/string/speedlevel.png"),24,32);
					iLa = new GameSprite(Image.createImage("/image/decorator/pa2.png"));
		   			iPa = new GameSprite(Image.createImage("/image/decorator/la1.png"));
		   			iTa = new GameSprite(Image.createImage("/image/cars/ta.png"));
		   			iTa1 = new GameSprite(Image.createImage("/image/cars/ta1.png"));
		   		    iFu = new GameSprite(Image.createImage("/image/cars/fu.png"));
		   			iFu1 = new GameSprite(Image.createImage("/image/cars/fu1.png")); 
		   		
		   		}
			iAv = new GameSprite(Image.createImage("/image/" + nomi[iAuAv] + "/1.png"));
			}catch (Exception  e) {   }
			if ( ! gC)  {
		   		// The background repeats ci at every x across 528 columns, with pa placed so its
		   		// bottom row ends at positionY.
		   		sf = Image.createImage(528, 320);
		   		Graphics g = sf.getGraphics();
		   		for (int x = 0; x < 528; x++)
		   			g.drawImage(ci, x, 0, Graphics.TOP | Graphics.LEFT);
		   		g.drawImage(pa, 0, positionY - pa.getHeight()+1, Graphics.TOP | Graphics.LEFT);
				// Road sides
				ar = new AroundRoad[2];
				for (int n = 0; n < 2; n++) {
					ar[n] = new AroundRoad(this, 110 * n);
				}
						
				// Traffic cars
				os = new NormalCar[4];
				for (int n = 0; n < 2; n++)	{
					if (n == 0) os[ n ] = new NormalCar(this, n, iFu, 20, 3);
					if (n == 1) os[ n ] = new NormalCar(this, n, iTa1, 50, 3);
				}
				for (int n = 2; n < 4; n++)  {
					if (n == 2) os[ n ] = new NormalCar(this, n, iTa, 120, 1);
					if (n == 3) os[ n ] = new NormalCar(this, n, iFu1, 150, 1);
				}
			}  else {
				// Later races only reposition the existing traffic cars and reset the road sides.
				for (int n = 0; n < 4; n++)  os[ n ].randomizePosition();
				for (int n = 0; n < 2; n++) ar[n].re();
			}
			// Enemy car
			av = new Enemy(this,  iAv, veM[iAuAv], tuM[iAuAv]);
			xAG = 34;	
			// For sorting
			pi = new int[10][2];
		li = mi.recordsLevel;
		mi.mtempo = -1;
		isCa = false;
		// The countdown starts here, and tick begins the race when cD reaches 0.
		isCD = true;
		isGameStart = false;
		isGO = false;	
		gC = true;
		}
	
	void resetdata(){
		// Returns to the car choice with a new panel; gC stays set, so the next iniGame reuses
		// loaded assets.
		se=new CarSelect(mi);
		// Initial values of game parameters
		isSe = true;
		isCa = false;
		
		// Initial values of variables
		xSf256 = 0;
		xSf = 0;
		poSt = 0;
		poSt256 = 0;
		fr = 0;
		po = 0;
		duSe = 256;
		ve256 = 0;
		ve = 0;	
		st256 = 0;	
		fuel = 2560000;	
		mA256 = 0;	
		health = 100;	
		// Variables
		pRocketEngine = false;
		hasShown = false;
		isPaused = false;
		isPlayerWin = false;
		isEnemyWin = false;
		isCD = false;
		isGameStart = false;
		isGO = false;
		stTi = false;
		cD =  3000;
		tS = "0.00.00";
		tur = 0;
		mi.mtempo = -1;
		li = mi.recordsLevel;
		speedIndex = 0;
		ciphersIndex = 0;
	}
	
	
	void enemyWin() {
		// The two win methods each return early once either result is set, so the first result
		// reached in a race stays and its record is written once.
		if (isPlayerWin || isEnemyWin) return;
		mi.vinto = false;
		CrazyRacecarMIDlet.midlet.writeGameInfo();
		isEnemyWin = true;
	}
	void playerWin() {
		if (isEnemyWin || isPlayerWin) return;
		mi.vinto = true;	
		// The finish time is copied to mtempo before writeGameInfo runs.
		mi.mtempo = mi.tempo;
		CrazyRacecarMIDlet.midlet.writeGameInfo();
		isPlayerWin = true; 
		// Vibration and the backlight flash happen only when vibra is set on the MIDlet.
		if (mi.vibra == true){
	mi.flashBacklight(1000);
	mi.vibrate(1000);
		}
		
	}
	
   void speedLevel(){
   // veTM is the normal top speed, e.g. 230 for car 0; above it the gauge shows frames 6 and 11.
   int veTM=(veM[iAu] - tuM[iAu]);
   int veSub=(veTM- ve);
   if(ve>veTM){
		   speedIndex=6; ciphersIndex=11;
		 }else{
			 if(ve<0) {speedIndex=0; ciphersIndex=0; } 
	   // Frames change only when the gap below veTM is exactly one of the listed values, e.g. ve
	   // 230 gives gap 0 and frames 5 and 10; other speeds keep the previous frames.
	   switch (veSub) {
			case 0: speedIndex=5; ciphersIndex=10; break;
			case 20: speedIndex=4; ciphersIndex=9; break;
			case 40: speedIndex=4; ciphersIndex=8; break;
			case 60: speedIndex=4; ciphersIndex=7; break;
			case 80: speedIndex=3; ciphersIndex=6; break;
			case 100: speedIndex=3; ciphersIndex=5; break;
			case 120: speedIndex=2; ciphersIndex=4; break;
			case 140: speedIndex=2; ciphersIndex=3; break;
			case 160: speedIndex=2; ciphersIndex=2; break;
			case 180: speedIndex=1; ciphersIndex=1; break;
			case 210: speedIndex=1; ciphersIndex=1; break;
			default: break;
			}
	  }
  }

	// Precomputes the perspective tables of the road
	void iniTrack()  {
		iniS = new int[110];
		dxS = new int[110];
		dxL = new int[110];
		liS = new int[110];
		r2562 = new int[110];
		for (int n = 1; n < 76; n++) {
			// For row n, iniS is the left edge, dxS half the road width and dxL the line width;
			// e.g. row 75 gives -33, 120 and 7, and row 1 gives 66, 21 and 1.
			iniS[n] = (67 - (n*102 / 76));
			dxS[n] = (20 + n * 102 / 76);
			dxL[n] = (n*8/ 76);
			if (dxL[n] < 1) dxL[n] = 1;
			// r2562 is the row's scale relative to a 102 pixel half width, in 16-bit fixed point.
			r2562[n] = (1<<16) * dxS[n] / 102;
		}	
		// Rows 76..109 extend the tables below the road, and r2562 keeps row 75's value there.
		for (int n = 76; n < 110; n++)  {
			liS[n] = (67 - (n*102 / 76)); 
			dxS[n] = (20 + n * 102 / 76);
			r2562[n] = r2562[75];
		}
		r2562[0] = r2562[1];
		// Stripe pattern for each of the 20 scroll positions
		str = new boolean[20][100];
		for (int in = 0; in < 20; in++) {
			boolean  pr = true;
			int     yr = -in; 
			// Walks a distance yr in steps of 10 and projects it with (3025 - 18*yr)/(55 + yr),
			// alternating stripe and gap; for step 0 rows 55..43 are stripe and 43..35 are gap.
			int     yp = (3025 - 18 * yr) /(55 + yr);
			
			while (yr < 165) {
				yr += 10;
				int     ypp = yp;
				yp = (3025-18*yr)/(55+yr);
				fill(in, ypp, yp, pr);
				pr = !pr;	
			}
		}
	}	
	private void fill(int indice, int n1, int n2, boolean presente) {
		// Fills from n1 down to n2 inclusive, and does nothing when n1 < n2.
		for (int n = n1; n >= n2; n--)
			str[indice][n] = presente;
	}
	// For sorting.....
	private void sortSlots(int[][] it, int nE) {
		quickSort(it, 0 , nE-1);
	}
	private void quickSort(int[][] it, int le, int ri) {
		int i = le;
		int j = ri;
		/* partition */
		int z = it[(le + ri) / 2][0];
		for (;;) {
			// The comparisons are reversed from an ascending sort, so larger keys come first; both
			// columns are swapped together.
			while (it[i][0] > z && i < ri)
				i++;
			while ( z > it[j][0] && j > le)
				j--;
			if (i <= j) {
				int y0 = it[i][0];
				int y1 = it[i][1];
				it[i][0] = it[j][0];
				it[i][1] = it[j][1];
				it[j][0] = y0;
				it[j][1] = y1;
				i++;
				j--;
			}
			if (i > j)
				break;
		}
		/* recursion */
		if (le < j)
			quickSort(it, le, j);

		if (j < ri)
			quickSort(it, i, ri);
	}

	// *************** Car track ********************
	
	Random ra;

	// Scrolling variables
	int     xSf;
	int     xSf256;
	int poSt, poSt256;
	/**
	 * fr is the steering frame from -2 to 2, and cu the curve from -19 to 19, with cu256 its
	 * times-256 accumulator.
	 */
	int fr, cu, cu256;
	/**
	 * po indexes the 9 entries of the current strd row, duSe counts the ticks left in that
	 * segment, and n is the row counter used while painting the road.
	 */
	int po, duSe, n;
	boolean stTi;

	// Curves in the strip 
	int[]crv = 
	{
	     66300, 66810, 67320, 67830, 68340,
	     68595, 68850, 68977, 69105, 69232,
	     69360, 69487, 69615, 69742, 69870,
	     69997, 70125, 70252, 70380, 70507
	};


	/**
	 * Target curve per segment, one row per level; the sign gives the direction.
	 */
	int[][] strd = {
	     	{0,  0,  3,  0, -2, 0, 2, -3, 0},
	     	{0, -5,  7,  0,  0, -7, 8, 8, 0},
	     	{0, 12, -12, 0, -12, 12, 0, -12, 12}
	     };
	// Runway length
	int[] MeT = {15000, 20000, 25000};
	// Road perspective tables
	int [] iniS, dxS, dxL, liS, r2562;
	/**
	 * str[step][row] says whether the centre stripe shows on that road row at scroll step 0..19.
	 */
	boolean str[][];
	// Cars sorted by depth
	int[][] pi;
	
	
	public void advertisementsCallBack(int i) {
		// A skip and a click each leave to the main menu when a close is pending, resetting the
		// close state first.
		if(i==Advertisements.skipAddCode && skipActionCode==1){
			skipActionCode=-1;
			showFullScreenAdd=false;
			mi.GameScreenMainMenu(isEnemyWin||isPlayerWin);
		}
		if(i==Advertisements.clickAddCode && skipActionCode==1){
			skipActionCode=-1;
			showFullScreenAdd=false;
			mi.GameScreenMainMenu(isEnemyWin||isPlayerWin);
		}
		
	}
	
	
	
}
