/*
 * Lists tablet registration records with their id, registrant, tablet name, booked date and a
 * status label. Rows are inflated once and reused through a view holder, and each bind rewrites
 * every field and the status label from the record at that position.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.TabletRegister;
import com.lidroid.xutils.myutils.MyToast;

import java.util.List;

/**
 * 纪念登记适配器
 *
 *
 */
public class MemorialRegistrationAdapter extends MyBaseAdater {
    private List<TabletRegister> datas;
    private Context context;

    public MemorialRegistrationAdapter(List<TabletRegister> datas, Context context) {
        super(datas, context, R.drawable.defaultimg);
        this.datas = datas;
        this.context = context;
    }

    /**
     * Both the typed list and the base adapter's list are set to the given list by reference, so
     * later changes the caller makes to it show on the next refresh.
     */
    public void setDatas(List<TabletRegister> datas) {
        this.datas = datas;
        super.datas = this.datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        if (v == null) {
            vh = new ViewHolder();
            v = View.inflate(context, R.layout.item_memorial_registration, null);
            vh.no = (TextView) v.findViewById(R.id.memorial_no);
            vh.name = (TextView) v.findViewById(R.id.memorial_name);
            vh.submit = (TextView) v.findViewById(R.id.memorial_submit);
            vh.regName = (TextView) v.findViewById(R.id.memorial_regName);
            vh.time = (TextView) v.findViewById(R.id.memorial_time);
            // The click handler is set once per inflated row and shows the same notice whatever
            // the record's status.
            vh.submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyToast.showToast(context, "处理牌位");
                }
            });
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        TabletRegister data = datas.get(position);
        vh.no.setText(data.getId());//ID
        vh.name.setText(data.getPai_user_name());//登记人
        vh.regName.setText(data.getPai_name());// 牌位名称
        vh.time.setText(data.getYy_date());// 预约日期

        // Status 1 reads approved and 2 reads failed; 0 and any other value, such as 5, fall back
        // to the in-process label.
        switch (data.getPai_static()) {
            case 0:
                vh.submit.setText("服务处正在处理中");
                break;
            case 1:
                vh.submit.setText("审核通过");
                break;
            case 2:
                vh.submit.setText("审核失败");
                break;
            default:
                vh.submit.setText("服务处正在处理中");
                break;
        }

        // The record is kept in the status view's tag so a handler on that view can reach the
        // row's data.
        vh.submit.setTag(data);
        return v;
    }

    class ViewHolder {
        TextView no;
        TextView name;
        TextView regName;
        TextView time;
        TextView submit;
    }
}
