/*
 * Takes a logged-in user from the personal page into the keepsake shop, then through one
 * keepsake's page and the request form's checks in order: name, address, phone, and finally a
 * submit that succeeds and closes the screen. A second test taps a thumbnail with the network off
 * and shows that even a fully valid form leaves the screen open.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.BecomeAttachedToActivity;
import com.zalrofen.pray.ui.activity.BecomeAttachedToInfoActivity;
import com.zalrofen.pray.ui.activity.UserActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** 结缘: browsing the keepsakes, one keepsake's page, and the request for one. */
public class KeepsakeTest extends AppTest {

	@Test
	public void aChosenKeepsakeShowsItsPageAndIsRequestedOnceTheFormIsRight() {
		UserInfo user = login();
		UserActivity me = open(UserActivity.class, null);
		click(me, R.id.user_become_attached_to);
		final BecomeAttachedToActivity shop = open(BecomeAttachedToActivity.class, waitForStarted(me));
		assertEquals("结缘", text(shop, R.id.bar_title));
		// The names come from the backend, so the first is awaited before the others are read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "开光佛珠".equals(text(shop, R.id.ba_shop1_name)); }
		});
		assertEquals("平安符", text(shop, R.id.ba_shop2_name));
		assertEquals("莲花香炉", text(shop, R.id.ba_shop4_name));
		// The phone field starts filled with the user's id, which is the login phone.
		assertEquals(user.getUser_id(), text(shop, R.id.ba_phone));

		// ba_shop2 picks the second keepsake, and ba_shop opens the page of the one picked.
		click(shop, R.id.ba_shop2);
		click(shop, R.id.ba_shop);
		BecomeAttachedToInfoActivity info = open(BecomeAttachedToInfoActivity.class, waitForStarted(shop));
		assertEquals("平安符", text(info, R.id.bar_title));
		assertEquals("寺院结缘平安符，随身佩戴，祈福平安。", text(info, R.id.become_attached_to_info_desc));

		click(shop, R.id.ba_submit);
		waitForToast("请输入填表人姓名");
		fill(shop, R.id.ba_name, "王居士");
		click(shop, R.id.ba_submit);
		waitForToast("地址不能为空！");
		pickAddress(shop, R.id.ba_addres, "北山路2号");
		assertTrue(text(shop, R.id.ba_addres).endsWith("北山路2号"));
		// Six digits are too short, so the phone check fails and the screen stays open.
		fill(shop, R.id.ba_phone, "138123");
		click(shop, R.id.ba_submit);
		waitForToast("电话号码输入不正确");
		assertFalse(shop.isFinishing());

		fill(shop, R.id.ba_phone, "13812345678");
		click(shop, R.id.ba_submit);
		waitForToast("提交成功");
		assertTrue(shop.isFinishing());
	}

	@Test
	public void aThumbnailTappedBeforeTheKeepsakesLoadedRequestsNothing() {
		login();
		// With the network off the keepsakes never load, so the tapped thumbnail has nothing
		// behind it.
		networkOff();
		BecomeAttachedToActivity shop = open(BecomeAttachedToActivity.class, null);
		click(shop, R.id.ba_shop1);
		fill(shop, R.id.ba_name, "王居士");
		pickAddress(shop, R.id.ba_addres, "北山路2号");
		fill(shop, R.id.ba_phone, "13812345678");
		click(shop, R.id.ba_submit);
		assertFalse(shop.isFinishing());
	}
}
