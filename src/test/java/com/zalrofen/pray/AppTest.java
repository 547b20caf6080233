/*
 * Base of the Robolectric tests. Before each test it makes sure the BackendServer is running,
 * routes the app's plain HTTP to it through the proxy system properties, and clears InfoSource's
 * singleton. Helpers then drive screens: they open activities, fill and click views, send single
 * requests through answer, and create users, messages and comments. Asynchronous answers are
 * awaited with waitFor, which every other waiting helper builds on: it pumps the main looper and
 * sleeps between checks so request threads can post their results.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.MsgDynamic;
import com.zalrofen.pray.entry.MsgInfo;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.activity.SetAddressActivity;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

/** Base of the app's tests: the backend stand-in in-process, reached through the network setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public abstract class AppTest {
	/**
	 * Static, so one server started on a free port serves every test in the JVM.
	 */
	private static BackendServer server;
	private static HttpServer failing;
	/**
	 * Seeded from the clock so phone numbers differ between runs; incrementAndGet gives every
	 * register call its own value.
	 */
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
		// With the static instance cleared, the next getInstance builds a new one bound to this
		// test's application.
		field.set(null, null);
	}

	/** Runs the main looper, its clock 10 ms a step, until the condition holds (requests answer on other threads). */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			// Up to 500 rounds of 10 ms looper time plus a 10 ms sleep, about five seconds, before
			// it fails with "timed out". An exception from the condition is rethrown as an
			// AssertionError.
			for (int i = 0; i < 500; i++) {
				// Moves the paused main looper clock forward and runs every task due in that time,
				// including results that request threads have posted.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				if (condition.call()) {
					return;
				}
				// Real time for background request threads to finish and post to the main looper.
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
				// getNextStartedActivity removes the intent it returns, so a started activity is
				// seen only once and a later check finds the next one.
				return (started[0] = shadowOf(activity).getNextStartedActivity()) != null;
			}
		});
		return started[0];
	}

	/** A new phone number, registered on the stand-in with PASSWORD through the app's InfoSource. */
	public static String register() {
		// The counter is kept to 8 digits and zero-padded: for example 123457 gives "13900123457",
		// always 11 digits.
		final String phone = "139" + String.format("%08d", phones.incrementAndGet() % 100000000);
		// The type argument is given explicitly because the lambda alone cannot fix T; a refused
		// registration fails the test through answer's onFailure.
		AppTest.<BaseEntry>answer((s, l) -> s.registerUser(phone, PASSWORD, l));
		return phone;
	}

	/** Registers a new user and logs in by password as LoginActivity does; returns the stored user. */
	public static UserInfo login() {
		String phone = register();
		UserInfo user = answer((s, l) -> s.userLogin(phone, PASSWORD, l));
		// The user is marked as logged in before MyDBUtils stores it, and the stored copy, read
		// back as the current user, is returned instead of the reply.
		user.setLogin(true);
		MyDBUtils.setLogin(RuntimeEnvironment.getApplication(), user);
		return UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication());
	}

	/** Starts an activity as the system does (created, started, resumed, visible). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type,
				intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent);
		// setup takes the activity through create, start, resume and visible, so its first
		// requests are already sent when this returns.
		return controller.setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when the view has no click listener, which would otherwise
		// pass silently; idling afterwards runs whatever the click posted.
		if (!view.performClick()) {
			throw new AssertionError("no click handler on " + activity.getResources().getResourceEntryName(id));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one request through the app's InfoSource, as a screen does, and returns its answer. */
	@SuppressWarnings("unchecked")
	public static <T> T answer(BiConsumer<InfoSource, RequestListener<T>> request) {
		// The reply is held in an array for the anonymous listener; waitFor stops only on a
		// non-null reply, so a null success would time out.
		final Object[] reply = new Object[1];
		request.accept(InfoSource.getInstance(RuntimeEnvironment.getApplication()), new RequestListener<T>() {
			public void onSuccess(T data) { reply[0] = data; }
			// A failure answer becomes an assertion error carrying the server's or the app's
			// message.
			public void onFailure(HttpException e, String msg) { throw new AssertionError(msg); }
		});
		waitFor(() -> reply[0] != null);
		return (T) reply[0];
	}

	public static void fill(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list's row at this position as the list shows it, once the list has it. */
	public static View row(final ListView list, final int position) {
		// Waits for both visibility and enough rows, then builds the row from the adapter with no
		// recycled view, as the list would draw it.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() > position);
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits until the list has this many rows. */
	public static ListView rows(Activity activity, int listId, int count) {
		return rows(activity.getWindow().getDecorView(), listId, count);
	}

	/** Waits until the list in this view has this many rows. */
	public static ListView rows(View parent, int listId, int count) {
		ListView list = (ListView) parent.findViewById(listId);
		// Needs an exact match, so rows(..., 0) waits until a list has been emptied.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The view of a ViewPager's page (its fragment, as FragmentPagerAdapter tags it). */
	public static View page(FragmentActivity activity, int pagerId, int position) {
		// A fragment that is not yet added has no such tag, and the null it returns makes getView
		// throw.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
	}

	public static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		// Formatted in the default locale and time zone: day(1) is tomorrow as yyyy-MM-dd.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Checks the shown dialog's question and taps one of its buttons. */
	public static void answer(String question, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The question is read from the dialog's R.id.dialog_content view, and the tap must close
		// the dialog.
		assertEquals(question, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		assertTrue(dialog.findViewById(button).performClick());
		assertFalse(dialog.isShowing());
		// Clearing ShadowDialog keeps a later answer call from seeing this closed dialog as the
		// latest one.
		ShadowDialog.reset();
	}

	/** Picks an address on SetAddressActivity (the default region plus the detail) and hands it back. */
	public static void pickAddress(Activity form, int id, String detail) {
		click(form, id);
		// The click has started SetAddressActivity; the same intent opens it here and is later
		// used to route the result back.
		Intent request = shadowOf(form).getNextStartedActivity();
		SetAddressActivity address = open(SetAddressActivity.class, request);
		// Selecting a city and submitting without changing anything keeps the default region, and
		// then the detail is filled and confirmed.
		click(address, R.id.address_setCity);
		click(address, R.id.address_submit);
		fill(address, R.id.address_desc, detail);
		click(address, R.id.bar_right);
		// Hands SetAddressActivity's result to the form's onActivityResult, since nothing else
		// returns it from one activity to the other.
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(address).getResultIntent());
	}

	/** Points the app's requests at a server that answers each with 500 Internal Server Error. */
	public static void serverError() throws IOException {
		// Created once, on a free port, and kept for the rest of the run; every path gets status
		// 500 with no body (length -1).
		if (failing == null) {
			failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			failing.createContext("/", exchange -> {
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			});
			failing.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
	}

	public static void networkOff() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's network checks treat the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	public static void post(String user, String text, String type) {
		post("", user, text, type);
	}

	/** Publishes a message as ReleaseMessageActivity does. */
	public static void post(String msgId, String user, String text, String type) {
		// Message 1 is the success reply, as the login tests also show.
		assertEquals(1, AppTest.<BaseEntry>answer((s, l) -> s.releaseMsg(msgId, user, text, type, l)).getMsg());
	}

	/** Publishes a message of this user as ReleaseMessageActivity does; returns its id. */
	public static String post(String user, String text) {
		post(user, text, "fxxx");
		// Page 1 of the user's own messages, read as this user, and its first record is taken as
		// the message just posted.
		MsgDynamic mine = answer((s, l) -> s.getMsgs(user, user, "", 1, l));
		return mine.getMessage().getRecord().get(0).getId();
	}

	/** Comments on a message as the comment screen does. */
	public static void comment(String user, String msgId, String text) {
		AppTest.<MsgInfo.PlInfo>answer((s, l) -> s.msgComment(user, msgId, text, l));
	}

	/** A picture of this size as a camera or an album hands it (JPEG). */
	public static byte[] jpeg(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// An opaque solid colour, so the JPEG is a normal picture of exactly width by height.
		bitmap.eraseColor(0xff3c8eff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static void picture(File file, int width, int height) throws Exception {
		Files.write(file.toPath(), jpeg(width, height));
	}

	public static Button findButton(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects views whose text contains the label; get(0) throws when none is found and the
		// cast throws when the first match is not a Button.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}
}
