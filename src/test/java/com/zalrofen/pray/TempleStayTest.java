/*
 * Walks the temple-stay booking through its screens in Robolectric, opening each screen from the
 * intent the previous one started: ApplyActivity's notes, ApplyToTimeActivity's dates and bed
 * counts, ApplyToDojoActivity's form, then FamilyAccompanyingActivity. Tests that check one
 * screen's rules open it directly with place(), which supplies the sm_id and sm_name extras the
 * screens read. Place "1" has notes and beds; place "3" has neither. Dates are set only through
 * pickDate, which turns the wheels relative to today, so expected texts and toasts are built from
 * day offsets rather than fixed dates.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalrofen.pray.ui.activity.ApplyActivity;
import com.zalrofen.pray.ui.activity.ApplyToDojoActivity;
import com.zalrofen.pray.ui.activity.ApplyToTimeActivity;
import com.zalrofen.pray.ui.activity.ContactActivity;
import com.zalrofen.pray.ui.activity.DojoInfoActivity;
import com.zalrofen.pray.ui.activity.FamilyAccompanyingActivity;
import com.zalrofen.pray.ui.activity.UserAppointmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/** The temple stay in four steps: notes, dates and beds, the booking form, family company; and their rules. */
public class TempleStayTest extends AppTest {

	@Test
	public void aStayIsBookedInFourStepsAndShowsInTheBookings() {
		login();
		DojoInfoActivity dojo = DojoTest.loaded(DojoTest.dojo("1", "灵泉寺"));
		click(dojo, R.id.dojoinfo_content_registration);
		final ApplyActivity notes = open(ApplyActivity.class, waitForStarted(dojo));
		assertEquals("报名须知", text(notes, R.id.bar_title));
		// The notes load asynchronously, so the test waits for their first line before moving on.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return text(notes, R.id.apply_content).startsWith("一、挂单须持本人身份证件"); }
		});
		click(notes, R.id.bar_right);

		final ApplyToTimeActivity dates = open(ApplyToTimeActivity.class, waitForStarted(notes));
		// The second bed count leaving 0 tells the test the counts have loaded before any date is
		// picked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return !"0".equals(text(dates, R.id.applytotime_bedNum2)); }
		});
		assertTrue(Integer.parseInt(text(dates, R.id.applytotime_bedNum1)) > 0);
		pickDate(dates, R.id.applytotime_layout1, 1);
		pickDate(dates, R.id.applytotime_layout2, 2);
		assertEquals(day(1), text(dates, R.id.applytotime_time1));
		click(dates, R.id.bar_right);

		Intent next = waitForStarted(dates);
		// The leave date chosen on the wheels travels to the form as the time_leave extra.
		assertEquals(day(2), next.getStringExtra("time_leave"));
		ApplyToDojoActivity form = open(ApplyToDojoActivity.class, next);
		assertEquals("灵泉寺", text(form, R.id.apply_dojo_templename));
		fill(form, R.id.apply_dojo_name, "张居士");
		click(form, R.id.apply_dojo_sex);
		fill(form, R.id.apply_dojo_card, "11010519491231002X");
		fill(form, R.id.apply_dojo_phone, "13812345678");
		click(form, R.id.apply_dojo_submit);
		// The first submit asks whether to keep the applicant as a contact. After declining, the
		// second submit is the one followed by the success toast.
		answer("是否将“张居士”添加到常用联系人中？", R.id.dialog_no);
		click(form, R.id.apply_dojo_submit);
		waitForToast("提交成功");
		// A successful submission also finishes the notes and dates screens.
		assertTrue(notes.isFinishing());
		assertTrue(dates.isFinishing());
		// Answering yes to family company leads to FamilyAccompanyingActivity.
		answer("是否需要家属陪同", R.id.dialog_ok);

		FamilyAccompanyingActivity family = open(FamilyAccompanyingActivity.class, waitForStarted(form));
		assertEquals("家属陪同", text(family, R.id.bar_title));
		fill(family, R.id.family_name, "张父");
		fill(family, R.id.family_phone, "1381234");
		click(family, R.id.family_submit);
		// A seven-digit phone is refused by toast before the contact question is asked, so no
		// dialog is showing.
		waitForToast("电话号码输入不正确");
		assertNull(ShadowDialog.getLatestDialog());
		fill(family, R.id.family_phone, "13812345670");
		click(family, R.id.family_submit);
		answer("是否将“张父”添加到常用联系人中？", R.id.dialog_no);
		// Declining the contact question ends on the bookings list and finishes the form.
		assertEquals(UserAppointmentActivity.class.getName(), waitForStarted(family).getComponent().getClassName());
		assertTrue(form.isFinishing());

		// The new stay must be the only row in the user's bookings, under the applicant's name.
		ListView bookings = rows(open(UserAppointmentActivity.class, null), R.id.appointment_list, 1);
		assertEquals("张居士", DojoTest.row(bookings, 0, R.id.appointment_name));
	}

	@Test
	public void aFamilyMemberAddedToTheContactsKeepsTheCardNumber() {
		login();
		FamilyAccompanyingActivity family = open(FamilyAccompanyingActivity.class, null);
		fill(family, R.id.family_name, "张母");
		// The card number entered here must reach ContactActivity once the contact question is
		// accepted.
		fill(family, R.id.family_card, "11010519491231002X");
		fill(family, R.id.family_phone, "13812345671");
		click(family, R.id.family_submit);
		answer("是否将“张母”添加到常用联系人中？", R.id.dialog_ok);
		ContactActivity contact = open(ContactActivity.class, waitForStarted(family));
		assertEquals("11010519491231002X", text(contact, R.id.contact_card_id));
	}

	@Test
	public void aPlaceWithoutNotesOrBedsSaysSo() {
		login();
		// Place "3" has no notes, so the page shows its empty view with the message below.
		final ApplyActivity notes = open(ApplyActivity.class, place("3", ApplyActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return notes.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE; }
		});
		assertEquals("对不起，还没有提供报名须知", text(notes, R.id.txt_nodata));

		final ApplyToTimeActivity dates = open(ApplyToTimeActivity.class, place("3", ApplyToTimeActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "0".equals(text(dates, R.id.applytotime_bedNum1)); }
		});
		// Today and tomorrow are valid dates, so the refusal can only come from the zero bed
		// count, and no next screen starts.
		pickDate(dates, R.id.applytotime_layout1, 0);
		pickDate(dates, R.id.applytotime_layout2, 1);
		click(dates, R.id.bar_right);
		waitForToast("对不起，没有床位了");
		assertNull(shadowOf(dates).getNextStartedActivity());
	}

	// The booking's rules: the dates (step 2), then the form's inputs (step 3).

	@Test
	public void datesOutsideTheTwoWeekWindowAreRefused() {
		login();
		final ApplyToTimeActivity dates = open(ApplyToTimeActivity.class, place("1", ApplyToTimeActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return !"0".equals(text(dates, R.id.applytotime_bedNum2)); }
		});
		// Nothing has been picked yet, so the empty-time check answers first.
		click(dates, R.id.bar_right);
		waitForToast("时间不能为空！");

		// weekday runs from 0 for Sunday to 6 for Saturday, so 13 - weekday counts the days to the
		// Saturday of next week. On a Wednesday, weekday is 3 and the last allowed day is 10 days
		// ahead.
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		// Days 15 and 16 pass that limit on any weekday, since the limit is at most 13 days; the
		// arrival is reported first.
		pickDate(dates, R.id.applytotime_layout1, 15);
		pickDate(dates, R.id.applytotime_layout2, 16);
		click(dates, R.id.bar_right);
		waitForToast("对不起，到寺日期不能超过" + day(13 - weekday));

		// Arrival in two days and leave in one trips the order check.
		pickDate(dates, R.id.applytotime_layout1, 2);
		pickDate(dates, R.id.applytotime_layout2, 1);
		click(dates, R.id.bar_right);
		waitForToast("对不起，离寺日期不能比到寺日期早");

		// A leave date equal to the arrival trips the same-day check.
		pickDate(dates, R.id.applytotime_layout2, 2);
		click(dates, R.id.bar_right);
		waitForToast("对不起，离寺日期和到寺日期不能同一天");

		// An arrival today with a leave 15 days out shows that the leave date is held to the same
		// limit.
		pickDate(dates, R.id.applytotime_layout1, 0);
		pickDate(dates, R.id.applytotime_layout2, 15);
		click(dates, R.id.bar_right);
		waitForToast("对不起，离寺日期不能超过" + day(13 - weekday));
		// None of the refusals above started the form screen.
		assertNull(shadowOf(dates).getNextStartedActivity());
	}

	@Test
	public void bookingInputMistakesAreRefusedBeforeAnything() {
		login();
		// The form is opened directly with the arrive and leave extras the dates step passes on,
		// here today and tomorrow.
		ApplyToDojoActivity form = open(ApplyToDojoActivity.class, place("1", ApplyToDojoActivity.class)
				.putExtra("time_arrive", day(0)).putExtra("time_leave", day(1)));
		// Refusals are checked in the order the form tests its inputs; each fix below unlocks the
		// next message.
		submitRefused(form, "请输入用户名");
		fill(form, R.id.apply_dojo_name, "李");
		// A one-character name is too short.
		submitRefused(form, "用户名长度不正确");
		fill(form, R.id.apply_dojo_name, "李居士");
		submitRefused(form, "请输入电话号码");
		fill(form, R.id.apply_dojo_phone, "12345678901");
		// Eleven digits alone do not make a valid phone number.
		submitRefused(form, "电话号码输入不正确");
		fill(form, R.id.apply_dojo_phone, "13812345678");
		// This card number differs from the accepted one only in its last character, the check
		// digit, so the checksum rejects it.
		fill(form, R.id.apply_dojo_card, "110105194912310021");
		submitRefused(form, "身份证校验码错误，不是合法的身份证号码");
		fill(form, R.id.apply_dojo_card, "11010519491231002X");
		// Age, email and family phone are optional. Each is refused when wrong, then cleared to
		// empty so later checks can run.
		fill(form, R.id.apply_dojo_age, "151");
		submitRefused(form, "输入的年龄不正确");
		fill(form, R.id.apply_dojo_age, "");
		fill(form, R.id.apply_dojo_email, "li@");
		submitRefused(form, "邮箱格式不正确");
		fill(form, R.id.apply_dojo_email, "");
		fill(form, R.id.apply_dojo_family_phone, "0571");
		submitRefused(form, "电话号码输入不正确");
		fill(form, R.id.apply_dojo_family_phone, "");
		// The first tap clears the temple choice, which gives the last refusal; the second tap
		// below selects it again.
		click(form, R.id.apply_dojo_templename);
		submitRefused(form, "请选择寺庙或协会");

		click(form, R.id.apply_dojo_templename);
		click(form, R.id.apply_dojo_submit);
		// With every input valid, accepting the contact question opens ContactActivity filled with
		// the applicant's name and phone.
		answer("是否将“李居士”添加到常用联系人中？", R.id.dialog_ok);
		ContactActivity contact = open(ContactActivity.class, waitForStarted(form));
		assertEquals("李居士", text(contact, R.id.contact_name));
		assertEquals("13812345678", text(contact, R.id.contact_phone));
	}

	/**
	 * Proves the refusal came before anything else: the toast shows, no dialog is up and the
	 * submit button was not disabled.
	 */
	private static void submitRefused(Activity form, String toast) {
		click(form, R.id.apply_dojo_submit);
		waitForToast(toast);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(form.findViewById(R.id.apply_dojo_submit).isEnabled());
	}

	private static Intent place(String id, Class<? extends Activity> screen) {
		// sm_name is derived from the id, e.g. place("3", ...) names the temple 寺3.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sm_id", id).putExtra("sm_name", "寺" + id);
	}

	/** Opens the wheels of a date row, turns them to the day this many days from today, and confirms. */
	private static void pickDate(Activity dates, int row, int fromToday) {
		click(dates, row);
		// The month wheel starts at the current month within the current year, and the day wheel
		// at today within the current month. Otherwise they start at January and the 1st. Each
		// index below is an offset from whichever value starts its wheel.
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		// On 30 March, fromToday 3 is 2 April: year 0, month 3 - 2 = 1, and since month is not 0
		// the day index is 2 - 1 = 1. On 30 December the same offset is 2 January: year 1, month
		// 0, day 1.
		int year = c.get(Calendar.YEAR) - now.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) - (year == 0 ? now.get(Calendar.MONTH) : 0);
		int day = c.get(Calendar.DAY_OF_MONTH) - (year == 0 && month == 0 ? now.get(Calendar.DAY_OF_MONTH) : 1);
		((WheelView) dates.findViewById(R.id.applytotime_year)).setCurrentItem(year);
		((WheelView) dates.findViewById(R.id.applytotime_month)).setCurrentItem(month);
		((WheelView) dates.findViewById(R.id.applytotime_day)).setCurrentItem(day);
		// Confirms the wheels, after which the row shows the picked day.
		click(dates, R.id.applytotime_submit);
	}
}
