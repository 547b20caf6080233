/*
 * String checks for blank text, mobile numbers and e-mail addresses, plus a case-insensitive
 * comparison that accepts null.
 */
package com.lidroid.xutils.myutils;

/**
 * 字符串工具
 */
public class StringUtil
{
    /**
     * null, "" and text of blanks only count as empty.
     */
    public static boolean isNullOrEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否手机号: 11 digits, starting 13-19.
     */
    public static boolean isMobile(String str)
    {
        // Example: 13812345678 matches, while 12812345678 fails on its second digit.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否邮箱
     */
    public static boolean isEmail(String str)
    {
        // The blank check runs first, so the pattern is never applied to null.
        return !isNullOrEmpty(str) && str.matches(InPutCheckUtil.EMAIL_REGEX);
    }

    /**
     * Two nulls are equal; null never equals text.
     */
    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
