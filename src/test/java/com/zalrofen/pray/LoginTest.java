/*
 * Covers phone login, QQ and WeChat sign-in, registration, the password reset and logging out, all
 * through their screens. The sign-ins are steered by system properties that signIn() sets and the
 * @After hook clears. SMS codes are read by reflection from each screen's phoneCode field. Each
 * step that ends a session must start LoginActivity as a fresh task, which showsTheLoginInANewTask
 * checks. Before every test, AsyncTasks are sent to a no-op executor.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrofen.pray.entry.PhoneCode;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.LoginActivity;
import com.zalrofen.pray.ui.activity.MainActivity;
import com.zalrofen.pray.ui.activity.MoreActivity;
import com.zalrofen.pray.ui.activity.RegisterActivity;
import com.zalrofen.pray.ui.activity.UpdatePwdActivity;
import com.zalrofen.pray.ui.activity.UpdatePwdCodeActivity;
import com.zalrofen.pray.util.MyDBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/** Logging in by phone, QQ and WeChat, registering, resetting the password and logging out, on their screens. */
public class LoginTest extends AppTest {

	/** The 60 s countdown on the send-code button sleeps on an AsyncTask, which Robolectric's clock would spin: it stays queued. */
	@Before
	public void holdCountdowns() {
		// The executor drops every runnable, so a countdown never runs and never re-enables the
		// send button, which the registration test relies on.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable countdown) {}
		});
	}

	@After
	public void signOutOfServices() {
		// Without clearing, an account set by one test would carry into the next test in the same
		// JVM.
		System.clearProperty("signin.qq");
		System.clearProperty("signin.weixin");
	}

	/** What the screen keeps of the reply: here the SMS code, which a user reads off the phone. */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared on
		// the activity class itself, not inherited.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static UserInfo current() {
		return UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication());
	}

	/** Logs in on LoginActivity; returns the screen it started, or null when it stayed. */
	private static String logIn(String phone, String password, String toast) {
		Activity login = open(LoginActivity.class, null);
		fill(login, R.id.login_phone, phone);
		fill(login, R.id.login_password, password);
		click(login, R.id.contacts_submit);
		// With an expected toast the login must fail: the toast is awaited and null is returned.
		// Otherwise the class name of the started screen is returned.
		if (toast != null) {
			waitForToast(toast);
			return null;
		}
		return waitForStarted(login).getComponent().getClassName();
	}

	@Test
	public void aPhoneAndPasswordLogInAndAWrongOneOrAMalformedPhoneAreRefused() {
		String phone = register();
		// A wrong password is refused and leaves no current user.
		logIn(phone, "wrong1", "用户名或密码错误，登录失败");
		assertNull(current());
		// A four-digit phone fails the format check.
		logIn("1234", PASSWORD, "电话号码输入不正确");
		assertEquals(MainActivity.class.getName(), logIn(phone, PASSWORD, null));
		assertEquals(phone, current().getUser_id());
	}

	private UserInfo signIn(String setting, int button, String account) {
		// The value joins the account and the nickname the tests expect, "法师" plus the account,
		// with a "|" between.
		System.setProperty(setting, account + "|法师" + account);
		Activity login = open(LoginActivity.class, null);
		click(login, button);
		// A successful sign-in always lands on MainActivity, and the current user is read after
		// it.
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		return current();
	}

	@Test
	public void qqSignInRegistersOnFirstUseSavesTheNicknameThenLogsIn() {
		// nanoTime makes the account new, so the first sign-in has to register it.
		String account = "qq" + System.nanoTime();
		UserInfo user = signIn("signin.qq", R.id.login_qq, account);
		assertEquals(account, user.getUser_id());
		// loginType is 1 for QQ, and the WeChat test expects 2.
		assertEquals(1, user.getLoginType());
		assertEquals("法师" + account, user.getUser_name());
		MyDBUtils.exitLogin(RuntimeEnvironment.getApplication());
		// After logging out, the same account signs in to the same record id, so it isn't
		// registered a second time.
		assertEquals(user.getId(), signIn("signin.qq", R.id.login_qq, account).getId());
		assertEquals("法师" + account, stored(account).getUser_name());
	}

	/** The account as the backend keeps it. */
	private static UserInfo stored(String account) {
		// Logs in with the account as both user name and password through answer, returning the
		// user the backend holds.
		return answer((s, l) -> s.userLogin(account, account, l));
	}

	@Test
	public void weixinSignInRegistersOnFirstUseAndSavesTheNickname() {
		String account = "wx" + System.nanoTime();
		UserInfo user = signIn("signin.weixin", R.id.login_weixin, account);
		assertEquals(account, user.getUser_id());
		assertEquals(2, user.getLoginType());
		assertEquals("法师" + account, user.getUser_name());
		assertEquals("法师" + account, stored(account).getUser_name());
	}

	@Test
	public void aQqThenAWeixinSignInOverAnEarlierLoginEachBecomeTheCurrentAccount() {
		login();
		String qq = "qq" + System.nanoTime(), wx = "wx" + System.nanoTime();
		// Each sign-in replaces whoever was logged in, so the current account follows the latest
		// one.
		assertEquals(qq, signIn("signin.qq", R.id.login_qq, qq).getUser_id());
		assertEquals(wx, signIn("signin.weixin", R.id.login_weixin, wx).getUser_id());
	}

	@Test
	public void registeringTakesTheSmsCodeAndTwoEqualPasswordsThenTheAccountLogsIn() throws Exception {
		// The phone is "137" plus the last eight digits of nanoTime, zero-padded: a nanoTime
		// ending in 00012345 gives 13700012345, eleven digits.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		Activity register = open(RegisterActivity.class, null);
		assertEquals("注册", text(register, R.id.bar_title));
		fill(register, R.id.resister_phone, phone);
		click(register, R.id.resister_send);
		waitForToast("短信已发出，请留意查收");
		// The button stays disabled because the countdown that would re-enable it never runs.
		assertFalse(register.findViewById(R.id.resister_send).isEnabled());
		// A code that doesn't match the one sent is refused first, even with equal passwords.
		fill(register, R.id.resister_verification, "0000000");
		fill(register, R.id.password, PASSWORD);
		fill(register, R.id.repassword, PASSWORD);
		click(register, R.id.resister_comit);
		waitForToast("验证码不正确");
		// Here phoneCode holds a PhoneCode object; on the reset screen it is a plain String.
		fill(register, R.id.resister_verification, ((PhoneCode) field(register, "phoneCode")).getCode());
		fill(register, R.id.repassword, PASSWORD + "x");
		click(register, R.id.resister_comit);
		waitForToast("两次密码不一致");
		fill(register, R.id.repassword, PASSWORD);
		click(register, R.id.resister_comit);
		waitForToast("注册成功");
		showsTheLoginInANewTask(register);
		assertEquals(MainActivity.class.getName(), logIn(phone, PASSWORD, null));
	}

	@Test
	public void aPasswordResetByCodeLetsTheNewPasswordInAndNotTheOld() throws Exception {
		String phone = register();
		Activity login = open(LoginActivity.class, null);
		fill(login, R.id.login_phone, phone);
		click(login, R.id.login_forgot_password);
		Activity codeStep = open(UpdatePwdCodeActivity.class, waitForStarted(login));
		// The code step is filled in with the phone typed on the login screen.
		assertEquals(phone, text(codeStep, R.id.updatepassword_phone));
		click(codeStep, R.id.updatepassword_send);
		waitForToast("短信已发出，请留意查收");
		fill(codeStep, R.id.updatepassword_verification, (String) field(codeStep, "phoneCode"));
		// Swapping in another registered phone after the code was sent makes the code not match,
		// so nothing starts.
		fill(codeStep, R.id.updatepassword_phone, register());
		click(codeStep, R.id.updatepassword_comit);
		waitForToast("验证码不正确");
		assertNull(shadowOf(codeStep).getNextStartedActivity());
		fill(codeStep, R.id.updatepassword_phone, phone);
		click(codeStep, R.id.updatepassword_comit);
		Activity pwdStep = open(UpdatePwdActivity.class, waitForStarted(codeStep));
		assertEquals(phone, text(pwdStep, R.id.name));
		fill(pwdStep, R.id.password, "new456");
		fill(pwdStep, R.id.repassword, "new456");
		click(pwdStep, R.id.comit);
		waitForToast("密码修改成功！");
		// The new password ends the session; after it only the new password logs in.
		showsTheLoginInANewTask(pwdStep);
		logIn(phone, PASSWORD, "用户名或密码错误，登录失败");
		assertEquals(MainActivity.class.getName(), logIn(phone, "new456", null));
	}

	@Test
	public void safeExitLogsOutAndShowsTheLogin() {
		login();
		Activity more = open(MoreActivity.class, null);
		click(more, R.id.more_exit);
		// Logging out also opens the login as a new task and clears the current user.
		showsTheLoginInANewTask(more);
		assertNull(current());
	}

	/** The login screen starts as a new task that replaces the old one, so Back can't return to the screens before it. */
	private static void showsTheLoginInANewTask(Activity from) {
		Intent started = waitForStarted(from);
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		// The mask keeps only these two bits, so both must be set, and any other flags are
		// ignored.
		int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(newTask, started.getFlags() & newTask);
	}
}
