/*
 * Collects a booking form for staying at the temple passed in by intent, checks it, and sends it
 * to the server through InfoSource. Contact picks from either NameEditText come back through
 * getData and prefill the form. SetAddressActivity returns addresses to onActivityResult, keyed by
 * request codes 1 to 3. Submitting runs the checks in order and may first offer once to save the
 * person as a contact. It then updates the picked contact's current address and sends the booking.
 * On success it closes the earlier booking screens and asks whether family will come along. A
 * wheel in a bottom dialog sets the health status text.
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.CityAdapter;
import com.zalrofen.pray.ui.view.NameEditText;
import com.zalrofen.pray.util.DialogBottom;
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

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * ClassName: ApplyToDojoActivity
 * Description: 预约道场
 */
@SuppressLint("ResourceAsColor")
public class ApplyToDojoActivity extends BaseActivity implements
        OnWheelChangedListener, View.OnClickListener, NameEditText.DataListener {
    @ViewInject(R.id.bar_title)
    private TextView title;
    // 寺庙名称
    @ViewInject(R.id.apply_dojo_templename)
    private TextView templeName;
    @ViewInject(R.id.apply_dojo_submit)
    private Button submit;
    // 登记信息
    @ViewInject(R.id.apply_dojo_name)
    private NameEditText name;
    @ViewInject(R.id.apply_dojo_name_selected)
    private ImageView name_img;
    @ViewInject(R.id.apply_dojo_sex)
    private TextView sex;
    @ViewInject(R.id.apply_dojo_age)
    private EditText age;
    @ViewInject(R.id.apply_dojo_card)
    private EditText card;
    @ViewInject(R.id.apply_dojo_card_addres)
    private TextView cardAddres;
    @ViewInject(R.id.apply_dojo_now_address)
    private TextView nowAddress;
    @ViewInject(R.id.apply_dojo_phone)
    private EditText phone;
    @ViewInject(R.id.apply_dojo_email)
    private EditText email;
    // 家属姓名
    @ViewInject(R.id.apply_dojo_family_name)
    private NameEditText familyName;
    @ViewInject(R.id.apply_dojo_family_name_selected)
    private ImageView familyName_img;
    @ViewInject(R.id.apply_dojo_family_phone)
    private EditText familyPhone;
    @ViewInject(R.id.apply_dojo_family_now_address)
    private TextView familyNowAddress;
    // 身体健康详情
    @ViewInject(R.id.apply_dojo_body_status)
    private TextView bodyStatus;
    // dialog
    private DialogBottom dialog;
    /**
     * Wheel shown inside the bottom dialog; its current item index is used directly as an index
     * into status.
     */
    private WheelView statusList;
    private String[] status;

    /**
     * Temple id and name from the "sm_id" and "sm_name" extras; the id goes into the booking
     * request and the name is only displayed.
     */
    private String sm_id, sm_name;
    /**
     * Read from extras and forwarded unchanged to the booking request.
     */
    private String arrive, leave;// 预计抵达、离开时间
    /**
     * Current user; its user_id is sent with the booking and stored on any contact created from
     * the form.
     */
    private UserInfo info;

    /**
     * Set once the save-as-contact prompt is answered either way, so later submits in this screen
     * skip the prompt even if no contact was stored.
     */
    private boolean isSave;
    /**
     * Exposes the running instance, the same way this class finishes ApplyActivity and
     * ApplyToTimeActivity through their static fields.
     */
    public static ApplyToDojoActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_applytodojo, R.layout.bar_default,
                R.color.bg_main);
        initData();
    }

    private void initData() {
        activity = this;
        // The dialog layout is inflated apart from the screen, so its submit button is wired by
        // hand to this onClick under the id apply_dojo_bottom_submit.
        View view = View.inflate(context, R.layout.dialog_body_status, null);
        statusList = (WheelView) view
                .findViewById(R.id.apply_dojo_bottom_status_list);
        view.findViewById(R.id.apply_dojo_bottom_submit)
                .setOnClickListener(this);
        dialog = new DialogBottom(context, view, dialog);
        title.setText("预约道场");
        sex.setTag("男");
        // The second call overwrites the first, so the tag starts as code "1".
        sex.setTag("1");
        // The temple starts selected, with the tag and the selected state kept in step.
        templeName.setSelected(true);
        templeName.setTag(true);
        sm_id = getIntent().getStringExtra("sm_id");
        sm_name = getIntent().getStringExtra("sm_name");
        arrive = getIntent().getStringExtra("time_arrive");
        leave = getIntent().getStringExtra("time_leave");
        templeName.setText(sm_name);
        statusList.addChangingListener(this);
        // Array order must match the wheel adapter, since both onChanged and the dialog button
        // read status[index] with the wheel index.
        status = new String[]{"健康", "普通", "超龄", "重病", "黑白", "儿童", "孕妇"};
        info = UserInfo.getCurrentUserInfo(context);
        statusList.setWheelBackground(android.R.color.transparent);
        statusList.setWheelForeground(R.drawable.selected);
        statusList.setShadowColor(android.R.color.transparent,
                android.R.color.transparent, android.R.color.transparent);
        statusList.setViewAdapter(new CityAdapter(context, status));
        // Both name fields report picks to getData, which tells them apart by view id.
        name.setDataListener(this);
        familyName.setDataListener(this);
    }

    @OnClick({R.id.apply_dojo_sex, R.id.apply_dojo_card_addres,
            R.id.apply_dojo_now_address, R.id.apply_dojo_family_now_address,
            R.id.apply_dojo_body_status, R.id.apply_dojo_submit,
            R.id.apply_dojo_templename, R.id.apply_dojo_family_name_selected,
            R.id.apply_dojo_name_selected, R.id.bar_back,
            R.id.apply_dojo_bottom_submit})
    @Override
    public void onClick(final View view) {
        // Handles both the views bound by @OnClick and the dialog button registered in initData.
        switch (view.getId()) {
            case R.id.apply_dojo_templename: {
                if ((boolean) templeName.getTag()) {
                    templeName.setTag(false);
                    templeName.setSelected(false);
                } else {
                    templeName.setTag(true);
                    templeName.setSelected(true);
                }
                break;
            }
            case R.id.apply_dojo_name_selected:
                name.setAllData();
                break;
            case R.id.apply_dojo_sex: {
                if ("1".equals(sex.getTag())) {
                    sex.setTag("2");
                    sex.setText("女");
                } else {
                    sex.setTag("1");
                    sex.setText("男");
                }
                break;
            }
            // Request codes 1, 2 and 3 tell onActivityResult which address field to fill; a blank
            // field is sent as an empty string so the picker always gets a value.
            case R.id.apply_dojo_card_addres: {
                Intent intent = new Intent(this, SetAddressActivity.class);
                String addres = cardAddres.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(addres))
                    addres = "";
                intent.putExtra("address", addres);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.apply_dojo_now_address: {
                Intent intent = new Intent(this, SetAddressActivity.class);
                String addres = nowAddress.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(addres))
                    addres = "";
                intent.putExtra("address", addres);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.apply_dojo_family_name_selected:
                familyName.setAllData();
                break;
            case R.id.apply_dojo_family_now_address: {
                Intent intent = new Intent(this, SetAddressActivity.class);
                String addres = familyNowAddress.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(addres))
                    addres = "";
                intent.putExtra("address", addres);
                startActivityForResult(intent, 3);
                break;
            }
            // The text is set to the wheel's current item before showing, so it holds a value even
            // if the user never turns the wheel.
            case R.id.apply_dojo_body_status:
                bodyStatus.setText(status[statusList.getCurrentItem()]);
                dialog.show();
                break;
            case R.id.apply_dojo_submit: {// 提交预约
                // Disabled to block double submits; every early break re-enables it, and the
                // network callbacks and prompt buttons re-enable it on their own paths.
                view.setEnabled(false);
                if (!(boolean) templeName.getTag()) {
                    MyToast.showToast(this, "请选择寺庙或协会");
                    view.setEnabled(true);
                    break;
                }
                String yy_name = name.getText().toString().trim();
                final String yy_sex = (String) sex.getTag();
                String yy_age = age.getText().toString().trim();
                String yy_id = card.getText().toString().trim();
                String id_address = cardAddres.getText().toString().trim();
                final String now_address = nowAddress.getText().toString()
                        .trim();
                final String yy_phone = phone.getText().toString().trim();
                final String yy_email = email.getText().toString().trim();


                String js_name = familyName.getText().toString().trim();
                String js_phone = familyPhone.getText().toString().trim();
                String js_address = familyNowAddress.getText().toString()
                        .trim();
                final String health = bodyStatus.getText().toString()
                        .trim();

                // Name and own phone are always checked; age, ID card, email, family name and
                // family phone are checked only when filled in. For example, an empty age skips
                // checkAge, while a family phone of "123" still goes to checkPhone.
                if (!InPutCheckUtil.checkUserName(yy_name, context)) {
                    view.setEnabled(true);
                    break;
                }

                if (!StringUtil.isNullOrEmpty(yy_age)) {
                    if (!InPutCheckUtil.checkAge(context, yy_age)) {
                        view.setEnabled(true);
                        break;
                    }
                }
                if (!StringUtil.isNullOrEmpty(yy_id)) {
                    if (!InPutCheckUtil.checkInputCard(yy_id, context)) {
                        view.setEnabled(true);
                        break;
                    }
                }
                if (!InPutCheckUtil.checkPhone(yy_phone, context)) {
                    view.setEnabled(true);
                    break;
                }
                if (!StringUtil.isNullOrEmpty(yy_email)) {
                    if (!InPutCheckUtil.checkInputEmail(yy_email, context)) {
                        view.setEnabled(true);
                        break;
                    }
                }

                if (!StringUtil.isNullOrEmpty(js_name)) {
                    if (!InPutCheckUtil.checkUserName(js_name, context)) {
                        view.setEnabled(true);
                        break;
                    }
                }
                if (!StringUtil.isNullOrEmpty(js_phone)) {
                    if (!InPutCheckUtil.checkPhone(js_phone, context)) {
                        view.setEnabled(true);
                        break;
                    }
                }

                // Looks up stored contacts whose name exactly matches the entered name.
                List<Contact> contacts = MyDBUtils.findAll(this, Selector.from(Contact.class).where(
                        "lx_name", "=", yy_name));
                // The first submit for an unknown name only shows the prompt and breaks without
                // sending. Answering it sets isSave, so the second tap goes on to the booking
                // request.
                if (!isSave && ListUtils.isEmpty(contacts)) {
                    MyDialogUtil dialog = new MyDialogUtil(context) {
                        @Override
                        public void setOk(Dialog dialog, View v) {
                            // Only name, email, both addresses, sex, phone and user id are copied.
                            // ContactActivity is then opened with the contact under the "Contact"
                            // key.
                            isSave = true;
                            Contact contact = new Contact();
                            contact.setLx_name(yy_name);
                            contact.setLx_email(yy_email);
                            contact.setId_address(id_address);
                            contact.setNow_address(now_address);
                            contact.setLx_sex(yy_sex);
                            contact.setPhone(yy_phone);
                            contact.setUser_id(info.getUser_id());
                            Intent intent = new Intent(context,
                                    ContactActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Contact", contact);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dismiss();
                            view.setEnabled(true);
                        }

                        @Override
                        public void setNo(Dialog dialog, View v) {
                            isSave = true;
                            dismiss();
                            view.setEnabled(true);
                        }
                    };
                    dialog.initData("提示", "是否将“" + yy_name + "”添加到常用联系人中？",
                            "添加", "取消");
                    dialog.show();
                    break;
                }
                // Null when no stored contact was picked in the name field.
                final Contact c = (Contact) name.getTag();
                // 更新常用联系人地址
                if (c != null && !StringUtil.isNullOrEmpty(now_address)) {
                    c.setNow_address(now_address);
                    // The result is ignored in both callbacks, and the booking request below is
                    // sent without waiting for this update.
                    InfoSource.getInstance(context).updateContact(c.getId(),
                            c.getUser_id(), c.getLx_name(), c.getLx_age(),
                            c.getLx_sex(), c.getLx_id(), c.getId_address(),
                            c.getNow_address(), c.getPhone(), c.getLx_email(),
                            c.getOther_name(), c.getOther_phone(),
                            c.getOther_address(), new RequestListener<BaseEntry>() {
                                @Override
                                public void onSuccess(BaseEntry data) {
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                }
                            });
                }

                // The arrive and leave times from the intent go out alongside the form fields.
                InfoSource.getInstance(context).LongRrange_DCYY(sm_id,
                        info.getUser_id(), yy_name, yy_sex, yy_age, yy_id,
                        id_address, now_address, yy_phone, yy_email, js_name,
                        js_phone, js_address, health, arrive, leave,
                        new RequestListener<BaseEntry>() {
                            @Override
                            public void onSuccess(BaseEntry data) {
                                // A msg of 1 means success, and null data is shown as a timeout.
                                // Otherwise the server's msg_cfg text is shown when present, else
                                // a generic system error.
                                if (data != null && data.getMsg() == 1) {
                                    MyToast.showToast(context, "提交成功");
                                    // Closes the earlier booking screens before asking about
                                    // family. This screen stays open until addFamily's "no" branch
                                    // finishes it.
                                    if (ApplyActivity.activity != null)
                                        ApplyActivity.activity.finish();
                                    if (ApplyToTimeActivity.activity != null)
                                        ApplyToTimeActivity.activity.finish();
                                    addFamily();
                                } else if (data == null) {
                                    MyToast.showToast(context, "连接服务器超时");
                                } else if (!StringUtil.isNullOrEmpty(data
                                        .getMsg_cfg())) {
                                    MyToast.showToast(context,
                                            data.getMsg_cfg());
                                } else {
                                    MyToast.showToast(context,
                                            R.string.error_sys);
                                }
                                view.setEnabled(true);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A message with no exception is shown as is. An exception with
                                // code 0 is reported as a network error, and any other message is
                                // shown last.
                                if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                                    MyToast.showToast(context, msg);
                                } else if (error != null && error.getExceptionCode() == 0) {
                                    MyToast.showToast(context, "网络异常");
                                } else if (!StringUtil.isNullOrEmpty(msg)) {
                                    MyToast.showToast(context, msg);
                                }
                                view.setEnabled(true);
                            }
                        });
                break;
            }
            case R.id.bar_back:
                finish();
                break;
            case R.id.apply_dojo_bottom_submit:
                // Commits the wheel's current choice as the dialog closes.
                bodyStatus.setText(status[statusList.getCurrentItem()]);
                dialog.dismiss();
                break;
        }
    }

    /**
     * "Need" opens FamilyAccompanyingActivity and leaves this screen open. "Not needed" opens
     * UserAppointmentActivity and finishes this screen.
     */
    private void addFamily() {
        MyDialogUtil dialog = new MyDialogUtil(this) {
            @Override
            public void setOk(Dialog dialog, View v) {
                Intent intent = new Intent(context, FamilyAccompanyingActivity.class);
                startActivity(intent);
                dismiss();
            }

            @Override
            public void setNo(Dialog dialog, View v) {
                Intent intent = new Intent(context, UserAppointmentActivity.class);
                startActivity(intent);
                dismiss();
                finish();
            }
        };
        dialog.initData1("是否需要家属陪同", "需要", "不需要");
        dialog.show();
    }


    /**
     * Results without a data intent, such as a cancelled picker, are dropped entirely, including
     * the super call. Otherwise the "address" extra goes to the field that matches the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            String result = data.getStringExtra("address");
            if (requestCode == 1) {
                cardAddres.setText(result);
            } else if (requestCode == 2) {
                nowAddress.setText(result);
            } else if (requestCode == 3) {
                familyNowAddress.setText(result);
            }
        }
    }

    /**
     * Updates the status text live while the wheel turns.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        bodyStatus.setText(status[newValue]);
    }

    /**
     * A pick in the main name field fills every personal field, plus the family fields from the
     * contact's other_* values. A pick in the family name field fills only the family phone and
     * address, from that contact's own phone and current address. A null contact changes nothing.
     */
    @Override
    public void getData(Contact c, int vId) {
        if (c != null)
            switch (vId) {
                case R.id.apply_dojo_name:
                    sex.setText("2".equals(c.getLx_sex()) ? "女" : "男");
                    // The tag takes the stored code as is, while the label treats any value other
                    // than "2" as 男.
                    sex.setTag(c.getLx_sex());
                    age.setText(c.getLx_age());
                    card.setText(c.getLx_id());
                    cardAddres.setText(c.getId_address());
                    nowAddress.setText(c.getNow_address());
                    phone.setText(c.getPhone());
                    email.setText(c.getLx_email());
                    familyNowAddress.setText(c.getOther_address());
                    familyPhone.setText(c.getOther_phone());
                    familyName.setText(c.getOther_name());
                    break;
                case R.id.apply_dojo_family_name:
                    familyNowAddress.setText(c.getNow_address());
                    familyPhone.setText(c.getPhone());
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points to this instance, so destroying an older
        // instance does not erase a newer one set in its initData.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
