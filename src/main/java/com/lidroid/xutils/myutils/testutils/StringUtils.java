/*
 * Tests emptiness by length only: unlike StringUtil.isNullOrEmpty, a string of blanks does not
 * count as empty.
 */
package com.lidroid.xutils.myutils.testutils;

/**
 * String helpers.
 */
public class StringUtils
{
    /**
     * null or length 0
     */
    public static boolean isEmpty(CharSequence str)
    {
        return str == null || str.length() == 0;
    }
}
