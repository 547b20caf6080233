/*
 * List adapter for activity comments: each row shows the commenter's portrait, name, relative post
 * time and text. Tapping the portrait opens UserInfoActivity for that commenter. Rows are recycled
 * through a ViewHolder, and the portrait's tag carries the user id, so the one listener attached
 * at inflation follows whichever comment the row shows. The current user is read once in the
 * constructor, and that user's own comments are labelled "我".
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.ActivityComment;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.StringUtil;

import java.util.Date;
import java.util.List;

public class ActivityCommentAdapter extends MyBaseAdater{
	
	private Context context;
	private List<ActivityComment> datas;
	private UserInfo info;
	
	/**
	 * Points this field and the inherited super.datas at the same list. No refresh is triggered
	 * here, so the caller must notify.
	 */
	public void setDatas(List<ActivityComment> datas) {
		this.datas=datas;
		super.datas=datas;
	}
	
	/**
	 * Appends in place to the current list, which must be non-null; super.datas is reassigned to
	 * that same list.
	 */
	public void addDatas(List<ActivityComment> datas) {
		this.datas.addAll(datas);
		super.datas=this.datas;
	}
	
	public ActivityCommentAdapter(List<ActivityComment> datas, Context context) {
		super(datas, context,R.drawable.default_portrait);
		this.datas=datas;
		this.context=context;
		// Read once. getView dereferences it, so binding rows requires a current user.
		info=UserInfo.getCurrentUserInfo(context);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if(v==null){
			vh=new ViewHolder();
			v=View.inflate(context, R.layout.item_activitycomment, null);
			vh.portrait=(CircleImageView) v.findViewById(R.id.item_apply_portrait);
			vh.name=(TextView) v.findViewById(R.id.item_apply_name);
			vh.time=(TextView) v.findViewById(R.id.item_apply_time);
			vh.content=(TextView) v.findViewById(R.id.item_apply_content);
			vh.portrait.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id comes from the tag set at bind time, so a recycled row opens the user
					// it currently shows. Empty ids are ignored.
					String user_id=(String) v.getTag();
					if(!StringUtil.isNullOrEmpty(user_id)){
						Intent intent=new Intent(context,UserInfoActivity.class);
						intent.putExtra("user_id", user_id);
						context.startActivity(intent);
					}
				}
			});
			v.setTag(vh);
		}else{
			vh=(ViewHolder) v.getTag();
		}
		ActivityComment data=datas.get(position);
		imageUtil.display(vh.portrait, data.getImage_url());
		// Compares against the user cached at construction; the comment's user id must be
		// non-null.
		if(data.getUser_id().equals(info.getUser_id())){
			vh.name.setText("我");
		}else{
			vh.name.setText(data.getUser_name());
		}
		// The post time string is parsed to a Date and compared with now to produce a relative
		// label.
		vh.time.setText(DateUtil.getDateDifference1(DateUtil.stringToDate(data.getPl_time()), new Date()));
		vh.content.setText(data.getContext());
		// Set on every bind, while the listener was attached only once, so the tag always matches
		// the row's current comment.
		vh.portrait.setTag(data.getUser_id());
		return v;
	}

	class ViewHolder{
		CircleImageView portrait;
		TextView name;
		TextView time;
		TextView content;
	}
	
}
