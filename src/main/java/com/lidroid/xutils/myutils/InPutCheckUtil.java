/*
 * Validates form input for passwords, repeated passwords, user names, phone numbers, free text,
 * dates, ages, email addresses and ID cards. Each check returns true when the input passes;
 * otherwise it passes one Chinese message to MyToast.showToast and returns false. Most checks come
 * in pairs. The EditText variant reads and trims the widget text and takes the Context from the
 * widget, while the String variant uses the given string untrimmed and a caller-supplied Context.
 * A null EditText yields false with no message, and the emptiness test runs before the format or
 * length test, so only the first failure is reported.
 */
package com.lidroid.xutils.myutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences the lint warning about building SimpleDateFormat in checkTime without a Locale, so date
 * patterns are read with the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class InPutCheckUtil
{
    public final static String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

    /**
     * 密码是否正确
     *
     * @param edt
     */
    public static boolean checkPassword(EditText edt)
    {
        if (edt != null)
        {
            // Spaces around the text are dropped before the length check, so "  abc123  " counts
            // as 6 characters and passes.
            String password = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(password))
            {
                MyToast.showToast(edt.getContext(), "请输入密码");
            }
            else if (password.length() < 6 || password.length() > 16)
            {
                // Reached for lengths below 6 or above 16; valid lengths are 6 to 16 inclusive.
                MyToast.showToast(edt.getContext(), "请输入长度为6~16位的密码");
            }
            else
            {
                return true;
            }
        }
        return false;
    }
    /**
     * 密码是否正确
     *
     * @param password
     * @param c
     */
    public static boolean checkPassword(String password,Context c)
    {
        // Unlike the EditText variant, the string is not trimmed, so surrounding spaces count
        // toward the 6 to 16 length limit.
        if (StringUtil.isNullOrEmpty(password))
        {
            MyToast.showToast(c, "请输入密码");
        }
        else if (password.length() < 6 || password.length() > 16)
        {
            MyToast.showToast(c, "请输入长度为6~16位的密码");
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * 重复密码是否正确
     *
     * @param edtPWD
     * @param edtRePWD
     */
    public static boolean checkRePassword(EditText edtPWD, EditText edtRePWD)
    {
        if (edtPWD == null || edtRePWD == null)
        {
            return false;
        }
        // Only equality of the trimmed texts is tested: two empty boxes are equal and return true,
        // so emptiness must be rejected separately, for example with checkPassword on the first
        // box.
        if (!edtPWD.getText().toString().trim().equals(edtRePWD.getText().toString().trim()))
        {
            MyToast.showToast(edtPWD.getContext(), "两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 重复密码是否正确
     *
     * @param password
     * @param rePassword
     * @param c
     */
    public static boolean checkRePassword(String password, String rePassword,Context c)
    {
        // A value flagged by isNullOrEmpty in either argument is reported with the same mismatch
        // message as unequal strings; the comparison uses the strings as given, without trimming.
        if (StringUtil.isNullOrEmpty(password)
            || StringUtil.isNullOrEmpty(rePassword)||!rePassword.equals(password))
        {
            MyToast.showToast(c, "两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 用户名是否正确
     *
     * @param edt
     */
    public static boolean checkUserName(EditText edt)
    {
        if (edt != null)
        {
            // Valid lengths are 2 to 16 characters after trimming, the same inclusive bounds used
            // by the other two checkUserName overloads.
            String username = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(username))
            {
                MyToast.showToast(edt.getContext(), "请输入用户名");
            }
            else if (username.length() < 2 || username.length() > 16)
            {
                MyToast.showToast(edt.getContext(), "用户名长度不正确");
            }
            else
            {
                return true;
            }
        }
        return false;
    }
    /**
     * 用户名是否正确
     *
     * @param username
     * @param c
     */
    public static boolean checkUserName(String username,Context c)
    {
        if (StringUtil.isNullOrEmpty(username))
        {
            MyToast.showToast(c, "请输入用户名");
        }
        else if (username.length() < 2 || username.length() > 16)
        {
            MyToast.showToast(c, "用户名长度不正确");
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * 用户名是否正确
     *
     * @param mcontext
     * @param username
     * @param sTitle
     */
    public static boolean checkUserName(Context mcontext, String username,String sTitle)
    {
        // sTitle is spliced into both messages, so the same 2 to 16 length rule can report under
        // any field label; a null sTitle shows up as "null" in the text.
        if (StringUtil.isNullOrEmpty(username))
        {
            MyToast.showToast(mcontext, "请输入"+sTitle);
        }
        else if (username.length() < 2 || username.length() > 16)
        {
            MyToast.showToast(mcontext, sTitle+"长度不正确");
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * 手机号是否正确
     *
     * @param edt
     */
    public static boolean checkPhone(EditText edt)
    {
        if (edt != null)
        {

            // Whether a non-empty number is accepted is decided entirely by StringUtil.isMobile;
            // this method only adds the empty check and the messages.
            String phone = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(phone))
            {
                MyToast.showToast(edt.getContext(), "请输入电话号码");
            }
            else if (!StringUtil.isMobile(phone))
            {
                MyToast.showToast(edt.getContext(), "电话号码输入不正确");
            }
            else
            {
                return true;
            }
        }
        return false;
    }
    /**
     * 手机号是否正确
     *
     * @param phone
     * @param c
     */
    public static boolean checkPhone(String phone,Context c)
    {
        if (StringUtil.isNullOrEmpty(phone))
        {
            MyToast.showToast(c, "请输入电话号码");
        }
        else if (!StringUtil.isMobile(phone))
        {
            // The string reaches isMobile untrimmed, unlike in the EditText variant.
            MyToast.showToast(c, "电话号码输入不正确");
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * 输入是否为空
     *
     * @param str
     * @param context
     */
    public static boolean checkInput(String str, Context context)
    {
        // Only emptiness is tested and the string is not trimmed here, so text made only of spaces
        // goes straight to isNullOrEmpty as is.
        if (StringUtil.isNullOrEmpty(str))
        {
            MyToast.showToast(context, "输入不能为空！");
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 输入是否为空
     *
     * @param context
     * @param str
     * @param strTitle
     */
    public static boolean checkInput(Context context, String str, String strTitle)
    {
        if (StringUtil.isNullOrEmpty(str))
        {
            // strTitle must be non-null, because trim() is called on it to build the message.
            MyToast.showToast(context, strTitle.trim() + "不能为空！");
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 输入框是否为空
     *
     * @param edt
     */
    public static boolean checkInput(EditText edt)
    {
        if (edt != null)
        {
            // Trimming first means text made only of spaces is tested as an empty string.
            String str = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(str))
            {
                MyToast.showToast(edt.getContext(), "输入不能为空");
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查日期
     *
     * @param context
     * @param date
     * @param format 像： yyyy-MM-dd
     */
    public static boolean checkTime(Context context, String date, String format)
    {
        if (StringUtil.isNullOrEmpty(date))
        {
            MyToast.showToast(context, "时间不能为空！");
            return false;
        }
        else
        {
            try
            {
                // A new SimpleDateFormat is built on each call from the caller's pattern, and an
                // invalid pattern throws IllegalArgumentException, which is not caught. Parsing is
                // lenient by default and reads only a leading match. So with "yyyy-MM-dd",
                // "2020-13-40" rolls over to a later date and passes, and so does "2020-01-01x".
                Date d = new SimpleDateFormat(format).parse(date);
                if (d == null)
                {
                    MyToast.showToast(context, "时间格式不正确");
                    return false;
                }
                else
                {
                    return true;
                }
            }
            catch (ParseException e)
            {
                // Thrown when no leading part of the text fits the pattern, for example "abc"
                // against "yyyy-MM-dd".
                MyToast.showToast(context, "时间格式不正确");
                return false;
            }
        }
    }

    /**
     * 检查日期
     *
     * @param edt
     * @param format 像： yyyy-MM-dd
     */
    public static boolean checkTime(EditText edt, String format)
    {
        if (edt != null)
        {
            String date = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(date))
            {
                MyToast.showToast(edt.getContext(), "时间不能为空");
                return false;
            }
            else
            {
                try
                {
                    // Same parsing rules as the Context variant, applied to the trimmed text, so
                    // spaces around the date do not cause a failure.
                    Date d = new SimpleDateFormat(format).parse(date);
                    if (d == null)
                    {
                        MyToast.showToast(edt.getContext(), "时间格式不正确");
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
                catch (ParseException e)
                {
                    MyToast.showToast(edt.getContext(), "时间格式不正确");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 检查年龄
     *
     * @param context
     * @param age
     */
    public static boolean checkAge(Context context, String age)
    {
        if (StringUtil.isNullOrEmpty(age))
        {
            MyToast.showToast(context, "年龄不能为空！");
            return false;
        }
        else
        {
            try
            {
                // The string is not trimmed, so " 30" throws and is reported as a format error,
                // while "+30" parses. Values beyond the int range and decimals such as "30.5" also
                // land in the catch.
                int iAge = Integer.parseInt(age);
                // Accepted ages are 0 to 150 inclusive.
                if (iAge < 0 || iAge > 150)
                {
                    MyToast.showToast(context, "输入的年龄不正确");
                    return false;
                }
                return true;
            }
            catch (Exception e)
            {
                MyToast.showToast(context, "年龄格式不正确");
                return false;
            }

        }
    }

    /**
     * 检查年龄
     *
     * @param edt
     */
    public static boolean checkAge(EditText edt)
    {
        if (edt != null)
        {
            String age = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(age))
            {
                MyToast.showToast(edt.getContext(), "年龄不能为空");
            }
            else
            {
                try
                {
                    // The trimmed text is parsed, so " 30 " is accepted as 30, while "abc" or
                    // "30.5" go to the catch.
                    int iAge = Integer.parseInt(age);
                    if (iAge < 0 || iAge > 150)
                    {
                        MyToast.showToast(edt.getContext(), "输入的年龄不正确");
                    }
                    else
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                    MyToast.showToast(edt.getContext(), "年龄格式不正确");
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 检查邮箱
     *
     * @param content
     * @param context
     */
    public static boolean checkInputEmail(String content, Context context)
    {
        if (StringUtil.isNullOrEmpty(content))
        {
            MyToast.showToast(context, "输入不能为空！");
            return false;
        }
        else if (!content.matches(EMAIL_REGEX))
        {
            // The content is matched untrimmed, so a trailing space makes an otherwise valid
            // address fail here, while the EditText variant accepts it.
            MyToast.showToast(context, "邮箱格式不正确");
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 检查邮箱
     *
     * @param edt
     */
    public static boolean checkInputEmail(EditText edt)
    {
        if (edt != null)
        {
            String content = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(content))
            {
                MyToast.showToast(edt.getContext(), "输入不能为空");
            }
            else if (!content.matches(EMAIL_REGEX))
            {
                MyToast.showToast(edt.getContext(), "邮箱格式不正确");
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查身份证
     *
     * @param content
     * @param context
     */
    public static boolean checkInputCard(String content, Context context)
    {
        if (StringUtil.isNullOrEmpty(content))
        {
            MyToast.showToast(context, "输入不能为空！");
            return false;
        }
        else
        {
            // The result of IDCard.selectedCardId is treated as an error message: any non-empty
            // value is shown as is and the method returns false, and only an empty result passes.
            String error = IDCard.selectedCardId(content);
            if (!StringUtil.isNullOrEmpty(error))
            {
                MyToast.showToast(context, error);
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查身份证
     *
     * @param edt
     */
    public static boolean checkInputCard(EditText edt)
    {

        if (edt != null)
        {
            String content = edt.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(content))
            {
                MyToast.showToast(edt.getContext(), "输入不能为空");
            }
            else
            {
                // Same rule as the String variant, applied to the trimmed box text.
                String error = IDCard.selectedCardId(content);
                if (!StringUtil.isNullOrEmpty(error))
                {
                    MyToast.showToast(edt.getContext(), error);
                }
                else
                {
                    return true;
                }
            }
        }
        return false;
    }
}
