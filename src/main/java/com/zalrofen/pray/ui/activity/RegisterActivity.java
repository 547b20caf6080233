/*
 * Registers a phone user in two steps: request an SMS verification code, then submit the code with
 * a password. The send time is stored in the "code" preferences under "code_register", which
 * enforces a 60-second cooldown that lasts after leaving the screen; onResume reads it to restore
 * the send button, and MyCountDown updates the button once per second. The code the server returns
 * is kept in phoneCode and compared on the device with the typed code and phone number before
 * registerUser is called. On success the login state is cleared and LoginActivity starts as a
 * fresh task.
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.PhoneCode;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册activity
 */
@TargetApi(11)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.bar_title)
    private TextView title;

    @ViewInject(R.id.resister_phone)
    private TextView phone;

    @ViewInject(R.id.resister_verification)
    private EditText code;

    @ViewInject(R.id.resister_send)
    private TextView send;

    @ViewInject(R.id.password)
    private EditText password;

    @ViewInject(R.id.repassword)
    private EditText repassword;

    /**
     * Keeps the countdown loop running; it is cleared in onPause and when the countdown ends, so a
     * running task exits within about a second after the activity pauses.
     */
    private boolean isCountDown;

    /**
     * Response to the last successful code request, holding the expected code and the phone number
     * (user id) it was sent to; null until a send succeeds.
     */
    private PhoneCode phoneCode;

    /**
     * Set to this activity in onCreate and used by the request callbacks for toasts and for the
     * login intent.
     */
    private Activity context;

    /**
     * Assigned in initSend, which onResume calls; onClick relies on that having run first.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_register, R.layout.bar_default, R.color.bg_main);
        context = this;
        initData();
    }

    private void initData() {
        title.setText("注册");
    }

    // 加载send验证码状态
    private void initSend() {
        sp = getSharedPreferences("code", MODE_PRIVATE);
        // Milliseconds since the last send; with no stored time the default of 0 makes this very
        // large, so the button is enabled.
        long time = System.currentTimeMillis() - sp.getLong("code_register", 0);
        if (System.currentTimeMillis() - sp.getLong("code_register", 0) > 60 * 1000) {
            send.setEnabled(true);
            send.setText("发送验证码");
        } else {
            send.setEnabled(false);
            // Remaining seconds on the label. Example: a send 25 s ago gives time 25000, and the
            // label shows 60 - 25 = 35.
            send.setText(60 - time / 1000 + "");
            isCountDown = true;
            // 开始倒数
            new MyCountDown().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSend();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the background loop; on return, initSend starts it again if the 60 seconds have not
        // passed.
        isCountDown = false;
    }

    @OnClick({R.id.bar_back, R.id.resister_send, R.id.resister_comit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resister_send:
                // Taps within 60 s of the last send do nothing, with no message.
                if (System.currentTimeMillis() - sp.getLong("code_register", 0) > 60 * 1000) {
                    String phoneTxt = phone.getText().toString().trim();
                    if (StringUtil.isNullOrEmpty(phoneTxt)) {
                        MyToast.showToast(this, "请输入手机号码");
                    } else {
                        if (StringUtil.isMobile(phoneTxt)) {
                            // 保存发送时间，60秒内不可重复发送验证码
                            sp.edit().putLong("code_register", System.currentTimeMillis()).commit();
                            view.setEnabled(false);
                            isCountDown = true;
                            InfoSource.getInstance(context).getMsgCode(phoneTxt, "1", new RequestListener<PhoneCode>() {

                                @Override
                                public void onSuccess(PhoneCode data) {
                                    if (data != null) {
                                        if (data.getCode() != null) {
                                            MyToast.showToast(context, "短信已发出，请留意查收");
                                            // The countdown starts only once the server has
                                            // returned a code.
                                            new MyCountDown().execute();
                                            phoneCode = data;
                                        } else {
                                            // A msg value of 5 shows the server's own message
                                            // text; any other value shows a generic failure.
                                            if (data.getMsg() == 5) {
                                                MyToast.showToast(context, data.getMsg_cfg());
                                            } else {
                                                MyToast.showToast(context, "短信发送失败");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // A null error with a message shows that message; otherwise
                                    // exception code 0 means a network error, and any other code
                                    // means the send failed.
                                    if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                                        MyToast.showToast(context, msg);
                                    } else {
                                        if (error.getExceptionCode() == 0) {
                                            MyToast.showToast(context, "网络异常");
                                        } else {
                                            MyToast.showToast(context, "短信发送失败");
                                        }
                                    }
                                }
                            });
                        } else {
                            MyToast.showToast(this, "输入手机号码不正确");
                        }
                    }
                }
                break;
            case R.id.resister_comit:
                String codeTxt = code.getText().toString().trim();
                String phoneTxt = phone.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(codeTxt)) {
                    MyToast.showToast(this, "请输入验证码");
                } else {
                    // Registration goes ahead only when the typed code matches the returned one
                    // and the phone field still holds the number the code was sent to, so changing
                    // the number after sending fails this check.
                    if (phoneCode != null && phoneCode.getCode().equals(codeTxt) && phoneCode.getUser_id().equals(phoneTxt)) {
                        // No register request is made unless both the password check and the
                        // repeat check pass.
                        if (InPutCheckUtil.checkPassword(password) && InPutCheckUtil.checkRePassword(password, repassword)) {
                            InfoSource.getInstance(context).registerUser(phoneTxt, password.getText().toString().trim(),
                                    new RequestListener<BaseEntry>() {
                                        @Override
                                        public void onSuccess(BaseEntry data) {
                                            // A msg value of 1 is success; anything else shows the
                                            // server's text if there is any, or a generic failure.
                                            if (data.getMsg() == 1) {
                                                // Clears any existing login before going to the
                                                // login screen; NEW_TASK with CLEAR_TASK removes the
                                                // rest of the activity stack.
                                                MyDBUtils.exitLogin(context);
                                                MyToast.showToast(context, "注册成功");
                                                Intent intent = new Intent(context, LoginActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                if (!StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
                                                    MyToast.showToast(context, data.getMsg_cfg());
                                                } else {
                                                    MyToast.showToast(context, "注册失败");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                                                MyToast.showToast(context, msg);
                                            } else {
                                                if (error.getExceptionCode() == 0) {
                                                    MyToast.showToast(context, "网络异常");
                                                } else {
                                                    MyToast.showToast(context, "注册失败");
                                                }
                                            }
                                        }
                                    });
                        }
                    } else {
                        MyToast.showToast(this, "验证码不正确");
                    }
                }
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }

    /**
     * Runs in the background, sleeping one second per round and publishing the milliseconds
     * elapsed since the stored send time. It stops once more than 60 s have passed or isCountDown
     * is cleared, then publishes 0 so the UI thread resets the button.
     */
    class MyCountDown extends AsyncTask<Long, Long, Long> {

        @Override
        protected Long doInBackground(Long... params) {
            long time = 0;
            do {
                SystemClock.sleep(1000);
                // Preferences are read again on each round, so the elapsed time follows the stored
                // timestamp rather than the number of rounds, and it stays correct after a pause.
                time = System.currentTimeMillis() - getSharedPreferences("code", MODE_PRIVATE).getLong("code_register", 0);
                publishProgress(time);
            } while (time <= 60 * 1000 && isCountDown);
            // The 0 value tells onProgressUpdate to restore the button; it is published even when
            // the loop ended because of onPause.
            publishProgress(0L);
            return 0L;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (values != null && values.length > 0) {
                if (values[0] > 0) {
                    // Example: 12400 ms elapsed gives 12 under integer division, so the label
                    // shows 48.
                    send.setText(60 - values[0] / 1000 + "");
                } else {
                    send.setText("发送验证码");
                    send.setEnabled(true);
                    isCountDown = false;
                }
            }
        }
    }
}
