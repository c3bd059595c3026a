package com.miralix.picture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, all in the SharedPreferences named Constant.SHARED_PREFS: the sort
 * code, the view mode, the favourites (per path), the quarter turns (per title) and the slideshow's
 * caller flag.
 */
public class Utils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    private static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Sort code, 0 when none is stored.
     */
    public static void saveIntforIcon(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getIntforIcon(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * View mode 1 to 4; 1, the all-images grid, when none is stored.
     */
    public static void saveDefault(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getDefault(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void saveFavorite(Context context, String path, boolean value) {
        prefs(context).edit().putBoolean(path, value).commit();
    }

    public static boolean getFavorite(Context context, String path) {
        return prefs(context).getBoolean(path, false);
    }

    /**
     * Quarter turns per title, 0 when unset.
     */
    public static void saveIntforrotate(Context context, String title, int value) {
        saveInt(context, title, value);
    }

    public static int getIntforrotate(Context context, String title) {
        return prefs(context).getInt(title, 0);
    }

    public static void saveviewpager(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static int getviewpager(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
