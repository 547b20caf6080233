/*
 * Reads and writes typed values in one private preferences file, fetched by name on every call
 * rather than held. Each put commits at once and reports whether it was written.
 */
package com.lidroid.xutils.myutils.testutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preferences file PREFERENCE_NAME; put* return whether the write succeeded.
 */
public class PreferencesUtils
{
    public static final String PREFERENCE_NAME = "pray_preferences";

    private static SharedPreferences get(Context context)
    {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value)
    {
        return get(context).edit().putString(key, value).commit();
    }

    /**
     * @return the value, or null if there is none
     */
    public static String getString(Context context, String key)
    {
        return get(context).getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value)
    {
        return get(context).edit().putInt(key, value).commit();
    }

    /**
     * @return the value, or -1 if there is none
     */
    public static int getInt(Context context, String key)
    {
        // Missing keys give each getter's fixed default, so a stored -1 or false reads the same as
        // no value at all.
        return get(context).getInt(key, -1);
    }

    public static boolean putBoolean(Context context, String key, boolean value)
    {
        // commit writes synchronously on the calling thread, so these puts block until the file is
        // saved.
        return get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return the value, or false if there is none
     */
    public static boolean getBoolean(Context context, String key)
    {
        return get(context).getBoolean(key, false);
    }
}
