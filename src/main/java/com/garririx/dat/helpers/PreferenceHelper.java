package com.garririx.dat.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Static helpers for storing preferences and the cached json string
 */
public class PreferenceHelper {

    public static String TAG = PreferenceHelper.class.getSimpleName();
    private static String PREF_NAME = "com.garririx.dat";
    private static String PIN_KEY = "PIN_KEY";
    private static String EXPO_KEY ="EXPO_KEY";

    //Boiler plate methods
    private static SharedPreferences getPreferences(Context c){
        // All values live in one private preferences file, so the keys below must stay unique
        // within it.
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Writes a new set of pinned posts to the cache as json
     */
    public static void writeNewJson(Context c,String data){
        SharedPreferences preferences = getPreferences(c);
        preferences.edit().putString(PIN_KEY,data).apply();
        Log.w(TAG, "New blink source writtent to cache as json");
    }

    /**
     * Returns an empty string, not null, when nothing has been written yet.
     */
    public static String getCachedJson(Context c){
        Log.w(TAG, "Cached JSON returned");
        return getPreferences(c).getString(PIN_KEY,"");
    }

    public static void setFinishedExpo(Context c){
        getPreferences(c).edit().putBoolean(EXPO_KEY,true).apply();
    }

    /**
     * False until setFinishedExpo has been called; nothing in this class clears the flag again.
     */
    public static boolean getExpo(Context c){
        return getPreferences(c).getBoolean(EXPO_KEY,false);
    }

}
