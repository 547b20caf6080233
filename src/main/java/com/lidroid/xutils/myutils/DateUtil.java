/*
 * Formats, parses and shifts dates, and turns the gap between two dates into short Chinese labels.
 * Three shared SimpleDateFormat instances serve the fixed patterns, and any other pattern gets a
 * new formatter from getSimpleDateFormat. The relative-time methods fall through from years to
 * months to days and smaller units, and two of them call dayDiff2, which counts calendar days
 * through getMonthToDay. The parse helpers return null instead of throwing.
 */
package com.lidroid.xutils.myutils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *  日期工具
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {


    // 格式化日期
    public static String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT2 = "yyyy-MM-dd";
    public static String FORMAT3 = "HH:mm:ss";

    public static SimpleDateFormat DATEFORMAT1 = new SimpleDateFormat(FORMAT1);
    public static SimpleDateFormat DATEFORMAT2 = new SimpleDateFormat(FORMAT2);
    public static SimpleDateFormat DATEFORMAT3 = new SimpleDateFormat(FORMAT3);
    /**
     * Milliseconds in a day, 86,400,000. It is a long, so products such as 365 * DAY do not
     * overflow int.
     */
    public static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * 格式化时间
     *
     * @param sdf
     * @return
     */
    public static SimpleDateFormat getSimpleDateFormat(String sdf) {
        return new SimpleDateFormat(sdf);
    }

    /**
     * 返回系统时间(年-月-日 时:分:秒) 2009-03-12 17:29:12
     *
     * @return 返回时间格式 年-月-日 时:分:秒
     */
    public static String getCurrentTime() {
        return DATEFORMAT1.format(new Date());
    }

    /**
     * 获取系统当前年份
     *
     * @return
     */
    public static int getCurrentYear() {
        // Formats today as yyyy-MM-dd, splits on "-" and parses the first field. The month and day
        // getters take the second and third fields, so a month comes back as 3, not "03".
        return Integer.parseInt(DATEFORMAT2.format(new Date()).split("-")[0]);
    }

    /**
     * 获取系统当前 月份
     *
     * @return
     */
    public static int getCurrentMonth() {
        return Integer.parseInt(DATEFORMAT2.format(new Date()).split("-")[1]);
    }

    /**
     * 获取系统当前 天
     *
     * @return
     */
    public static int getCurrentDay() {
        return Integer.parseInt(DATEFORMAT2.format(new Date()).split("-")[2]);
    }

    /**
     * 把日期转为星期 日期显示中文
     *
     * @param date
     * @return
     */
    public static String dateToWeekToString(Date date) {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekOfDays
        // with Sunday at 0. A null date uses the current time.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekOfDays[w];
    }

    /**
     * 把日期转为星期 0-6 (0为星期日)
     *
     * @param date
     * @return
     */
    public static int dateToWeekToNum(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // Uses the same mapping with Sunday as 0; a null date means now.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return w;
    }


    public static Date stringToDate(String timer) {
        // Returns null when StringUtil.isNullOrEmpty is true for the text or when the text doesn't
        // match yyyy-MM-dd HH:mm:ss; the parse error is only printed. stringToDate1 and
        // stringToDate2 follow the same rule with yyyy-MM-dd and HH:mm:ss.
        if (!StringUtil.isNullOrEmpty(timer)) {
            try {
                return DATEFORMAT1.parse(timer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Date stringToDate1(String timer) {
        if (!StringUtil.isNullOrEmpty(timer)) {
            try {
                return DATEFORMAT2.parse(timer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Date stringToDate2(String timer) {
        if (!StringUtil.isNullOrEmpty(timer)) {
            try {
                return DATEFORMAT3.parse(timer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String dateToString1(Date date) {
        return DATEFORMAT1.format(date);
    }

    public static String dateToString2(Date date) {
        return DATEFORMAT2.format(date);
    }

    public static String dateToString(Date date, String formart) {
        // Builds a new formatter on each call from the given pattern; a pattern that
        // SimpleDateFormat rejects throws.
        return getSimpleDateFormat(formart).format(date);
    }

    public static String dateToString(long timer, String formart) {
        return getSimpleDateFormat(formart).format(new Date(timer));
    }

    public static String dateToString3(Date date) {
        return DATEFORMAT3.format(date);
    }

    /**
     * 计算时间差
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static String getDateDifference(Date startDate, Date endDate) {
        // Stays empty when endDate is not later than startDate, or when the gap is under one
        // second.
        String time = "";

        // Years and months here are elapsed spans, not calendar fields. A gap of 45 days gives 45
        // / 30 = 1 month, so "1月前"; a gap of 5,400 seconds gives day 0 and hour 1, so "1小时前".
        if (endDate.getTime() > startDate.getTime()) {
            // 年, counted in whole 365-day years of elapsed time
            long dyear = (endDate.getTime() - startDate.getTime()) / (365 * DAY);
            if (dyear > 0) {
                time = dyear + "年前";
            } else {
                // 月, counted in whole 30-day months of elapsed time
                long dmonth = (endDate.getTime() - startDate.getTime()) / (30 * DAY);
                if (dmonth > 0) {
                    time = dmonth + "月前";
                } else {
                    long diff = (endDate.getTime() - startDate.getTime()) / 1000;
                    long day = diff / (24 * 3600);
                    long hour = (diff % (24 * 3600)) / 3600;
                    long minute = (diff % 3600) / 60;
                    long second = diff % 60;
                    if (day > 0) {
                        time = day + "天前";
                    } else if (hour > 0) {
                        time = hour + "小时前";
                    } else if (minute > 0) {
                        time = minute + "分钟前";
                    } else if (second > 0) {
                        time = second + "秒前";
                    }
                }
            }
        }
        return time;
    }

    /**
     * 计算时间差
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static String getDateDifference1(Date startDate, Date endDate) {
        String time = "";

        if (endDate.getTime() > startDate.getTime()) {
            // 年
            long dyear = endDate.getYear() - startDate.getYear();
            if (dyear > 0) {
                time = getSimpleDateFormat("yyyy年MM月dd日 HH:mm").format(startDate);
            } else {
                // 月
                long dmonth = endDate.getMonth() - startDate.getMonth();
                if (dmonth > 0) {
                    time = getSimpleDateFormat("MM月dd日 HH:mm").format(startDate);
                } else {
                    long diff = (endDate.getTime() - startDate.getTime()) / 1000;
                    long day = diff / (24 * 3600);
                    long hour = (diff % (24 * 3600)) / 3600;
                    long minute = (diff % 3600) / 60;
                    long second = diff % 60;
                    // The day buckets mix elapsed days with dayDiff2(startDate), which counts
                    // calendar days from startDate to the current date, not to endDate. Elapsed
                    // days of 2 or 3 land in 前天. With endDate as now, a start at 23:00 the day
                    // before and a current time of 01:00 give day 0 and hour 2, but dayDiff2
                    // returns 1, so the label is "昨天 23:00".
                    if (day > 3) {
                        time = getSimpleDateFormat("MM月dd日 HH:mm").format(startDate);
                    } else if (day > 1 || dayDiff2(startDate) == 2) {
                        // The Chinese words in these patterns are not pattern letters, so
                        // SimpleDateFormat copies them into the output as written.
                        time = getSimpleDateFormat("前天 HH:mm").format(startDate);
                    } else if (day > 0 || dayDiff2(startDate) == 1) {
                        time = getSimpleDateFormat("昨天 HH:mm").format(startDate);
                    } else if (hour > 0) {
                        time = getSimpleDateFormat("今天 HH:mm").format(startDate);
                    } else if (minute > 0) {
                        time = minute + "分钟前";
                    } else if (second > 0) {
                        time = second + "秒前";
                    }

                }
            }
        }
        return time;
    }

    /**
     * 计算时间差
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static String getDateDifference2(Date startDate, Date endDate) {
        String time = "";
        // Shows the full date when the calendar year differs. It shows month, day and time for an
        // earlier calendar month, for a gap of at least one day, or when dayDiff2 says yesterday.
        // Otherwise it shows only the time. An endDate not after startDate yields the current time
        // instead.
        if (endDate.getTime() > startDate.getTime()) {
            long dyear = endDate.getYear() - startDate.getYear();
            if (dyear > 0) {
                // 年
                time = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
            } else {
                // 月
                long dmonth = endDate.getMonth() - startDate.getMonth();
                if (dmonth > 0) {
                    time = getSimpleDateFormat("MM-dd HH:mm:ss").format(startDate);
                } else {
                    long diff = (endDate.getTime() - startDate.getTime()) / 1000;
                    long day = diff / (24 * 3600);
                    if (day > 0 || dayDiff2(startDate) == 1) {
                        time = getSimpleDateFormat("MM-dd HH:mm:ss").format(startDate);
                    } else {
                        time = getSimpleDateFormat("HH:mm:ss").format(startDate);
                    }
                }
            }
        } else {
            time = getSimpleDateFormat("HH:mm:ss").format(new Date());
        }
        return time;
    }

    /**
     * 操作时间 年
     *
     * @param date
     * @param year
     * @return
     */
    public static Date yearOffset(Date date, int year) {
        return offsetDate(date, Calendar.YEAR, year);
    }

    /**
     * 获取指定日期的 增加日期
     *
     * @param date
     * @param month
     * @return
     */
    public static Date monthOffset(Date date, int month) {
        return offsetDate(date, Calendar.MONTH, month);
    }

    /**
     * 获取指定日期加上day的日期
     *
     * @param date
     * @param day
     * @return
     */
    public static Date dayOffset(Date date, int day) {
        return offsetDate(date, Calendar.DAY_OF_MONTH, day);
    }

    /**
     * 获取指定日期的偏移值
     *
     * @param srcDate
     * @param field
     * @param offset
     * @return
     */
    public static Date offsetDate(Date srcDate, int field, int offset) {
        // Calendar.add carries into larger fields, and a negative offset moves backward. Adding
        // months to a day the target month lacks clamps it to that month's last day: day 31 plus
        // one month into a 30-day month gives day 30.
        Calendar ca = convert(srcDate);
        ca.add(field, offset);
        return ca.getTime();
    }

    /**
     * 获取指定日期当月的第一天
     *
     * @param srcDate
     * @return
     */
    public static Date firstDay(Date srcDate) {
        Calendar ca = convert(srcDate);
        // Keeps the time of day from srcDate; only the day of month changes, and lastDay works the
        // same way.
        ca.set(Calendar.DAY_OF_MONTH, 1);
        return ca.getTime();
    }

    /**
     * 获取指定日期当月的最后一天
     *
     * @param srcDate
     * @return
     */
    public static Date lastDay(Date srcDate) {
        Calendar ca = convert(srcDate);
        // getActualMaximum gives the length of this month, 28 to 31, with leap years counted.
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DATE));
        return ca.getTime();
    }

    /**
     * @param date1 new Date
     * @param date2 new Date
     * @return
     */
    public static int dayDiff(Date date1, Date date2) {
        // Truncates toward zero: 36 hours gives 1, and an earlier date1 gives a negative count. It
        // counts elapsed 24-hour spans, unlike the calendar days of dayDiff2.
        return (int) ((date1.getTime() - date2.getTime()) / DAY);
    }


    /**
     * Date to Calendar
     *
     * @param date
     * @return
     */
    private static Calendar convert(Date date) {
        Calendar ca = new GregorianCalendar();
        ca.setTime(date);
        return ca;
    }

    /**
     * 年计算
     *
     * @param time
     * @return
     */
    public static Date addYearNum(Date time, int num) {
        // Same result as yearOffset; these add helpers build their own GregorianCalendar instead
        // of calling convert.
        Calendar cl = new GregorianCalendar();
        cl.setTime(time);
        cl.add(Calendar.YEAR, num);
        return cl.getTime();
    }

    /**
     * 月计算
     *
     * @param time
     * @return
     */
    public static Date addMonthNum(Date time, int num) {
        Calendar cl = new GregorianCalendar();
        cl.setTime(time);
        cl.add(Calendar.MONTH, num);
        return cl.getTime();
    }

    /**
     * 天计算
     *
     * @param time
     * @return
     */
    public static Date addDayNum(Date time, int num) {
        Calendar cl = new GregorianCalendar();
        cl.setTime(time);
        cl.add(Calendar.DAY_OF_MONTH, num);
        return cl.getTime();
    }

    /**
     * 小时计算
     *
     * @param time
     * @return
     */
    public static Date addHourNum(Date time, int num) {
        Calendar cl = new GregorianCalendar();
        cl.setTime(time);
        cl.add(Calendar.HOUR_OF_DAY, num);
        return cl.getTime();
    }

    /**
     * 分钟计算
     *
     * @param time
     * @return
     */
    public static Date addMinuteNum(Date time, int num) {
        Calendar cl = new GregorianCalendar();
        cl.setTime(time);
        cl.add(Calendar.MINUTE, num);
        return cl.getTime();
    }

    /**
     * 秒计算
     *
     * @param time
     * @return
     */
    public static Date addSecondNum(Date time, int num) {
        Calendar cl = new GregorianCalendar();
        cl.setTime(time);
        cl.add(Calendar.SECOND, num);
        return cl.getTime();
    }

    /**
     * 判断是否为今天
     *
     * @param date1 如果date2为null 与当前时间比较 否则与指定时间比较
     * @return
     */
    public static boolean isToDay(Date date1, Date... date2) {
        if (date1 != null) {
            String d1 = DATEFORMAT2.format(date1);
            // Compares yyyy-MM-dd strings, so any two times on the same calendar day match. An
            // omitted, empty or null date2 means now, and a null date1 gives false.
            String d2 = DATEFORMAT2.format((date2 == null || date2.length == 0 || date2[0] == null) ? new Date() : date2[0]);
            return d1.equals(d2);
        }
        return false;
    }

    /**
     * 计算两个时间差多少天
     *
     * @param date1 计算差值的前期时间
     * @param date2 计算差值的后期时间 如果null则为当前时间
     * @return
     */
    public static int dayDiff2(Date date1, Date... date2) {
        // A null date1 gives 0; an omitted or null date2 means the current date.
        if (date1 == null)
            return 0;
        String d1 = DATEFORMAT2.format(date1);
        String d2 = DATEFORMAT2.format((date2 == null || date2.length == 0 || date2[0] == null) ? new Date() : date2[0]);
        String[] d12 = d1.split("-");
        String[] d22 = d2.split("-");
        // Each day count is getMonthToDay of the month before plus the day of month, and the later
        // year's count also takes the days of the years between. The 10th to the 12th gives 2,
        // positive when date2 is later.
        long day1 = getMonthToDay(Integer.parseInt(d12[1]) - 1, Integer.parseInt(d12[0])) + Integer.parseInt(d12[2]);
        long day2 = getMonthToDay(Integer.parseInt(d22[1]) - 1, Integer.parseInt(d22[0])) + Integer.parseInt(d22[2]);
        // These loops add whole years of days, getMonthToDay(12, y), to the count with the later
        // year. From the last day of a 365-day year to the first of the next: day1 = 334 + 31 =
        // 365, day2 = 0 + 1 + 365 = 366, so the result is 1.
        for (int y = Integer.parseInt(d12[0]); y < Integer.parseInt(d22[0]); y++)
            day2 += getMonthToDay(12, y);
        for (int y = Integer.parseInt(d22[0]); y < Integer.parseInt(d12[0]); y++)
            day1 += getMonthToDay(12, y);
        return (int) (day2 - day1);
    }

    /**
     * 获取一年中截至该月末的天数，月份无效时返回0
     *
     * @param month
     * @param year
     * @return
     */
    public static int getMonthToDay(int month, int year) {
        // The cases fall through downward, each adding its own month's days down to February, and
        // January's 31 is added after the switch. Month 3 in a common year gives 31 + 28 + 31 =
        // 90, and month 1 breaks straight to 31. A month of 0 or less gives 0, and a month above
        // 12 reaches default and also returns 0.
        int day = 0;
        if (month > 0) {
            switch (month) {
                case 1:
                    break;
                case 12:
                    day += 31;
                case 11:
                    day += 30;
                case 10:
                    day += 31;
                case 9:
                    day += 30;
                case 8:
                    day += 31;
                case 7:
                    day += 31;
                case 6:
                    day += 30;
                case 5:
                    day += 31;
                case 4:
                    day += 30;
                case 3:
                    day += 31;
                case 2:
                    // Leap rule: a year divisible by 400, or by 4 but not by 100, gets 29; a year
                    // divisible by 100 but not by 400 gets 28.
                    day += (year % 400) == 0 ? 29 : ((year % 4) == 0 && (year % 100) != 0) ? 29 : 28;
                    break;
                default:
                    return 0;
            }
            // 一月的天数
            day += 31;
        }
        return day;
    }

    /**
     * 获取每月天数
     *
     * @param month
     * @param year
     * @return
     */
    public static int getMonthToDays(int month, int year) {
        int day = 0;
        // A month outside 1 to 12 matches no case and returns 0.
        switch (month) {
            case 1:
                day = 31;
                break;
            case 2:
                day = (year % 400) == 0 ? 29 : ((year % 4) == 0 && (year % 100) != 0) ? 29 : 28;
                break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
                break;
        }
        return day;
    }
}
