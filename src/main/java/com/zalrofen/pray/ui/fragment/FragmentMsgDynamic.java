/*
 * Shows a message feed: a row of user avatars on top and a paged message list below, both filled
 * from one getMsgs response. onResume reloads the first page, pull-to-refresh restarts from page
 * 1, and pull-up loads the next page until totalpage is passed. load picks the no-data,
 * network-error or content state of statusUtil from the response. It replaces the list on page 1
 * and appends on later pages. The static field dynamic holds the instance whose view was created
 * last.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.MsgDynamic;
import com.zalrofen.pray.entry.User;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.adapter.MessageAdapter;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息动态
 * 
 * 
 */
public class FragmentMsgDynamic extends BaseFragment implements XRefreshView.XRefreshViewListener {

	/**
	 * Assigned in onViewCreated and never cleared in this class, so it points at the last instance
	 * whose view was created.
	 */
	public static FragmentMsgDynamic dynamic;

	/** 上次加载数据的时间 */
	private long time;

	/** 顶部用户列表 */
	@ViewInject(R.id.msg_dynamic_top_list)
	private LinearLayout dynamicTopList;
	/** 底部消息列表 */
	@ViewInject(R.id.msg_dynamic_list)
	private ListView dynamicList;
	/** 刷新控件布局 */
	@ViewInject(R.id.msg_dynamic_list_layout)
	private XRefreshView dynamicListLayout;
	/** 加载情况反馈 */
	private LoadStatusUtil statusUtil;
	/** 消息适配器 */
	private MessageAdapter dynamicAdapter;
	private Activity context;
	/** 图片加载工具 */
	private ImageLoaderUtil imageUtil;
	/** 当前用户信息 */
	private UserInfo info;
	/** 总页数 */
	private int totalpage;
	/** 当前页 */
	private int pageNum = 1;
	/**
	 * A quarter of the screen width, set in onViewCreated, so four avatar items fit across the top
	 * row; for example, a 1080-pixel-wide screen gives 270.
	 */
	private int topItemWidth;

	/** For the system, which rebuilds the fragment with this constructor when its activity is recreated. */
	public FragmentMsgDynamic() {
	}

	/**
	 * Reads the current user early; onAttach does the same lookup when the no-argument constructor
	 * was used.
	 */
	public FragmentMsgDynamic(Context context) {
		info = UserInfo.getCurrentUserInfo(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		if (info == null) {
			info = UserInfo.getCurrentUserInfo(activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater, R.layout.fragment_msg_dynamic);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		topItemWidth = PhoneUtil.getScreenWidth(context) / 4;
		dynamicListLayout.setPullLoadEnable(true);
		dynamicListLayout.setXRefreshViewListener(this);
		imageUtil = new ImageLoaderUtil(context, R.drawable.default_portrait);
		statusUtil = new LoadStatusUtil(view, null);
		// Reads the user again, so load uses the value found at view creation rather than the one
		// from construction or attach.
		info = UserInfo.getCurrentUserInfo(context);
		dynamicAdapter = new MessageAdapter(new ArrayList<Msg>(), context);
		dynamicList.setAdapter(dynamicAdapter);
		dynamicList.setOnScrollListener(new PauseOnScrollListener(dynamicAdapter.getImageUtil().getBitmapUtils(), false, true,
				null));
		// Shows the loading state; the onResume that follows view creation starts the request that
		// later hides it.
		statusUtil.loading();
		dynamic = this;
	}

	@Override
	public void onResume() {
		// pageNum is 1 before any load and 2 after the first successful page, so this reload only
		// runs while at most one page is shown. The 3000 ms gap stops quick pause and resume
		// cycles from reloading. Because time starts at 0, the first resume always passes the time
		// check.
		if (pageNum <= 2 && System.currentTimeMillis() - time > 3000L) {
			time = System.currentTimeMillis();
			pageNum = 1;
			load();
		}
		super.onResume();
	}

	/** 加载数据 */
	private void load() {
		// With no current user no request is made, and the loading state is just hidden.
		if (info == null) {
			statusUtil.hidde();
			return;
		}
		// The callback runs later, so pageNum only advances once a page with messages arrives.
		InfoSource.getInstance(context).getMsgs("", info.getUser_id(), "", pageNum, new RequestListener<MsgDynamic>() {
			@Override
			public void onSuccess(MsgDynamic data) {
				if (data != null) {
					statusUtil.hidde();
					// The avatar row is rebuilt from scratch on every response that carries users,
					// whatever the page.
					if (data.getUser() != null && !ListUtils.isEmpty(data.getUser().getRecord())) {
						List<User> users = data.getUser().getRecord();
						((View) dynamicTopList.getParent()).setVisibility(View.VISIBLE);
						dynamicTopList.removeAllViews();
						for (int i = 0; i < users.size(); i++) {
							View v = View.inflate(context, R.layout.item_msg_dynamic_top, null);
							v.setLayoutParams(new ViewGroup.LayoutParams(topItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
							CircleImageView portrait = (CircleImageView) v.findViewById(R.id.item_msg_dynamic_top_portrait);
							TextView name = (TextView) v.findViewById(R.id.item_msg_dynamic_top_name);
							imageUtil.display(portrait, users.get(i).getImage_url());
							// 如果就是自己则显示“我”
							if (users.get(i).getUser_id().equals(info.getUser_id())) {
								name.setText("我");
							} else {
								String n = users.get(i).getUser_name();
								// 如果没有名字则显示用户id
								if (StringUtil.isNullOrEmpty(n)) {
									n = users.get(i).getUser_id();
								}
								name.setText(n);
							}
							// Each item keeps its user id as the view tag, and the click listener
							// reads that tag to pick the profile to open.
							v.setTag(users.get(i).getUser_id());
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String user_id = (String) v.getTag();
									Intent intent = new Intent(context, UserInfoActivity.class);
									intent.putExtra("user_id", user_id);
									context.startActivity(intent);
								}
							});
							dynamicTopList.addView(v);
						}
					} else {
						((View) dynamicTopList.getParent()).setVisibility(View.GONE);
						// With no users and no messages the whole screen shows the no-data text;
						// the toast further down also fires in this case.
						if (data.getMessage() == null || data.getMessage().getRecord() == null
								|| data.getMessage().getRecord().size() == 0) {
							statusUtil.nodata("对不起，没有找到数据");
						}
					}
					if (data.getMessage() != null && !ListUtils.isEmpty(data.getMessage().getRecord())) {
						// 达到最大页数即不再执行加载
						totalpage = data.getMessage().getTotalpage();
						List<Msg> msgs = data.getMessage().getRecord();
						// Page 1 replaces the list, so a refresh drops earlier pages, while later
						// pages append. The increment then points at the next page: after the
						// first success pageNum is 2.
						if (pageNum == 1) {
							dynamicAdapter.setDatas(msgs);
						} else {
							dynamicAdapter.addDatas(msgs);
						}
						dynamicAdapter.notifyDataSetChanged();
						pageNum++;
					} else {
						// The empty state only covers the screen when nothing is listed yet;
						// otherwise the toast alone reports the empty page.
						if (dynamicAdapter == null || dynamicAdapter.getCount() == 0) {
							statusUtil.nodata("还没有人发部过消息哦");
						}
						MyToast.showToast(context, "还没有人发部过消息哦");
					}
				} else {
					// A null response shows the system-error state only if no messages are listed.
					if (dynamicAdapter == null || dynamicAdapter.getCount() == 0) {
						statusUtil.nodata(R.string.error_sys);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A null error with a message shows that message, and exception code 0 shows the
				// network-error toast. Any other code shows the message. The error states only
				// appear when the list is empty, so messages already loaded stay visible.
				if (error == null && !StringUtil.isNullOrEmpty(msg)) {
					MyToast.showToast(context, msg);
					if (dynamicAdapter == null || dynamicAdapter.getCount() == 0) {
						statusUtil.nonetwork();
					}
				} else if (error.getExceptionCode() == 0) {
					MyToast.showToast(context, "网络异常");
					if (dynamicAdapter == null || dynamicAdapter.getCount() == 0) {
						statusUtil.nonetwork();
					}
				} else if (!StringUtil.isNullOrEmpty(msg)) {
					MyToast.showToast(context, msg);
					if (dynamicAdapter == null || dynamicAdapter.getCount() == 0) {
						statusUtil.nodata(msg);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		// totalpage is set to 2 so onLoadMore can request page 2 before the response sets the real
		// count. The refresh indicator stops after a fixed 2 seconds, not when the request
		// completes.
		totalpage = 2;
		load();
		// 延迟2秒停止刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dynamicListLayout.stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// pageNum is the next page to request. Example: with totalpage 3, after pages 1 to 3
		// pageNum is 4, so the else branch stops further loads.
		if (pageNum <= totalpage) {
			load();
			// 延迟2秒停止加载更多
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dynamicListLayout.stopLoadMore();
				}
			}, 2000);
		} else {
			dynamicListLayout.stopLoadMore();
			MyToast.showToast(context, "已经没有更多数据了");
		}
	}

	/**
	 * Nothing needs to happen when the pull is released.
	 */
	@Override
	public void onRelease(float direction) {
	}

}
