/*
 * Covers saved contacts. ContactActivity adds one, with its checks run in a fixed order,
 * MyContactsActivity lists, edits and deletes them, and MyApplyActivity's name pick fills its form
 * from a saved one. Contacts come either from the form or from a direct addContacts request, and
 * screens reload them after pause and resume.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.ContactActivity;
import com.zalrofen.pray.ui.activity.MyApplyActivity;
import com.zalrofen.pray.ui.activity.MyContactsActivity;
import com.zalrofen.pray.util.MyDBUtils;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Saved contacts: MyContactsActivity, ContactActivity and the NameEditText pick that reads them back. */
public class ContactsTest extends AppTest {

	@Test
	public void aContactIsAddedOnlyWhenItsChecksPassAndThenListed() {
		login();
		// The controller is kept so the list can be paused and resumed to reload after the form
		// closes.
		ActivityController<MyContactsActivity> screen = Robolectric.buildActivity(MyContactsActivity.class).setup();
		MyContactsActivity contacts = screen.get();
		waitFor(() -> contacts.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals("现在就去添加常用联系人吧！", text(contacts, R.id.txt_nodata));

		click(contacts, R.id.bar_right);
		ContactActivity form = open(ContactActivity.class, shadowOf(contacts).getNextStartedActivity());
		fill(form, R.id.contact_name, "王小明");
		fill(form, R.id.contact_phone, "13812345678");
		// Order of checks: the empty address is reported first even though name and phone are set,
		// then the empty relation name, then the relation phone "12345".
		refused(form, "现居住地址不能为空！");
		click(form, R.id.contact_current_address);
		Intent request = shadowOf(form).getNextStartedActivity();
		// Returns an address as the "address" extra, in place of a real pick.
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("address", "北京-东城区-和平里1号"));
		refused(form, "请输入用户名");
		fill(form, R.id.contact_relation_name, "王大明");
		fill(form, R.id.contact_relation_phone, "12345");
		refused(form, "电话号码输入不正确");
		// An empty relation phone passes the check that refused "12345".
		fill(form, R.id.contact_relation_phone, "");
		// One tap on sex changes it, so the row below shows 女.
		click(form, R.id.contact_sex);
		click(form, R.id.contact_submit);
		waitForToast("添加成功");
		// A form that saved its contact finishes itself.
		assertTrue(form.isFinishing());

		screen.pause().resume();
		// Waits for exactly one contact and returns its row.
		View row = row(contacts, 1);
		assertEquals("王小明", text(row, R.id.contacts_name));
		assertEquals("女", text(row, R.id.contacts_sex));
		assertEquals("北京-东城区-和平里1号", text(row, R.id.contacts_addres));
	}

	@Test
	public void aListedContactIsEditedThenDeleted() {
		add(login());
		ActivityController<MyContactsActivity> screen = Robolectric.buildActivity(MyContactsActivity.class).setup();
		MyContactsActivity contacts = screen.get();
		ListView list = (ListView) contacts.findViewById(R.id.list_contacts);
		// After the edit, resuming reloads the list; the test waits for the new phone in the row,
		// then deletes through the confirm dialog.
		list.performItemClick(row(contacts, 1), 0, 0);
		ContactActivity form = open(ContactActivity.class, shadowOf(contacts).getNextStartedActivity());
		assertEquals("王小明", text(form, R.id.contact_name));
		fill(form, R.id.contact_phone, "13900001111");
		click(form, R.id.contact_submit);
		waitForToast("保存成功");

		screen.pause().resume();
		waitFor(() -> "13900001111".equals(text(row(contacts, 1), R.id.contacts_phone)));
		row(contacts, 1).findViewById(R.id.contacts_del).performClick();
		// Cast to MyDialogUtil to reach its content text and OK button.
		MyDialogUtil dialog = (MyDialogUtil) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除“王小明”吗？", dialog.getContent().getText().toString());
		dialog.getOk().performClick();
		waitForToast("删除成功！");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.nodata_layout).getVisibility());
		// Deleting also empties the Contact rows stored through MyDBUtils, not only the adapter.
		assertTrue(MyDBUtils.findAll(contacts, Selector.from(Contact.class)).isEmpty());
	}

	@Test
	public void aSavedContactPickedByNameFillsTheForm() {
		add(login());
		MyContactsActivity contacts = open(MyContactsActivity.class, null);
		// The list is opened and awaited first, so the contact has been loaded before the apply
		// form's name pick reads saved contacts.
		row(contacts, 1);
		MyApplyActivity form = open(MyApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyApplyActivity.class)
				.putExtra("action_id", "1"));
		click(form, R.id.myapply_name_selected);
		// Tapping the name selector opens a popup whose content view is the list of saved names.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView names = (ListView) popup.getContentView();
		assertEquals(1, names.getAdapter().getCount());
		names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
		// Picking a name closes the popup and copies name, phone and address into the form.
		assertFalse(popup.isShowing());
		assertEquals("王小明", text(form, R.id.myapply_name));
		assertEquals("13812345678", text(form, R.id.myapply_phone));
		assertEquals("北京-东城区-和平里1号", text(form, R.id.myapply_address));
	}

	private static void add(UserInfo me) {
		// Only name, sex "1", address, phone and relation name are set; every other field is an
		// empty string.
		AppTest.<BaseEntry>answer((s, l) -> s.addContacts(me.getUser_id(), "王小明", "", "1", "", "", "北京-东城区-和平里1号",
				"13812345678", "", "王大明", "", "", l));
	}

	/** Submits the form and checks that it stays open with this toast. */
	private static void refused(ContactActivity form, String toast) {
		// Cleared so the check sees only this submit's toast; it is read right after the click, so
		// the refusal must be shown synchronously.
		ShadowToast.reset();
		click(form, R.id.contact_submit);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** Waits until the list shows this many contacts and returns the first row as the adapter draws it. */
	private static View row(MyContactsActivity contacts, int count) {
		ListView list = rows(contacts, R.id.list_contacts, count);
		// Always returns row 0; count only decides how long to wait.
		return list.getAdapter().getView(0, null, list);
	}
}
