/*
 * Shared ad constants: numeric position codes, the preferences file name with one key per position
 * for cached limits, and ad slot ids.
 */
package com.elneria.ad;

public class AdConst {
   /**
    * These codes match the 0, 1 and 2 cases that MsAdManager switches on when picking a preference
    * key.
    */
   public static int AD_POSITION_TREND = 0; //趋势
   public static int AD_POSITION_LIGHT_LIFE = 1;//轻生活
   public static int AD_POSITION_ANALYSIS = 2;


   public static String SP_NAME_AD = "SP_NAME_AD";
   public static String SP_KEY_AD_POSITION_TREND = "SP_KEY_AD_POSITION_TREND";
   public static String SP_KEY_AD_POSITION_LIGHT_LIFE = "SP_KEY_AD_POSITION_LIGHT_LIFE";
   public static String SP_KEY_AD_POSITION_ANALYSIS = "SP_KEY_AD_POSITION_ANALYSIS";
   public static String PID_MS_INTERSTITIAL_AD = "1062047";
   /** The slot of the splash ad that AdActivity shows. */
   public static String PID_MS_SPLASH_AD = "1062046";
}
