/*
 * Fills the healing-request and perdure-tablet forms of RebornEditActivity, submits them, and
 * checks that each saved record comes back in the matching list screen. Each form is reached as
 * from the app: a temple screen is opened with the sm_id and sm_name extras, its entry is tapped,
 * and the intent it started is opened. firstRow waits for the first pager page's list to load and
 * insists that it holds exactly one record.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalrofen.pray.entry.PleaseCure;
import com.zalrofen.pray.entry.TabletRegister;
import com.zalrofen.pray.ui.activity.AppoitmentActivity;
import com.zalrofen.pray.ui.activity.DojoInfoActivity;
import com.zalrofen.pray.ui.activity.MemorialRegistrationActivity;
import com.zalrofen.pray.ui.activity.PleaseTreatActivity;
import com.zalrofen.pray.ui.activity.RebornEditActivity;
import com.zalrofen.pray.ui.activity.SetCasesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** RebornEditActivity: the tablet and healing-request forms, and the lists that show what they saved. */
public class RebornEditTest extends AppTest {

	@Test
	public void aHealingRequestWithAKeepsakeShowsInTheOngoingList() {
		login();
		final DojoInfoActivity dojo = open(DojoInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), DojoInfoActivity.class)
				.putExtra("sm_id", "1").putExtra("sm_name", "灵泉寺"));
		// The right bar button being enabled is taken as the sign that the temple's data has
		// loaded before its cure entry is tapped.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return dojo.findViewById(R.id.bar_right).isEnabled(); }
		});
		click(dojo, R.id.dojoinfo_content_cure);
		RebornEditActivity form = open(RebornEditActivity.class, waitForStarted(dojo));
		assertEquals("祈福治病", text(form, R.id.bar_title));

		fill(form, R.id.reborn_edit_name, "张慧明");
		fill(form, R.id.reborn_edit_age, "62");
		fill(form, R.id.reborn_edit_phone, "13812345678");
		pickAddress(form, R.id.reborn_edit_address, "南山路8号");
		// The cases picker is opened with the request intent the form started. Its result is fed
		// back with receiveResult, because nothing routes results between activities opened
		// separately here. Submitting without moving the wheels yields the first entry, 绿色-肝病、肝炎.
		click(form, R.id.reborn_edit_cases);
		Intent request = shadowOf(form).getNextStartedActivity();
		SetCasesActivity cases = open(SetCasesActivity.class, request);
		click(cases, R.id.cases_setCity);
		click(cases, R.id.cases_submit);
		click(cases, R.id.bar_right);
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(cases).getResultIntent());
		assertEquals("绿色-肝病、肝炎", text(form, R.id.reborn_edit_cases));

		ListView keepsakes = (ListView) form.findViewById(R.id.reborn_edit_keepsakes);
		// The recipient section stays hidden until a keepsake row is picked. Position 1 shows it,
		// and its name, phone and address must then be filled before submitting.
		assertEquals(View.GONE, form.findViewById(R.id.reborn_edit_recipient).getVisibility());
		keepsakes.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.reborn_edit_recipient).getVisibility());
		fill(form, R.id.reborn_edit_tbr, "张三");
		fill(form, R.id.reborn_edit_tbr_phone, "13812345679");
		pickAddress(form, R.id.reborn_edit_tbr_address, "西湖路1号");

		click(form, R.id.reborn_edit_submit);
		waitForToast("提交成功");
		assertTrue(form.isFinishing());

		// The submitted request must appear, as the only row, on the first page of the healing
		// list, with the same name and illness.
		PleaseCure cure = (PleaseCure) firstRow(open(PleaseTreatActivity.class, null), R.id.please_treatviewpager, R.id.list_history);
		assertEquals("张慧明", cure.getQf_xm());
		assertEquals("绿色-肝病、肝炎", cure.getSick_name());
	}

	@Test
	public void aPerdureTabletShowsInTheTabletList() {
		login();
		RebornEditActivity form = perdureForm();
		assertEquals("长生禄位", text(form, R.id.bar_title));
		// The perdure form hides the whole row holding the age field, that is, the field's parent.
		assertEquals(View.GONE, ((View) form.findViewById(R.id.reborn_edit_age).getParent()).getVisibility());
		fill(form, R.id.reborn_edit_name, "李长生");
		click(form, R.id.reborn_edit_submit);
		waitForToast("提交成功");

		TabletRegister tablet = (TabletRegister) firstRow(open(MemorialRegistrationActivity.class, null),
				R.id.registration_viewpager, R.id.list_registration);
		assertEquals("李长生", tablet.getPai_name());
	}

	@Test
	public void anEmptyNameIsRefusedWithoutARequest() {
		login();
		RebornEditActivity form = perdureForm();
		// An empty name is refused with a toast and the form stays open. Afterwards the tablet
		// list shows its empty layout, proving nothing was saved.
		click(form, R.id.reborn_edit_submit);
		waitForToast("请输入姓名");
		assertFalse(form.isFinishing());

		final View page = page(open(MemorialRegistrationActivity.class, null), R.id.registration_viewpager, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return page.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE; }
		});
	}

	/**
	 * Opens the appointment menu for temple 1, taps the perdure entry, and opens the form from the
	 * intent it started.
	 */
	private static RebornEditActivity perdureForm() {
		AppoitmentActivity menu = open(AppoitmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppoitmentActivity.class)
				.putExtra("sm_id", "1").putExtra("sm_name", "灵泉寺"));
		click(menu, R.id.appoitment_perdure);
		return open(RebornEditActivity.class, waitForStarted(menu));
	}

	/**
	 * Waits until the adapter exists and holds a row, then asserts exactly one, so a duplicate
	 * save fails. It returns the row's model object for field checks.
	 */
	private static Object firstRow(FragmentActivity activity, int pagerId, int listId) {
		final ListView list = (ListView) page(activity, pagerId, 0).findViewById(listId);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() > 0; }
		});
		assertEquals(1, list.getAdapter().getCount());
		return list.getAdapter().getItem(0);
	}
}
