/*
 * Builds any of the forms in FORMS on one layout, hiding the rows a form leaves out and
 * relabelling the rest, then checks the shown fields and sends them through the InfoSource call
 * named in the row. The intent supplies the form number, the dojo id and name, and optional
 * keepsakes; choosing a keepsake adds a recipient block that must also pass its checks. Pickers
 * return through onActivityResult, contacts picked in the name boxes arrive in getData, and the
 * submit button stays disabled while a request runs.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.BecomeAttachedTo;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.DojoInfo;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.RebornEditAdapter;
import com.zalrofen.pray.ui.view.NameEditText;
import com.zalrofen.pray.util.PreviewDialog;
import com.zalrofen.pray.util.SetSex;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 牌位登记 / 祈福治病 form: one screen for the ten forms, chosen by the "rebornType" extra.
 */
public class RebornEditActivity extends BaseActivity implements NameEditText.DataListener {
	/**
	 * These are positions in fields and in the submitted values v. They must match the order of
	 * the fields array and of the label columns in FORMS, where the label of field i is form[i +
	 * 2].
	 */
	private static final int NAME = 0, NAME2 = 1, SEX = 2, AGE = 3, ADDRESS = 4, PHONE = 5, CASES = 6, TEXT = 7, REGISTRANT = 8;
	/**
	 * The forms by rebornType (1-6 RebornActivity, 7-9 AppoitmentActivity, 10 DojoInfoActivity): title, the
	 * InfoSource call LongRrange_*, then the label of each field the call takes (null = not in the call):
	 * NAME, NAME2, SEX, AGE, ADDRESS, PHONE, CASES, TEXT, REGISTRANT.
	 */
	private static final String[][] FORMS = {
			null,
			{"往生莲位（一）", "PTWSLW", "亡者姓名", null, null, null, "亡者地址", null, null, null, "超荐人"},
			{"往生莲位（二）", "TSHY", "亡者姓名", null, null, null, "亡者地址", null, null, null, "超荐人"},
			{"往生莲位（三）", "FZCSW", "亡者姓名", null, null, null, "亡者地址", null, null, null, "超荐人"},
			{"往生莲位（四）", "TSJB", "往生者姓名", null, null, null, "往生者地址", null, null, null, "登记人"},
			{"往生莲位（五）", "ZTLC", "夫姓名", "妻姓名", null, null, "地址", null, null, "牌位内容", "登记人"},
			{"往生莲位（六）", "YQZZ", "阳上人姓名", null, null, null, "阳上人地址", null, null, null, "登记人"},
			{"长生禄位", "CSLW", "姓名", null, "性别", null, null, null, null, null, null},
			{"亲人祈福", "ZGJZ", "亲人姓名", null, null, null, null, null, null, null, "登记人"},
			{"阖家祈福", "JTHM", "姓名", null, "性别", "年龄", null, null, null, "所求事项", null},
			{"祈福治病", "QFZB", "姓名", null, "性别", "年龄", "地址", "电话", "病例级别", null, null}};

	/**
	 * ViewUtils.inject sets these inside setContentView. initData expects the parent row of each
	 * form field to hold its label as child 0.
	 */
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.reborn_edit_dojo)
	private TextView dojo;
	@ViewInject(R.id.reborn_edit_name)
	private NameEditText name;
	@ViewInject(R.id.reborn_edit_name2)
	private EditText name2;
	@ViewInject(R.id.reborn_edit_sex)
	private TextView sex;
	@ViewInject(R.id.reborn_edit_age)
	private EditText age;
	@ViewInject(R.id.reborn_edit_address)
	private TextView address;
	@ViewInject(R.id.reborn_edit_phone)
	private EditText phone;
	@ViewInject(R.id.reborn_edit_cases)
	private TextView cases;
	@ViewInject(R.id.reborn_edit_text)
	private EditText text;
	@ViewInject(R.id.reborn_edit_registrant)
	private NameEditText registrant;
	@ViewInject(R.id.reborn_edit_keepsake)
	private LinearLayout keepsake;
	@ViewInject(R.id.reborn_edit_nokeepsake)
	private TextView noKeepsake;
	@ViewInject(R.id.reborn_edit_keepsakes)
	private ListView keepsakeList;
	@ViewInject(R.id.reborn_edit_recipient)
	private LinearLayout recipient;
	@ViewInject(R.id.reborn_edit_tbr)
	private NameEditText tbr;
	@ViewInject(R.id.reborn_edit_tbr_address)
	private TextView tbrAddress;
	@ViewInject(R.id.reborn_edit_tbr_phone)
	private EditText tbrPhone;

	/**
	 * Number of the selected FORMS row; 1 to 6 also choose the yellow preview tablet, and 7 to 10
	 * the red one.
	 */
	private int rebornType;
	private String[] form;
	/**
	 * Form views in the order of the index constants, so fields[i] pairs with the label form[i +
	 * 2].
	 */
	private TextView[] fields;
	private String sm_id;
	/**
	 * Offered keepsakes; null when the intent brought none, and adapter is then null too.
	 */
	private List<BecomeAttachedTo.Record> keepsakes;
	private RebornEditAdapter adapter;
	private SetSex setSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_reborn_edit, R.layout.bar_default, R.color.bg_main);
		initData();
	}

	private void initData() {
		rebornType = getIntent().getIntExtra("rebornType", 0);
		form = FORMS[rebornType];
		sm_id = getIntent().getStringExtra("sm_id");
		title.setText(form[0]);
		dojo.setText(getIntent().getStringExtra("sm_name"));
		fields = new TextView[]{name, name2, sex, age, address, phone, cases, text, registrant};
		// A null label hides the field's whole row; otherwise the label replaces the text of the
		// row's first child. Form 7 (长生禄位), for example, keeps only the name and sex rows.
		for (int i = 0; i < fields.length; i++) {
			ViewGroup row = (ViewGroup) fields[i].getParent();
			if (form[i + 2] == null) {
				row.setVisibility(View.GONE);
			} else {
				((TextView) row.getChildAt(0)).setText(form[i + 2]);
			}
		}
		// The tag holds the code sent: "1" 男, "2" 女.
		sex.setTag("1");
		// The wheel opens on the shown label; any returned label other than 女 is stored as code 1.
		setSex = new SetSex(this) {
			@Override
			public void setResultData(String result) {
				// The label on the wheel when submitted; a null leaves the shown value.
				if (result != null) {
					sex.setText(result);
					sex.setTag("女".equals(result) ? "2" : "1");
				}
			}
		};
		// getData tells the three boxes apart by view id; a contact picked for the registrant
		// matches neither of its branches.
		name.setDataListener(this);
		registrant.setDataListener(this);
		tbr.setDataListener(this);
		// Missing or empty keepsake offers hide the whole section and leave adapter null, which
		// submit reads as no keepsake.
		DojoInfo.End end = (DojoInfo.End) getIntent().getSerializableExtra("end");
		if (end == null || ListUtils.isEmpty(end.getRecord())) {
			keepsake.setVisibility(View.GONE);
		} else {
			keepsakes = end.getRecord();
			adapter = new RebornEditAdapter(keepsakes, this);
			keepsakeList.setAdapter(adapter);
			chooseKeepsake(-1);
		}
	}

	/** index -1 = no keepsake; a keepsake asks for its recipient. */
	private void chooseKeepsake(int index) {
		// Needs a non-null adapter; the section holding these controls is hidden whenever there is
		// none.
		adapter.setSelectedIndex(index);
		adapter.notifyDataSetChanged();
		noKeepsake.setSelected(index < 0);
		recipient.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
	}

	@OnItemClick(R.id.reborn_edit_keepsakes)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chooseKeepsake(position);
	}

	@OnClick({R.id.bar_back, R.id.reborn_edit_name_selected, R.id.reborn_edit_registrant_selected, R.id.reborn_edit_tbr_selected,
			R.id.reborn_edit_sex, R.id.reborn_edit_address, R.id.reborn_edit_tbr_address, R.id.reborn_edit_cases,
			R.id.reborn_edit_nokeepsake, R.id.reborn_edit_preview, R.id.reborn_edit_submit})
	public void onClick(View view) {
		// Request codes started here are 1 for cases, 2 for the person's address and 3 for the
		// recipient's; onActivityResult matches them again.
		switch (view.getId()) {
			case R.id.bar_back:
				finish();
				break;
			case R.id.reborn_edit_name_selected:
				name.setAllData();
				break;
			case R.id.reborn_edit_registrant_selected:
				registrant.setAllData();
				break;
			case R.id.reborn_edit_tbr_selected:
				tbr.setAllData();
				break;
			case R.id.reborn_edit_sex:
				setSex.show(sex.getText().toString());
				break;
			case R.id.reborn_edit_address:
				pickAddress(address, 2);
				break;
			case R.id.reborn_edit_tbr_address:
				pickAddress(tbrAddress, 3);
				break;
			case R.id.reborn_edit_cases:
				Intent intent = new Intent(this, SetCasesActivity.class);
				intent.putExtra("cases", cases.getText().toString());
				// The current cases text goes out under "cases", and the picked value returns
				// under the same key.
				startActivityForResult(intent, 1);
				break;
			case R.id.reborn_edit_nokeepsake:
				chooseKeepsake(-1);
				break;
			case R.id.reborn_edit_preview:
				new PreviewDialog(this).show(rebornType <= 6 ? R.drawable.tablet_yellow : R.drawable.tablet_red);
				break;
			case R.id.reborn_edit_submit:
				submit(view);
				break;
		}
	}

	/**
	 * The trimmed current text goes out under "address", and requestCode later decides which
	 * TextView receives the answer.
	 */
	private void pickAddress(TextView view, int requestCode) {
		Intent intent = new Intent(this, SetAddressActivity.class);
		intent.putExtra("address", view.getText().toString().trim());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns whether one field passes. Name-type fields use the name check, AGE and PHONE use
	 * their own checks, and every other field uses a plain input check; the name and plain checks
	 * are given the form's label for that field.
	 */
	private boolean check(int field, String value) {
		switch (field) {
			case NAME:
			case NAME2:
			case REGISTRANT:
				return InPutCheckUtil.checkUserName(context, value, form[field + 2]);
			case AGE:
				return InPutCheckUtil.checkAge(context, value);
			case PHONE:
				return InPutCheckUtil.checkPhone(value, context);
			default:
				return InPutCheckUtil.checkInput(context, value, form[field + 2]);
		}
	}

	/**
	 * Every field is read, but only those labelled in the form are checked, in index order. The
	 * first failure stops the submit with nothing sent and the button still enabled.
	 */
	private void submit(final View view) {
		String[] v = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			v[i] = fields[i].getText().toString().trim();
			if (form[i + 2] != null && !check(i, v[i])) {
				return;
			}
		}
		// The check above ran on the shown sex label; the value sent is the code in the tag, "1"
		// or "2".
		v[SEX] = (String) sex.getTag();
		// Values for the no-keepsake case, passed to every call regardless.
		String isJy = "0", jyId = "", to = "", toAddress = "", toPhone = "";
		// A selected index of 0 or more means a keepsake is chosen, so its id and a complete
		// recipient are required.
		if (adapter != null && adapter.getSelectedIndex() >= 0) {
			isJy = "1";
			jyId = keepsakes.get(adapter.getSelectedIndex()).getId();
			to = tbr.getText().toString().trim();
			toAddress = tbrAddress.getText().toString().trim();
			toPhone = tbrPhone.getText().toString().trim();
			if (!(InPutCheckUtil.checkUserName(context, to, "收件人姓名") && InPutCheckUtil.checkInput(context, toAddress, "收件地址")
					&& InPutCheckUtil.checkPhone(toPhone, context))) {
				return;
			}
		}
		// Blocks repeat taps while the request runs; both callbacks enable the button again.
		view.setEnabled(false);
		RequestListener<BaseEntry> listener = new RequestListener<BaseEntry>() {
			@Override
			public void onSuccess(BaseEntry data) {
				view.setEnabled(true);
				// Only msg 1 counts as success and closes the screen. Otherwise msg_cfg is shown
				// when present, or else a generic failure, and the form stays open for another
				// try.
				if (data != null && data.getMsg() == 1) {
					MyToast.showToast(context, "提交成功");
					finish();
				} else if (data != null && !StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
					MyToast.showToast(context, data.getMsg_cfg());
				} else {
					MyToast.showToast(context, "提交失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				view.setEnabled(true);
				// Exception code 0 shows "网络异常"; other failures show msg, or "提交失败" when msg is
				// empty.
				MyToast.showToast(context, error != null && error.getExceptionCode() == 0 ? "网络异常"
						: StringUtil.isNullOrEmpty(msg) ? "提交失败" : msg);
			}
		};
		// Expects a signed-in user. The id goes into every call, right after sm_id except for TSHY
		// and PTWSLW, where it follows the form values.
		String user = UserInfo.getCurrentUserInfo(context).getUser_id();
		InfoSource source = InfoSource.getInstance(context);
		// A new FORMS row needs a case here. Each call's argument order follows its InfoSource
		// method, not the index constants, so ZTLC, for one, sends TEXT before ADDRESS.
		switch (form[1]) {
			case "QFZB":
				source.LongRrange_QFZB(sm_id, user, v[NAME], v[SEX], v[AGE], v[ADDRESS], v[PHONE], v[CASES], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "ZGJZ":
				source.LongRrange_ZGJZ(sm_id, user, v[NAME], v[REGISTRANT], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "TSJB":
				source.LongRrange_TSJB(sm_id, user, v[NAME], v[ADDRESS], v[REGISTRANT], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "TSHY":
				source.LongRrange_TSHY(sm_id, v[NAME], v[ADDRESS], v[REGISTRANT], user, isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "PTWSLW":
				source.LongRrange_PTWSLW(sm_id, v[NAME], v[ADDRESS], v[REGISTRANT], user, isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "FZCSW":
				source.LongRrange_FZCSW(sm_id, user, v[NAME], v[ADDRESS], v[REGISTRANT], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "ZTLC":
				source.LongRrange_ZTLC(sm_id, user, v[NAME], v[NAME2], v[TEXT], v[ADDRESS], v[REGISTRANT], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "JTHM":
				source.LongRrange_JTHM(sm_id, user, v[NAME], v[SEX], v[AGE], v[TEXT], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "YQZZ":
				source.LongRrange_YQZZ(sm_id, user, v[NAME], v[ADDRESS], v[REGISTRANT], isJy, to, toAddress, toPhone, jyId, listener);
				break;
			case "CSLW":
				source.LongRrange_CSLW(sm_id, user, v[NAME], v[SEX], isJy, to, toAddress, toPhone, jyId, listener);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving SetCasesActivity or SetAddressActivity without choosing keeps the field.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any non-null data is applied whatever resultCode says.
			if (requestCode == 1) {
				cases.setText(data.getStringExtra("cases"));
			} else {
				(requestCode == 2 ? address : tbrAddress).setText(data.getStringExtra("address"));
			}
		}
	}

	@Override
	public void getData(Contact c, int vId) {
		// A contact picked as the person fills the person's fields; as recipient, the mailing fields.
		if (c != null && vId == R.id.reborn_edit_name) {
			// lx_sex "2" gives 女 with code "2"; any other value, null included, gives 男 with "1",
			// the same pairing as the sex wheel. Rows hidden by the form are filled too but are
			// not sent.
			sex.setText("2".equals(c.getLx_sex()) ? "女" : "男");
			sex.setTag("2".equals(c.getLx_sex()) ? "2" : "1");
			age.setText(c.getLx_age());
			address.setText(c.getNow_address());
			phone.setText(c.getPhone());
		} else if (c != null && vId == R.id.reborn_edit_tbr) {
			tbrAddress.setText(c.getNow_address());
			tbrPhone.setText(c.getPhone());
		}
	}
}
