package com.zalrofen.pray;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import backend.BackendServer;

/** Base of the app's tests: the backend stand-in in-process, reached through the network setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public abstract class AppTest {
	private static BackendServer server;
	private static final AtomicInteger phones = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
	protected static final String PASSWORD = "abc123";

	@Before
	public void startBackend() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// InfoSource keeps the first context it is given; each test has a new application.
		Field field = InfoSource.class.getDeclaredField("infoSource");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper, its clock 10 ms a step, until the condition holds (requests answer on other threads). */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}

	/** Idles the main looper until the toast with this text has been shown. */
	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Idles the main looper until the activity starts another one, and returns its intent. */
	public static Intent waitForStarted(final Activity activity) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
			}
		});
		return started[0];
	}

	/** A new phone number, registered on the stand-in with PASSWORD through the app's InfoSource. */
	public static String register() {
		final String phone = "139" + String.format("%08d", phones.incrementAndGet() % 100000000);
		final BaseEntry[] reply = new BaseEntry[1];
		InfoSource.getInstance(RuntimeEnvironment.getApplication()).registerUser(phone, PASSWORD, new RequestListener<BaseEntry>() {
			public void onSuccess(BaseEntry data) { reply[0] = data; }
			public void onFailure(HttpException e, String msg) { throw new AssertionError(msg); }
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return reply[0] != null; }
		});
		return phone;
	}

	/** Registers a new user and logs in by password as LoginActivity does; returns the stored user. */
	public static UserInfo login() {
		final UserInfo[] user = new UserInfo[1];
		InfoSource.getInstance(RuntimeEnvironment.getApplication()).userLogin(register(), PASSWORD, new RequestListener<UserInfo>() {
			public void onSuccess(UserInfo data) { user[0] = data; }
			public void onFailure(HttpException e, String msg) { throw new AssertionError(msg); }
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return user[0] != null; }
		});
		user[0].setLogin(true);
		MyDBUtils.setLogin(RuntimeEnvironment.getApplication(), user[0]);
		return UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication());
	}

	/** Starts an activity as the system does (created, started, resumed, visible). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type,
				intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent);
		return controller.setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			throw new AssertionError("no click handler on " + activity.getResources().getResourceEntryName(id));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one request through the app's InfoSource, as a screen does, and returns its answer. */
	@SuppressWarnings("unchecked")
	public static <T> T answer(BiConsumer<InfoSource, RequestListener<T>> request) {
		final Object[] reply = new Object[1];
		request.accept(InfoSource.getInstance(RuntimeEnvironment.getApplication()), new RequestListener<T>() {
			public void onSuccess(T data) { reply[0] = data; }
			public void onFailure(HttpException e, String msg) { throw new AssertionError(msg); }
		});
		waitFor(() -> reply[0] != null);
		return (T) reply[0];
	}
}
