/*
 * Adapts a list of untyped merit records to rows with message, info and system message text views,
 * inflating each row once and reusing it through a view holder.
 */
package com.zalrofen.pray.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;

import java.util.List;

/**
 * 功德记录适配器
 *
 *
 */
@SuppressLint("SimpleDateFormat")
public class MeritsRecordAdapter extends MyBaseAdater {
    private List<Object> datas;
    private Context context;

    public MeritsRecordAdapter(List<Object> datas, Context context) {

        super(datas, context, R.drawable.defaultimg);
        this.datas = datas;
        this.context = context;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means a fresh row: it is inflated and its holder is stored in the
        // tag, while a recycled row gets its holder back from that tag instead.
        if (v == null) {
            vh = new ViewHolder();
            v = View.inflate(context, R.layout.item_merits_record, null);
            vh.msg = (TextView) v.findViewById(R.id.merits_msg);
            vh.info = (TextView) v.findViewById(R.id.merits_info);
            vh.sysMsg = (TextView) v.findViewById(R.id.merits_sysMsg);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        datas.get(position);
        return v;
    }

    class ViewHolder {
        TextView msg;
        TextView info;
        TextView sysMsg;
    }
}
