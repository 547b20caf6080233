package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalrofen.pray.ui.activity.ActivityInfoActivity;
import com.zalrofen.pray.ui.activity.AdActivity;
import com.zalrofen.pray.ui.activity.DojoActivity;
import com.zalrofen.pray.ui.activity.DojoInfoActivity;
import com.zalrofen.pray.ui.activity.MienShowActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The temple lists, a temple's home page, following it, and the pages it opens. */
public class DojoTest extends AppTest {

	@Test
	public void theListsShowTemplesAndOtherPlacesAndATapOpensTheTemple() {
		login();
		DojoActivity lists = open(DojoActivity.class, null);
		// Waits until the temple list holds exactly two rows.
		ListView temples = rows(lists, R.id.dojo_list_temple, 2);
		assertEquals("灵泉寺", row(temples, 0, R.id.item_dojo_name));
		assertEquals("云栖寺", row(temples, 1, R.id.item_dojo_name));
		assertEquals("莲花佛堂", row(rows(lists, R.id.dojo_list_other, 1), 0, R.id.item_dojo_name));
		// A new user follows nothing, so the followed list is empty.
		assertEquals(0, ((ListView) lists.findViewById(R.id.dojo_list_focused)).getAdapter().getCount());

		// Taps the second temple; the title and the abbot line on the opened page show it was the
		// one tapped.
		tap(temples, 1);
		DojoInfoActivity dojo = open(DojoInfoActivity.class, waitForStarted(lists));
		assertEquals("云栖寺", text(dojo, R.id.bar_title));
		assertEquals("+关注", text(dojo, R.id.bar_right));
		loaded(dojo);
		assertEquals("云栖寺住持 释妙音法师", text(dojo, R.id.dojoinfo_content_title));
		// The registration view shows for a temple and is gone for the other place below.
		assertEquals(View.VISIBLE, dojo.findViewById(R.id.dojoinfo_content_registration).getVisibility());

		tap((ListView) lists.findViewById(R.id.dojo_list_other), 0);
		DojoInfoActivity other = open(DojoInfoActivity.class, waitForStarted(lists));
		assertEquals(View.GONE, other.findViewById(R.id.dojoinfo_content_registration).getVisibility());
	}

	@Test
	public void withoutNetworkOrOnAServerErrorTheListSaysSo() throws Exception {
		login();
		// Switched to the failing server before the screen opens, so its first request gets a 500;
		// the reason phrase shows both as the toast and as the no-data text.
		serverError();
		DojoActivity failed = open(DojoActivity.class, null);
		waitForToast("Internal Server Error");
		assertEquals(View.VISIBLE, failed.findViewById(R.id.nodata_layout).getVisibility());
		assertEquals("Internal Server Error", text(failed, R.id.txt_nodata));

		// A later screen opened offline shows the no-network layout instead.
		networkOff();
		DojoActivity lists = open(DojoActivity.class, null);
		waitForToast(lists.getString(R.string.no_network));
		assertEquals(View.VISIBLE, lists.findViewById(R.id.nonetwork_layout).getVisibility());
	}

	@Test
	public void theTempleHomeShowsBannerAbbotAndEventsAndAnEventOpens() {
		login();
		DojoInfoActivity dojo = loaded(dojo("1", "灵泉寺"));
		ViewPager banner = (ViewPager) dojo.findViewById(R.id.dojoinfo_head_viewpager);
		// Two dot views in the indicator layout, beside a pager with at least one page.
		assertEquals(2, ((ViewGroup) dojo.findViewById(R.id.dojoinfo_head_dot_layout)).getChildCount());
		assertTrue(banner.getAdapter().getCount() > 0);
		assertEquals("灵泉寺住持 释慧明法师", text(dojo, R.id.dojoinfo_content_title));
		assertEquals("出家三十余载，弘法利生，持戒精严。", text(dojo, R.id.dojoinfo_content_authentication));
		ListView events = (ListView) dojo.findViewById(R.id.dojoinfo_list);
		assertEquals(View.VISIBLE, events.getVisibility());
		assertEquals(2, events.getAdapter().getCount());
		assertEquals("浴佛节法会", row(events, 0, R.id.item_maidan_name));

		tap(events, 1);
		Intent event = waitForStarted(dojo);
		assertEquals(ActivityInfoActivity.class.getName(), event.getComponent().getClassName());
		// The second event's tap passes its id as the "action_id" extra.
		assertEquals("2", event.getStringExtra("action_id"));
	}

	@Test
	public void followingPutsTheTempleInTheFollowedListAndUnfollowingTakesItOut() {
		login();
		DojoActivity lists = open(DojoActivity.class, null);
		tap(rows(lists, R.id.dojo_list_temple, 2), 0);
		DojoInfoActivity dojo = loaded(open(DojoInfoActivity.class, waitForStarted(lists)));
		click(dojo, R.id.bar_right);
		waitForToast("关注寺庙成功");
		assertEquals("已关注", text(dojo, R.id.bar_right));

		// A reopened list now shows the followed temple, and its page opens already marked as
		// followed.
		lists = open(DojoActivity.class, null);
		ListView followed = rows(lists, R.id.dojo_list_focused, 1);
		assertEquals("灵泉寺", row(followed, 0, R.id.item_dojo_name));
		tap(followed, 0);
		DojoInfoActivity again = loaded(open(DojoInfoActivity.class, waitForStarted(lists)));
		assertEquals("已关注", text(again, R.id.bar_right));

		// Unfollowing through the first page succeeds and resets its label.
		click(dojo, R.id.bar_right);
		waitForToast("取消关注成功");
		assertEquals("+关注", text(dojo, R.id.bar_right));
		// the second page still shows the old state: its unfollow is refused
		click(again, R.id.bar_right);
		waitForToast("取消关注失败");
		// Waits for a new list's followed section to be empty again.
		rows(open(DojoActivity.class, null), R.id.dojo_list_focused, 0);
	}

	@Test
	public void theBannerOpensItsPageAndWithoutNetworkThePageSaysSo() {
		login();
		DojoInfoActivity dojo = loaded(dojo("1", "灵泉寺"));
		ViewPager banner = (ViewPager) dojo.findViewById(R.id.dojoinfo_head_viewpager);
		// The title is read from the pager's first page view before it is tapped, to compare with
		// the opened page's title.
		View page = banner.getChildAt(0);
		String title = text(page, R.id.item_maidan_top_name);
		assertTrue(page.performClick());
		Intent ad = waitForStarted(dojo);
		AdActivity adPage = open(AdActivity.class, ad);
		assertEquals(title, text(adPage, R.id.bar_title));
		// The web view loads a URL under the banner path; its exact end is not checked.
		assertTrue(shadowOf((WebView) adPage.findViewById(R.id.ad_context)).getLastLoadedUrl().startsWith("http://203.0.113.10:8080/cgy/html/banner/"));

		networkOff();
		// The same intent opened offline shows no-network and loads no URL at all.
		adPage = open(AdActivity.class, ad);
		assertEquals(View.VISIBLE, adPage.findViewById(R.id.nonetwork_layout).getVisibility());
		assertEquals(null, shadowOf((WebView) adPage.findViewById(R.id.ad_context)).getLastLoadedUrl());
	}

	@Test
	public void moreOpensTheShowcaseAndAPlaceWithoutOneSaysSo() {
		login();
		DojoInfoActivity dojo = loaded(dojo("1", "灵泉寺"));
		// Opens the showcase from dojoinfo_more_txt here and from dojoinfo_more for dojo 3 below.
		click(dojo, R.id.dojoinfo_more_txt);
		MienShowActivity show = open(MienShowActivity.class, waitForStarted(dojo));
		assertEquals("风采展示", text(show, R.id.bar_title));
		ListView list = rows(show, R.id.mienshowlist, 2);
		assertEquals("浴佛节盛况", row(list, 0, R.id.mienshow_name));
		assertEquals("2024-05-15", row(list, 0, R.id.mienshow_time));

		dojo = loaded(dojo("3", "莲花佛堂"));
		// Dojo 3 has no showcase, so its page waits for the no-data layout.
		click(dojo, R.id.dojoinfo_more);
		final MienShowActivity none = open(MienShowActivity.class, waitForStarted(dojo));
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return none.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE; }
		});
		assertEquals("暂无风采展示", text(none, R.id.txt_nodata));
	}

	@Test
	public void theAbbotOpensHisProfileAndAPlaceWithoutAbbotSaysSo() {
		login();
		DojoInfoActivity dojo = loaded(dojo("1", "灵泉寺"));
		click(dojo, R.id.dojoinfo_content_layout);
		Intent profile = waitForStarted(dojo);
		// The abbot's user id is passed in the "user_id" extra; the profile shows his name once
		// its answer arrives.
		assertEquals("13900000001", profile.getStringExtra("user_id"));
		final UserInfoActivity abbot = open(UserInfoActivity.class, profile);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return "释慧明".equals(text(abbot, R.id.bar_title)); }
		});
		assertEquals("释慧明", text(abbot, R.id.userinfo_name));
		assertEquals(View.VISIBLE, abbot.findViewById(R.id.userinfo_layout).getVisibility());

		dojo = loaded(dojo("3", "莲花佛堂"));
		click(dojo, R.id.dojoinfo_content_layout);
		// Dojo 3 has no abbot: a toast is shown and nothing is started.
		waitForToast("对不起，没有找到此用户");
		assertEquals(null, shadowOf(dojo).getNextStartedActivity());
	}

	static DojoInfoActivity dojo(String id, String name) {
		// Opens a temple page directly, with its id and name, without going through the lists.
		return open(DojoInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), DojoInfoActivity.class)
				.putExtra("sm_id", id).putExtra("sm_name", name).putExtra("isgz", "no"));
	}

	/** Waits until the temple page has its answer (the follow button is enabled then). */
	static DojoInfoActivity loaded(final DojoInfoActivity dojo) {
		waitFor(new Callable<Boolean>() {
			// The follow button being enabled serves as the sign that the page's answer has
			// arrived.
			public Boolean call() { return dojo.findViewById(R.id.bar_right).isEnabled(); }
		});
		return dojo;
	}

	static String row(ListView list, int position, int textId) {
		return text(list.getAdapter().getView(position, null, list), textId);
	}

	static void tap(ListView list, int position) {
		// The position is passed as both the item position and its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
