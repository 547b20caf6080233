package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.activity.MsgActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.concurrent.Callable;

/** The messages tab: the feed with its users row and paging, the categories, publishing, pictures. */
public class MsgFeedTest extends AppTest {

	@Test
	public void theFeedShowsTheUsersRowAndLoadsTheNextPageOnLoadMore() {
		UserInfo me = login();
		for (int i = 1; i <= 11; i++) {
			post(me.getUser_id(), "feed " + me.getUser_id() + " " + i, "fxxx");
		}
		MsgActivity tab = openTab();
		final ListView list = (ListView) tab.findViewById(R.id.msg_dynamic_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() == 10; }
		});
		assertEquals("feed " + me.getUser_id() + " 11", ((Msg) list.getItemAtPosition(0)).getContext());

		ViewGroup users = (ViewGroup) tab.findViewById(R.id.msg_dynamic_top_list);
		assertEquals("我", ((TextView) users.getChildAt(0).findViewById(R.id.item_msg_dynamic_top_name)).getText().toString());
		users.getChildAt(0).performClick();
		Intent profile = waitForStarted(tab);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(me.getUser_id(), profile.getStringExtra("user_id"));

		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		dragUp(tab.findViewById(R.id.msg_dynamic_list_layout));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() > 10; }
		});
		assertEquals("feed " + me.getUser_id() + " 1", ((Msg) list.getItemAtPosition(10)).getContext());
	}

	/** Opens the tab laid out before it resumes: a phone draws it long before the first answer comes, the host only on a later frame. */
	static MsgActivity openTab() {
		ActivityController<MsgActivity> tab = Robolectric.buildActivity(MsgActivity.class).create().start().postCreate(null).visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return tab.resume().get();
	}

	/** A finger dragging the list upwards. */
	static void dragUp(android.view.View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
	}

	/** Publishes a message as ReleaseMessageActivity does, without pictures. */
	static void post(String user, String text, String type) {
		final BaseEntry[] reply = new BaseEntry[1];
		InfoSource.getInstance(RuntimeEnvironment.getApplication()).releaseMsg("", user, text, type, new RequestListener<BaseEntry>() {
			public void onSuccess(BaseEntry data) { reply[0] = data; }
			public void onFailure(HttpException e, String msg) { throw new AssertionError(msg); }
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return reply[0] != null; }
		});
		assertEquals(1, reply[0].getMsg());
	}
}
