/*
 * Pins the rules of InPutCheckUtil and DateUtil with boundary values. Most input checks come in an
 * EditText form and a String-with-Context form, and a failed check shows a toast that the toast
 * helper compares right after the call. The date tests build date-times with stringToDate and
 * plain days with stringToDate1. They then trace elapsed-time labels, day counts, month lengths
 * and calendar helpers.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.InPutCheckUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The rules of the input checks and of the date helpers. */
public class RulesTest extends AppTest {
	/**
	 * The application context that the string overloads use for their toasts.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void passwordsAndNamesKeepTheirLengths() {
		// Whitespace only counts as empty, and surrounding spaces are trimmed before the 6 to 16
		// length check. " abc12 " is 5 characters and fails, " abc123 " is 6 and passes, 16
		// passes, and 17 fails.
		assertFalse(InPutCheckUtil.checkPassword(edit("   ")));
		toast("请输入密码");
		assertFalse(InPutCheckUtil.checkPassword(edit(" abc12 ")));
		toast("请输入长度为6~16位的密码");
		assertTrue(InPutCheckUtil.checkPassword(edit(" abc123 ")));
		assertTrue(InPutCheckUtil.checkPassword(edit("abcdefgh12345678")));
		assertFalse(InPutCheckUtil.checkPassword(edit("abcdefgh123456789")));
		// The String overload counts the leading space of " abc12", which brings it to 6
		// characters, so it passes where the trimmed EditText form would not.
		assertTrue(InPutCheckUtil.checkPassword(" abc12", context));

		assertFalse(InPutCheckUtil.checkRePassword(edit("abc123"), edit("abc124")));
		toast("两次密码不一致");
		// The EditText form ignores a trailing space when comparing, so the two still match. Two
		// empty strings fail.
		assertTrue(InPutCheckUtil.checkRePassword(edit("abc123"), edit("abc123 ")));
		assertFalse(InPutCheckUtil.checkRePassword("", "", context));

		// Names must be 2 to 16 characters. An empty name asks for the field by the label passed
		// in.
		assertFalse(InPutCheckUtil.checkUserName(context, "张", "姓名"));
		toast("姓名长度不正确");
		assertTrue(InPutCheckUtil.checkUserName(context, "张三", "姓名"));
		assertTrue(InPutCheckUtil.checkUserName(context, "一二三四五六七八九十一二三四五六", "姓名"));
		assertFalse(InPutCheckUtil.checkUserName(context, "一二三四五六七八九十一二三四五六七", "姓名"));
		assertFalse(InPutCheckUtil.checkUserName(context, "", "联系人"));
		toast("请输入联系人");
		// The label is trimmed before it goes into the empty-input message.
		assertFalse(InPutCheckUtil.checkInput(context, "", " 内容 "));
		toast("内容不能为空！");
	}

	@Test
	public void phoneAgeEmailCardAndDateAreChecked() {
		// A phone number must be 11 digits after trimming. 12812345678 differs from a valid number
		// only in its second digit, so a 2 there is rejected. Ten digits fail too, and an empty
		// number asks for input.
		assertTrue(InPutCheckUtil.checkPhone(edit(" 13812345678 ")));
		assertFalse(InPutCheckUtil.checkPhone("12812345678", context));
		toast("电话号码输入不正确");
		assertFalse(InPutCheckUtil.checkPhone("1381234567", context));
		assertFalse(InPutCheckUtil.checkPhone("", context));
		toast("请输入电话号码");

		// Age must be a whole number from 0 to 150 inclusive. A decimal is reported as a format
		// error rather than a range error.
		assertTrue(InPutCheckUtil.checkAge(context, "0"));
		assertTrue(InPutCheckUtil.checkAge(context, "150"));
		assertFalse(InPutCheckUtil.checkAge(context, "151"));
		toast("输入的年龄不正确");
		assertFalse(InPutCheckUtil.checkAge(context, "-1"));
		assertFalse(InPutCheckUtil.checkAge(edit("12.5")));
		toast("年龄格式不正确");

		// Dots and hyphens are allowed in the name part, along with several domain labels. A
		// domain with no dot, or one ending in a single letter, fails.
		assertTrue(InPutCheckUtil.checkInputEmail("li.ming-01@mail.qq.com", context));
		assertFalse(InPutCheckUtil.checkInputEmail("li@qq", context));
		toast("邮箱格式不正确");
		assertFalse(InPutCheckUtil.checkInputEmail(edit("li@qq.c")));

		// An 18-digit number must pass its check digit: changing only the last digit from 3 to 4
		// fails. The 15-digit form is accepted, and a 30 February birth date fails with the date
		// message instead.
		assertTrue(InPutCheckUtil.checkInputCard("110101199003071233", context));
		assertTrue(InPutCheckUtil.checkInputCard(edit("440305198512310042")));
		assertFalse(InPutCheckUtil.checkInputCard("110101199003071234", context));
		toast("身份证校验码错误，不是合法的身份证号码");
		assertTrue(InPutCheckUtil.checkInputCard("110101900307123", context));
		assertFalse(InPutCheckUtil.checkInputCard("11010119900230123X", context));
		toast("身份证日期无效");

		// A time must be non-empty and parse with the given pattern, so slashes fail a pattern
		// written with hyphens.
		assertTrue(InPutCheckUtil.checkTime(context, "2024-05-01", "yyyy-MM-dd"));
		assertFalse(InPutCheckUtil.checkTime(context, "", "yyyy-MM-dd"));
		toast("时间不能为空！");
		assertFalse(InPutCheckUtil.checkTime(context, "2024/05/01", "yyyy-MM-dd"));
		toast("时间格式不正确");
	}

	@Test
	public void timesAgoAreToldByTheLargestUnit() {
		Date start = at("2001-03-05 10:00:00");
		// Zero or negative elapsed time gives an empty string.
		assertEquals("", DateUtil.getDateDifference(start, start));
		assertEquals("", DateUtil.getDateDifference(start, at("2001-03-05 09:00:00")));
		// The label uses the largest whole unit of elapsed time. Two years and fifteen hours gives
		// 2年前, and 7 minutes 59 seconds truncates to 7分钟前.
		assertEquals("2年前", DateUtil.getDateDifference(start, at("2003-03-06 00:00:00")));
		assertEquals("3月前", DateUtil.getDateDifference(start, at("2001-06-04 00:00:00")));
		// Units come from elapsed time, not calendar fields: 23:58 to 00:05 across a year or month
		// boundary is 7 minutes.
		assertEquals("7分钟前", DateUtil.getDateDifference(at("2001-12-31 23:58:00"), at("2002-01-01 00:05:00")));
		assertEquals("2分钟前", DateUtil.getDateDifference(at("2001-03-31 23:59:00"), at("2001-04-01 00:01:00")));
		assertEquals("2天前", DateUtil.getDateDifference(start, at("2001-03-07 11:01:01")));
		assertEquals("5小时前", DateUtil.getDateDifference(start, at("2001-03-05 15:30:00")));
		assertEquals("7分钟前", DateUtil.getDateDifference(start, at("2001-03-05 10:07:59")));
		assertEquals("9秒前", DateUtil.getDateDifference(start, at("2001-03-05 10:00:09")));

		// getDateDifference1 shows the year about ten months later. At 27 or 4 days it shows month
		// and day only, then 前天 at two days and 昨天 at one. Later the same day it shows 今天, and
		// under an hour it shows minutes.
		assertEquals("2001年03月05日 10:00", DateUtil.getDateDifference1(start, at("2002-01-01 00:00:00")));
		assertEquals("03月05日 10:00", DateUtil.getDateDifference1(start, at("2001-04-01 00:00:00")));
		assertEquals("03月05日 10:00", DateUtil.getDateDifference1(start, at("2001-03-09 10:00:00")));
		assertEquals("前天 10:00", DateUtil.getDateDifference1(start, at("2001-03-07 10:00:00")));
		assertEquals("昨天 10:00", DateUtil.getDateDifference1(start, at("2001-03-06 10:00:00")));
		assertEquals("今天 10:00", DateUtil.getDateDifference1(start, at("2001-03-05 11:00:00")));
		assertEquals("7分钟前", DateUtil.getDateDifference1(start, at("2001-03-05 10:07:00")));

		// getDateDifference2 shortens the start date: the full date ten months later,
		// month-day-time the next day, and time only 13 hours later on the same day.
		assertEquals("2001-03-05 10:00:00", DateUtil.getDateDifference2(start, at("2002-01-01 00:00:00")));
		assertEquals("03-05 10:00:00", DateUtil.getDateDifference2(start, at("2001-03-06 10:00:00")));
		assertEquals("10:00:00", DateUtil.getDateDifference2(start, at("2001-03-05 23:00:00")));
	}

	@Test
	public void daysAreCountedAcrossMonthsYearsAndLeapDays() {
		// dayDiff2 counts calendar days from the first date to the second, negative when the
		// second is earlier. It crosses month and year ends and includes 29 February 2024.
		assertEquals(2, DateUtil.dayDiff2(day("2023-05-10"), day("2023-05-12")));
		assertEquals(-2, DateUtil.dayDiff2(day("2023-05-12"), day("2023-05-10")));
		assertEquals(1, DateUtil.dayDiff2(day("2023-01-31"), day("2023-02-01")));
		assertEquals(2, DateUtil.dayDiff2(day("2024-02-28"), day("2024-03-01")));
		assertEquals(1, DateUtil.dayDiff2(day("2023-02-28"), day("2023-03-01")));
		assertEquals(1, DateUtil.dayDiff2(day("2023-12-31"), day("2024-01-01")));
		// From 2025-01-01 back to 2023-12-31 is 366 days for the leap year 2024 plus 1, giving
		// -367. The one-argument form gives 0 for null.
		assertEquals(-367, DateUtil.dayDiff2(day("2025-01-01"), day("2023-12-31")));
		assertEquals(0, DateUtil.dayDiff2(null));

		// getMonthToDay counts days from 1 January to the end of the month, so February 2024 gives
		// 31 + 29 = 60. 1900 is not a leap year but 2000 is, and month 13 gives 0.
		assertEquals(60, DateUtil.getMonthToDay(2, 2024));
		assertEquals(365, DateUtil.getMonthToDay(12, 1900));
		assertEquals(366, DateUtil.getMonthToDay(12, 2000));
		assertEquals(0, DateUtil.getMonthToDay(13, 2000));
		// getMonthToDays gives one month's length under the same leap rule, so 2100 has a 28-day
		// February. Month 0 gives 0.
		assertEquals(28, DateUtil.getMonthToDays(2, 2100));
		assertEquals(29, DateUtil.getMonthToDays(2, 2024));
		assertEquals(30, DateUtil.getMonthToDays(11, 2024));
		assertEquals(0, DateUtil.getMonthToDays(0, 2024));

		// 47 hours apart truncates to 1 whole day, with the later date passed first.
		assertEquals(1, DateUtil.dayDiff(at("2024-03-03 11:00:00"), at("2024-03-01 12:00:00")));
		// Adding a month to 31 January clamps to 29 February in a leap year, and lastDay gives the
		// month's final day.
		assertEquals("2024-02-29", DateUtil.dateToString2(DateUtil.monthOffset(day("2024-01-31"), 1)));
		assertEquals("2023-02-28", DateUtil.dateToString2(DateUtil.lastDay(day("2023-02-10"))));
		// Sunday counts as 0, since 5 May 2024 is a Sunday, and 11 May 2024, a Saturday, is named
		// 星期六.
		assertEquals(0, DateUtil.dateToWeekToNum(day("2024-05-05")));
		assertEquals("星期六", DateUtil.dateToWeekToString(day("2024-05-11")));
		// One second before midnight still counts as the same day.
		assertTrue(DateUtil.isToDay(at("2024-05-11 23:59:59"), day("2024-05-11")));
		// A trailing ".0" fraction is dropped, and a date without a time gives null rather than an
		// exception.
		assertEquals(at("2024-05-01 10:00:00"), DateUtil.stringToDate("2024-05-01 10:00:00.0"));
		assertNull(DateUtil.stringToDate("2024-05-01"));
	}

	private EditText edit(String value) {
		EditText edit = new EditText(context);
		edit.setText(value);
		return edit;
	}

	private static void toast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static Date at(String time) {
		return DateUtil.stringToDate(time);
	}

	private static Date day(String date) {
		return DateUtil.stringToDate1(date);
	}
}
