/*
 * Checks InfoSource's account requests against the in-process backend: registering, logging in by
 * password and then by token, refusing bad credentials, the user stored as current, and the
 * no-network reply. Each test registers its own fresh phone number through AppTest, so tests do
 * not share accounts.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The data layer as EntryActivity, WelcomeActivity and LoginActivity use it. */
public class AccountTest extends AppTest {

	@Test
	public void registerThenLogInByPasswordThenByToken() {
		String phone = register();
		UserInfo byPassword = answer((s, l) -> s.userLogin(phone, PASSWORD, l));
		assertEquals(1, byPassword.getMsg());
		assertEquals(phone, byPassword.getUser_id());
		assertNotNull(byPassword.getToken());

		// The token alone identifies the account: the same id and user_id as the password login
		// show that both requests reach one user.
		UserInfo byToken = answer((s, l) -> s.userLogin(byPassword.getToken(), l));
		assertEquals(byPassword.getId(), byToken.getId());
		assertEquals(phone, byToken.getUser_id());
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		String phone = register();
		UserInfo wrong = answer((s, l) -> s.userLogin(phone, "wrong1", l));
		// Only "not 1" is required for a wrong password, while an unknown number below must give
		// exactly 0.
		assertFalse(wrong.getMsg() == 1);
		assertNull(wrong.getUser_id());

		// Numbers from register always start with 139, so this 130 number is never registered.
		UserInfo unknown = answer((s, l) -> s.userLogin("13000000000", PASSWORD, l));
		assertEquals(0, unknown.getMsg());
	}

	@Test
	public void theStoredLoginIsTheCurrentUser() {
		// Each test runs with a new application, so nothing is stored before login.
		assertNull(UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication()));
		UserInfo user = login();
		assertNotNull(user.getUser_id());
		assertEquals(user.getToken(), UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication()).getToken());
	}

	@Test
	public void withNoNetworkTheNoNetworkTextComesWithoutARequest() {
		networkOff();
		// One-element arrays let the anonymous listener hand its result back to the test.
		final UserInfo[] reply = new UserInfo[1];
		final String[] failure = new String[1];
		InfoSource.getInstance(RuntimeEnvironment.getApplication()).userLogin("13000000000", PASSWORD, new RequestListener<UserInfo>() {
			public void onSuccess(UserInfo data) { reply[0] = data; }
			public void onFailure(HttpException e, String msg) { failure[0] = msg; }
		});
		// Checked straight after the call, with no waitFor, so onFailure must already have run
		// inside userLogin before any request thread could answer.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), failure[0]);
		assertNull(reply[0]);
	}
}
