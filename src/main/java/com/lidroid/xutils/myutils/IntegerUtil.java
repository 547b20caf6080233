/*
 * Converts strings, or the text of TextView and EditText widgets, to int, giving -1 whenever the
 * value is missing or not a valid integer, so an actual "-1" cannot be told apart from a failure.
 */
package com.lidroid.xutils.myutils;

import android.widget.EditText;
import android.widget.TextView;

public class IntegerUtil
{
    /**
     * 将字符串转换成整数.默认为-1
     *
     * @param str
     */
    public static int StringToInt(String str)
    {
        int result = -1;
        if (!StringUtil.isNullOrEmpty(str))
        {
            try
            {
                // Any parse failure, such as "abc", "1.5" or an out-of-range value, is swallowed
                // and leaves -1; the string is not trimmed here, so " 5" also yields -1.
                result = Integer.parseInt(str);
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * 将TextView控件上的文字转成整数
     *
     * @param txt
     */
    public static int TextViewToInt(TextView txt)
    {
        int result = -1;
        if (txt == null)
        {
            return result;
        }
        // Trimmed before parsing, so " 42 " gives 42.
        String str = txt.getText().toString().trim();

        result = StringToInt(str);

        return result;
    }

    /**
     * 将EditText控件上的文字转成整数
     *
     * @param txt
     */
    public static int EditTextToInt(EditText txt)
    {
        int result = -1;
        if (txt == null)
        {
            return result;
        }
        String str = txt.getText().toString().trim();

        result = StringToInt(str);

        return result;
    }
}
