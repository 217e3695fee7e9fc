/*
 * Shared key codes and user-facing texts. The negative values are the navigation and soft-key
 * codes that this app compares against the codes passed to key events. The positive ones are
 * character codes, 48 to 57 for the digits and 35 for '#'.
 */
package com.sm.car;

public class Constants {

    /**
     * These compare directly with keyPressed codes, so they hold only on devices reporting these
     * values.
     */
    public static final int UP_KEY=-1;
    public static final int DOWN_KEY=-2;
    public static final int RIGHT_KEY=-4;
    public static final int LEFT_KEY=-3;
    public static final int OK_KEY=-5;

    public static final int RIGHT_SOFT_KEY=-7;
    public static final int LEFT_SOFT_KEY=-6;
    public static final int ZERO_KEY=48;
    public static final int ONE_KEY=49;
    public static final int TWO_KEY=50;
    public static final int THREE_KEY=51;
    public static final int FOUR_KEY=52;
    public static final int FIVE_KEY=53;
    public static final int SIX_KEY=54;
    public static final int SEVEN_KEY=55;
    public static final int EIGHT_KEY=56;
    public static final int NINE_KEY=57;
    public static final int ASTERISK_KEY=42;
    public static final int HASH_KEY=35;
    public static final int CLEAR_KEY=-8;

    /**
     * The texts below are not final, so any code may replace them at run time.
     */
    public static String privacy_Policy_URL = "http://examplestudio.example/privacypolicy.html";
    public static String HelpUS = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";
    public static String disclaimer = "This game is developed purely for fun by Example Studio.";
    public static String helpText="Control car by navigation key , use phone navigation key on non touch phone , on touch screen use arrow images to control cars";
    public static String LevelComText="Level Successfully Completed.You will automatically redirect to next level";
    public static String GameOverText="Game Over . Please try again to achieved your target";
    public static String GameComText="You have successfully achieved your target.Please give your valuable time to write your Feedback/Comment.";
    public  static String GameStory = "City Traffic is a real challenge for race Lover.Racing redfined.Real look and feel of car racing.You have to go through to all traffic of city.It will really check your driving skills." +
            "You have to be very careful to come first. ";
}
