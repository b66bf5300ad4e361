/*
 * Integer codes 0 to 6 for wallpaper show types, kept as non-final static fields.
 */
package com.welriza.weather.data;

public class emWallPaperShowType {
    public static int weather = 0;
    public static int time = 1;
    public static int sunRise = 2;
    public static int sunRet = 3;
    public static int random = 4;
    public static int bg = 5;
    public static int launchBg = 6;
}
