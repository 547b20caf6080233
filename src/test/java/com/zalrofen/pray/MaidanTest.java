/*
 * Exercises the activity square: the list and auto-scrolling banner, an activity's detail page
 * with its share dialog, the sign-up form with its address picker, and the comment list with
 * posting, refresh and paging. Screens are opened with intents from intent(), which put the
 * activity id in the action_id extra that each screen passes on to the next. Data loaded from the
 * backend is awaited with waitFor before any assert. drag() sends raw touch events to drive
 * pull-to-refresh and load-more on the comment list.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.ui.activity.ActivityInfoActivity;
import com.zalrofen.pray.ui.activity.CommentActivity;
import com.zalrofen.pray.ui.activity.CommentEditActivity;
import com.zalrofen.pray.ui.activity.MaidanActivity;
import com.zalrofen.pray.ui.activity.MyApplyActivity;
import com.zalrofen.pray.ui.activity.SetAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The activities square: the banner and list, an activity's page and share, sign-up, comments. */
public class MaidanTest extends AppTest {

	@Test
	public void theBannerScrollsAndBannerAndRowOpenTheirActivity() {
		final MaidanActivity square = open(MaidanActivity.class, null);
		final ListView list = (ListView) square.findViewById(R.id.maidan_list);
		// The list has no adapter until the activities load.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getAdapter() != null; }
		});
		// Four activities come back; row 1 is the second one and carries action_id "2".
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("七日禅修营", text(list.getChildAt(1), R.id.item_maidan_name));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("2", waitForStarted(square).getStringExtra("action_id"));

		ViewPager banner = (ViewPager) square.findViewById(R.id.maidan_viewpager);
		LinearLayout dots = (LinearLayout) square.findViewById(R.id.maidan_dot_layout);
		// There is one dot per banner page, two here, and the first starts selected.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		int first = banner.getCurrentItem();
		// Advancing the main looper by 2.1 s lets the banner's timed scroll run once, moving to
		// the next page and selecting the next dot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(first + 1, banner.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
		// bannerPage looks the page up by its title among the pager's child views, since their
		// index need not match the pager position.
		bannerPage(banner, "放生祈福").performClick();
		assertEquals("3", waitForStarted(square).getStringExtra("action_id"));
	}

	@Test
	public void theDetailShowsThePageAndLeadsToCommentsAndSignUp() {
		final ActivityInfoActivity info = info("2");
		assertEquals("活动详情", text(info, R.id.bar_title));
		// The loading panel is hidden once the page has loaded, which info() already waited for.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.loading_layout).getVisibility());
		click(info, R.id.activityinfo_comment);
		// Both buttons start their screens at once, each with the same action_id.
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("action_id"));
		click(info, R.id.activityinfo_apply);
		next = shadowOf(info).getNextStartedActivity();
		assertEquals(MyApplyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("action_id"));
	}

	@Test
	public void sharingToWeChatAndMomentsHandsThePageToTheShareSheet() {
		ActivityInfoActivity info = info("1");
		// The URL loaded into the detail WebView is the one the share text must end with.
		String url = shadowOf((WebView) info.findViewById(R.id.activityinfo_context)).getLastLoadedUrl();
		// The WeChat and Moments buttons share one loop; each must open a chooser wrapping the
		// same send intent.
		for (int target : new int[]{R.id.dialog_share_weixin, R.id.dialog_share_friend}) {
			click(info, R.id.activityinfo_share);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(target).performClick();
			Intent chooser = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("浴佛节法会", send.getStringExtra(Intent.EXTRA_SUBJECT));
			// The text is the activity's description, one space, then the page URL.
			assertEquals("农历四月初八浴佛节，灵泉寺举行浴佛法会。 " + url, send.getStringExtra(Intent.EXTRA_TEXT));
			// Cancel dismisses the dialog before the next target is tried.
			dialog.findViewById(R.id.dialog_share_cancel).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void anUnknownActivityCannotBeShared() {
		// No activity has id 99; the loading panel still hides once the reply comes back.
		final ActivityInfoActivity info = open(ActivityInfoActivity.class, intent(ActivityInfoActivity.class, "99"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return info.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE; }
		});
		click(info, R.id.activityinfo_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin).performClick();
		// Sharing is refused with a toast, and nothing is started.
		waitForToast("对不起，此功能暂时无法使用");
		assertEquals(null, shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void signingUpChecksNameAndPhoneThenTakesTheAddressAndSucceeds() {
		String phone = login().getUser_id();
		MyApplyActivity form = open(MyApplyActivity.class, intent(MyApplyActivity.class, "3"));
		assertEquals("我要报名", text(form, R.id.bar_title));
		// The phone field starts with the logged-in user's id, which is the login phone.
		assertEquals(phone, text(form, R.id.myapply_phone));
		// The name is checked first, then the phone format, where five digits fail.
		click(form, R.id.myapply_submit);
		waitForToast("请输入用户名");
		fill(form, R.id.myapply_name, "王居士");
		fill(form, R.id.myapply_phone, "12345");
		click(form, R.id.myapply_submit);
		waitForToast("电话号码输入不正确");
		fill(form, R.id.myapply_phone, "13812345678");

		click(form, R.id.myapply_address);
		Intent request = shadowOf(form).getNextStartedActivity();
		// No address is set yet, so the picker receives an empty one.
		assertEquals("", request.getStringExtra("address"));
		SetAddressActivity address = open(SetAddressActivity.class, request);
		click(address, R.id.address_setCity);
		click(address, R.id.address_submit);
		fill(address, R.id.address_desc, "南山路8号");
		// bar_right confirms the address and sets the screen's result intent, which is then passed
		// to the form.
		click(address, R.id.bar_right);
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		// The form's address ends with the street detail typed after the picked city.
		assertTrue(text(form, R.id.myapply_address).endsWith("南山路8号"));

		fill(form, R.id.myapply_note, "两人同行");
		click(form, R.id.myapply_submit);
		waitForToast("报名成功");
		// A complete form succeeds and closes the screen.
		assertTrue(form.isFinishing());
	}

	@Test
	public void withoutCommentsTheListSaysSo() {
		login();
		// Activity "4" has no comments, so the empty panel appears with its message.
		final CommentActivity comments = open(CommentActivity.class, intent(CommentActivity.class, "4"));
		assertEquals("评论内容", text(comments, R.id.bar_title));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return comments.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE; }
		});
		assertEquals("还没有人评论，快来评论吧", text(comments, R.id.txt_nodata));
	}

	@Test
	public void aPostedCommentShowsAsMineAndARefreshBringsOthers() {
		login();
		// The controller is kept so the screen can be paused and resumed later to reload.
		ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class, intent(CommentActivity.class, "2")).setup();
		final CommentActivity comments = screen.get();
		click(comments, R.id.bar_right);
		Intent next = shadowOf(comments).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("action_id"));
		CommentEditActivity edit = open(CommentEditActivity.class, next);
		assertEquals("发表", text(edit, R.id.bar_right));
		// Posting with an empty box is refused, and the edit screen stays open.
		click(edit, R.id.bar_right);
		waitForToast("输入不能为空");
		assertFalse(edit.isFinishing());
		fill(edit, R.id.comment_content, "随喜赞叹");
		click(edit, R.id.bar_right);
		waitForToast("评论成功！");
		assertTrue(edit.isFinishing());

		// Resuming the comment screen reloads its list, with the new comment at the top.
		screen.pause().resume();
		final ListView list = (ListView) comments.findViewById(R.id.activitycomment_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getAdapter() != null && list.getChildCount() > 0; }
		});
		final int count = list.getAdapter().getCount();
		// The user's own comment shows "我" in place of a user name.
		assertEquals("我", text(list.getChildAt(0), R.id.item_apply_name));
		assertEquals("随喜赞叹", text(list.getChildAt(0), R.id.item_apply_content));

		// Dragging up from 300 to 100 asks for more, and with one page of comments there is none.
		drag(comments, 300, 100);
		waitForToast("已经没有更多数据了");

		// A comment from another account is added on the backend before the pull-down.
		AppTest.<BaseEntry>answer((s, l) -> s.activityComment("2", "13900000001", "善哉", l));
		// Dragging down from 10 to 400 refreshes, so the count grows by exactly one and the newest
		// comment comes first.
		drag(comments, 10, 400);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getAdapter().getCount() == count + 1; }
		});
		View newest = list.getChildAt(0);
		assertEquals("释慧明", text(newest, R.id.item_apply_name));
		// Tapping the commenter's portrait opens that user's page.
		newest.findViewById(R.id.item_apply_portrait).performClick();
		assertEquals("13900000001", shadowOf(comments).getNextStartedActivity().getStringExtra("user_id"));
	}

	@Test
	public void loadMoreBringsTheCommentsPastTheFirstPage() {
		login();
		// 21 comments fill one page of 20 and leave one over.
		for (int i = 0; i < 21; i++) {
			AppTest.<BaseEntry>answer((s, l) -> s.activityComment("3", "13900000001", "善哉", l));
		}
		CommentActivity comments = open(CommentActivity.class, intent(CommentActivity.class, "3"));
		final ListView list = (ListView) comments.findViewById(R.id.activitycomment_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		// The first load-more fetches the 21st comment; the second finds none and says so, so the
		// count stays 21.
		comments.onLoadMore();
		waitFor(() -> list.getAdapter().getCount() == 21);
		comments.onLoadMore();
		waitForToast("已经没有更多数据了");
		assertEquals(21, list.getAdapter().getCount());
	}

	private static ActivityInfoActivity info(String id) {
		final ActivityInfoActivity info = open(ActivityInfoActivity.class, intent(ActivityInfoActivity.class, id));
		final WebView page = (WebView) info.findViewById(R.id.activityinfo_context);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return shadowOf(page).getLastLoadedUrl() != null; }
		});
		// The URL must end with /action/ and the id, so each detail page loads its own activity.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/action/" + id));
		return info;
	}

	private static Intent intent(Class<?> type, String actionId) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("action_id", actionId);
	}

	private static View bannerPage(ViewPager banner, String title) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			View page = banner.getChildAt(i);
			if (title.equals(text(page, R.id.item_maidan_top_name))) {
				return page;
			}
		}
		// Fails the test when no page carries the title.
		throw new AssertionError("no banner page " + title);
	}

	/** A finger drags down the list area (from y to toY): a pull-down refresh, or a pull-up load-more. */
	private static void drag(Activity activity, float y, float toY) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.activitycomment_list_layout);
		// All three events share the down time t; the move comes 50 ms later and the release 100
		// ms later, always at x 100.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		// Idling runs the refresh or load work posted on release.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
