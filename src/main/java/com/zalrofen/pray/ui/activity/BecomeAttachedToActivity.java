/*
 * Shows a screen where the user picks one of up to four items fetched from InfoSource, fills in a
 * name, an address and a phone number, and submits the choice. initUI must run before initData,
 * because the request callbacks use imgUtil and loadUtil, which initUI creates. Each loaded record
 * is stored as the tag of its thumbnail. Tapping a thumbnail copies its record into the large
 * image's tag and makes that thumbnail selectedView. The large image opens the detail screen for
 * its record, and submit sends the id of selectedView's record. The address comes back from
 * SetAddressActivity, or arrives with the phone from a contact picked through NameEditText's
 * getData callback.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.BecomeAttachedTo;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.view.NameEditText;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Implements NameEditText.DataListener so that picking a contact in the name field can fill the
 * address and phone fields.
 */
public class BecomeAttachedToActivity extends BaseActivity implements NameEditText.DataListener {
	@ViewInject(R.id.ba_content)
	private LinearLayout content;
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.ba_shop)
	private ImageView shop;
	@ViewInject(R.id.ba_name)
	private NameEditText name;
	@ViewInject(R.id.ba_addres)
	private TextView addres;
	@ViewInject(R.id.ba_phone)
	private EditText phone;
	@ViewInject(R.id.ba_shop1)
	private ImageView shop1;
	@ViewInject(R.id.ba_shop1_name)
	private TextView shop1Name;
	@ViewInject(R.id.ba_shop2)
	private ImageView shop2;
	@ViewInject(R.id.ba_shop2_name)
	private TextView shop2Name;
	@ViewInject(R.id.ba_shop3)
	private ImageView shop3;
	@ViewInject(R.id.ba_shop3_name)
	private TextView shop3Name;
	@ViewInject(R.id.ba_shop4)
	private ImageView shop4;
	@ViewInject(R.id.ba_shop4_name)
	private TextView shop4Name;
	@ViewInject(R.id.ba_name_selected)
	private ImageView name_img;
	/**
	 * Screen width in pixels, read once in initUI and used to size the large image and the four
	 * thumbnail columns.
	 */
	private int width;
	/**
	 * Thumbnail whose tag holds the record that submit sends; stays null until the first record
	 * loads or a thumbnail is tapped.
	 */
	private View selectedView;
	private ImageLoaderUtil imgUtil;
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this, R.layout.activity_become_attached_to,
				R.layout.bar_default, R.color.bg_main);
		title.setText("结缘");
		initUI();
		initData();
	}

	private void initData() {
		// Prefills name and phone from the stored user, if there is one, before the request for
		// items starts.
		user = UserInfo.getCurrentUserInfo(this);
		if (user != null) {
			if (!StringUtil.isNullOrEmpty(user.getUser_name()))
				name.setText(user.getUser_name());
			if (!StringUtil.isNullOrEmpty(user.getUser_id()))
				phone.setText(user.getMobile());
		}

		InfoSource.getInstance(context).getBecomeAttachedTo(
				new RequestListener<BecomeAttachedTo>() {

					@Override
					public void onSuccess(BecomeAttachedTo data) {
						// Hides the loading view first, so that the screen is shown whether
						// records arrived or not.
						loadUtil.hidde();
						if (data != null&&!ListUtils.isEmpty(data.getRecord())) {
							List<BecomeAttachedTo.Record> datas = data.getRecord();
							// Slot i is filled only when the list has more than i entries and
							// entry i is non-null; otherwise the thumbnail is made INVISIBLE, so
							// it keeps its column space. Only the first slot also fills the large
							// image and sets the initial selectedView.
							if (datas.size() >= 1 && datas.get(0) != null) {
								shop.setTag(datas.get(0));
								shop1.setTag(datas.get(0));
								shop1Name.setText(datas.get(0).getJy_name());
								// The large image is loaded only when a big URL exists; the
								// thumbnail always gets its small image.
								if (!StringUtil.isNullOrEmpty(datas.get(0)
										.getImage_url_big()))
									imgUtil.display(shop, datas.get(0)
											.getImage_url_big());
								imgUtil.display(shop1, datas.get(0)
										.getImage_url());
								selectedView = shop1;
							} else {
								shop1.setVisibility(View.INVISIBLE);
							}
							if (datas.size() >= 2 && datas.get(1) != null) {
								shop2.setTag(datas.get(1));
								shop2Name.setText(datas.get(1).getJy_name());
								imgUtil.display(shop2, datas.get(1)
										.getImage_url());
								shop2.setVisibility(View.VISIBLE);
							} else {
								shop2.setVisibility(View.INVISIBLE);
							}
							if (datas.size() >= 3 && datas.get(2) != null) {
								shop3.setTag(datas.get(2));
								shop3Name.setText(datas.get(2).getJy_name());
								imgUtil.display(shop3, datas.get(2)
										.getImage_url());
								shop3.setVisibility(View.VISIBLE);
							} else {
								shop3.setVisibility(View.INVISIBLE);
							}
							if (datas.size() >= 4 && datas.get(3) != null) {
								shop4.setTag(datas.get(3));
								shop4Name.setText(datas.get(3).getJy_name());
								imgUtil.display(shop4, datas.get(3)
										.getImage_url());
								shop4.setVisibility(View.VISIBLE);
							} else {
								shop4.setVisibility(View.INVISIBLE);
							}
						} else {
							loadUtil.nodata();
						}
					}

					@Override
					public void onStart() {
						loadUtil.loading();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Progress is multiplied before dividing so that integer division keeps
						// the percent, e.g. current 512 of total 2048 gives 51200 / 2048 = 25%.
						loadUtil.loading("加载" + current * 100 / total + "%");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A message with no exception is shown as a toast along with the
						// no-network view; with an exception, code 0 shows no-network and any
						// other code shows the no-data view.
						if (error == null && !StringUtil.isNullOrEmpty(msg)) {
							MyToast.showToast(context, msg);
							loadUtil.nonetwork();
						} else {
							if (error.getExceptionCode() == 0)
								loadUtil.nonetwork();
							else
								loadUtil.nodata();
						}
					}
				});
	}

	private void initUI() {
		imgUtil = new ImageLoaderUtil(BecomeAttachedToActivity.this,
				R.drawable.defaultimg);
		loadUtil = new LoadStatusUtil(this, content);
		loadUtil.loading();
		width = PhoneUtil.getScreenWidth(this);
		// The large image spans the full width and is half as tall, e.g. 1080 px wide gives 1080 x
		// 540.
		LinearLayout.LayoutParams largeImageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, width / 2);
		shop.setLayoutParams(largeImageParams);
		shop.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams column1Params;
		// Four columns share the width, e.g. width 1080 gives itemW = 270 - 25 = 245.
		int itemW = width / 4 - 25;
		column1Params = new LinearLayout.LayoutParams(itemW,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams column2Params = new LinearLayout.LayoutParams(
				itemW, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams column3Params = new LinearLayout.LayoutParams(
				itemW, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams column4Params = new LinearLayout.LayoutParams(
				itemW, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Side margins are 20+10, 10+10, 10+10 and 10+20, a total of 100 px, which is exactly the
		// 4 x 25 taken off each column. So 4 x 245 + 100 = 1080 fills the row when the width
		// divides by 4.
		column1Params.setMargins(20, 20, 10, 10);

		column2Params.setMargins(10, 20, 10, 10);
		column3Params.setMargins(10, 20, 10, 10);
		column4Params.setMargins(10, 20, 20, 10);

		((View) shop1.getParent()).setLayoutParams(column1Params);
		((View) shop2.getParent()).setLayoutParams(column2Params);
		((View) shop3.getParent()).setLayoutParams(column3Params);
		((View) shop4.getParent()).setLayoutParams(column4Params);
		// Each thumbnail is square, itemW by itemW, inside its column.
		LinearLayout.LayoutParams thumb1Params = new LinearLayout.LayoutParams(
				itemW, itemW);

		LinearLayout.LayoutParams thumb2Params = new LinearLayout.LayoutParams(
				itemW, itemW);
		LinearLayout.LayoutParams thumb3Params = new LinearLayout.LayoutParams(
				itemW, itemW);
		LinearLayout.LayoutParams thumb4Params = new LinearLayout.LayoutParams(
				itemW, itemW);
		shop1.setLayoutParams(thumb1Params);
		shop2.setLayoutParams(thumb2Params);
		shop3.setLayoutParams(thumb3Params);
		shop4.setLayoutParams(thumb4Params);
		// Registers this activity so that getData is called when a contact is chosen from the name
		// field.
		name.setDataListener(this);
	}

	@OnClick({ R.id.ba_shop, R.id.ba_shop1, R.id.ba_shop2, R.id.ba_shop3,
			R.id.ba_shop4, R.id.ba_addres, R.id.bar_back, R.id.ba_submit,
			R.id.ba_name_selected })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.ba_name_selected:
			name.setAllData();
			break;
		case R.id.ba_shop1:
		case R.id.ba_shop2:
		case R.id.ba_shop3:
		case R.id.ba_shop4:
			// Tapping the thumbnail that is already selected does nothing.
			if (selectedView != view) {
				BecomeAttachedTo.Record record = (BecomeAttachedTo.Record) view.getTag();
				if (record != null) {
					shop.setTag(record);
					if (StringUtil.isNullOrEmpty(record.getImage_url_big()))
						shop.setImageResource(R.drawable.defaultimg);
					else
						imgUtil.display(shop, record.getImage_url_big());
				}
				// The selection moves even when the tapped thumbnail has no record yet.
				selectedView = view;
			}
			break;
		case R.id.ba_addres:
			Intent intent = new Intent(this, SetAddressActivity.class);
			String address = addres.getText().toString();
			// The current text is passed to the address screen only when StringUtil.isEmail
			// returns false for it.
			if (!StringUtil.isEmail(address)) {
				intent.putExtra("address", address);
			}
			// Request code 1; onActivityResult does not check it.
			startActivityForResult(intent, 1);
			break;
		case R.id.ba_shop:
			BecomeAttachedTo.Record data = (BecomeAttachedTo.Record) view.getTag();
			if (data != null) {
				intent = new Intent(this, BecomeAttachedToInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("BecomeAttachedTo", data);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.ba_submit:
			// A thumbnail tapped before its record loaded carries no record to submit.
			if (selectedView != null && selectedView.getTag() != null) {
				BecomeAttachedTo.Record record = (BecomeAttachedTo.Record) selectedView.getTag();
				String tbr = name.getText().toString().trim();
				address = addres.getText().toString();
				String phone = this.phone.getText().toString();

				// The checks are joined with &&, so they stop at the first field that fails, in
				// the order name, address, phone.
				if (InPutCheckUtil.checkUserName(context, tbr, "填表人姓名")
						&& InPutCheckUtil.checkInput(context, address, "地址")
						&& InPutCheckUtil.checkPhone(phone, context)) {
					InfoSource.getInstance(context).buyOrGiveBecomeAttachedTo(record.getId(), tbr, address,
							phone, new RequestListener<BaseEntry>() {

								@Override
								public void onSuccess(BaseEntry data) {
									if (data != null) {
										// A msg of 1 means the submission was accepted and closes
										// the screen; any other value only shows a failure toast.
										if (data.getMsg() == 1) {
											MyToast.showToast(context, "提交成功");
											finish();
										} else {
											MyToast.showToast(context, "提交失败");
										}
									} else {
										MyToast.showToast(context,
												R.string.error_sys);
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									if (error == null
											&& !StringUtil.isNullOrEmpty(msg)) {
										MyToast.showToast(context, msg);
									} else {
										// Exception code 0 shows a network toast; any other code
										// shows the server message only when one is present.
										if (error.getExceptionCode() == 0)
											MyToast.showToast(context, "网络异常");
										else if (!StringUtil
												.isNullOrEmpty(msg))
											MyToast.showToast(context, msg);
									}
								}
							});
				}
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored entirely, and super is not called for it. Any result
		// with data supplies its "address" extra, whatever the request or result code.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			String address = data.getStringExtra("address");
			if (!StringUtil.isEmail(address)) {
				addres.setText(address);
			}
		}
	}

	@Override
	public void getData(Contact data, int vId) {
		addres.setText(data.getNow_address());
		phone.setText(data.getPhone());

	}

}
