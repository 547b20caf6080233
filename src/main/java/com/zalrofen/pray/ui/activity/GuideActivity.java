/*
 * Static guide page that shows four images sized to the screen width, with a back button.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** 牌位指南 **/
public class GuideActivity extends BaseActivity {
	/** 显示标题 **/
	@ViewInject(value = R.id.bar_title)
	private TextView title;
	@ViewInject(value = R.id.layout)
	private LinearLayout layout;
	@ViewInject(value = R.id.img1)
	private ImageView img1;
	@ViewInject(value = R.id.img2)
	private ImageView img2;
	@ViewInject(value = R.id.img3)
	private ImageView img3;
	@ViewInject(value = R.id.img4)
	private ImageView img4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_guide, R.layout.bar_default,
				R.color.bg_main);
		initUI();
	}

	private void initUI() {
		title.setText("牌位指南");
		// The width leaves 10 px on each side to match the padding below, and the height is 80% of
		// it. For example, a 1080 px screen gives 1060 × 848.
		int w = PhoneUtil.getScreenWidth(this) - 20;
		layout.setPadding(10, 10, 10, 10);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, (int) (w * 0.8));
		img1.setLayoutParams(p);
		img2.setLayoutParams(p);
		img3.setLayoutParams(p);
		// All four images share one LayoutParams instance, so they always have the same size.
		img4.setLayoutParams(p);
	}

	@OnClick(value = { R.id.bar_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
