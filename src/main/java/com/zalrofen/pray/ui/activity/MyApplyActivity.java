/*
 * Registration form for one activity, identified by the action_id extra. Name and phone start from
 * the current user, and the address comes back from SetAddressActivity or from a contact picked
 * through NameEditText. On submit, once name and phone pass InPutCheckUtil, the trimmed fields go
 * to InfoSource.getActivityRegistration and the result is reported by toast; the screen closes
 * only on success.
 */
package com.zalrofen.pray.ui.activity;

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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyApplyActivity extends BaseActivity implements NameEditText.DataListener{


    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.myapply_name_selected)
    private ImageView name_img;
    @ViewInject(R.id.myapply_name)
    private NameEditText name;
    @ViewInject(R.id.myapply_phone)
    private EditText phone;
    @ViewInject(R.id.myapply_address)
    private TextView address;
    @ViewInject(R.id.myapply_note)
    private EditText note;

    /**
     * Read from the launching intent's action_id extra; it is null if the extra was not supplied,
     * and is sent as-is with the registration.
     */
    private String actionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this,R.layout.activity_myapply, R.layout.bar_default, R.color.bg_main);
        initData();
    }

    private void initData(){
        title.setText("我要报名");
        actionId=getIntent().getStringExtra("action_id");
        UserInfo info= UserInfo.getCurrentUserInfo(context);
        name.setText(info.getUser_name());
        phone.setText(info.getMobile());
        // Registers this activity so that getData receives the contact chosen in the name field.
        name.setDataListener(this);
    }

    @OnClick({R.id.myapply_name_selected,R.id.myapply_address,R.id.myapply_submit,R.id.bar_back})
    private void onClick(View view){
        switch(view.getId()){
            case R.id.myapply_name_selected:
                name.setAllData();
                break;
            case R.id.myapply_address:
                Intent intent=new Intent(this,SetAddressActivity.class);
                String addres=address.getText().toString().trim();
                if(StringUtil.isNullOrEmpty(addres)){
                    addres="";
                }
                intent.putExtra("address",addres);
                // Request code 1 is the one onActivityResult checks before copying the returned
                // address.
                startActivityForResult(intent, 1);
                break;
            case R.id.myapply_submit:
                // Nothing is sent unless both checks pass; the address and note fields go through
                // no check and may be empty.
                if(InPutCheckUtil.checkUserName(name)&&InPutCheckUtil.checkPhone(phone)){
                    InfoSource.getInstance(context).getActivityRegistration(actionId,
                            name.getText().toString().trim(), phone.getText().toString().trim(),
                            address.getText().toString().trim(), note.getText().toString().trim(), new RequestListener<BaseEntry>() {
                                @Override
                                public void onSuccess(BaseEntry data) {
                                    // A msg of 1 means success; otherwise the server's msg_cfg
                                    // text is preferred, with a generic failure toast as the
                                    // fallback, and the form stays open.
                                    if(data!=null&&data.getMsg()==1){
                                        MyToast.showToast(context, "报名成功");
                                        finish();
                                    }else if(data!=null&&!StringUtil.isNullOrEmpty(data.getMsg_cfg())){
                                        MyToast.showToast(context, data.getMsg_cfg());
                                    }else{
                                        MyToast.showToast(context, "报名失败");
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // Order matters: a message without an exception is shown
                                    // as-is, exception code 0 is reported as a network error, and
                                    // any other exception shows msg if present. With a non-zero
                                    // code and an empty msg, no toast appears.
                                    if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                                        MyToast.showToast(context,msg);
                                    }else if(error!=null&&error.getExceptionCode()==0){
                                        MyToast.showToast(context,"网络异常");
                                    }else if(!StringUtil.isNullOrEmpty(msg)){
                                        MyToast.showToast(context,msg);
                                    }
                                }
                            });
                }
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data leaves the address unchanged, and requestCode 1 is the only one
        // handled.
        if(data!=null){
            super.onActivityResult(requestCode, resultCode, data);
            String result=data.getStringExtra("address");
            if(requestCode==1){
                address.setText(result);
            }
        }
    }


    @Override
    public void getData(Contact contact, int vId) {
        address.setText(contact.getNow_address());
        phone.setText(contact.getPhone());
    }
}
