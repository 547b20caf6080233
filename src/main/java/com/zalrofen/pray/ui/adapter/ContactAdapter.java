/*
 * Binds saved contacts to rows with name, phone, current address, sex and a delete button. The
 * typed list here and the base adapter's list are kept pointing at the same list by every method
 * that changes data. A delete asks for confirmation, sends a server request, and only on a success
 * reply drops the contact from memory and from the local database.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.util.MyDBUtils;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;

import java.util.List;

/**
 * 常用联系人适配器
 * 
 * 
 */
public abstract class ContactAdapter extends MyBaseAdater {
	/**
	 * Same list the base adapter holds; if one reference changes without the other, the base
	 * adapter works from a stale list.
	 */
	private List<Contact> datas;
	private Context context;
	
	
	public ContactAdapter(List<Contact> datas, Context context) {
		super(datas, context, R.drawable.defaultimg);
		this.datas = datas;
		this.context = context;
	}

	public void setDatas(List<Contact> datas) {
		super.datas = datas;
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends in place, so the current list must not be null, then points the base reference at it
	 * again before refreshing.
	 */
	public void addDatas(List<Contact> datas) {
		this.datas.addAll(datas);
		super.datas = this.datas;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_contacts, null);
			vh.name = (TextView) v.findViewById(R.id.contacts_name);
			vh.phone = (TextView) v.findViewById(R.id.contacts_phone);
			vh.addres = (TextView) v.findViewById(R.id.contacts_addres);
			vh.sex = (TextView) v.findViewById(R.id.contacts_sex);
			vh.del = (TextView) v.findViewById(R.id.contacts_del);
			// Attached once per inflated row; recycled rows read the contact from the tag set at
			// bind time, so the delete targets the row as it is now shown.
			vh.del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final Contact contact = (Contact) v.getTag();
					if(contact != null){
						MyDialogUtil dialog = new MyDialogUtil(ContactAdapter.this.context) {
							
							@Override
							public void setOk(Dialog dialog, View v) {
								InfoSource.getInstance(ContactAdapter.this.context).delContacts(contact.getId(), new RequestListener<BaseEntry>() {
									
									@Override
									public void onSuccess(BaseEntry data) {
										// Success needs msg equal to 1; the contact then leaves
										// the list and the local database, and noData runs if the
										// list is now empty.
										if(data != null && data.getMsg() == 1){
											MyToast.showToast(ContactAdapter.this.context, "删除成功！");
											ContactAdapter.this.datas.remove(contact);
											MyDBUtils.delete(ContactAdapter.this.context, contact);
											ContactAdapter.super.datas = ContactAdapter.this.datas;
											if(ContactAdapter.this.datas.size() == 0){
												ContactAdapter.this.noData();
											}
											ContactAdapter.this.notifyDataSetChanged();
										}else{
											MyToast.showToast(ContactAdapter.this.context, "删除失败！");
										}
										dismiss();
									}
									
									@Override
									public void onFailure(HttpException error, String msg) {
										// Shows the message when there is no exception, a network
										// notice for exception code 0, and otherwise any message
										// given; with neither, nothing is shown.
										if(error == null && !StringUtil.isNullOrEmpty(msg)){
											MyToast.showToast(ContactAdapter.this.context, msg);
										}else if(error != null && error.getExceptionCode() == 0){
											MyToast.showToast(ContactAdapter.this.context, "网络异常");
										}else if(!StringUtil.isNullOrEmpty(msg)){
											MyToast.showToast(ContactAdapter.this.context, msg);
										}
									}
								});
							}
							
							@Override
							public void setNo(Dialog dialog, View v) {
								dismiss();
							}
						};
						dialog.initData("删除提示", "确定要删除“"+contact.getLx_name()+"”吗？", "删除", "取消");
						dialog.show();
					}
				}
			});
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Contact contact = datas.get(position);
		vh.name.setText(contact.getLx_name());
		vh.phone.setText(contact.getPhone());
		vh.addres.setText(contact.getNow_address(true));
		// Only the string 1 shows male; any other value, null included, shows female.
		vh.sex.setText("1".equals(contact.getLx_sex())?"男":"女");
		vh.del.setTag(contact);
		return v;
	}
	/**
	 * 数据为空的时候
	 */
	public abstract void noData();

	class ViewHolder {
		TextView name;
		TextView phone;
		TextView addres;
		TextView sex;
		TextView del;
	}
}
