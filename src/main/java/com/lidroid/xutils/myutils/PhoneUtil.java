/*
 * Static device helpers for network state, dp and pixel conversion, screen size, the app's own
 * version, and hiding the soft keyboard. Each call reads fresh from the given context; nothing is
 * cached.
 */
package com.lidroid.xutils.myutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 手机信息工具
 */
public class PhoneUtil
{
    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input: at
        // density 1.5, 3 dp gives 4.5 + 0.5, so 5.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px)
    {
        // The same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, so 3.
        return (int)(px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * versionCode of the app, 0 if unknown
     */
    public static int getVerCode(Context context)
    {
        try
        {
            // Flag 0 asks for no extra package details; only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return 0;
        }
    }

    /**
     * versionName of the app, "" if unknown
     */
    public static String getVerName(Context context)
    {
        try
        {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // The field's window token picks which window's input is hidden; flag 0 sets no extra
            // hide options.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
