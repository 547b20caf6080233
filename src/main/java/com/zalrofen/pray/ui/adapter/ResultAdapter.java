/*
 * Renders each reply as a single line of text: the replier's name, 回复, the replied-to user's name,
 * a colon, then the content. Each name is a clickable span carrying that user's UserInfo. Tapping
 * either name opens UserInfoActivity with the user id under "user_id" and the serialized UserInfo
 * under "userinfo". The adapter starts with an empty base list, and rows come from the list passed
 * to setDatas, which replaces both lists and redraws.
 */
package com.zalrofen.pray.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.testdata.Comment;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.lidroid.xutils.view.ShuoMClickableSpan;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends MyBaseAdater {

	private List<Comment.CommentResult> datas;
	private Context context;

	public ResultAdapter(Context context) {
		super(new ArrayList<Comment.CommentResult>(), context, R.drawable.default_portrait);
		this.context = context;
	}

	public void setDatas(List<Comment.CommentResult> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_result, null);
			vh.content = (TextView) v.findViewById(R.id.result_content);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Comment.CommentResult data = datas.get(position);

		// Clicking the replier's name opens UserInfoActivity with that user's id under "user_id"
		// and UserInfo under "userinfo". Both getResultUser and getCommentUser must be non-null and
		// have a non-null name.
		ShuoMClickableSpan resultClickableSpan = new ShuoMClickableSpan(data
				.getResultUser().getUser_name(), context, data.getResultUser()) {

			@Override
			public void onClick(View widget) {
				// The UserInfo given to this span is read back through getTag and cast before it
				// is sent as both extras.
				UserInfo info = (UserInfo) getTag();

				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("user_id", info.getUser_id());
				Bundle bundle = new Bundle();
				bundle.putSerializable("userinfo", info);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Overriding updateDrawState skips the default link styling, so only this fixed
				// color is applied to the name.
				ds.setColor(Color.parseColor("#3C8EFF"));
			}
		};

		// Built the same way as the replier's span but from getCommentUser, so each name opens its
		// own profile.
		ShuoMClickableSpan commentClickableSpan = new ShuoMClickableSpan(data
				.getCommentUser().getUser_name(), context, data
				.getCommentUser()) {

			@Override
			public void onClick(View widget) {
				UserInfo info = (UserInfo) getTag();

				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("user_id", info.getUser_id());
				Bundle bundle = new Bundle();
				bundle.putSerializable("userinfo", info);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#3C8EFF"));
			}
		};

		SpannableString resultSS = new SpannableString(data.getResultUser()
				.getUser_name());
		SpannableString commentSS = new SpannableString(data.getCommentUser()
				.getUser_name());

		// The span covers the whole name, so a four-character name spans 0 to 4.
		// INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span but not text added at
		// the end.
		resultSS.setSpan(resultClickableSpan, 0, data.getResultUser()
				.getUser_name().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		commentSS.setSpan(commentClickableSpan, 0, data.getCommentUser()
				.getUser_name().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// setText must come first to reset the row; the appends then build "A回复B:content" and keep
		// both names' spans.
		vh.content.setText(resultSS);
		vh.content.append("回复");
		vh.content.append(commentSS);
		vh.content.append(":");
		vh.content.append(data.getContent());
		// Without LinkMovementMethod the spans are drawn but taps on them never reach their
		// onClick.
		vh.content.setMovementMethod(LinkMovementMethod.getInstance());
		return v;
	}

	class ViewHolder {
		TextView content;
	}
}
