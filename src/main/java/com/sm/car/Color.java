/*
 * Named colours as 0xRRGGBB integers with no alpha byte, the form Graphics.setColor(int) takes;
 * classes implementing this interface can use them by bare name.
 */
package com.sm.car;

public interface Color
{
    /**
     * Red occupies the high byte, then green, then blue, eight bits each.
     */
    public static final int BLACK     = 0x000000;

    public static final int WHITE     = 0xFFFFFF;
    
    public static final int PINK      = 0xFF00FF;
    
    public static final int CYAN      = 0x00FFFF;

    public static final int BLUE      = 0x0000FF;

    public static final int DARKBLUE  = 0x0000A0;

    public static final int LIGHTGREEN= 0xADD8E6;

    public static final int PURPLE    = 0x800080;

    public static final int YELLOW    = 0xFFFF00;

    public static final int LIME      = 0x00FF00;

    public static final int FUSCHIA   = 0xFF00FF;

    public static final int SILVER    = 0xC0C0C0;

    public static final int GREY      = 0x808080;

    public static final int ORANGE    = 0xFFA500;

    public static final int BROWN     = 0xA52A2A;

    public static final int MAROON    = 0x800000;

    public static final int GREEN     = 0x008000;

    public static final int OLIVE     = 0x808000;
}
