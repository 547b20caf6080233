/*
 * Form for adding or editing a frequent contact. When the activity is started with a "Contact"
 * extra, the fields are filled from it and its id is kept, and submit then calls updateContact.
 * Without an id, submit calls addContacts. getData() copies every field into the string fields and
 * validates them before either request. The three address fields are picked in SetAddressActivity
 * and come back through onActivityResult, keyed by request codes 1 to 3. Sex is held as the view
 * tag "1" or "2", with 男 or 女 as the shown text. The DataListener callback getData(Contact, int)
 * fills most fields from a chosen contact.
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.view.NameEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("ResourceAsColor")
public class ContactActivity extends BaseActivity implements NameEditText.DataListener{

	@ViewInject(R.id.contact_name)
	private NameEditText name;
	@ViewInject(R.id.contact_age)
	private EditText age;
	@ViewInject(R.id.contact_sex)
	private TextView sex;
	@ViewInject(R.id.contact_card_id)
	private EditText cardId;
	@ViewInject(R.id.contact_card_address)
	private TextView cardAddress;
	@ViewInject(R.id.contact_current_address)
	private TextView currentAddress;
	@ViewInject(R.id.contact_phone)
	private EditText phone;
	@ViewInject(R.id.contact_email)
	private EditText email;
	@ViewInject(R.id.contact_relation_name)
	private NameEditText relationName;
	@ViewInject(R.id.contact_relation_phone)
	private EditText relationPhone;
	@ViewInject(R.id.contact_relation_address)
	private TextView relationAddress;
	@ViewInject(R.id.contact_submit)
	private Button submit;
	@ViewInject(R.id.bar_title)
	private TextView title;

	/**
	 * The current user, read in onCreate. getData() takes user_id from it on every submit.
	 */
	private UserInfo info;

	/**
	 * Filled by getData() just before a request. They are passed to addContacts and updateContact
	 * in this order, so their content only reflects the form as it was at the last submit.
	 */
	private String lx_name, lx_age, lx_sex, lx_id, id_address, now_address,
			phoneStr, lx_email, other_name, other_phone, other_address,user_id;
	
	/**
	 * Set only from a passed Contact. When null or empty, submit adds a new contact instead of
	 * updating one.
	 */
	private String id;
	private Contact contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_contact, R.layout.bar_default,
				R.color.bg_main);
		info = UserInfo.getCurrentUserInfo(this);
		title.setText("常用联系人");
		initData();
	}

	private void initData() {
		// Extras are absent when the screen is opened for adding, so contact stays null.
		if(getIntent().getExtras()!=null){
			contact=(Contact) getIntent().getExtras().get("Contact");
		}
		
		// The tag, not the text, is what gets submitted. "1" is the default, so a new contact is
		// submitted as 男 unless the user toggles it.
		sex.setTag("1");
		if(contact!=null){
			name.setText(contact.getLx_name());
			age.setText(contact.getLx_age()+"");
			cardId.setText(contact.getLx_id());
			cardAddress.setText(contact.getId_address());
			currentAddress.setText(contact.getNow_address(true));
			phone.setText(contact.getPhone());
			email.setText(contact.getLx_email());
			relationPhone.setText(contact.getOther_phone());
			relationName.setText(contact.getOther_name());
			relationAddress.setText(contact.getOther_address());
			// The text shows 男 only for "1" and 女 otherwise. The tag keeps the contact's own
			// value, which is what gets submitted unless the user toggles it.
			sex.setText("1".equals(contact.getLx_sex())?"男":"女");
			sex.setTag(contact.getLx_sex());
			id=contact.getId();
		}
	}

	/**
	 * Returns false at the first check that fails, and true only when all checks pass. Name,
	 * current address, phone and relation name are always checked. Age, card id, email and
	 * relation phone are checked only when non-empty. Card address and relation address are not
	 * checked.
	 */
	private boolean getData() {
		user_id=info.getUser_id();
		lx_name = name.getText().toString().trim();
		lx_age = age.getText().toString().trim();
		// The tag holds "1" or "2" after a toggle. It holds whatever value a contact carried when
		// it was set by initData or getData(Contact, int).
		lx_sex = (String) sex.getTag();
		lx_id = cardId.getText().toString().trim();
		id_address = cardAddress.getText().toString().trim();
		now_address = currentAddress.getText().toString().trim();
		phoneStr = phone.getText().toString().trim();
		lx_email = email.getText().toString().trim();
		other_name = relationName.getText().toString().trim();
		other_phone = relationPhone.getText().toString().trim();
		other_address = relationAddress.getText().toString().trim();
		
		// The login check runs before any field check, so a missing user id stops the submit even
		// when the form is valid.
		if (StringUtil.isNullOrEmpty(user_id)) {
			MyToast.showToast(context, "对不起，请先登录");
			return false;
		}
		if(!InPutCheckUtil.checkUserName(lx_name, context))
			return false;
		if(!StringUtil.isNullOrEmpty(lx_age) && !InPutCheckUtil.checkAge(context, lx_age))
			return false;
		if(!StringUtil.isNullOrEmpty(lx_id) && !InPutCheckUtil.checkInputCard(lx_id, context))
			return false;
		if(!InPutCheckUtil.checkInput(context, now_address, "现居住地址"))
			return false;
		if(!InPutCheckUtil.checkPhone(phoneStr, context))
			return false;
		if(!StringUtil.isNullOrEmpty(lx_email) && !InPutCheckUtil.checkInputEmail(lx_email, context))
			return false;
		if(!InPutCheckUtil.checkUserName(other_name, context))
			return false;
		if(!StringUtil.isNullOrEmpty(other_phone) && !InPutCheckUtil.checkPhone(other_phone, context))
			return false;
		return true;
	}

	@OnClick({ R.id.contact_card_address, R.id.contact_current_address,
			R.id.contact_relation_address, R.id.bar_back, R.id.contact_sex,
			R.id.contact_card_address_update, R.id.contact_current_address_update,
			R.id.contact_relation_address_update, R.id.contact_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_submit://修改 或 添加
			if (getData()) {
				// The choice between add and update depends only on whether an id came from the
				// starting intent.
				if(StringUtil.isNullOrEmpty(id))
				InfoSource.getInstance(context).addContacts(user_id, lx_name, lx_age,
						lx_sex, lx_id, id_address, now_address, phoneStr, lx_email,
						other_name, other_phone, other_address, new RequestListener<BaseEntry>() {

							@Override
							public void onSuccess(BaseEntry data) {
								if (data != null && data.getMsg() == 1) {
									MyToast.showToast(context, "添加成功");
									finish();
								} else {
									MyToast.showToast(context, "保存失败");
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Failure handling matches the update branch. If error is null and
								// msg has text, msg is toasted. Code 0 is shown as a network
								// error. Any other code shows msg only when it has text.
								if (error == null
										&& !StringUtil.isNullOrEmpty(msg))
									MyToast.showToast(context, msg);
								else {
									if (error.getExceptionCode() == 0)
										MyToast.showToast(context, "网络异常");
									else if (!StringUtil.isNullOrEmpty(msg))
										MyToast.showToast(context, msg);
								}
							}
						});
				else{
					InfoSource.getInstance(context).updateContact(id,
							user_id, lx_name, lx_age,
							lx_sex, lx_id, id_address, now_address, phoneStr, lx_email,
							other_name, other_phone, other_address, new RequestListener<BaseEntry>() {

								@Override
								public void onSuccess(BaseEntry data) {
									if (data != null && data.getMsg() == 1) {
										MyToast.showToast(context, "保存成功");
										finish();
									} else {
										MyToast.showToast(context, "保存失败");
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									if (error == null
											&& !StringUtil.isNullOrEmpty(msg))
										MyToast.showToast(context, msg);
									else {
										if (error.getExceptionCode() == 0)
											MyToast.showToast(context, "网络异常");
										else if (!StringUtil.isNullOrEmpty(msg))
											MyToast.showToast(context, msg);
									}
								}
							});
				}
					
			}
			break;
		// Each address field and its update button share one case. The request code, 1, 2 or 3,
		// tells onActivityResult which field receives the picked address.
		case R.id.contact_card_address_update://地址更新
		case R.id.contact_card_address:
			// The current text is sent as "address" so the picker can start from it.
			Intent cardAddressIntent = new Intent(this, SetAddressActivity.class);
			cardAddressIntent.putExtra("address", cardAddress.getText().toString().trim());
			startActivityForResult(cardAddressIntent, 1);
			break;
		case R.id.contact_current_address_update://地址更新
		case R.id.contact_current_address:
			Intent currentAddressIntent = new Intent(this, SetAddressActivity.class);
			currentAddressIntent.putExtra("address", currentAddress.getText().toString().trim());
			startActivityForResult(currentAddressIntent, 2);
			break;
		case R.id.contact_relation_address_update://地址更新
		case R.id.contact_relation_address:
			Intent relationAddressIntent = new Intent(this, SetAddressActivity.class);
			relationAddressIntent.putExtra("address", relationAddress.getText().toString().trim());
			startActivityForResult(relationAddressIntent, 3);
			break;
		// Toggles between "1"/男 and "2"/女. Any tag other than "1", including one taken from a
		// contact, switches to "1".
		case R.id.contact_sex:
			if ("1".equals(sex.getTag())) {
				sex.setTag("2");
				sex.setText("女");
			} else {
				sex.setTag("1");
				sex.setText("男");
			}
			break;
		case R.id.bar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, such as when the picker closes without a result, leaves all three fields
		// unchanged. An unknown request code does the same.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			String result = data.getStringExtra("address");
			switch (requestCode) {
			case 1:
				cardAddress.setText(result);
				break;
			case 2:
				currentAddress.setText(result);
				break;
			case 3:
				relationAddress.setText(result);
				break;
			}
		}
	}

	/**
	 * Fills the form from a chosen contact but leaves name, relation name and id untouched. Submit
	 * therefore still adds or updates according to how the screen was opened. Here only "2" shows
	 * 女, and every other value shows 男.
	 */
	@Override
	public void getData(Contact contact,int vId) {//其他地方选择完联系人之后，带回来的数据
		if(contact!=null){
			sex.setText("2".equalsIgnoreCase(contact.getLx_sex())?"女":"男");
			sex.setTag(contact.getLx_sex());
			age.setText(contact.getLx_age());
			cardId.setText(contact.getLx_id());
			cardAddress.setText(contact.getId_address());
			currentAddress.setText(contact.getNow_address(true));
			phone.setText(contact.getPhone());
			email.setText(contact.getLx_email());
			relationAddress.setText(contact.getOther_address());
			relationPhone.setText(contact.getOther_phone());
		}
	
	}
}
