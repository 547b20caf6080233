/*
 * Exercises UI helpers on their own, outside their usual screens: the sliding drawer and its side
 * callbacks, the date, condition and sex wheel pickers, the tablet preview dialog, list chunking,
 * text-to-int parsing and the load-status panel. Each callback test records what fires in the
 * shared results list and compares it with an expected sequence. The picker tests build their own
 * panels through pickers() and panel(), so that views with the ids the pickers use exist in the
 * host. Most UI steps are followed by idling the main looper, so posted layout work finishes
 * before the asserts.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.DrawerUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.DrawerChangeListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.myutils.IntegerUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.zalrofen.pray.ui.activity.RebornEditActivity;
import com.zalrofen.pray.util.DataUtil;
import com.zalrofen.pray.util.PreviewDialog;
import com.zalrofen.pray.util.SetCondition;
import com.zalrofen.pray.util.SetDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** The helpers a caller uses on its own: the drawer, the wheel pickers, the preview and the small converters. */
public class HelperTest extends AppTest {
	/**
	 * Collects callback output in the order it fires; JUnit creates a fresh test instance per
	 * test, so each test starts with it empty.
	 */
	private final List<String> results = new ArrayList<String>();

	@Test
	public void theDrawerOpensOnTheSideAskedForAndHides() {
		// setup() takes the activity through create, start and resume, so the window and display
		// width used below exist.
		SlidingFragmentActivity host = Robolectric.buildActivity(SlidingFragmentActivity.class).setup().get();
		View content = new View(host);
		host.setContentView(content);
		DrawerUtil drawer = new DrawerUtil(null, content, host, new DrawerChangeListener() {
			public void setDrawerLeftData() { results.add("left"); }
			public void setDrawerRightData() { results.add("right"); }
		}, 0.75f);
		// The menu container is the parent of drawer_parent; its visibility is what the drawer
		// asserts follow.
		View menu = (View) host.findViewById(R.id.drawer_parent).getParent();
		// Idling runs the posted layout work; without it the visibility and positions would still
		// hold their values from before the call.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// Opening the left drawer fires setDrawerLeftData, the first "left" in results, and slides
		// the content to a positive x.
		drawer.showLeftDrawer();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(left(content) > 0);
		// Switching straight to the right drawer fires setDrawerRightData and moves the content
		// past the left edge, to a negative x.
		drawer.showRightDrawer();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(left(content) < 0);
		// Hiding fires no callback, so results keep two entries until the touches below.
		drawer.hideDrawer();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertEquals(0, left(content));

		int width = host.getWindowManager().getDefaultDisplay().getWidth();
		// With the drawer hidden, a press 10 px from the left edge fires the left callback again,
		// adding the third entry.
		content.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(Arrays.asList("left", "right", "left"), results);
		// The same press 10 px from the right edge, found from the display width, fires the right
		// callback.
		content.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, width - 10, 10, 0));
		assertEquals(Arrays.asList("left", "right", "left", "right"), results);
	}

	@Test
	public void theDatePickerFollowsTheLengthOfTheMonth() {
		Activity host = pickers();
		SetDate date = new SetDate(host) {
			public void setResultData(String dateStr) { results.add(dateStr); }
		};
		// Starting from 31 January 2024 shows the panel; the first submit, with no wheel turned,
		// returns the date unchanged.
		date.show("2024-01-31");
		assertEquals(View.VISIBLE, host.findViewById(R.id.date_selectDate).getVisibility());
		host.findViewById(R.id.date_submit).performClick();
		((WheelView) host.findViewById(R.id.date_month)).setCurrentItem(1);
		// Month item 1 is February, where day 31 can't stay; 2024 is a leap year, so the submit
		// returns the 29th.
		host.findViewById(R.id.date_submit).performClick();
		((WheelView) host.findViewById(R.id.date_year)).setCurrentItem(2023 - 1900);
		// The year wheel's item is the year minus 1900, so item 123 is 2023; February 2023 has 28
		// days and the day drops again from 29 to 28.
		host.findViewById(R.id.date_submit).performClick();
		assertEquals(Arrays.asList("2024-01-31", "2024-02-29", "2023-02-28"), results);
		// After the submits the panel is hidden again.
		assertEquals(View.GONE, host.findViewById(R.id.date_selectDate).getVisibility());
	}

	@Test
	public void theConditionPickerStartsAtTheOldValueAndReturnsTheTurnedOne() {
		Activity host = pickers();
		// The constructor takes the current value and already sets the wheel to that value's item
		// 1, before show() is called, as checked next.
		SetCondition condition = new SetCondition(host, "孕妇") {
			public void setResultData(String resultData) { results.add(resultData); }
		};
		WheelView wheel = (WheelView) host.findViewById(R.id.condition_select);
		assertEquals(1, wheel.getCurrentItem());
		condition.show("孕妇");
		// Turning to item 3 and submitting returns that item's label, not the starting one.
		wheel.setCurrentItem(3);
		host.findViewById(R.id.condition_submit).performClick();
		assertEquals(Arrays.asList("严重障碍"), results);
	}

	@Test
	public void theSexPickerAndThePreviewOnTheTabletForm() {
		login();
		// The form needs a logged-in user and these extras; rebornType 7 is the variant whose sex
		// field and preview are checked here.
		RebornEditActivity form = open(RebornEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), RebornEditActivity.class)
				.putExtra("rebornType", 7).putExtra("sm_id", "1").putExtra("sm_name", "灵泉寺"));
		// The sex field starts with the wheel's first value; tapping it opens the sex panel.
		assertEquals("男", text(form, R.id.reborn_edit_sex));
		click(form, R.id.reborn_edit_sex);
		assertEquals(View.VISIBLE, form.findViewById(R.id.sex_selectSex).getVisibility());
		((WheelView) form.findViewById(R.id.sex_select)).setCurrentItem(1);
		// Item 1 on the sex wheel is its second value; submitting writes it into the field and
		// hides the panel.
		click(form, R.id.sex_submit);
		assertEquals("女", text(form, R.id.reborn_edit_sex));
		assertEquals(View.GONE, form.findViewById(R.id.sex_selectSex).getVisibility());

		click(form, R.id.reborn_edit_preview);
		// The preview is the latest dialog; it must be a PreviewDialog and be showing.
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview instanceof PreviewDialog && preview.isShowing());
		ImageView tablet = (ImageView) preview.findViewById(R.id.img);
		assertNotNull(tablet.getDrawable());
		// The tablet image keeps a 131:385 width-to-height ratio, about 0.34, within 0.01.
		assertEquals(131f / 385, tablet.getLayoutParams().width / (float) tablet.getLayoutParams().height, 0.01);
	}

	@Test
	public void theSmallConverters() {
		// Chunks of two from five items leave a shorter last chunk: [1, 2], [3, 4], [5].
		assertEquals("[[1, 2], [3, 4], [5]]", DataUtil.listPackaging(Arrays.asList(1, 2, 3, 4, 5), 2).toString());
		// A chunk size of 0 yields an empty list.
		assertTrue(DataUtil.listPackaging(Arrays.asList(1, 2), 0).isEmpty());

		Activity host = open(Activity.class, null);
		TextView number = new TextView(host);
		number.setText(" 42 ");
		// Surrounding spaces are trimmed before parsing, so " 42 " reads as 42.
		assertEquals(42, IntegerUtil.TextViewToInt(number));
		// Non-numeric text gives -1; so does 2147483648, one past Integer.MAX_VALUE, which doesn't
		// fit in an int.
		assertEquals(-1, IntegerUtil.StringToInt("4a"));
		assertEquals(-1, IntegerUtil.StringToInt("2147483648"));

		View list = new View(host);
		LinearLayout screen = new LinearLayout(host);
		screen.addView(list);
		// The loader layout is inflated into the same parent as the list, and LoadStatusUtil is
		// given both.
		host.getLayoutInflater().inflate(R.layout.loader, screen, true);
		LoadStatusUtil status = new LoadStatusUtil(screen, list);
		// NONETWORK shows the no-network panel and makes the list invisible, not gone.
		status.setStatus(LoadStatusUtil.NONETWORK);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nonetwork_layout).getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
		// nodata puts the message into txt_nodata and hides the no-network panel.
		status.nodata("暂无数据");
		assertEquals("暂无数据", text(screen, R.id.txt_nodata));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.nonetwork_layout).getVisibility());
		// hidde brings the list back and sets the status to HIDDE.
		status.hidde();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(LoadStatusUtil.HIDDE, status.getStatus());
	}

	/** A screen with the date and condition pickers' panels, as a caller lays them out. */
	private static Activity pickers() {
		Activity host = open(Activity.class, null);
		LinearLayout root = new LinearLayout(host);
		// Each panel starts GONE, so it is the show call that makes it visible.
		panel(root, R.id.date_selectDate, R.id.date_submit, R.id.date_year, R.id.date_month, R.id.date_day);
		panel(root, R.id.condition_selectCondition, R.id.condition_submit, R.id.condition_select);
		host.setContentView(root);
		return host;
	}

	/**
	 * Builds a GONE LinearLayout with the given id, holding a submit TextView and then one
	 * WheelView per wheel id in the given order, and adds it to root.
	 */
	private static void panel(LinearLayout root, int id, int submit, int... wheels) {
		LinearLayout panel = new LinearLayout(root.getContext());
		panel.setId(id);
		panel.setVisibility(View.GONE);
		TextView ok = new TextView(root.getContext());
		ok.setId(submit);
		panel.addView(ok);
		for (int wheel : wheels) {
			WheelView view = new WheelView(root.getContext());
			view.setId(wheel);
			panel.addView(view);
		}
		root.addView(panel);
	}

	/**
	 * Returns the view's x on screen; the drawer test compares it with 0 to tell which way the
	 * content slid.
	 */
	private static int left(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return at[0];
	}
}
