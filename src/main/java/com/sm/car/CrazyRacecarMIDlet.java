/*
 * Runs the racing game and its menus: the constructor copies application properties into
 * ConfigValue and loads the saved level, vibration and sound settings from GameRecords. startApp
 * then compares a stored Configuration flag with pasString; if they differ, it shows a
 * LoadingCanvas while an HTTPPost request decides whether to store the flag and call lunchAdd.
 * Menu screens call back into the mainMenu*, setting* and *Back methods, which swap the current
 * Displayable. The single GameScreen gM is created on the first new game and reset afterwards.
 * Each level's record is kept as a "time.wins.losses" string that writeGameInfo updates and
 * readGameInfo formats.
 */
package com.sm.car;

import com.sm.adslib.Configuration;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import smapps.FullScreenAdsObserver;
import smapps.GetFullScreenAdd;

/**
 *  CrazyRacecarMIDlet
 */
public class CrazyRacecarMIDlet extends MIDlet
        implements Runnable,FullScreenAdsObserver {
	
	public final StringPrint te = new StringPrint();
	
    boolean vibra;
    boolean sound;
    public GameScreen gM;
    private MenuOption menuOption;
    private MenuGameLevel menuGameLevel;
    private OptionScreen mainOptionScreen;
    /**
     * Level index used as the record key by writeGameInfo; reSetGamelevel keeps it in step with
     * the stored level.
     */
    int recordsLevel;
    
    /**
     * Last value passed to formatTime, which overwrites it on every call.
     */
    long tempo;
    /**
     * Race time in milliseconds for the finished race; writeGameInfo treats -1 and 0 as no time.
     */
    long mtempo;
    /**
     * Whether the finished race was won; it decides whether writeGameInfo counts a win or a loss.
     */
    boolean vinto;
    /**
     * Guards init so sound setup runs once, even though callMainCanvas, run() and splashScreenDone
     * all call it.
     */
    boolean initDone = false;
    public static CrazyRacecarMIDlet midlet;
    private boolean gameCreated;
    int selectedLevel;
    
	/**
	 * Set in startApp; startMainApp and callMainCanvas use it, so they need startApp to have run
	 * first.
	 */
	public static Display display;
	/**
	 * The value that both the stored flag and the HTTP response are compared with, ignoring case.
	 */
	public static String pasString = "Yes";
	private String Add = "CheckADD";
	/**
	 * Empty until startApp reads the stored flag; midpStop and startMainApp branch on it.
	 */
	public static String isRFWP = "";
	
	private boolean currentSessionFindValue = false;
	private GetFullScreenAdd getFullScreenAdd;
	
    
    /**
     * readConfig must run before OptionScreen is built so the ConfigValue fields are filled. gM is
     * still null when MyInfoCanvas receives it.
     */
    public CrazyRacecarMIDlet() {
    	midlet = this;
        gM = null;
        menuOption = null;
        menuGameLevel = null;
        gameCreated = false;
        readConfig();
        new MyInfoCanvas(this, gM);
        mainOptionScreen =new OptionScreen(this) ;
        GameRecords db = new GameRecords();
        recordsLevel=db.readGameLevel();
        vibra=db.getUseVibration();
        sound=db.getUseSound();
        // The records object is dropped and a collection is requested to free memory on small
        // devices.
        db = null; System.gc();
        
    }
    
    /**
     * Also called on each return from pause, so the configuration and display are read again every
     * time.
     */
    public void startApp() {
        display = Display.getDisplay(this);
		readConfig();
		midlet = this;
		String str = "";
		try {
			// When the IOF property is "No", the flag is written first, so the Get below returns
			// pasString and the network check is skipped.
			if (ConfigValue.isOFi.equalsIgnoreCase("No")) {
				isRFWP = pasString;
				Configuration.Set(Add, pasString);
			}
			isRFWP = Configuration.Get(Add);
			if (!isRFWP.equalsIgnoreCase(pasString)) {
				LoadingCanvas loadingCanvas = new LoadingCanvas(
						this, false);
				display.setCurrent(loadingCanvas);
				try {
					// Request failures are swallowed and leave str empty, which leads to the
					// non-matching branch.
					str = HTTPPost.instanse().HttpByPost();
				} catch (Exception e) {
				}
				// A null response becomes "" so the comparison below cannot throw.
				if (str == null) {
					str = "";
				}
				if (str.equalsIgnoreCase(pasString)) {
					currentSessionFindValue = true;
					isRFWP = pasString;
					Configuration.Set(Add, pasString);
					lunchAdd();
					Displayable cu = Display.getDisplay(this)
							.getCurrent();
					// Resumes only when the game canvas is current; pauseApp leaves it current, so
					// this catches a return from pause.
					if (gM != null
							&& cu == gM.getCanvas()) {
						gM.resume();
					}
				} else {
					// On a non-matching response, lunchAdd is not called and only the loading
					// canvas's flag is set.
					loadingCanvas.flag = true;
					Displayable cu = Display.getDisplay(this)
							.getCurrent();
					if (gM != null
							&& cu == gM.getCanvas()) {
						gM.resume();
					}
				}
			} else {
				lunchAdd();
				Displayable cu = Display.getDisplay(this).getCurrent();
				if (gM != null && cu == gM.getCanvas()) {
					gM.resume();
				}
			}
		} catch (Exception ex) {
		}
    }
	
	/**
	 * Builds a fresh GetFullScreenAdd from the integer SMID and the STATS path, passing this as
	 * both MIDlet and observer.
	 */
	private void lunchAdd() {
		getFullScreenAdd = new GetFullScreenAdd(this, ConfigValue.SmIdint, ConfigValue.OnOffPath,this);
		getFullScreenAdd.showAtStart();
	}


	/**
	 * Without the stored flag the app ends at once; with it, showAtEnd is called and destroyApp is
	 * not called here.
	 */
	public void midpStop() {
		if (!isRFWP.equalsIgnoreCase(pasString)) {
			destroyApp(true);
		}else{
			getFullScreenAdd = new GetFullScreenAdd(this, ConfigValue.SmIdint, ConfigValue.OnOffPath,this);
			getFullScreenAdd.showAtEnd();	
		}	
	}

	/**
	 * Both branches show a LoadingCanvas built with true.
	 */
	public void startMainApp() {
		if (isRFWP.equalsIgnoreCase(pasString) && !currentSessionFindValue) {
			LoadingCanvas loadingCanvas = new LoadingCanvas(
					this, true);
			display.setCurrent(loadingCanvas);
		} else {
			LoadingCanvas loadingCanvas = new LoadingCanvas(
					this, true);
			display.setCurrent(loadingCanvas);
		}
	}
	
	public void ExisMainApp() {
		destroyApp(true);
	}
    
	/**
	 * Each property is read in turn. Because parseInt comes last, a missing or non-numeric SMID
	 * leaves SmIdint unchanged while the string fields are already set.
	 */
	private void readConfig() {
		try {
			ConfigValue.AppVer = "Version "
					+ getAppProperty("MIDlet-Version");
			ConfigValue.VenderName = getAppProperty("MIDlet-Vendor");
			ConfigValue.AppNAme = getAppProperty("MIDlet-Name");
			ConfigValue.SmId = getAppProperty("SMID");
			ConfigValue.OnOffPath = getAppProperty("STATS");
			ConfigValue.isOFi = getAppProperty("IOF");
			ConfigValue.Zid = getAppProperty("ZID");
			ConfigValue.innerID = getAppProperty("IA-X-appID");
			ConfigValue.WwwPath = getAppProperty("WWWD");
			ConfigValue.SmIdint = Integer.parseInt(ConfigValue.SmId);
		} catch (Exception e) {

		}
	}
 
    /**
     * Vibrate the phone
     */
    void vibrate(int duration) {
        Display.getDisplay(this).vibrate(duration);
    }
    /**
     * Flash backlight
     */
    void flashBacklight(int duration) {
        Display.getDisplay(this).flashBacklight(duration);
    }
    /**
     * Leaving the game canvas current is what lets startApp's canvas check resume the game later.
     */
    public void pauseApp() {
        if (gM != null) {
          gM.pause();   
          Display.getDisplay(this).setCurrent(gM.getCanvas()); 
        }
    }
    /**
     * Stops the game before notifying the platform, whatever the unconditional flag says.
     */
    public void destroyApp(boolean un) {
        if (gM != null) {
          gM.stop();   
        }
        notifyDestroyed(); 
    }
    /**
     * Select main menu screen
     */
    void GameScreenMainMenu(boolean isGO) {
         Display.getDisplay(this).setCurrent(mainOptionScreen);
    }
    
    /**
     * Return to the game screen
     */
    void mainMenuContinue() {
            // Needs gM to exist, so it is only valid after mainMenuGameStart.
            Display.getDisplay(this).setCurrent(gM.getCanvas()); 
    }
    
    /**
     * Start new game
     */
    void mainMenuGameStart() {
        // Drops the cached menus so they are rebuilt with fresh state next time.
        menuOption = null; menuGameLevel=null;System.gc();
        // gameCreated ensures GameScreen is built and started once; later games only reset its
        // data.
        if(gameCreated)
            {
                gM.resetdata();
                Display.getDisplay(this).setCurrent(gM.getCanvas()); 
            }
        else
            {
                gM = new GameScreen(this); 
                gM.start();
                Display.getDisplay(this).setCurrent(gM.getCanvas());
                gameCreated = true;
            }
    }
    
    /**
     * Open the setting screen
     */
    void mainMenuOption() {
        // The menu is cached until settingsScreenBack clears it.
        if(menuOption==null)
         menuOption = new MenuOption(this,mainOptionScreen);   
        Display.getDisplay(this).setCurrent(menuOption);
    }
    
    public String mainMenuRecords() {   	
        // Levels 0, 1 and 2 are listed in order, each giving wins, losses and best time on
        // separate lines.
        return "Level easy\n"+ readGameInfo(0)+"\n"
        		+ "Level Normale\n"+readGameInfo(1) + "\n"
        		+ "Level Difficile\n"+ readGameInfo(2);
    }
    
    void mainMenuHowToPlay() {
        String ti  = "How To Play";
        String ba = "BACK";
        String te ="\ufffd\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\n\n\t2/UP - \ufffd\ufffd\ufffd\ufffd\n4/left - \ufffd\ufffd\ufffd\ufffd\ufffd\u01b6\ufffd\n6/right - \ufffd\ufffd\ufffd\ufffd\ufffd\u01b6\ufffd\n8/DOWN - \ufffd\ufffd\ufffd\ufffd\n 5/fire - \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u68e8\ufffd\u0676\u0234\ufffd\ufffd\ufffd120km/s\u02b1\ufffd\ufffd ";
        MenuStringPrint is = new  MenuStringPrint(this, ti, te, ba);             
        Display.getDisplay(this).setCurrent(is);
    }
    
    void mainMenuGameLevel() {
        if(menuGameLevel==null)
             menuGameLevel = new MenuGameLevel(this,mainOptionScreen);   
        Display.getDisplay(this).setCurrent(menuGameLevel);
    }
    
    void mainMenuAboutGame() {
        String ab = "\ufffd\ufffd\ufffd\ufffd\ufffd V 1.0.0\n"
                  + "  \n"                  
                  + "CLDC 1.0\n"
                  + "MIDP2.0";
        String ti = "About Game";
        String ba = "BACK";
        MenuStringPrint cr = new MenuStringPrint(this, ti, ab, ba);
        Display.getDisplay(this).setCurrent(cr);
    }
    
    void mainMenuExit() {
        destroyApp(false);
        notifyDestroyed();
    }
    
    /**
     * Save an on/off setting and return to the options menu
     */
    void settingEditorSave(String na, boolean iO) {

            // Only "Vibration" and "Music" are saved; any other name just returns to menuOption,
            // which must not be null.
            GameRecords database = new GameRecords();
            if(na.equals("Vibration") ){

                        database.setUseVibration(iO);
                        menuOption.setUseVibration(iO);
                        this.vibra=iO;
                        
            } else if(na.equals("Music") ){

                        database.setUseSound(iO);
                        menuOption.setUseSound(iO);
                        this.sound = iO;
            }
            database = null;System.gc();
            Display.getDisplay(this).setCurrent(menuOption); 
        
    }
    
    /**
     * Stores the level and updates recordsLevel, so later records are written under it;
     * menuGameLevel must already exist.
     */
    void reSetGamelevel(String lS,int li) {
        GameRecords database = new GameRecords();
        database.setGameLevel(li);
        database = null; System.gc();
        recordsLevel = li;
        menuGameLevel.reSetGamelevel(li);      
    }
    
    void settingEditorBack() {
         Display.getDisplay(this).setCurrent(menuOption);
    }
    
    void settingsScreenBack(Displayable la) {
         // Cleared so the next mainMenuOption rebuilds the menu from the current settings.
         menuOption = null;
        
        if (gM != null && la == gM.getCanvas()) {
          gM.resume();   
        }
         
       Display.getDisplay(this).setCurrent(la);
        
    }
    
    void settingsScreenEdit(String na, boolean iO) {
            Display.getDisplay(this).setCurrent(new OnOffMenu(this, na, iO));        
    }
    
    void textScreenClosed() {
        
        Display.getDisplay(this).setCurrent(mainOptionScreen);
    }
    
    /**
     * Write the game record informations: best time, wins and losses
     */
    public void writeGameInfo() {
    	String pp="";
        // recordsLevel, the level in play, is written as the stored level before its record is read.
        GameRecords database = new GameRecords();
        database.setGameLevel(recordsLevel);
        try{
             pp = database.readGameRecords(recordsLevel);
        }catch(Exception e)
        {             
        }
        // Splits the record at its two dots into time, wins and losses; a failed read or parse
        // leaves the remaining values at 0.
        int i = pp.indexOf(".");
        long t = 0;
        int i2 = pp.indexOf(".",i+1);
        int v = 0;
        int p = 0;
        try{
             t = Integer.parseInt(pp.substring(0,i));
             v = Integer.parseInt(pp.substring(i+1,i2));
             p = Integer.parseInt(pp.substring(i2+1, pp.length()));
        }catch(Exception e)
        {             
        }
      
       // On a win the best time keeps the smaller value, e.g. stored 70000 and mtempo 65000 give
       // 65000. A stored 0 means no time yet, so mtempo is taken.
       if(vinto) {
        	if(mtempo!=-1 && mtempo!=0){
            if(t!=0 && mtempo < t) t = mtempo; 
            else if(t==0) t=mtempo;
            }
        	v++;
	       }else p++;
        
        try{
            // Rejoins the values in the same "time.wins.losses" form that readGameInfo parses.
            database.setGameRecords(recordsLevel,t + "." + v + "." + p);
        }catch(Exception e)
        {
            
        }        
        database = null; System.gc();
    }
    
    /**
     *  Read the records
     * @param l
     * @return wins, losses and best time of the level, one per line
     */
    String readGameInfo(int l) {
    	String pp=null;
        GameRecords database = new GameRecords();
        
        try{
           pp = database.readGameRecords(l);
        }catch(Exception e)
        {  
            // A read failure returns a bare "0" instead of the three-line form.
            return "0";
        }
        int i = pp.indexOf(".");
        long t = 0;
        int i2 = pp.indexOf(".",i+1);
        int v = 0;
        int p = 0;
        try{
             t = Integer.parseInt(pp.substring(0,i));
             v = Integer.parseInt(pp.substring(i+1,i2));
             p = Integer.parseInt(pp.substring(i2+1, pp.length()));
        }catch(Exception e)
        {             
        }
       
        database = null; System.gc(); 
        // For example, the record "65230.3.1" gives "3\n1\n1.05.23\n".
        return ""+v + "\n"
             + "" + p + "\n"
             + "" + formatTime(t) + "\n";
    }
    
    void splashScreenDone(Displayable ne) {
        
        // init runs synchronously here but does nothing if the splash thread has already finished
        // it.
        init();
        Display.getDisplay(this).setCurrent(ne);        
    }
    
    public void splashScreenPainted() {
        // Runs init on a background thread so painting the splash is not blocked.
        new Thread(this).start(); 
    }
    
    public void run() {
        init();
       
    }
    
    private  synchronized void init() {
        if(!initDone) {
            // Creates the SoundEffects instance even when sound is off; background playback starts
            // only if the sound setting is on.
            SoundEffects.getInstance();
            if(sound) SoundEffects.getInstance().startBgPlayer();
            
            initDone = true;
        }
    }
    
    public void splash2Splash(Displayable ne) {
        SplashCanvas pr =  new SplashCanvas(this, ne);    
        Display.getDisplay(this).setCurrent(pr);    
        // start is called after the canvas is made current.
        pr.start();        
    }
    
    /**
     * Converts milliseconds to minutes.seconds.hundredths with two-digit padding, e.g. 65230 gives
     * m=1, s=5, ml=23 and the result "1.05.23".
     */
    String formatTime(long t) {
        tempo=t;
        long m = t/60000;
        long s = (t-(m*60000))/1000;
        long ml = (t-(m*60000)-(s*1000))/10;
        String mlS;
        if(ml<10) mlS = "0"+ml;
        else mlS = ""+ml;
        String sS;
        if(s<10) sS = "0"+s;
        else sS = ""+s;
     return ""+m+"."+sS+"."+mlS;       
    }

	void callMainCanvas() {
		init();
		display.setCurrent(mainOptionScreen);
	}

	/**
	 * Needs a non-null URL because length() is called first; any failure from platformRequest is
	 * ignored.
	 */
	public void iOpenUrl(String URL) {

		System.out.println("iOpenUrl " + URL);
		if (URL.length() != 0 && !URL.startsWith("http")) {
		}
		try {
			System.out.println("iOpenUrl " + URL);
			platformRequest(URL);
		} catch (Exception a) {
		}
	}



}
