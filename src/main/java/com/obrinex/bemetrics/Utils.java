/*
 * Static helpers for null-safe strings, a first-launch flag kept in private SharedPreferences, and
 * joining stored event strings into a JSON array body.
 */
package com.obrinex.bemetrics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

 class Utils {

     static final String TAG = "bemetrics-u";

    private static final String APP_INSTALL_KEY = "bm_app_install";
    private static final String FIRST_LAUNCH_KEY = "bm_first_launch";


    public static String getSafeString(String value) {
        return value == null ? "" : value;
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_INSTALL_KEY, Context.MODE_PRIVATE);
        // Defaults to true until firstLaunch writes false; commit writes synchronously, so the
        // next check already sees the new value.
        return prefs.getBoolean(FIRST_LAUNCH_KEY, true);
    }

    public static void firstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_INSTALL_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_LAUNCH_KEY, false);
        editor.commit();
    }

     public static boolean isStringEmptyOrNull(String string) {
        return (string == null || string.length() == 0);
    }

     /**
      * Returns null for a null list and an empty string when nothing remains. Example: [" {a}\n",
      * "", "{b}"] gives "{a},\n{b}", since newlines are removed, blanks are skipped and the last
      * two separator characters are cut.
      */
     public static String createStringFromArray(List<String> array){
         String res = null;
         if(array == null) {
             return res;
         }

         StringBuilder strBuilder = new StringBuilder();
         for (String str: array) {
             str = str.replace("\n","").trim();
             if(!str.equals(""))
                strBuilder.append(str).append(",\n");
         }

         res = strBuilder.length() < 2 ? strBuilder.toString() : strBuilder.toString().substring(0, strBuilder.length()-2);
         return res;
    }

    public static String wrapSquareBrackets(String str){
        if(str == null)
            return  null;

        str = str.trim();
        // Drops one trailing comma before wrapping, so "{a},{b}," becomes "[{a},{b}]" and an empty
        // string becomes "[]".
        if(!str.isEmpty() && str.charAt(str.length()-1) == ',') {
            str = str.substring(0, str.length() - 1);
        }

        StringBuilder strBuilder = new StringBuilder(str);
        strBuilder.insert(0,"[").append("]");
        return strBuilder.toString();
    }
}
