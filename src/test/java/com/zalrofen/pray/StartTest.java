package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zalrofen.pray.ui.activity.DojoActivity;
import com.zalrofen.pray.ui.activity.EntryActivity;
import com.zalrofen.pray.ui.activity.LoginActivity;
import com.zalrofen.pray.ui.activity.MaidanActivity;
import com.zalrofen.pray.ui.activity.MainActivity;
import com.zalrofen.pray.ui.activity.MsgActivity;
import com.zalrofen.pray.ui.activity.UserActivity;
import com.zalrofen.pray.ui.activity.WelcomeActivity;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The start path: intro on the first run, login, the main screen and its tabs. */
public class StartTest extends AppTest {

	@Test
	public void aFirstStartShowsTheIntroAndItsButtonTheLogin() {
		Intent next = waitForStarted(open(EntryActivity.class, null));
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		Activity welcome = open(WelcomeActivity.class, next);
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.wel_viewpager);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		click(welcome, R.id.wel_btn);
		assertEquals(LoginActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
		assertTrue(PreferencesUtils.getBoolean(welcome, "welcome"));
	}

	@Test
	public void aStartWithAStoredLoginGoesByTokenToTheMainScreen() {
		login();
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "welcome", true);
		Intent next = waitForStarted(open(EntryActivity.class, null));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void eachTabOpensItsScreenInTheMainScreen() {
		login();
		final Activity main = open(MainActivity.class, null);
		tab(main, R.id.main_tag_1, "道场礼佛", new Callable<Activity>() { public Activity call() { return DojoActivity.context; } });
		tab(main, R.id.main_tag_2, "活动广场", new Callable<Activity>() { public Activity call() { return MaidanActivity.context; } });
		tab(main, R.id.main_tag_3, "消息", new Callable<Activity>() { public Activity call() { return MsgActivity.context; } });
		tab(main, R.id.main_tag_4, "我的", new Callable<Activity>() { public Activity call() { return UserActivity.context; } });
	}

	private void tab(final Activity main, int tag, String title, final Callable<Activity> screen) {
		if (tag != R.id.main_tag_1) {
			click(main, tag);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Activity child = screen.call();
				return child != null && child.getWindow().getDecorView().getParent() == main.findViewById(R.id.main_content);
			}
		});
		assertEquals(title, text(main, R.id.bar_title));
	}
}
