/*
 * Screen for recording a follow-up visit on one PleaseCure record, which arrives in the launching
 * intent. It shows the record's name and today's date, lets the user pick a status on a wheel and
 * toggle a flag image, and posts the result through InfoSource.setxVisit. The status TextView's
 * text follows the wheel as it turns, but only its tag, set by the visit_submit button, counts as
 * a choice. Submitting from the bar's right button is refused until that tag is set, and the
 * screen closes only after the server replies with msg 1.
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.PleaseCure;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.CityAdapter;
import com.zalrofen.pray.ui.view.NameEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/** 
 * 回访
 */
@SuppressLint("ResourceAsColor")
public class VisitActivity extends BaseActivity implements
		OnWheelChangedListener {

	 @ViewInject(R.id.bar_title)
	 private TextView title;
	 @ViewInject(R.id.bar_right)
	 private TextView right;
	 @ViewInject(R.id.visit_name)
	 private NameEditText name;
	 @ViewInject(R.id.visit_time)
	 private TextView time;
	 @ViewInject(R.id.visit_status)
	 private TextView status;
	 @ViewInject(R.id.visit_select_status)
	 private LinearLayout setStatus;
	 @ViewInject(R.id.visit_status_list)
	 private WheelView statusList;
	 @ViewInject(R.id.visit_isexist)
	 private ImageView isexist;
	 
	 /**
	  * Wheel item labels. The selected label itself, not its index, is what setxVisit receives as
	  * the status.
	  */
	 private String[] statuss=new String[]{"全好","好转","没灵感","上吐","下泻","上吐下泻","睡眠不好","饮食不好","排泄不好","新增病症","没来回访"};
	 /**
	  * Record being visited, read in initData; its id is what the submitted visit is filed under.
	  */
	 private PleaseCure data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_visit, R.layout.bar_default, R.color.bg_main);
		initData();
	}

	private void initData() {
		title.setText("回访");
		right.setText("提交");
		// Precondition: the intent carries a PleaseCure under "PleaseTreat". Without extras or
		// with another type, this line throws.
		data=(PleaseCure) getIntent().getExtras().get("PleaseTreat");
		name.setText(data.getQf_xm());
		time.setText(DateUtil.dateToString2(new Date()));
		// A transparent background and transparent shadows leave the selected drawable as the only
		// highlight on the current row.
		statusList.setWheelBackground(android.R.color.transparent);
		statusList.setWheelForeground(R.drawable.selected);
		statusList.setShadowColor(
				android.R.color.transparent, 
				android.R.color.transparent, 
				android.R.color.transparent);
		// Registering here makes onChanged copy each wheel move into the status text.
		statusList.addChangingListener(this);
		statusList.setViewAdapter(new CityAdapter(context, statuss));
		name.setAutoComplete(false);
	}
	
	@OnClick({R.id.visit_isexist,R.id.visit_status,R.id.visit_submit,R.id.bar_back,R.id.bar_right})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.visit_status:
			setStatus.setVisibility(View.VISIBLE);
			break;
		case R.id.visit_isexist:
			// The tag holds the toggle state and starts null, which counts as off, so the first
			// tap turns it on. The selected state mirrors the tag and is what submission reads.
			if(isexist.getTag()!=null&&(Boolean)isexist.getTag()){
				isexist.setTag(false);
				isexist.setSelected(false);
			}else{
				isexist.setTag(true);
				isexist.setSelected(true);
			}
			break;
		case R.id.visit_submit:
			// Confirming copies the label into both the text and the tag. The tag is what
			// bar_right checks, so moving the wheel alone does not count as a choice.
			status.setText(statuss[statusList.getCurrentItem()]);
			status.setTag(statuss[statusList.getCurrentItem()]);
			setStatus.setVisibility(View.GONE);
			break;
		case R.id.bar_back:
			finish();
			break;
		case R.id.bar_right:
			// Read from the tag, not the text, because onChanged rewrites the text on every wheel
			// move without a confirm.
			String statusTxt=(String) status.getTag();
			if(StringUtil.isNullOrEmpty(statusTxt)){
				MyToast.showToast(context, "请选择状态");
			}else{
				// A selected isexist image is sent as "1", otherwise "0".
				InfoSource.getInstance(context).setxVisit(
						data.getId(), isexist.isSelected()?"1":"0", statusTxt, new RequestListener<BaseEntry>() {
							
							@Override
							public void onSuccess(BaseEntry data) {
								// Only msg == 1 counts as saved. A null entry or any other code
								// keeps the screen open for another try.
								if(data!=null&&data.getMsg()==1){
									MyToast.showToast(context, "保存成功！");
									finish();
								}else{
									MyToast.showToast(context, "保存失败！");
								}
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								// The server's message is shown when present; otherwise the
								// generic error string is shown.
								if(!StringUtil.isNullOrEmpty(msg)){
									MyToast.showToast(context, msg);
								}else{
									MyToast.showToast(context, R.string.error_sys);
								}
							}
						});
			}
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Previews the label while the wheel turns. The tag, and so the submitted value, stays
		// unchanged until visit_submit.
		status.setText(statuss[wheel.getCurrentItem()]);
	}
	
}
