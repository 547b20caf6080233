/*
 * Sends a comment on the activity named by the "action_id" extra, together with the current user's
 * id and the trimmed text, through InfoSource. A reply with msg 1 closes the screen. Any other
 * reply, and any failure, only shows a toast and leaves the text in place so it can be sent again.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * @ClassName: CommentEditActivity
 * @Description: 发表评论
 * 
 */
public class CommentEditActivity extends BaseActivity {

	@ViewInject(R.id.comment_content)
	private EditText content;
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right)
	private TextView right;
	private String actionId;
	/**
	 * Loaded lazily on the first send and reused for later sends. It is not read in onCreate.
	 */
	private UserInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_commentedit,
				R.layout.bar_default, R.color.bg_main);
		initData();
	}

	private void initData() {
		right.setText("发表");
		title.setText("评论内容");
		actionId = getIntent().getStringExtra("action_id");
	}

	@OnClick({ R.id.bar_back, R.id.bar_right })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.bar_right:
			if (info == null) {
				info = UserInfo.getCurrentUserInfo(context);
			}
			// Gates the request on the content field's check. When the check fails, no request is
			// sent.
			if (InPutCheckUtil.checkInput(content)) {
				InfoSource.getInstance(context).activityComment(
						actionId,
						info.getUser_id(),
						content.getText().toString().trim(),
						new RequestListener<BaseEntry>() {

							@Override
							public void onSuccess(BaseEntry data) {
								// msg 1 means the comment was stored. Otherwise the server's
								// msg_cfg text is shown when present, and a generic failure
								// message is shown when it is absent.
								if (data != null && data.getMsg() == 1) {
									MyToast.showToast(context, "评论成功！");
									finish();
								} else if (data != null
										&& !StringUtil.isNullOrEmpty(data
												.getMsg_cfg())) {
									MyToast.showToast(context,
											data.getMsg_cfg());
								} else {
									MyToast.showToast(context, "评论失败");
								}
							}

							// If error is null and msg has text, msg is toasted. Exception code 0
							// is shown as a network error. Any other code shows msg only when it
							// has text.
							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (error == null
										&& !StringUtil.isNullOrEmpty(msg)) {
									MyToast.showToast(context, msg);
								} else {
									if (error.getExceptionCode() == 0) {
										MyToast.showToast(context, "网络异常");

									} else if (!StringUtil
											.isNullOrEmpty(msg)) {
										MyToast.showToast(context, msg);
									}
								}
							}
						});
			}
			break;
		}
	}
}
