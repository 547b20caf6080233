/*
 * Lets the user pick a case category as a group plus a case within it, or "其它" with free text, and
 * returns it to the caller in the "cases" result extra. The incoming "cases" extra is parsed to
 * prefill the label and the description. Two linked wheels in a hidden panel edit the choice, and
 * the group wheel decides which case list the second wheel shows. The casesName view's tag holds
 * the current value as "group-case" or "其它", and the confirm button reads it back, appending the
 * description for "其它".
 */
package com.zalrofen.pray.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.adapter.CityAdapter;
import com.zalrofen.pray.util.MyDialogUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 设置病例类别
 * 
 */
public class SetCasesActivity extends BaseActivity implements
		OnWheelChangedListener {

	@ViewInject(R.id.bar_title)
	private TextView title;// 标题
	@ViewInject(R.id.bar_right)
	private TextView right;// 确定按钮

	@ViewInject(R.id.cases_name)
	private TextView casesName;// 病例类别
	@ViewInject(R.id.cases_selectCases)
	private LinearLayout selectCases;// 病例选择器

	@ViewInject(R.id.cases_province)
	private WheelView wvGroup;// 组别
	@ViewInject(R.id.cases_county)
	private WheelView wvCases;// 病例
	@ViewInject(R.id.cases_desc)
	private EditText desc;// 其他病例

	/**
	 * Group names in wheel order; each one must be a key in cases, or the lookups in onChanged and
	 * initData return null.
	 */
	private String[] group;// 病例组别
	private String currentGroup = ""; // 当前病例组别
	private String currentCases = ""; // 当前病例
	/**
	 * Case list of the group the case wheel currently shows; it starts as the first group's list.
	 */
	private String[] currentCasess;
	/**
	 * Value passed in through the "cases" extra, such as "红色-弱智" or "其它-" followed by free text.
	 */
	private String olderCases;
	private Map<String, String[]> cases = new HashMap<String, String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_setcases, R.layout.bar_default,
				R.color.bg_main);
		// group must be filled before initData reads group[0].
		initCasesData();
		title.setText("病例级别");
		right.setText("确定");
		initUI();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initUI() {
		wvGroup.setWheelBackground(android.R.color.transparent);
		wvCases.setWheelBackground(android.R.color.transparent);

		wvGroup.setWheelForeground(R.drawable.selected);
		wvCases.setWheelForeground(R.drawable.selected);

		wvGroup.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		wvCases.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
	}

	private void initData() {
		// An empty tag means nothing is chosen yet; the confirm handler casts the tag to String
		// and checks it for empty.
		casesName.setTag("");
		olderCases = getIntent().getStringExtra("cases");
		selectCases.setVisibility(View.GONE);
		currentCasess = cases.get(group[0]);
		LogUtils.e(olderCases);
		if (!StringUtil.isNullOrEmpty(olderCases)) {
			// Example: "红色-弱智" gives group "红色" and case "弱智"; a lone "其它" has no dash and falls
			// to the else branch.
			String[] groups = olderCases.split("-");
			if (groups.length > 1) {
				if ("其它".equals(groups[0])) {
					currentGroup = "其它";
					currentCases = StringUtil.isNullOrEmpty(groups[1]) ? ""
							: groups[1];
				} else {
					currentGroup = groups[0];
					currentCases = StringUtil.isNullOrEmpty(groups[1]) ? ""
							: groups[1];
				}

			} else {
				if ("其它".equals(olderCases)) {
					currentGroup = "其它";
				}
			}
		}

		if (!StringUtil.isNullOrEmpty(currentGroup)) {
			// For "其它-头晕", substring(3) drops the three characters "其它-" and puts "头晕" in the
			// description, keeping any later dashes that the split would have cut.
			if (olderCases.startsWith("其它")
					&& !StringUtil.isNullOrEmpty(olderCases.replace("其它-", ""))) {
				if (olderCases.length() > 3) {
					desc.setText(olderCases.substring(3));
				}
				casesName.setTag("其它");
				casesName.setText("其它");
			} else {
				if ("其它".equals(olderCases)) {
					casesName.setTag("其它");
					casesName.setText("其它");
					if (olderCases.length() > 3) {
						desc.setText(olderCases.substring(3));
					}
				} else {
					casesName.setTag(currentGroup + "-" + currentCases);
					casesName.setText(currentGroup + "-" + currentCases);
					// A named case needs no free text, so the description is locked.
					desc.setEnabled(false);
				}

			}
		}
		initCasesData();
		wvGroup.setViewAdapter(new CityAdapter(this, group));
		wvGroup.addChangingListener(this);
		wvCases.addChangingListener(this);
		wvGroup.setVisibleItems(5);
		wvCases.setVisibleItems(5);
		// Neither wheel is moved to the restored value; it appears only in the label.
		updateCases();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvGroup) {
			currentGroup = group[wvGroup.getCurrentItem()];
			currentCasess = cases.get(currentGroup);
			currentCases = currentCasess[0];
			updateCases();
		} else if (wheel == wvCases) {
			currentCases = ("其它".equals(currentGroup)) ? "" : currentCasess[newValue];
			desc.setEnabled("其它".equals(currentGroup));
		}
		casesName.setTag(currentGroup
				+ ("其它".equals(currentGroup) ? "" : "-" + currentCases));
	}

	@OnClick({ R.id.cases_setCity, R.id.cases_submit, R.id.bar_back,
			R.id.bar_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:// 返回按钮
			back();
			break;
		case R.id.bar_right:// 确定按钮
			// Example: tag "其它" with text "头晕" gives "其它-头晕"; tag "绿色-胆病" ignores the text; an
			// empty tag with text is refused with a toast and the screen stays open.
			String d = desc.getText().toString().trim();
			String cg = (String) casesName.getTag();
			if (StringUtil.isNullOrEmpty(cg) && !StringUtil.isNullOrEmpty(d)) {
				MyToast.showToast(this, "请选择病例组别");
				break;
			}
			cg += cg.startsWith("其它") ? (StringUtil.isNullOrEmpty(d) ? ""
					: "-" + d) : "";
			// An empty tag with empty text ends here as "", which is still returned with
			// RESULT_OK.
			if (cg.trim().length() < 2) {
				cg = "";
			}
			LogUtils.e(cg);
			Intent intent = new Intent();
			intent.putExtra("cases", cg);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.cases_setCity:// 打开病例选择器
			selectCases.setAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in));
			selectCases.setVisibility(View.VISIBLE);
			break;
		case R.id.cases_submit:// 病例选择器点击确定按钮时
			// The "其它" list holds only "", so the assignment below still yields an empty case and
			// a tag of just "其它".
			if ("其它".equals(currentGroup)) {
				currentCases = "";
				desc.setEnabled(true);
			} else {
				desc.setEnabled(false);
			}
			// Reads both wheels directly; for example, group index 1 with case index 2 gives
			// "红色-弱智", and the label then shows the same text as the tag.
			currentCases = currentCasess[wvCases.getCurrentItem()];
			currentGroup = group[wvGroup.getCurrentItem()];
			casesName.setTag(currentGroup
					+ (StringUtil.isNullOrEmpty(currentCases) ? "" : "-"
							+ currentCases));
			casesName.setText((String) casesName.getTag());
			selectCases.setAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			selectCases.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same confirmation as the bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Asks before leaving, with "取消" preselected; confirming finishes without calling setResult,
	 * so the caller gets RESULT_CANCELED.
	 */
	private void back() {
		new MyDialogUtil(this) {

			@Override
			public void setOk(Dialog dlg, View v) {
				dlg.dismiss();
				SetCasesActivity.this.finish();
			}

			@Override
			public void setNo(Dialog dlg, View v) {
				dlg.dismiss();

			}
		}.initData("提示", "确定要放弃设置病例级别吗？", "确定", "取消")
				.setSelected(MyDialogUtil.okOrNo.NO).show();
	}

	/**
	 * 根据当前的病例组别，更新病例WheelView的信息
	 */
	private void updateCases() {
		// Called after currentCasess changes, so the case wheel lists the new group and resets to
		// its first entry.
		wvCases.setViewAdapter(new CityAdapter(this, currentCasess));
		wvCases.setCurrentItem(0);
	}

	/**
	 * 所有病例组别及其病例
	 */

	private void initCasesData() {
		// "粉红色儿童组 " carries a trailing space; the group entry and the map key must stay identical
		// for cases.get to find it.
		group = new String[] { "绿色", "红色", "黄色", "白色", "黑色", "粉红色儿童组 ",
				"其它" };
		cases.put("绿色", new String[] { "肝病、肝炎", "胆病", "风湿", "头痛", "眼病", "耳病",
				"牙痛", "颈椎病", "肩周炎", "甲亢甲状腺", "手脚病", "乳腺病" });
		cases.put("红色", new String[] { "失眠、失忆症", "心脏疾病", "弱智", "音哑", "疔疮",
				"便秘、痔疮", "红斑狼疮", "小肠疾病", "脑梗塞脑血栓脑出血", "高血压、高血脂", "白癜风、紫癜",
				"动脉硬化", "腺体的疾病", "血液疾病", "淋巴结、淋巴瘤", "精神方面的疾病", "神经系统的病" });

		cases.put("黄色", new String[] { "胃病、胃炎", "便秘痢疾", "鼻炎、无嗅觉", "虚弱病",
				"口腔病", "肉瘤", "肌肉萎缩", "四肢无力、浮肿", "大肚子病", "肠胃炎饮食不振" });
		cases.put("白色", new String[] { "肺病、肺炎", "支气管炎", "咳嗽感冒", "哮喘", "咽喉炎",
				"皮肤病", "胸膜炎", "大肠、结肠、直肠疾病", "其他呼吸道系统疾病" });
		cases.put("黑色", new String[] { "肾病、肾炎", "疝气", "子宫类疾病", "不孕症",
				"妇科病", "男科病", "前列腺炎", "膀胱炎", "糖尿病", "静脉曲张", "关节病",
				"痛风、骨膜炎", "腰部疾病", "贫血" });
		cases.put("粉红色儿童组 ", new String[] { "婴儿脑瘫", "婴儿皮肤病", "弱智", "儿童骨折",
				"其他12岁以前的孩子各类病症" });
		// A single empty entry keeps the case wheel from being empty for "其它" and makes its case
		// value "".
		cases.put("其它", new String[] { "" });
	}
}
