/*
 * Shows one record passed in the launching intent's extras under the key "BecomeAttachedTo": its
 * name as the title, its big image and its description text.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BecomeAttachedTo;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BecomeAttachedToInfoActivity extends BaseActivity {

	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.become_attached_to_info_img)
	private ImageView img;
	@ViewInject(R.id.become_attached_to_info_desc)
	private TextView desc;
	private BecomeAttachedTo.Record data;
	private ImageLoaderUtil imageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this, R.layout.activity_become_attached_to_info,
				R.layout.bar_default, R.color.bg_main);
		// The key must match the one BecomeAttachedToActivity uses when it opens this screen from
		// the large image.
		data = (BecomeAttachedTo.Record) this.getIntent().getExtras()
				.get("BecomeAttachedTo");
		imageUtil = new ImageLoaderUtil(BecomeAttachedToInfoActivity.this,
				R.drawable.defaultimg);
		title.setText(data.getJy_name());
		// The height keeps a 320:213 ratio to the screen width, e.g. 1080 * 213 / 320 = 718 px
		// after integer division.
		img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PhoneUtil.getScreenWidth(this)*213/320));
		imageUtil.display(img,data.getImage_url_big());
		desc.setText(data.getJy_xq());
	}

	@OnClick({ R.id.bar_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;
		}
	}
}
