/*
 * Covers the user's record screens for stay bookings, tablet registrations and healing requests.
 * Each test creates records through AppTest's answer helper and moves some of them on with review,
 * which calls the server's admin review over HTTP. It then opens the screen to check which tab or
 * row each record lands in and what that row offers. visit and submit drive the follow-up screen
 * for a healing request, and book, tablet and cure each create one record for the given user.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.PleaseCure;
import com.zalrofen.pray.entry.TabletRegister;
import com.zalrofen.pray.entry.TabletRegisterList;
import com.zalrofen.pray.entry.UserAppointment;
import com.zalrofen.pray.entry.UserAppointmentList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.MemorialRegistrationActivity;
import com.zalrofen.pray.ui.activity.PleaseTreatActivity;
import com.zalrofen.pray.ui.activity.UserAppointmentActivity;
import com.zalrofen.pray.ui.activity.VisitActivity;
import com.zalrofen.pray.util.MyDialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import kankan.wheel.widget.WheelView;

/** "我的记录": stay bookings, tablet registrations, healing requests and their follow-up visit. */
public class MyRecordTest extends AppTest {

	@Test
	public void aPendingBookingIsCancelledWhileAnApprovedOneHasNoCancel() throws Exception {
		UserInfo me = login();
		// The first booking is reviewed while it is the only one, so record 0 is "李四"; "张三" is
		// booked afterwards and stays pending.
		book(me, "李四");
		UserAppointmentList mine = answer((s, l) -> s.userAppointments(me.getUser_id(), 0, l));
		review("yy", mine.getRecord().get(0).getYy_id());
		book(me, "张三");

		// The newest booking comes first: row 0 is the pending "张三", with its two days joined by
		// "~", and only the reviewed row 1 hides its cancel button.
		ListView list = rows(open(UserAppointmentActivity.class, null), R.id.appointment_list, 2);
		View pending = row(list, 0);
		assertEquals("张三", text(pending, R.id.appointment_name));
		assertEquals(day(200) + "~" + day(201), text(pending, R.id.appointment_time));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.appointment_submit).getVisibility());
		pending.findViewById(R.id.appointment_submit).performClick();
		MyDialogUtil dialog = (MyDialogUtil) ShadowDialog.getLatestDialog();
		assertEquals("确定要取消吗？", dialog.getContent().getText().toString());
		// Confirming removes the row from the adapter at once; reopening the screen checks that
		// the server dropped the booking too.
		dialog.getOk().performClick();
		waitForToast("取消预约成功");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", ((UserAppointment) list.getAdapter().getItem(0)).getYy_name());

		list = rows(open(UserAppointmentActivity.class, null), R.id.appointment_list, 1);
		assertEquals("李四", text(row(list, 0), R.id.appointment_name));
	}

	@Test
	public void aReviewedTabletLeavesTheInProgressTabAndStaysInTheHistory() throws Exception {
		UserInfo me = login();
		tablet(me, "李长生");
		tablet(me, "王长寿");
		// Record 1 of the answer is the older registration, "李长生", as the history rows confirm
		// below; approving it removes it from the in-progress tab but not from the history.
		TabletRegisterList mine = answer((s, l) -> s.tabletRegisters(me.getUser_id(), 0, l));
		review("pai", mine.getRecord().get(1).getId());

		MemorialRegistrationActivity screen = open(MemorialRegistrationActivity.class, null);
		ListView registering = rows(page(screen, R.id.registration_viewpager, 0), R.id.list_registration, 1);
		assertEquals("王长寿", ((TabletRegister) registering.getAdapter().getItem(0)).getPai_name());
		// The history button switches the pager to page 1.
		click(screen, R.id.registration_history);
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.registration_viewpager)).getCurrentItem());
		ListView history = rows(page(screen, R.id.registration_viewpager, 1), R.id.list_history, 2);
		// In the history, the pending registration reads "服务处正在处理中" (being processed) and the
		// approved one "审核通过" (approved).
		assertEquals("服务处正在处理中", text(row(history, 0), R.id.memorial_submit));
		assertEquals("李长生", text(row(history, 1), R.id.memorial_regName));
		assertEquals("审核通过", text(row(history, 1), R.id.memorial_submit));
	}

	@Test
	public void followUpVisitsMoveTheRequestsFromOngoingToHistory() {
		UserInfo me = login();
		cure(me, "张慧明");
		cure(me, "李慧心");
		// The controller is kept so pause().resume() can be driven later; the test expects both
		// lists to reload on resume.
		ActivityController<PleaseTreatActivity> controller = Robolectric.buildActivity(PleaseTreatActivity.class).setup();
		PleaseTreatActivity screen = controller.get();
		ListView ongoing = rows(page(screen, R.id.please_treatviewpager, 0), R.id.list_history, 2);
		// Ongoing rows hide the container of their result field; row 1 is the older request,
		// "张慧明".
		assertEquals(View.GONE, ((View) row(ongoing, 1).findViewById(R.id.treat_reslut).getParent()).getVisibility());
		VisitActivity visit = visit(screen, ongoing, 1);
		assertEquals("张慧明", text(visit, R.id.visit_name));
		click(visit, R.id.bar_right);
		// Saving without a status is refused with "请选择状态" (choose a status).
		waitForToast("请选择状态");
		submit(visit, 1);
		// Wheel index 1 is shown as "好转" (improved).
		assertEquals("好转", text(visit, R.id.visit_status));

		// Pausing and resuming keeps the same activity, so the ListViews captured above are still
		// the live ones; the visited request moves to history with its result and "请法成功".
		controller.pause().resume();
		waitFor(() -> ongoing.getChildCount() == 1);
		assertEquals("李慧心", ((PleaseCure) ongoing.getAdapter().getItem(0)).getQf_xm());
		click(screen, R.id.please_treat_history);
		ListView history = rows(page(screen, R.id.please_treatviewpager, 1), R.id.list_history, 1);
		View done = row(history, 0);
		assertEquals("张慧明", text(done, R.id.treat_name));
		assertEquals("好转", text(done, R.id.treat_reslut));
		assertEquals("请法成功", text(done, R.id.treat_submit));

		// Visiting the last ongoing request empties the ongoing page, so its nodata_layout becomes
		// visible.
		submit(visit(screen, ongoing, 0), 0);
		controller.pause().resume();
		waitFor(() -> history.getChildCount() == 2);
		assertEquals(View.VISIBLE, page(screen, R.id.please_treatviewpager, 0).findViewById(R.id.nodata_layout).getVisibility());
	}

	/** Taps 回访 on an ongoing row and opens the VisitActivity it starts. */
	private static VisitActivity visit(PleaseTreatActivity screen, ListView ongoing, int position) {
		row(ongoing, position).findViewById(R.id.treat_submit).performClick();
		return open(VisitActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	/** Picks a status on the wheel, confirms it and submits the visit. */
	private static void submit(VisitActivity visit, int status) {
		click(visit, R.id.visit_status);
		((WheelView) visit.findViewById(R.id.visit_status_list)).setCurrentItem(status);
		click(visit, R.id.visit_submit);
		// Clearing toasts here stops an earlier one, such as "请选择状态", from satisfying the wait for
		// "保存成功！" (saved).
		ShadowToast.reset();
		click(visit, R.id.bar_right);
		waitForToast("保存成功！");
		assertTrue(visit.isFinishing());
	}

	private static void book(UserInfo me, String name) {
		// The stay runs from day(200) to day(201), the range the bookings screen later shows
		// joined by "~".
		AppTest.<BaseEntry>answer((s, l) -> s.LongRrange_DCYY("1", me.getUser_id(), name, "1", "40", "", "", "北京-东城区-和平里1号",
				"13812345678", "", "", "", "", "健康", day(200), day(201), l));
	}

	private static void tablet(UserInfo me, String name) {
		AppTest.<BaseEntry>answer((s, l) -> s.LongRrange_ZGJZ("1", me.getUser_id(), name, "", "0", "", "", "", "", l));
	}

	private static void cure(UserInfo me, String name) {
		AppTest.<BaseEntry>answer((s, l) -> s.LongRrange_QFZB("1", me.getUser_id(), name, "1", "60", "", "13812345678",
				"绿色-肝病、肝炎", "0", "", "", "", "", l));
	}

	/** The administrator's review, which has no screen in the app: the stand-in's admin/review.do. */
	private static void review(String type, String id) throws Exception {
		// The port is read from the http.proxyPort system property; type names the record kind,
		// "yy" for bookings and "pai" for tablets as used above, and static=1 is sent with every
		// review.
		URL url = new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/cgy/admin/review.do?type=" + type
				+ "&id=" + id + "&static=1");
		try (InputStream in = url.openStream()) {
			// The review counts as done only when the JSON answer contains "msg":1;
			// try-with-resources closes the stream even when the assertion fails.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"msg\":1"));
		}
	}
}
