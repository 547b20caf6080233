/*
 * Keeps one static SharedPreferences handle, which each new instance replaces, and reads and
 * writes it through static methods. Until the constructor has run once, sp is null and every
 * method throws a NullPointerException.
 */
package com.lidroid.xutils.myutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login preferences; the static methods work once an instance has been created.
 */
public class MyPreferences
{
    private static SharedPreferences sp;

    public MyPreferences(Context context)
    {
        sp = context.getApplicationContext().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue)
    {
        return sp.getInt(key, defValue);
    }

    public static String getString(String key, String defValue)
    {
        return sp.getString(key, defValue);
    }

    public static void saveString(String key, String value)
    {
        sp.edit().putString(key, value).commit();
    }
}
