/*
 * Follows the start path. EntryActivity chooses the intro, the login or the main screen from the
 * "welcome" preference and the stored login. The main screen's tabs then load their child
 * activities into its content area and change its title and bar buttons. Each start is checked by
 * the intent a screen started, and a last test checks that one Back warns while a second exits the
 * process.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.DojoActivity;
import com.zalrofen.pray.ui.activity.EntryActivity;
import com.zalrofen.pray.ui.activity.LoginActivity;
import com.zalrofen.pray.ui.activity.MaidanActivity;
import com.zalrofen.pray.ui.activity.MainActivity;
import com.zalrofen.pray.ui.activity.MsgActivity;
import com.zalrofen.pray.ui.activity.MyMessageActivity;
import com.zalrofen.pray.ui.activity.MyReleaseMsgActivity;
import com.zalrofen.pray.ui.activity.ReleaseMessageActivity;
import com.zalrofen.pray.ui.activity.UserActivity;
import com.zalrofen.pray.ui.activity.WelcomeActivity;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.security.Permission;
import java.util.concurrent.Callable;

/** The start path: intro on the first run, login, the main screen and its tabs. */
public class StartTest extends AppTest {

	@Test
	public void aFirstStartShowsTheIntroAndItsButtonTheLogin() {
		// Without the welcome preference, the entry screen starts the intro.
		Intent next = waitForStarted(open(EntryActivity.class, null));
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		Activity welcome = open(WelcomeActivity.class, next);
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.wel_viewpager);
		// The intro has four pages, and its button is used on the last one; going on stores
		// welcome as true.
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		click(welcome, R.id.wel_btn);
		assertEquals(LoginActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
		assertTrue(PreferencesUtils.getBoolean(welcome, "welcome"));
	}

	@Test
	public void aStartWithAStoredLoginGoesByTokenToTheMainScreen() {
		// With a stored login and the intro marked as seen, the entry screen goes straight to the
		// main screen.
		login();
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "welcome", true);
		Intent next = waitForStarted(open(EntryActivity.class, null));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theIntroButtonWithAStoredLoginGoesByTokenToTheMainScreen() {
		login();
		Activity welcome = open(WelcomeActivity.class, waitForStarted(open(EntryActivity.class, null)));
		((ViewPager) welcome.findViewById(R.id.wel_viewpager)).setCurrentItem(3);
		click(welcome, R.id.wel_btn);
		assertEquals(MainActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void aStoredLoginWhoseTokenIsNoLongerValidGoesToTheLogin() {
		UserInfo user = login();
		// The stored login is overwritten with a changed token, and the entry screen then sends
		// the user to the login instead of the main screen.
		user.setToken("stale");
		MyDBUtils.setLogin(RuntimeEnvironment.getApplication(), user);
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "welcome", true);
		Intent next = waitForStarted(open(EntryActivity.class, null));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void eachTabOpensItsScreenInTheMainScreenWithItsBarButtons() {
		login();
		final Activity main = open(MainActivity.class, null);
		// Each tab is recognised by the static context of its child activity, then by the title it
		// sets.
		tab(main, R.id.main_tag_1, "道场礼佛", new Callable<Activity>() { public Activity call() { return DojoActivity.context; } });
		bar(main, false, false);
		tab(main, R.id.main_tag_2, "活动广场", new Callable<Activity>() { public Activity call() { return MaidanActivity.context; } });
		bar(main, false, false);
		tab(main, R.id.main_tag_3, "消息", new Callable<Activity>() { public Activity call() { return MsgActivity.context; } });
		// Only the messages tab shows the compose and my-posts buttons, which start the release
		// and my-posts screens. Only the "我的" tab shows the inbox button.
		bar(main, true, false);
		click(main, R.id.bar_editor);
		assertEquals(ReleaseMessageActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
		click(main, R.id.bar_mymsg);
		assertEquals(MyReleaseMsgActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
		tab(main, R.id.main_tag_4, "我的", new Callable<Activity>() { public Activity call() { return UserActivity.context; } });
		bar(main, false, true);
		click(main, R.id.bar_msg);
		assertEquals(MyMessageActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
	}

	private static void bar(Activity main, boolean posts, boolean inbox) {
		assertEquals(posts, main.findViewById(R.id.bar_editor).getVisibility() == View.VISIBLE);
		assertEquals(posts, main.findViewById(R.id.bar_mymsg).getVisibility() == View.VISIBLE);
		assertEquals(inbox, main.findViewById(R.id.user_msg).getVisibility() == View.VISIBLE);
	}

	/** Back once shows the toast; again within a second exits (the exit is caught so that the test JVM lives). */
	@Test
	public void backTwiceExitsTheAppAndOnceOnlyWarns() {
		login();
		// As on a phone: in touch mode no tab view holds the focus, so Back reaches MainActivity.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Activity main = open(MainActivity.class, null);
		back(main);
		waitForToast("再按一次退出应用");
		// The second Back calls System.exit. A security manager that allows every permission but
		// throws on exit records the status and stops the call. The previous manager is restored
		// in finally whatever happens.
		SecurityManager previous = System.getSecurityManager();
		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {}
			public void checkPermission(Permission permission, Object context) {}
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			back(main);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
		// Status 0 shows that the second Back asked for a normal exit.
		assertEquals(0, status[0]);
	}

	private static void back(Activity activity) {
		// Back is sent as a down and up pair, as a real key press is.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void tab(final Activity main, int tag, String title, final Callable<Activity> screen) {
		// The first tab is already selected when the main screen opens, so it is not clicked.
		if (tag != R.id.main_tag_1) {
			click(main, tag);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Activity child = screen.call();
				// A tab counts as loaded once its child activity exists and its decor view hangs
				// directly in main_content.
				return child != null && child.getWindow().getDecorView().getParent() == main.findViewById(R.id.main_content);
			}
		});
		assertEquals(title, text(main, R.id.bar_title));
	}
}
