package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.exception.HttpException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The data layer as EntryActivity, WelcomeActivity and LoginActivity use it. */
public class AccountTest extends AppTest {
	private final UserInfo[] reply = new UserInfo[1];
	private final String[] failure = new String[1];
	private final RequestListener<UserInfo> listener = new RequestListener<UserInfo>() {
		public void onSuccess(UserInfo data) { reply[0] = data; }
		public void onFailure(HttpException e, String msg) { failure[0] = msg; }
	};
	private final Callable<Boolean> answered = new Callable<Boolean>() {
		public Boolean call() { return reply[0] != null || failure[0] != null; }
	};

	private InfoSource source() {
		return InfoSource.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerThenLogInByPasswordThenByToken() {
		String phone = register();
		source().userLogin(phone, PASSWORD, listener);
		waitFor(answered);
		UserInfo byPassword = reply[0];
		assertEquals(1, byPassword.getMsg());
		assertEquals(phone, byPassword.getUser_id());
		assertNotNull(byPassword.getToken());

		reply[0] = null;
		source().userLogin(byPassword.getToken(), listener);
		waitFor(answered);
		assertEquals(byPassword.getId(), reply[0].getId());
		assertEquals(phone, reply[0].getUser_id());
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		String phone = register();
		source().userLogin(phone, "wrong1", listener);
		waitFor(answered);
		assertFalse(reply[0].getMsg() == 1);
		assertNull(reply[0].getUser_id());

		reply[0] = null;
		source().userLogin("13000000000", PASSWORD, listener);
		waitFor(answered);
		assertEquals(0, reply[0].getMsg());
	}

	@Test
	public void theStoredLoginIsTheCurrentUser() {
		assertNull(UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication()));
		UserInfo user = login();
		assertNotNull(user.getUser_id());
		assertEquals(user.getToken(), UserInfo.getCurrentUserInfo(RuntimeEnvironment.getApplication()).getToken());
	}

	@Test
	public void withNoNetworkTheNoNetworkTextComesWithoutARequest() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		source().userLogin("13000000000", PASSWORD, listener);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), failure[0]);
		assertNull(reply[0]);
	}
}
