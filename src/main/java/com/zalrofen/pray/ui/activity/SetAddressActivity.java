/*
 * Lets the user build a hyphen-joined address string of province, city, area and a free-text
 * detail, then returns it as the "address" result extra. At start it splits any address passed in
 * under the same extra key into the current names and the detail box. It then loads the city.json
 * asset into lookup maps and fills three linked wheels. Scrolling a wheel refreshes the wheels
 * below it and rebuilds the label's tag, which the submit button copies into the label and the
 * title-bar button joins with the detail.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the changing listener of all three wheels, so one onChanged handles every
 * wheel by comparing the wheel reference.
 */
public class SetAddressActivity extends BaseActivity implements OnWheelChangedListener {

	@ViewInject(R.id.bar_title)
	private TextView title; // 标题栏

	@ViewInject(R.id.bar_right)
	private TextView right; // 标题栏,确定

	@ViewInject(R.id.address_desc)
	private EditText desc; // 详细地址

	@ViewInject(R.id.address_city)
	private TextView addressCity; // 省市县

	@ViewInject(R.id.address_selectAddres)
	private LinearLayout selectAddres; // 选择省市县

	/**
	 * Holds the parsed asset only between initJsonData and initDatas; initDatas sets it back to
	 * null once the maps are filled.
	 */
	private JSONObject mJsonObj;
	@ViewInject(R.id.address_province)
	private WheelView mProvince;
	@ViewInject(R.id.address_district)
	private WheelView mArea;
	@ViewInject(R.id.address_county)
	private WheelView mCity;

	/**
	 * 所有省
	 */
	private String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

	/**
	 * 当前省的名称
	 */
	private String mCurrentProviceName = "";
	/**
	 * 当前市的名称
	 */
	private String mCurrentCityName = "";
	/**
	 * 当前区的名称
	 */
	private String mCurrentAreaName = "";

	/**
	 * Replaced by updateCities on every province change.
	 */
	private CityAdapter cityAdapter;
	private CityAdapter areaAdapter;

	/**
	 * The address handed in by the caller; the label's tag starts from it and initData seeds the
	 * current names from its parts.
	 */
	private String olderAddres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_setaddress,
				R.layout.bar_default, R.color.bg_main);

		title.setText("添加地址");
		right.setText("确定");

		initUI();
		initData();
	}

	/**********************************************初始化滚轮样式*********************************************/

	@SuppressLint("ResourceAsColor")
	private void initUI() {
		mProvince.setWheelBackground(android.R.color.transparent);
		mArea.setWheelBackground(android.R.color.transparent);
		mCity.setWheelBackground(android.R.color.transparent);
		mProvince.setWheelForeground(R.drawable.selected);
		mArea.setWheelForeground(R.drawable.selected);
		mCity.setWheelForeground(R.drawable.selected);
		mProvince.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);

		mCity.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		mArea.setShadowColor(android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
	}

	private void initData() {
		// An empty tag lets onClick treat "nothing chosen yet" the same as an empty string.
		addressCity.setTag("");
		olderAddres = getIntent().getStringExtra("address");
		selectAddres.setVisibility(View.GONE);
		LogUtils.e(olderAddres);

		if (!StringUtil.isNullOrEmpty(olderAddres)) {
			// 北京-市辖区-朝阳区
			String[] address = olderAddres.split("-");
			LogUtils.e("--->" + address.length);
			// Four or more parts means province, city, area and detail; the detail is everything
			// after the third hyphen, so hyphens inside it are kept.
			if (address.length >= 4) {
				mCurrentProviceName = address[0];
				mCurrentCityName = address[1];
				mCurrentAreaName = address[2];
				String temp = address[0] + "-" + address[1] + "-" + address[2]
						+ "-";
				if (temp.length() < olderAddres.length()) {
					desc.setText(olderAddres.substring(temp.length()));
				}
			} else if (address.length >= 2) {
				if (olderAddres.startsWith("国外")) {
					mCurrentProviceName = address[0];
					String temp = address[0] + "-";
					if (temp.length() < olderAddres.length()) {
						desc.setText(olderAddres.substring(temp.length()));
					}
				} else if (olderAddres.startsWith("北京")
						|| olderAddres.startsWith("天津")
						|| olderAddres.startsWith("上海")
						|| olderAddres.startsWith("重庆")
						|| olderAddres.startsWith("香港")
						|| olderAddres.startsWith("澳门")
						|| olderAddres.startsWith("台湾")) {
					mCurrentProviceName = address[0];
					mCurrentCityName = address[1];
					// For "北京-市辖区-朝阳区" (three parts) temp is "北京-市辖区-", seven characters, shorter
					// than nine, so the detail box gets "朝阳区".
					String temp = address[0] + "-" + address[1] + "-";
					if (temp.length() < olderAddres.length()) {
						desc.setText(olderAddres.substring(temp.length()));
					}
				} else {
					mCurrentProviceName = address[0];
					mCurrentCityName = address[1];
					// 市下可能没有区
					mCurrentAreaName = address.length > 2 ? address[2] : "";
					desc.setText("");
				}
			}
		}

		// 默认显示地址
		if (!StringUtil.isNullOrEmpty(olderAddres)) {
			// The tag is the input minus "-" plus the detail; in the example above that leaves
			// "北京-市辖区".
			addressCity
					.setTag(StringUtil.isNullOrEmpty(desc.getText().toString().trim()) ? olderAddres
							: olderAddres.replace("-" + desc.getText().toString().trim(), ""));
			addressCity.setText((String) addressCity.getTag());
		}

		// 读取city.json
		initJsonData();
		// 初始化省市区
		initDatas();

		mProvince.setViewAdapter(new CityAdapter(this, mProvinceDatas));
		// 添加change事件
		mProvince.addChangingListener(this);
		// 添加change事件
		mCity.addChangingListener(this);
		// 添加change事件
		mArea.addChangingListener(this);

		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);

		// updateCities already calls updateAreas; this second call rebuilds the area wheel again
		// from the same city.
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();

			// After a province or city change the area wheels reset to their first item, so the
			// area name is taken from index 0 rather than from newValue.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName) == null ? ""
					: (mAreaDatasMap.get(mCurrentCityName)[0]);

		} else if (wheel == mCity) {
			updateAreas();

			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName) == null ? ""
					: (mAreaDatasMap.get(mCurrentCityName)[0]);
		} else if (wheel == mArea) {
			// newValue is the new index on the area wheel and indexes the area array of the
			// current city.
			mCurrentAreaName = mAreaDatasMap.get(mCurrentCityName) == null ? ""
					: mAreaDatasMap.get(mCurrentCityName)[newValue];
		}

		// Empty city or area parts are left out, so a province with no cities yields just the
		// province name.
		String city = mCurrentProviceName;
		city += StringUtil.isNullOrEmpty(mCurrentCityName) ? ""
				: ("-" + mCurrentCityName);
		city += StringUtil.isNullOrEmpty(mCurrentAreaName) ? ""
				: ("-" + mCurrentAreaName);
		addressCity.setTag(city);
	}

	@OnClick({ R.id.address_setCity, R.id.address_submit, // 确定城市
			R.id.bar_back, R.id.bar_right })
	public void onClick(View view) {
		String address;
		switch (view.getId()) {
		case R.id.address_setCity:
			// Only fills a fallback when no province is set; the wheels themselves are not moved.
			if (StringUtil.isNullOrEmpty(mCurrentProviceName)) {
				mCurrentProviceName = "北京";
				mCurrentCityName = "东城区";
				addressCity.setTag("北京" + "-" + "东城区");
			}
			selectAddres.setAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in));
			selectAddres.setVisibility(View.VISIBLE);
			break;
		case R.id.address_submit:
			// An empty tag also falls back to "北京-东城区", so confirming the picker always leaves a
			// non-empty label.
			if (StringUtil.isNullOrEmpty(mCurrentProviceName)
					|| StringUtil.isNullOrEmpty((String) addressCity.getTag())) {
				mCurrentProviceName = "北京";
				mCurrentCityName = "东城区";
				addressCity.setTag("北京" + "-" + "东城区");
			}
			addressCity.setText((String) addressCity.getTag());
			selectAddres.setAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			selectAddres.setVisibility(View.GONE);
			break;
		case R.id.bar_back:
			back();
			break;
		case R.id.bar_right:
			String address_desc = desc.getText().toString().trim();

			// Allows only ASCII letters, digits and CJK characters U+4E00 to U+9FA5, which also
			// keeps spaces and hyphens out of the detail.
			String reg = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";
			if (!StringUtil.isNullOrEmpty(address_desc)
					&& !address_desc.matches(reg)) {
				MyToast.showToast(context, "详细地址只能包含数字、字母、汉字");
				return;
			}

			address = (String) addressCity.getTag();
			// A detail with no region is refused, but an empty region with an empty detail goes
			// through and returns "".
			if (StringUtil.isNullOrEmpty(address)
					&& !StringUtil.isNullOrEmpty(address_desc)) {
				MyToast.showToast(SetAddressActivity.this, "请选择省、市、区");
				return;
			}

			if (address == null) {
				address = "";
			}
			// With tag "北京-东城区" and detail "abc" the result is "北京-东城区-abc".
			address += StringUtil.isNullOrEmpty(address_desc) ? ""
					: ("-" + address_desc);

			LogUtils.e(address);
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**********************************************底部返回键*********************************************/

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true for the back key consumes it, so the activity closes only through the
		// dialog.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	/**
	 * Asks before leaving; only the confirm button finishes the activity, and no result is set, so
	 * the caller gets none.
	 */
	private void back() {
		new MyDialogUtil(SetAddressActivity.this) {
			@Override
			public void setOk(Dialog dialog, View v) {
				dialog.dismiss();
				SetAddressActivity.this.finish();
			}

			@Override
			public void setNo(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}.initData("提示", "确定要放弃设置地址吗？", "确定", "取消").setSelected(MyDialogUtil.okOrNo.NO)
				.show();
	}

	/**
	 * Depends on mCurrentProviceName already matching the province wheel, so it must run after
	 * updateCities sets that name.
	 */
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName) == null ? ""
				: (mCitisDatasMap.get(mCurrentProviceName)[pCurrent]);

		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		// A city with no area array still gets a one-item blank wheel instead of an empty adapter.
		if (areas == null) {
			areas = new String[] { "" };
		}
		areaAdapter = new CityAdapter(this, areas);
		mArea.setViewAdapter(areaAdapter);
		mArea.setCurrentItem(0);
	}

	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		// The selected index must be inside mProvinceDatas, which initDatas sized to the citylist
		// array.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityAdapter = new CityAdapter(this, cities);
		mCity.setViewAdapter(cityAdapter);
		mCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 读取city.json数据为JSON对象
	 */
	private void initJsonData() {
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		try { // 得到资源中的city.json的数据流
			is = this.getAssets().open("city.json");

			int len = -1;
			byte[] buf = new byte[1024];
			// The whole file is decoded as UTF-8 at once, so no character is split between chunks.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			// The bytes are collected first and decoded as UTF-8 once at the end.
			sb.append(bytes.toString("utf-8"));
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析city.json数据拿到省市区数据
	 */
	private void initDatas() {
		try {
			// Expects {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":area}]}]}]}.
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("p");

				mProvinceDatas[i] = province;

				JSONArray jsonCs = null;
				try {
					/**
					 * Throws JSONException if the mapping doesn't exist or is
					 * not a JSONArray.
					 */
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1) {
					// A province without a "c" array keeps its wheel entry but gets no city array,
					// so updateCities shows a single blank city.
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++) {
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");// 市名字
					mCitiesDatas[j] = city;
					JSONArray jsonAreas = null;
					try {
						/**
						 * Throws JSONException if the mapping doesn't exist or
						 * is not a JSONArray.
						 */
						jsonAreas = jsonCity.getJSONArray("a");
					} catch (Exception e) {
						// The city name stays in the city list even when it has no "a" array; it
						// simply gets no entry in the area map.
						continue;
					}

					String[] mAreasDatas = new String[jsonAreas.length()];// 当前市的所有区
					for (int k = 0; k < jsonAreas.length(); k++) {
						String area = jsonAreas.getJSONObject(k).getString("s");// 区域的名称

						mAreasDatas[k] = area;
					}
					// Keyed by city name alone, so a later city with the same name replaces an
					// earlier city's areas.
					mAreaDatasMap.put(city, mAreasDatas);
				}

				mCitisDatasMap.put(province, mCitiesDatas);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed tree is dropped here since only the maps are used afterwards.
		mJsonObj = null;
	}

}
