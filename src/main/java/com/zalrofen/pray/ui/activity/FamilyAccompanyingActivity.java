/*
 * Form for a family member who accompanies the user, filled in by hand or from a saved contact
 * through NameEditText's DataListener callback. The address fields open SetAddressActivity and get
 * the text back in onActivityResult, told apart by request code. Submit validates the input. On
 * the first submit of a name with no local Contact row, it offers to save that person as a
 * contact. Later submits, or names already stored, push a new current address for the tagged
 * contact to the server and move on to UserAppointmentActivity. The isSave flag separates the
 * first submit from later ones.
 */
package com.zalrofen.pray.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.view.NameEditText;
import com.zalrofen.pray.util.MyDBUtils;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/** 家属陪同 **/
public class FamilyAccompanyingActivity extends BaseActivity implements NameEditText.DataListener {

	// 家属姓名
	@ViewInject(value = R.id.family_name)
	private NameEditText name;
	// 身份证号
	@ViewInject(value = R.id.family_card)
	private EditText card;
	// 身份证地址
	@ViewInject(value = R.id.family_card_addres)
	private TextView cardAddres;
	// 现居地址
	@ViewInject(value = R.id.family_now_address)
	private TextView nowAddress;
	// 联系电话
	@ViewInject(value = R.id.family_phone)
	private EditText phone;
	@ViewInject(value = R.id.family_sex)
	private TextView sex;
	@ViewInject(value = R.id.family_age)
	private EditText age;
	// 显示标题
	@ViewInject(value = R.id.bar_title)
	private TextView title;

	@ViewInject(value = R.id.family_name_selected)
	private ImageView name_img;

	/**
	 * Current user; its user_id becomes the owner of any Contact built in the add dialog.
	 */
	private UserInfo info;
	/**
	 * Either dialog button sets this, so the add-contact prompt appears at most once per instance
	 * of this screen.
	 */
	private boolean isSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_familyaccompanying,
				R.layout.bar_default, R.color.bg_main);
		title.setText("家属陪同");
		// Registers getData as the callback that fills the remaining fields from a chosen contact.
		name.setDataListener(this);
		info = UserInfo.getCurrentUserInfo(context);
	}

	@OnClick(value = { R.id.bar_back, R.id.family_submit, R.id.family_card_addres,
			R.id.family_now_address, R.id.family_name_selected})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_name_selected: // 点亮列表
			name.setAllData();
			break;
		case R.id.family_card_addres: // 设置地址
			Intent cardAddressIntent = new Intent(this, SetAddressActivity.class);
			String cardAddressText = cardAddres.getText().toString().trim();
			// Blank text is sent as an empty "address" extra; request code 1 marks the ID-card
			// address and 2, below, the current address.
			if (StringUtil.isNullOrEmpty(cardAddressText)) {
				cardAddressText = "";
			}
			cardAddressIntent.putExtra("address", cardAddressText);
			startActivityForResult(cardAddressIntent, 1);
			break;
		case R.id.family_now_address: // 设置地址
			Intent nowAddressIntent = new Intent(this, SetAddressActivity.class);
			String nowAddressText = nowAddress.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(nowAddressText)) {
				nowAddressText = "";
			}
			nowAddressIntent.putExtra("address", nowAddressText);
			startActivityForResult(nowAddressIntent, 2);
			break;
		case R.id.bar_back:
			finish();
			break;
		case R.id.family_submit: // 提交信息
			final String name = this.name.getText().toString().trim();
			// Sex is read from the tag, not the shown text, because getData stores the raw lx_sex
			// value there.
			final String sex = (String) this.sex.getTag();
			final String age = this.age.getText().toString().trim();
			final String id = card.getText().toString().trim();
			final String address = cardAddres.getText().toString().trim();
			final String now_address = nowAddress.getText().toString().trim();
			final String yy_phone = phone.getText().toString().trim();
			// Name and phone are always checked; age and ID number are checked only when filled
			// in, so both may stay empty.
			if (InPutCheckUtil.checkUserName(name, context)
					&& (StringUtil.isNullOrEmpty(age) || InPutCheckUtil.checkAge(context, age))
					&& (StringUtil.isNullOrEmpty(id) || InPutCheckUtil.checkInputCard(id,
							context))
					&& InPutCheckUtil.checkPhone(yy_phone, context)) {
				// Looks up saved contacts by exact name to decide whether to offer adding this
				// person.
				List<Contact> list = (List<Contact>) MyDBUtils.findAll(this,
						Selector.from(Contact.class).where("lx_name", "=", name));
				if (!isSave && ListUtils.isEmpty(list)) {
					MyDialogUtil dialog = new MyDialogUtil(context) {
						@Override
						public void setOk(Dialog dialog, View view) {
							// Both buttons set isSave, so a second submit skips the prompt and
							// takes the direct path below.
							isSave = true;
							Contact contact = new Contact();
							contact.setLx_name(name);
							contact.setLx_age(age);
							contact.setLx_id(id);
							contact.setId_address(address);
							contact.setNow_address(now_address);

							contact.setLx_sex(sex);
							contact.setPhone(yy_phone);
							contact.setUser_id(info.getUser_id());
							Intent contactIntent = new Intent(FamilyAccompanyingActivity.this.context,
									ContactActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("Contact", contact);
							contactIntent.putExtras(bundle);
							// The new Contact goes to ContactActivity as a Serializable extra, and
							// this activity stays open underneath because finish() is not called
							// here.
							startActivity(contactIntent);
							dismiss();
						}

						@Override
						public void setNo(Dialog dialog, View view) {
							isSave = true;
							startActivity(new Intent(FamilyAccompanyingActivity.this.context, UserAppointmentActivity.class));
							// Also closes ApplyToDojoActivity when its static reference is set.
							if(ApplyToDojoActivity.activity != null)
								ApplyToDojoActivity.activity.finish();
							dismiss();
						}
					};
					dialog.initData("提示", "是否将“" + name + "”添加到常用联系人中？", "添加", "取消");
					dialog.show();
				} else {
					MyToast.showToast(context, "提交操作");
					// The server update runs only when the name field's tag holds a Contact and
					// the current address is non-empty. Both callbacks are empty, so navigation
					// does not wait for the result.
					Contact contact = (Contact) this.name.getTag();
					if (contact != null
							&& !StringUtil.isNullOrEmpty(now_address)) { // 修改数据库当前现居地
						contact.setNow_address(now_address);
						InfoSource.getInstance(context).updateContact(
								contact.getId(), contact.getUser_id(),
								contact.getLx_name(), contact.getLx_age(),
								contact.getLx_sex(), contact.getLx_id(),
								contact.getId_address(), contact.getNow_address(),
								contact.getPhone(), contact.getLx_email(),
								contact.getOther_name(),
								contact.getOther_phone(),
								contact.getOther_address(),
								new RequestListener<BaseEntry>() {
									@Override
									public void onSuccess(BaseEntry data) {
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
									}
								});
					}
					startActivity(new Intent(context, UserAppointmentActivity.class));
					if(ApplyToDojoActivity.activity != null)
						ApplyToDojoActivity.activity.finish();
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent leaves both address fields unchanged.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			String s = data.getStringExtra("address");
			if (requestCode == 1) {// 设置身份证地址
				cardAddres.setText(s);
			} else if (requestCode == 2) {// 设置现居地址
				nowAddress.setText(s);
			}
		}
	}

	@Override
	public void getData(Contact contact, int type) {
		// A sex value of "2", in any case, shows 女; every other value shows 男. The raw value goes
		// into the tag for submit.
		sex.setText("2".equalsIgnoreCase(contact.getLx_sex()) ? "女" : "男");
		sex.setTag(contact.getLx_sex());
		age.setText(contact.getLx_age());
		card.setText(contact.getLx_id());
		cardAddres.setText(contact.getId_address());
		nowAddress.setText(contact.getNow_address());
		phone.setText(contact.getPhone());
	}
}
