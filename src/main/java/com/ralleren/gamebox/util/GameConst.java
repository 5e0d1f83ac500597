package com.ralleren.gamebox.util;

/**
 * Values the app learns at run time and shares between screens.
 */
public class GameConst {
    /** OAID from the device-id SDK. */
    public static String i = "";
    /** Extra text added to every report's config. */
    public static String reportExtra = "";
    public static boolean taskCenterEnabled;

    /** VIP float: shown when the channel's consumed amount reaches vipThreshold. */
    public static boolean vipShowing;
    public static String vipThreshold = "";
    /** VIP background image URL. */
    public static String vipBgValue = "";
    /** The two VIP contacts ("qq=..." or "yy=...") and their image URLs. */
    public static String selectionOneValue = "";
    public static String selectionOneBak = "";
    public static String selectionTwoValue = "";
    public static String selectionTwoBak = "";

    /** Download state of a game in a list. */
    public static class GameListStatus {
        public int status;

        public GameListStatus(int status) {
            this.status = status;
        }
    }
}
