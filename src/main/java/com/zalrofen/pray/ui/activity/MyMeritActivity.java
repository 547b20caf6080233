package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.alipay.Pay;
import com.zalrofen.pray.entry.PayInfo;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的功德箱
 */
public class MyMeritActivity extends BaseActivity {
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.merit_50)
	private TextView money50;
	@ViewInject(R.id.merit_100)
	private TextView money100;
	@ViewInject(R.id.merit_other)
	private EditText other;
	@ViewInject(R.id.merit_other_layout)
	private RelativeLayout other_layout;
	@ViewInject(R.id.merit_msg)
	private EditText msg;
	private View selectedView;
	private long money;
	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_my_merit, R.layout.bar_default,
				R.color.bg_main);
		title.setText("我的功德箱");
		setSelectedView(money50);
		info = UserInfo.getCurrentUserInfo(context);
		other.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setSelectedView(other_layout);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setSelectedView(other_layout);
			}
		});
	}

	@OnClick({ R.id.bar_back, R.id.merit_50, R.id.merit_100, R.id.merit_other,
			R.id.contacts_submit, R.id.merit_other_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_submit:
			if (money == 0) {
				try {
					money = Long.parseLong(other.getText().toString().trim());
				} catch (Exception e) {
					money = 0;
				}
				if (money == 0) {
					money = 100;
				}
			}
			String message = msg.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(message)) {
				MyToast.showToast(this, "你随喜￥" + money);
			} else {
				MyToast.showToast(this, "你随喜￥" + money + ";你的留言是:" + message);
			}
			InfoSource.getInstance(context).getPayInfo(info.getUser_id(),
					money + "", message, new RequestListener<PayInfo>() {
						@Override
						public void onSuccess(PayInfo payInfo) {
							if (payInfo != null
									&& !StringUtil.isNullOrEmpty(payInfo
											.getData())) {
								LogUtils.e("===>" + payInfo.getData());
								Pay pay = new Pay(context, payInfo.getData());
								pay.pay();
							} else {

								MyToast
										.showToast(context,
												"获取支付信息失败！");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (error == null || error.getExceptionCode() == 0) {
								MyToast
										.showToast(context,
												R.string.no_network);
							} else if (!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
							} else {
								MyToast.showToast(context, "获取支付信息失败！");
							}
						}
					});
			break;
		case R.id.merit_50:
			setSelectedView(v);
			money = 50;
			MyToast.showToast(context, "您选择了50元");
			break;
		case R.id.merit_100:
			setSelectedView(v);
			money = 100;
			MyToast.showToast(context, "您选择了100元");
			break;
		case R.id.merit_other_layout:
			setSelectedView(v);
			if (StringUtil.isNullOrEmpty(other.getText().toString().trim())) {
				MyToast.showToast(context, "默认为100元");
			}
			// 0 lets submit read the typed amount, or take 100 when there is none.
			money = 0;
			break;
		case R.id.merit_other:
			setSelectedView(other_layout);
			if (StringUtil.isNullOrEmpty(other.getText().toString().trim())) {
				MyToast.showToast(context, "默认为100元");
			}
			break;
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void setSelectedView(View v) {
		if (selectedView != null) {
			selectedView.setSelected(false);
			money = 0;
		}
		selectedView = v;
		if (selectedView == money50) {
			money = 50;
		} else if (selectedView == money100) {
			money = 100;
		}
		selectedView.setSelected(true);
	}
}
