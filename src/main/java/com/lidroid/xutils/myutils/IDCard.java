/*
 * Checks an ID number of 15 or 18 characters in a fixed order and returns the reason for the first
 * check that fails, or "" when all of them pass. The checks are length, digits, birth date, birth
 * range, area prefix and, for 18 characters only, the last check character. Later steps parse
 * digits that only the earlier steps have proved to be digits.
 */
package com.lidroid.xutils.myutils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 身份证号码校验 (15 or 18 characters)
 */
public class IDCard
{
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
        "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
        "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return "" when the number is valid, otherwise the reason
     */
    public static String selectedCardId(String idNo)
    {
        String id = idNo == null ? "" : idNo.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18)
        {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]")))
        {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        // A 15-digit number carries only a two-digit year, so "19" is put in front: the digits
        // 491231 become 19491231.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        // The calendar starts on day 1 of a known year, so setting the month cannot roll over and
        // February's length follows leap years.
        GregorianCalendar date = new GregorianCalendar(year, 0, 1);
        if (month < 1 || month > 12)
        {
            return "身份证月份无效";
        }
        date.set(Calendar.MONTH, month - 1);
        if (day < 1 || day > date.getActualMaximum(Calendar.DAY_OF_MONTH))
        {
            return "身份证日期无效";
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        if (year < 1900 || date.after(Calendar.getInstance()))
        {
            return "身份证生日不在有效范围";
        }
        if (!AREA_CODES.contains(id.substring(0, 2)))
        {
            return "身份证地区编码错误";
        }
        if (id.length() == 18)
        {
            int sum = 0;
            for (int i = 0; i < 17; i++)
            {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: a weighted sum of 100 gives 100 % 11 = 1, so the 18th character must be
            // CHECK_CODES.charAt(1), which is 0.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17))
            {
                return "身份证校验码错误，不是合法的身份证号码";
            }
        }
        return "";
    }
}
