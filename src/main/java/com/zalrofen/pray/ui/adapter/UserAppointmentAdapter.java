/*
 * Lists a user's appointments and lets pending ones be cancelled. Each row shows address, name,
 * phone, sex and date, and the cancel label and its divider appear only when the status is "0".
 * Tapping cancel opens a confirm dialog; confirming calls InfoSource.cancelAppointment with the
 * row's id. On a success reply the appointment is removed from this list and the base class list,
 * and the view redraws. Any other outcome shows a toast with the server's text, or 取消预约失败 when
 * there is none.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserAppointment;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;

import java.util.List;

/**
 * 用户预约
 */
public class UserAppointmentAdapter extends MyBaseAdater {

	private List<UserAppointment> datas;
	private Context context;

	public UserAppointmentAdapter(List<UserAppointment> datas, Context context) {
		super(datas);
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<UserAppointment> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_user_appointment, null);
			vh.addres = (TextView) v.findViewById(R.id.appointment_addres);
			vh.name = (TextView) v.findViewById(R.id.appointment_name);
			vh.phone = (TextView) v.findViewById(R.id.appointment_phone);
			vh.sex = (TextView) v.findViewById(R.id.appointment_sex);
			vh.submit = (TextView) v.findViewById(R.id.appointment_submit);
			vh.time = (TextView) v.findViewById(R.id.appointment_time);
			vh.line = v.findViewById(R.id.appointment_submit_line);

			vh.submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialogUtil dialog = new MyDialogUtil(context) {

						@Override
						public void setOk(Dialog mDialog, View view) {
							// v is the tapped submit view from the outer onClick, since setOk's
							// own view parameter is named view, so its tag is the appointment
							// bound to that row.
							final UserAppointment appointment = (UserAppointment) v
									.getTag();
							InfoSource.getInstance(context).cancelAppointment(
									appointment.getYy_id(),
									new RequestListener<BaseEntry>() {

										@Override
										public void onSuccess(BaseEntry data) {
											// Success needs a non-null reply with getMsg equal to
											// 1; any other code falls to the message branch.
											if (data != null && data.getMsg()==1) {
												MyToast.showToast(context,
														"取消预约成功");
												// The appointment is removed from both the local
												// list and the base class list so the rows read here
												// and the base class's data agree before
												// notifyDataSetChanged redraws.
												datas.remove(appointment);
												UserAppointmentAdapter.super.datas
														.remove(appointment);
												notifyDataSetChanged();

											} else {
												if (data != null
														&& !StringUtil
																.isNullOrEmpty(data
																		.getMsg_cfg())) {
													MyToast.showToast(context,
															data.getMsg_cfg());
												} else {
													MyToast.showToast(context,
															"取消预约失败");
												}
											}
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											if (!StringUtil
													.isNullOrEmpty(msg)) {
												MyToast.showToast(context, msg);
											} else {
												MyToast.showToast(context,
														"取消预约失败");
											}
										}
									});

							// dismiss runs right after cancelAppointment is called, outside the
							// listener, so the dialog closes whatever the outcome; the result is
							// shown only as a toast.
							dismiss();
						}

						@Override
						public void setNo(Dialog dialog, View v) {
							dismiss();
						}
					};
					dialog.initData1("确定要取消吗？", "确定", "返回");
					dialog.show();
				}
			});

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		UserAppointment data = datas.get(position);
		vh.addres.setText(data.getNow_address());
		vh.name.setText(data.getYy_name());
		vh.phone.setText(data.getYy_phone());
		// A sex code of "1" shows 男; any other value, null included, shows 女.
		vh.sex.setText("1".equals(data.getYy_sex()) ? "男" : "女");
		vh.time.setText(data.getYy_date());
		vh.submit.setTag(data);

		// Status "0", case ignored, shows the cancel label and its line. Any other value, null
		// included, hides both with GONE, so a recycled pending row loses its cancel label.
		if ("0".equalsIgnoreCase(data.getYy_static())) {
			vh.submit.setVisibility(View.VISIBLE);
			vh.line.setVisibility(View.VISIBLE);
		} else {
			vh.line.setVisibility(View.GONE);
			vh.submit.setVisibility(View.GONE);
		}

		return v;
	}

	class ViewHolder {
		TextView name;
		TextView sex;
		TextView phone;
		TextView time;
		TextView addres;
		TextView submit;
		View line;
	}
}
