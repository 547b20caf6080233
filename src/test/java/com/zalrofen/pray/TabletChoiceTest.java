/*
 * Drives the temple's tablet pages through Robolectric. Each test logs in, reaches
 * AppoitmentActivity from the loaded 灵泉寺 dojo page through menu(), then taps entries and opens the
 * intent each tap starts as the next screen. form() adds checks on that intent, so every form
 * opened through it must ask for a given rebornType and for temple id "1". The illness-level test
 * instead opens the form directly with rebornType 10. It then hands SetCasesActivity's result back
 * by hand, since Robolectric does not deliver it by itself.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalrofen.pray.ui.activity.AppoitmentActivity;
import com.zalrofen.pray.ui.activity.DojoInfoActivity;
import com.zalrofen.pray.ui.activity.GuideActivity;
import com.zalrofen.pray.ui.activity.RebornActivity;
import com.zalrofen.pray.ui.activity.RebornEditActivity;
import com.zalrofen.pray.ui.activity.SetCasesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kankan.wheel.widget.WheelView;

/** Choosing a tablet from the temple page (AppoitmentActivity, RebornActivity, GuideActivity), and the illness level. */
public class TabletChoiceTest extends AppTest {

	@Test
	public void theTabletMenuOpensEachFormWithTheTemplesKeepsakes() {
		login();
		AppoitmentActivity menu = menu();
		assertEquals("登记牌位", text(menu, R.id.bar_title));
		// The 亲人祈福 entry must ask for rebornType 8, and the 阖家祈福 entry below for 9.
		assertEquals("亲人祈福", text(form(menu, R.id.appoitment_dear, 8), R.id.bar_title));
		RebornEditActivity family = form(menu, R.id.appoitment_family, 9);
		assertEquals("阖家祈福", text(family, R.id.bar_title));
		// The family form shows the temple named in the menu's intent.
		assertEquals("灵泉寺", text(family, R.id.reborn_edit_dojo));
		// Three keepsake rows are expected, the same count each rebirth form below shows.
		assertEquals(3, ((ListView) family.findViewById(R.id.reborn_edit_keepsakes)).getAdapter().getCount());
	}

	@Test
	public void eachOfTheSixRebirthKindsOpensItsForm() {
		login();
		AppoitmentActivity menu = menu();
		click(menu, R.id.appoitment_reborn);
		RebornActivity kinds = open(RebornActivity.class, waitForStarted(menu));
		assertEquals("往生莲位", text(kinds, R.id.bar_title));
		int[] items = {R.id.reborn_item1, R.id.reborn_item2, R.id.reborn_item3, R.id.reborn_item4, R.id.reborn_item5, R.id.reborn_item6};
		String[] numbers = {"一", "二", "三", "四", "五", "六"};
		// Item i+1 must ask for rebornType i+1 and carry the matching numeral in its title, e.g.
		// reborn_item3 gives type 3 and 往生莲位（三）.
		for (int i = 0; i < 6; i++) {
			RebornEditActivity form = form(kinds, items[i], i + 1);
			assertEquals("往生莲位（" + numbers[i] + "）", text(form, R.id.bar_title));
			assertEquals(3, ((ListView) form.findViewById(R.id.reborn_edit_keepsakes)).getAdapter().getCount());
		}
	}

	@Test
	public void theGuideShowsItsTitleAndBackClosesIt() {
		login();
		AppoitmentActivity menu = menu();
		click(menu, R.id.appoitment_guide);
		GuideActivity guide = open(GuideActivity.class, waitForStarted(menu));
		assertEquals("牌位指南", text(guide, R.id.bar_title));
		assertFalse(guide.isFinishing());
		click(guide, R.id.bar_back);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theIllnessLevelNeedsAGroupAndKeepsAnOtherCaseWithItsText() {
		login();
		RebornEditActivity form = open(RebornEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), RebornEditActivity.class)
				.putExtra("rebornType", 10).putExtra("sm_id", "1").putExtra("sm_name", "灵泉寺"));
		SetCasesActivity cases = cases(form);
		assertEquals("病例级别", text(cases, R.id.bar_title));
		fill(cases, R.id.cases_desc, "头晕");
		click(cases, R.id.bar_right);
		// Saving with a description but no group is refused by toast, and the page stays open.
		waitForToast("请选择病例组别");
		assertFalse(cases.isFinishing());

		click(cases, R.id.bar_back);
		// Declining the discard question keeps the page; the ok answer further down is what closes
		// it.
		answer("确定要放弃设置病例级别吗？", R.id.dialog_no);
		assertFalse(cases.isFinishing());

		click(cases, R.id.cases_setCity);
		((WheelView) cases.findViewById(R.id.cases_province)).setCurrentItem(6);
		click(cases, R.id.cases_submit);
		assertEquals("其它", text(cases, R.id.cases_name));
		click(cases, R.id.bar_right);
		// The page's result joins group and description with a dash, here 其它-头晕.
		Intent result = shadowOf(cases).getResultIntent();
		assertEquals("其它-头晕", result.getStringExtra("cases"));
		// The request is still queued because cases() only peeked at it, so getNextStartedActivity
		// hands back the intent the form matches the result against.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, result);
		assertEquals("其它-头晕", text(form, R.id.reborn_edit_cases));

		// Reopening shows that the form passes its stored value back in the request: 其它-头晕 comes
		// back split into name and description.
		cases = cases(form);
		assertEquals("其它", text(cases, R.id.cases_name));
		assertEquals("头晕", text(cases, R.id.cases_desc));
		click(cases, R.id.bar_back);
		answer("确定要放弃设置病例级别吗？", R.id.dialog_ok);
		assertTrue(cases.isFinishing());
	}

	private static SetCasesActivity cases(RebornEditActivity form) {
		click(form, R.id.reborn_edit_cases);
		// Peeking leaves the request queued for the later receiveResult.
		Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
		return open(SetCasesActivity.class, request);
	}

	private static AppoitmentActivity menu() {
		DojoInfoActivity dojo = DojoTest.loaded(DojoTest.dojo("1", "灵泉寺"));
		click(dojo, R.id.dojoinfo_content_appoitment);
		return open(AppoitmentActivity.class, waitForStarted(dojo));
	}

	/** Taps a menu item and opens the form it starts, checking the kind it asks for. */
	private static RebornEditActivity form(Activity menu, int item, int rebornType) {
		click(menu, item);
		Intent intent = waitForStarted(menu);
		assertEquals(rebornType, intent.getIntExtra("rebornType", 0));
		assertEquals("1", intent.getStringExtra("sm_id"));
		return open(RebornEditActivity.class, intent);
	}
}
