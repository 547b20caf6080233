/*
 * Checks the user pages: the list of one's own posts, the collection, a user's profile with its
 * follow button, and the two follow lists reached either from a profile or from one's own menu.
 * Users, posts, favorites and follows are created through the inherited helpers and direct service
 * calls before a screen opens. Each assertion then waits for the asynchronous load to fill the
 * view. The static helpers at the end open a profile, wait for an empty-list message, and pick the
 * follow or fan list from the records pager.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserInfo;

import com.zalrofen.pray.ui.activity.MyCollectionActivity;
import com.zalrofen.pray.ui.activity.MyCommunicationRecordsActivity;
import com.zalrofen.pray.ui.activity.MyReleaseMsgActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;





/** A user's pages: my posts, my collection, a profile with follow, and the follow lists. */
public class ProfileTest extends AppTest {

	@Test
	public void myPostsListOnlyMineSayWhenNoneAndReloadOnReturn() {
		UserInfo me = login();
		// With nothing posted yet, the screen shows its empty message.
		noData(open(MyReleaseMsgActivity.class, null).getWindow().getDecorView(), "还没发布的信息哦，快去发布信息吧！");
		// Another user posts as well, so the single row proves the list holds only the logged-in
		// user's posts, with the author shown as "我" rather than by user id.
		post(register(), "别人的消息");
		post(me.getUser_id(), "我的第一条消息");
		// Built through a controller rather than open() so that the screen can later be paused and
		// resumed.
		ActivityController<MyReleaseMsgActivity> screen = Robolectric.buildActivity(MyReleaseMsgActivity.class).setup();
		assertEquals("我发布的信息", text(screen.get(), R.id.bar_title));
		final ListView list = (ListView) screen.get().findViewById(R.id.list_myReleaseMsg);
		View row = row(list, 0);
		assertEquals("我", text(row, R.id.message_name));
		assertEquals("我的第一条消息", text(row, R.id.message_content));
		assertEquals(1, list.getCount());

		post(me.getUser_id(), "我的第二条消息");
		// Pausing and resuming reloads the list: it grows to two rows, with the newer post on top.
		screen.pause().resume();
		waitFor(() -> list.getCount() == 2);
		assertEquals("我的第二条消息", text(row(list, 0), R.id.message_content));
	}

	@Test
	public void uncollectingInMyCollectionRemovesTheRow() {
		UserInfo me = login();
		final String id = post(register(), "值得收藏");
		// The favorite is added by a direct service call, so the collection already holds the post
		// when the screen opens, with its star shown selected.
		AppTest.<BaseEntry>answer((s, l) -> s.getAddFavorite(me.getUser_id(), id, "1", l));
		MyCollectionActivity collection = open(MyCollectionActivity.class, null);
		ListView list = (ListView) collection.findViewById(R.id.list_myCollection);
		View row = row(list, 0);
		assertEquals("值得收藏", text(row, R.id.message_content));
		assertTrue(row.findViewById(R.id.message_collect).isSelected());
		// Tapping the selected star uncollects the post: a toast appears, the row is removed at
		// once, and a freshly opened screen shows the empty message.
		row.findViewById(R.id.message_collect).performClick();
		waitForToast("取消收藏成功");
		assertEquals(0, list.getCount());
		noData(open(MyCollectionActivity.class, null).getWindow().getDecorView(), "您还没有添加收藏信息哦！");
	}

	@Test
	public void aProfileShowsTheUserAndPostsAndMyOwnHidesFollow() {
		UserInfo me = login();
		String author = register();
		post(author, "第一条");
		post(author, "第二条");
		// profile() waits until the title shows the author's id. The post count then reads 2 and
		// the list runs newest first.
		UserInfoActivity page = profile(author);
		assertEquals(author, text(page, R.id.userinfo_name));
		assertEquals("2", text(page, R.id.userinfo_msgNum));
		ListView list = (ListView) page.findViewById(R.id.userinfo_message_list);
		assertEquals("第二条", text(row(list, 0), R.id.message_content));
		assertEquals("第一条", text(row(list, 1), R.id.message_content));
		// The follow bar is visible on someone else's page and gone on one's own page, whose title
		// is "我".
		assertEquals(View.VISIBLE, page.findViewById(R.id.userinfo_layout).getVisibility());

		final UserInfoActivity own = open(UserInfoActivity.class, profileIntent(me.getUser_id()));
		waitFor(() -> "我".equals(text(own, R.id.bar_title)));
		assertEquals(View.GONE, own.findViewById(R.id.userinfo_layout).getVisibility());
	}

	@Test
	public void pullingAProfileDownListsEachPostOnce() {
		login();
		String author = register();
		post(author, "第一条");
		UserInfoActivity page = profile(author);
		final ListView list = (ListView) page.findViewById(R.id.userinfo_message_list);
		assertEquals(1, list.getCount());
		post(author, "第二条");
		// A pull-down refresh reloads the posts. After waiting for more than one row, the count
		// must be exactly 2, so the first post is not appended a second time.
		page.onRefresh();
		waitFor(() -> list.getCount() > 1);
		assertEquals(2, list.getCount());
	}

	@Test
	public void followThenUnfollowOnAProfile() {
		login();
		String other = register();
		UserInfoActivity page = profile(other);
		// Follow and unfollow are confirmed by toasts. The fan count is read from a freshly opened
		// profile each time: 1 after following and 0 after unfollowing.
		click(page, R.id.userinfo_care);
		waitForToast("添加关注成功");
		page = profile(other);
		assertEquals("1", text(page, R.id.userinfo_fans));
		click(page, R.id.userinfo_care);
		waitForToast("取消关注成功");
		assertEquals("0", text(profile(other), R.id.userinfo_fans));
	}

	@Test
	public void aProfileOpensWhomTheUserFollowsAndTheirFollowers() {
		UserInfo me = login();
		final String user = register(), followed = register();
		// The user follows another account and the logged-in user follows the user, which gives
		// exactly one row on each of the user's two lists.
		AppTest.<BaseEntry>answer((s, l) -> s.addFocus(user, followed, l));
		AppTest.<BaseEntry>answer((s, l) -> s.addFocus(me.getUser_id(), user, l));
		UserInfoActivity page = profile(user);
		click(page, R.id.focus_layout);
		// The follow area starts the records screen with the profile's user id, and with that id
		// the titles speak of "他" instead of "我".
		Intent next = waitForStarted(page);
		assertEquals(user, next.getStringExtra("user_id"));
		MyCommunicationRecordsActivity records = open(MyCommunicationRecordsActivity.class, next);
		assertEquals("他的通讯录", text(records, R.id.bar_title));
		assertEquals("他关注的", text(records, R.id.communication_icare));
		assertEquals("他的粉丝", text(records, R.id.communication_careme));
		assertEquals(followed, text(row(careList(records, 0), 0), R.id.care_name));
		View fan = row(careList(records, 1), 0);
		assertEquals(me.getUser_id(), text(fan, R.id.care_name));
		// In the fan list, the row for the logged-in user hides its follow button, and it uses
		// INVISIBLE, so the row keeps the button's space.
		assertEquals(View.INVISIBLE, fan.findViewById(R.id.care_care).getVisibility());
	}

	@Test
	public void unfollowingInMyOwnFollowListRemovesTheRow() {
		UserInfo me = login();
		final String other = register();
		AppTest.<BaseEntry>answer((s, l) -> s.addFocus(me.getUser_id(), other, l));
		// Without an intent, the records screen shows the logged-in user's own lists.
		MyCommunicationRecordsActivity records = open(MyCommunicationRecordsActivity.class, null);
		assertEquals("我的通讯录", text(records, R.id.bar_title));
		assertEquals("我关注的", text(records, R.id.communication_icare));
		ListView list = careList(records, 0);
		// Unfollowing from the first list removes its row. The second page, the fans, shows its
		// empty message, and a newly opened screen shows the follow page's empty message too.
		row(list, 0).findViewById(R.id.care_care).performClick();
		waitForToast("取消关注成功");
		assertEquals(0, list.getCount());
		noData(page(records, R.id.communication_viewpager, 1), "还没有谁关注过您哦，先去关注别人吧");
		noData(page(open(MyCommunicationRecordsActivity.class, null), R.id.communication_viewpager, 0), "您还没有关注过谁哦");
	}

	@Test
	public void theFollowListsAreRebuiltWhenTheSystemRecreatesTheirScreen() {
		UserInfo me = login();
		final String other = register();
		AppTest.<BaseEntry>answer((s, l) -> s.addFocus(me.getUser_id(), other, l));
		// recreate() destroys the activity and builds it again, as after a configuration change.
		// The pager's follow list must then be filled again with the same row.
		ActivityController<MyCommunicationRecordsActivity> records = Robolectric.buildActivity(MyCommunicationRecordsActivity.class).setup();
		records.recreate();
		assertEquals(other, text(row(careList(records.get(), 0), 0), R.id.care_name));
	}

	static Intent profileIntent(String user) {
		return new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("user_id", user);
	}

	/** Opens the user's page and waits until its header has loaded. */
	static UserInfoActivity profile(final String user) {
		final UserInfoActivity page = open(UserInfoActivity.class, profileIntent(user));
		waitFor(() -> user.equals(text(page, R.id.bar_title)));
		return page;
	}

	/**
	 * Waits until the empty layout is visible and its message equals the given text. The screen
	 * may be a whole decor view or a single pager page.
	 */
	static void noData(final View screen, final String text) {
		waitFor(() -> screen.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE
				&& text.equals(text(screen, R.id.txt_nodata)));
	}

	/**
	 * Position 0 of the records pager is the follow list and position 1 is the fan list, as the
	 * titles and rows in the tests show.
	 */
	private static ListView careList(FragmentActivity records, int position) {
		return (ListView) page(records, R.id.communication_viewpager, position).findViewById(R.id.list_care);
	}
}
