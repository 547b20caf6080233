/*
 * Shows one row per PleaseCure record and reuses inflated rows through a ViewHolder stored as the
 * row's tag. The type string given at construction decides, when each row is inflated, how the
 * submit label behaves. When type is "Ing", tapping the label opens VisitActivity with that row's
 * record, and the time and result blocks are hidden. For any other type the label reads 请法成功 and
 * those blocks are shown. Each bind stores the current record as the submit view's tag, so a
 * recycled row's click sends the record now on screen.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.PleaseCure;
import com.zalrofen.pray.ui.activity.VisitActivity;

import java.util.List;

/**
 * 请法
 */
public class PleaseTreatAdapter extends MyBaseAdater {

	private List<PleaseCure> datas;
	private Context context;
	private String type;

	public PleaseTreatAdapter(List<PleaseCure> datas, Context context,
			String type) {
		super(datas, context, R.drawable.defaultimg);
		this.datas = datas;
		this.context = context;
		this.type = type;
	}

	public void setDatas(List<PleaseCure> datas) {
		this.datas = datas;
		// The local field and the base class's list are both replaced so reads here and in the
		// base class use the same list; no notifyDataSetChanged is called here.
		super.datas = datas;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_please_treat, null);
			vh.no = (TextView) v.findViewById(R.id.treat_no);
			vh.name = (TextView) v.findViewById(R.id.treat_name);
			vh.img = (ImageView) v.findViewById(R.id.treat_img);
			vh.submit = (TextView) v.findViewById(R.id.treat_submit);
			vh.diseaseType = (TextView) v.findViewById(R.id.treat_type);
			vh.time = (TextView) v.findViewById(R.id.treat_time);
			vh.treatmentResults = (TextView) v.findViewById(R.id.treat_reslut);
			vh.sex = (TextView) v.findViewById(R.id.treat_sex);

			// The listener and block visibility are set only at inflation, which holds for
			// recycled rows because type is private and never changes after construction.
			if ("Ing".equals(type)) {
				vh.submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								VisitActivity.class);
						Bundle bundle = new Bundle();
						// The record comes from the tag, not from the listener's creation, because
						// every bind overwrites the tag for a recycled row.
						PleaseCure cure = (PleaseCure) v.getTag();
						bundle.putSerializable("PleaseTreat", cure);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				((View) vh.time.getParent()).setVisibility(View.GONE);
				((View) vh.treatmentResults.getParent())
						.setVisibility(View.GONE);
			}else{
				((View) vh.time.getParent()).setVisibility(View.VISIBLE);
				((View) vh.treatmentResults.getParent())
						.setVisibility(View.VISIBLE);
				vh.submit.setText("请法成功");
			}
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		PleaseCure data = datas.get(position);
		vh.no.setText(data.getId());
		vh.name.setText(data.getQf_xm());
		vh.diseaseType.setText(data.getSick_name());
		vh.treatmentResults.setText(data.getHf_result());
		vh.time.setText(data.getHf_date());
		vh.submit.setTag(data);
		// A sex code of "1" shows 男; any other value, null included, shows 女.
		vh.sex.setText("1".equals(data.getQf_sex()) ? "男" : "女");
		return v;
	}

	class ViewHolder {
		TextView no;
		ImageView img;
		TextView name;
		TextView submit;
		TextView diseaseType;
		TextView time;
		TextView treatmentResults;
		TextView sex;
	}
}
