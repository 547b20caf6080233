/*
 * Lists follow relations for one user, each row showing a name, portrait and signature, plus a
 * button that cancels the follow through InfoSource. isMy is true when the listed user is the
 * current user. Only in that case is the entry removed from the list after a successful cancel;
 * otherwise the list is just redrawn. For the "careMe" type, rows with no followed user hide the
 * button. Tapping a portrait opens UserInfoActivity for the user id stored in that portrait's tag.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Care;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class CareAdapter extends MyBaseAdater {

	private List<Care> datas;
	private UserInfo info;
	private Activity context;
	private boolean isMy;
	private String type;

	/**
	 * user_id is the owner of the list being shown, compared case-insensitively with the current
	 * user to set isMy.
	 */
	public CareAdapter(List<Care> datas, Activity context, String user_id, String type) {
		super(datas, context, R.drawable.default_portrait);
		this.datas = datas;
		this.context = context;
		info = UserInfo.getCurrentUserInfo(context);
		isMy = StringUtil.equalsIgnoreCase(user_id, info.getUser_id());
		this.type = type;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view after adding.
	 */
	public void addDatas(List<Care> datas) {
		this.datas.addAll(datas);
		super.datas = this.datas;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_care, null);
			vh.portrait = (CircleImageView) v.findViewById(R.id.care_portrait);
			vh.care = (ImageView) v.findViewById(R.id.care_care);
			vh.name = (TextView) v.findViewById(R.id.care_name);
			vh.signature = (TextView) v.findViewById(R.id.care_signature);
			vh.care.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is set only on rows whose button is visible, so the null check
					// covers rows that never received one.
					final Care care = (Care) v.getTag();
					if (care != null) {
						// Cancels the follow from the current user to the row's followed user,
						// whoever owns the list.
						InfoSource.getInstance(context).cancelCare(care.getBei_gz_user(), info.getUser_id(),
								new RequestListener<BaseEntry>() {
									@Override
									public void onSuccess(BaseEntry data) {
										if (data != null) {
											if (data.getMsg() == 1) {
												MyToast.showToast(context, "取消关注成功");
												// On another user's list the entry stays, and only
												// the redraw happens.
												if (isMy) {
													datas.remove(care);
												}
												CareAdapter.super.datas = datas;
												notifyDataSetChanged();
											} else {
												if (StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
													MyToast.showToast(context, "取消关注失败");
												} else {
													MyToast.showToast(context, data.getMsg_cfg());
												}
											}
										} else {
											MyToast.showToast(context, R.string.error_sys);
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										// A message with no exception is shown as is, and
										// exception code 0 is reported as a network problem. Any
										// other failure shows its message if there is one, and
										// otherwise nothing is shown.
										if (error == null && !StringUtil.isNullOrEmpty(msg)) {
											MyToast.showToast(context, msg);
										} else if (error != null && error.getExceptionCode() == 0) {
											MyToast.showToast(context, "网络异常");
										} else if (!StringUtil.isNullOrEmpty(msg)) {
											MyToast.showToast(context, msg);
										}
									}
								});
					}
				}
			});
			vh.portrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserInfoActivity.class);
					intent.putExtra("user_id", (String) v.getTag());
					context.startActivity(intent);
				}
			});
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Care care = datas.get(position);
		LogUtils.e(care.toString());
		// For example, with gz_user "a" and no user_name the row shows "a"; with no gz_user and no
		// user_name it shows bei_gz_user. A non-empty user_name always wins.
		if (!StringUtil.isNullOrEmpty(care.getGz_user())) {
			if (StringUtil.isNullOrEmpty(care.getUser_name())) {
				vh.name.setText(care.getGz_user());
			} else {
				vh.name.setText(care.getUser_name());
			}
		} else {
			if (StringUtil.isNullOrEmpty(care.getUser_name())) {
				vh.name.setText(care.getBei_gz_user());
			} else {
				vh.name.setText(care.getUser_name());
			}
		}
		imageUtil.display(vh.portrait, care.getImage_url());
		vh.signature.setText(care.getUser_sign());
		vh.name.setTag(care);
		// On the "careMe" list a row without bei_gz_user has nothing to cancel, so its button is
		// hidden.
		if ("careMe".equals(type) && StringUtil.isNullOrEmpty(care.getBei_gz_user())) {
			vh.care.setVisibility(View.INVISIBLE);
		} else {
			vh.care.setVisibility(View.VISIBLE);
			// The icon is always the followed state, since every visible row represents an
			// existing follow.
			vh.care.setImageResource(R.drawable.cared);
			vh.care.setTag(care);
		}
		// Prefers bei_gz_user and falls back to gz_user; this is the id handed to
		// UserInfoActivity.
		vh.portrait.setTag(StringUtil.isNullOrEmpty(care.getBei_gz_user()) ? care.getGz_user() : care.getBei_gz_user());
		return v;
	}

	class ViewHolder {
		CircleImageView portrait;
		ImageView care;
		TextView name;
		TextView signature;
	}

}
