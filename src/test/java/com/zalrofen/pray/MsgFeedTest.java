/*
 * Drives the messages tab and the screens it opens through Robolectric: posts and pictures are
 * created through AppTest's helpers, then the activities are built, clicked and waited on until
 * their lists show what the server holds. The feed test checks a ten-row first page and its
 * load-more, the grid test checks category filtering, the publishing tests answer the gallery
 * request with a file URI and wait for each tile's upload, and the last tests cover the
 * full-screen picture pager and recreation. The static helper rows is also used by MsgRowTest.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.MsgClassify;
import com.zalrofen.pray.entry.UploadImage;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.MessageActivity;
import com.zalrofen.pray.ui.activity.MsgActivity;
import com.zalrofen.pray.ui.activity.ReleaseMessageActivity;
import com.zalrofen.pray.ui.activity.ShowImageActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

/** The messages tab: the feed with its users row and paging, the categories, publishing, pictures. */
public class MsgFeedTest extends AppTest {
	/** A real 1x1 PNG, as a gallery hands back. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	@Test
	public void theFeedShowsTheUsersRowAndLoadsTheNextPageOnLoadMore() {
		UserInfo me = login();
		// Eleven posts are one more than the first page holds, so exactly one load-more is needed
		// to show them all.
		for (int i = 1; i <= 11; i++) {
			post(me.getUser_id(), "feed " + me.getUser_id() + " " + i, "fxxx");
		}
		MsgActivity tab = openTab();
		final ListView list = (ListView) tab.findViewById(R.id.msg_dynamic_list);
		// The first page is complete at ten rows; the newest post comes first, so row 0 is post
		// 11.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() == 10; }
		});
		assertEquals("feed " + me.getUser_id() + " 11", ((Msg) list.getItemAtPosition(0)).getContext());

		ViewGroup users = (ViewGroup) tab.findViewById(R.id.msg_dynamic_top_list);
		// The first entry of the users row is the logged-in user, labelled "我" ("me"), and tapping
		// it opens that user's own profile.
		assertEquals("我", text(users.getChildAt(0), R.id.item_msg_dynamic_top_name));
		users.getChildAt(0).performClick();
		Intent profile = waitForStarted(tab);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(me.getUser_id(), profile.getStringExtra("user_id"));

		// Selecting row 9, the last one loaded, and idling the looper puts the list at its end
		// before the drag, so the drag comes at the bottom of the loaded rows.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		dragUp(tab.findViewById(R.id.msg_dynamic_list_layout));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() > 10; }
		});
		// Rows 0 to 9 hold posts 11 down to 2, so the oldest post, number 1, lands at index 10 as
		// the single row of page two.
		assertEquals("feed " + me.getUser_id() + " 1", ((Msg) list.getItemAtPosition(10)).getContext());
	}

	@Test
	public void aCategoryOfTheGridOpensItsOwnMessages() {
		login();
		String other = register();
		post(other, "vegan " + other, "ss");
		post(other, "zen " + other, "cx");
		MsgActivity tab = openTab();
		click(tab, R.id.msg_classify);
		GridView grid = (GridView) tab.findViewById(R.id.msg_classify_list);
		// Twenty milliseconds of main-looper time let the grid lay out its children;
		// performItemClick below needs a real child view at position 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The grid holds twelve categories, and position 3 is expected to open "素食" (vegetarian),
		// which lists the post made with "ss" and none of those made with "cx".
		assertEquals(12, grid.getCount());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		MessageActivity messages = open(MessageActivity.class, waitForStarted(tab));
		assertEquals("素食", text(messages, R.id.bar_title));
		ListView list = rows(messages, R.id.messageList);
		assertEquals("vegan " + other, ((Msg) list.getItemAtPosition(0)).getContext());
		// Every row is checked, so a "zen" post anywhere in this category's list fails the test.
		for (int i = 0; i < list.getCount(); i++) {
			assertFalse(((Msg) list.getItemAtPosition(i)).getContext().startsWith("zen"));
		}
	}

	@Test
	public void aMessageWithNinePicturesIsPublishedFromItsCategory() throws Exception {
		UserInfo me = login();
		// Index 5 of the category list is expected to be preselected on the release screen as "禅修"
		// (meditation) when it is opened from that category.
		Intent category = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
				.putExtra("message_type", MsgClassify.getMsgClassifys().get(5));
		MessageActivity messages = open(MessageActivity.class, category);
		click(messages, R.id.bar_right_img);
		ReleaseMessageActivity release = open(ReleaseMessageActivity.class, waitForStarted(messages));
		assertEquals("禅修", ((MsgClassify) ((Spinner) release.findViewById(R.id.release_classify)).getSelectedItem()).getName());
		fill(release, R.id.release_content, "nine pictures " + me.getUser_id());
		final GridView tiles = (GridView) release.findViewById(R.id.release_image);
		// The picture goes into the activity's cache directory, and its file URI is what the
		// gallery result hands back on every round.
		File picture = new File(release.getCacheDir(), "picked.png");
		Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
		// Each round taps the tile at position i, picks the dialog's second entry (index 1), which
		// must start an ACTION_GET_CONTENT request, and answers that request with RESULT_OK and
		// the file's URI.
		for (int i = 0; i < 9; i++) {
			tiles.performItemClick(tiles.getChildAt(i), i, i);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
			shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			// The progress label watched is that of the tile just picked, except on the ninth
			// round: with i = 8 the wait still reads child 7, so rounds eight and nine both watch
			// the same tile.
			final int tile = Math.min(i, 7);
			waitFor(new Callable<Boolean>() {
				public Boolean call() { return "100%".equals(text(tiles.getChildAt(tile), R.id.title)); }
			});
		}
		// After nine pictures the adapter holds nine items and the item at position 8 is a String.
		assertEquals(9, tiles.getCount());
		assertTrue(tiles.getItemAtPosition(8) instanceof String);

		// Publishing finishes the release screen; reopening the category screen loads its list
		// again, and the newest row, the message just sent, must carry all nine pictures.
		click(release, R.id.bar_right);
		waitForToast("发布成功");
		assertTrue(release.isFinishing());
		Msg mine = (Msg) rows(open(MessageActivity.class, category), R.id.messageList).getItemAtPosition(0);
		assertEquals("nine pictures " + me.getUser_id(), mine.getContext());
		assertEquals(9, mine.getImgs().size());
	}

	@Test
	public void aPictureWhoseUploadFailedDoesNotHoldUpPublishing() throws Exception {
		UserInfo me = login();
		MessageActivity messages = open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
				.putExtra("message_type", MsgClassify.getMsgClassifys().get(5)));
		click(messages, R.id.bar_right_img);
		ReleaseMessageActivity release = open(ReleaseMessageActivity.class, waitForStarted(messages));
		fill(release, R.id.release_content, "failed picture " + me.getUser_id());
		GridView tiles = (GridView) release.findViewById(R.id.release_image);
		File picture = new File(release.getCacheDir(), "picked.png");
		Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
		// The active network info is saved before networkOff so it can be put back through the
		// shadow once the failed upload has been seen.
		ConnectivityManager network = (ConnectivityManager) release.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = network.getActiveNetworkInfo();
		networkOff();
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
		shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload started by the picked picture fails with the no_network toast; the test then
		// only requires that publishing still succeeds once the network is back.
		waitForToast(release.getString(R.string.no_network));

		shadowOf(network).setActiveNetworkInfo(on);
		click(release, R.id.bar_right);
		waitForToast("发布成功");
	}

	@Test
	public void anEmptyMessageOrOneWithoutCategoryIsRefused() {
		login();
		// Content is checked before category: an empty message is refused with "输入不能为空" (input
		// can't be empty) even without a category, and only once text is present does the missing
		// category get its own toast.
		ReleaseMessageActivity release = open(ReleaseMessageActivity.class, null);
		click(release, R.id.bar_right);
		waitForToast("输入不能为空");
		fill(release, R.id.release_content, "no category");
		click(release, R.id.bar_right);
		waitForToast("您还没有选择消息分类");
		// Neither refusal finishes the screen.
		assertFalse(release.isFinishing());
	}

	@Test
	public void aTappedPictureOpensFullScreenAtItsPlace() throws Exception {
		UserInfo me = login();
		// The first upload goes out with a null id, which upload sends as "", and the message id
		// it answers with is passed to the next two, so all three pictures end up on one message.
		String id = null;
		for (int i = 0; i < 3; i++) {
			id = upload(id);
		}
		// That message id is handed to post, so the message published with "sh" carries the three
		// pictures; category index 12 is the screen expected to list it.
		post(id, me.getUser_id(), "three pictures", "sh");
		MessageActivity messages = open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
				.putExtra("message_type", MsgClassify.getMsgClassifys().get(12)));
		ListView list = rows(messages, R.id.messageList);
		// Idling lets the rows lay out, so the first row's inner picture grid has child views to
		// click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		GridView pictures = (GridView) list.getChildAt(0).findViewById(R.id.message_imglist);
		// Tapping position 1 opens the viewer at that picture, so the title reads its 1-based
		// place over the count, "2/3", and paging to item 2 gives "3/3".
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		ShowImageActivity show = open(ShowImageActivity.class, waitForStarted(messages));
		assertEquals("2/3", text(show, R.id.title));
		((ViewPager) show.findViewById(R.id.imgs)).setCurrentItem(2);
		assertEquals("3/3", text(show, R.id.title));
	}

	@Test
	public void theFeedIsRebuiltWhenTheSystemRecreatesTheTab() {
		UserInfo me = login();
		post(me.getUser_id(), "recreated " + me.getUser_id(), "fxxx");
		// setup() takes the activity through resume; recreate() then replaces it with a new
		// instance, so tab.get() afterwards returns the new one and the list looked up is its own.
		ActivityController<MsgActivity> tab = Robolectric.buildActivity(MsgActivity.class).setup();
		tab.recreate();
		ListView list = (ListView) tab.get().findViewById(R.id.msg_dynamic_list);
		row(list, 0);
		assertEquals("recreated " + me.getUser_id(), ((Msg) list.getItemAtPosition(0)).getContext());
	}

	/** Opens the tab laid out before it resumes: a phone draws it long before the first answer comes, the host only on a later frame. */
	static MsgActivity openTab() {
		ActivityController<MsgActivity> tab = Robolectric.buildActivity(MsgActivity.class).create().start().postCreate(null).visible();
		// idleFor advances the main-looper clock by 20 ms and runs what was posted in that time,
		// while the activity is visible but not yet resumed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return tab.resume().get();
	}

	/** A finger dragging the list upwards. */
	static void dragUp(View view) {
		// All three events share the down time t; the move and the up come 50 and 100 ms later,
		// 100 pixels above the centre, so a 480x800 view is pressed at (240, 400) and released at
		// (240, 300).
		long t = SystemClock.uptimeMillis();
		// The centre comes from the current size, so the view must already be laid out; an
		// unmeasured view gives (0, 0) and a release at y = -100.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
	}

	/** Waits for the rows of a message list. */
	static ListView rows(Activity screen, int id) {
		final ListView list = (ListView) screen.findViewById(id);
		// The wait ends as soon as one row is present, so it does not wait for a whole page; an
		// empty list never satisfies it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() > 0; }
		});
		return list;
	}

	/** Uploads a picture as ReleaseMessageActivity does; returns the message id. */
	static String upload(String msgId) throws IOException {
		// Each call writes the PNG to a new temp file, so calls never share a file.
		File picture = File.createTempFile("pic", ".png");
		Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
		// A null msgId is sent as "", and the message id in the answer is what later calls pass
		// back to add more pictures to the same message.
		return AppTest.<UploadImage>answer((s, l) -> s.uploadImage(picture.getPath(), msgId == null ? "" : msgId, l)).getMsg_id();
	}
}
