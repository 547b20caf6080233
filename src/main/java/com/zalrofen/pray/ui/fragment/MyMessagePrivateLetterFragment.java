/*
 * Lists the private letters the current user has received, paged, with pull-to-refresh and
 * pull-to-load-more. onViewCreated reads the user, wraps the list in a status helper and installs
 * an empty adapter before onResume first loads. load shares pageNum with the refresh callbacks:
 * refresh resets it to 1, and load-more reuses the value advanced by the last page that returned
 * rows. Tapping a letter opens a conversation with its sender.
 */
package com.zalrofen.pray.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MyMessage;
import com.zalrofen.pray.entry.MyMessageList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.activity.IEMActivity;
import com.zalrofen.pray.ui.adapter.PrivateLetterAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 我的留言板-》收到的私信
 */
public class MyMessagePrivateLetterFragment extends BaseFragment implements XRefreshView.XRefreshViewListener {

    private Activity context;
    private UserInfo info;
    /**
     * Page 1 replaces the adapter's rows and any higher page appends. For example, two successful
     * fetches leave it at 3, so the next load-more asks for page 3.
     */
    private int pageNum = 1;
    private PrivateLetterAdapter adapter;
    private LoadStatusUtil loadStatus;
    @ViewInject(R.id.list_privateletter_layout)
    private XRefreshView privateletterListLayout;
    @ViewInject(R.id.list_privateletter)
    private ListView privateletterList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, R.layout.fragment_mymessage_privateletter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        info = UserInfo.getCurrentUserInfo(context);
        loadStatus = new LoadStatusUtil(view, privateletterList);
        // An empty adapter is installed up front so load and the failure branches can rely on
        // getCount() without a null adapter.
        adapter = new PrivateLetterAdapter(new ArrayList<MyMessage>(), context);
        privateletterList.setAdapter(adapter);
        privateletterListLayout.setPullLoadEnable(true);
        privateletterListLayout.setXRefreshViewListener(this);
    }

    @Override
    public void onResume() {
        // Returning to this screen reloads from page 1, replacing the rows.
        pageNum = 1;
        load();
        super.onResume();
    }

    private void load() {
        // The loading overlay appears only for a first page with no rows yet, leaving current
        // letters visible during a refresh.
        if (pageNum == 1 && adapter.getCount() == 0) {
            loadStatus.loading();
        }
        InfoSource.getInstance(context).MyMessageList(info.getUser_id(), pageNum, new RequestListener<MyMessageList>() {

            @Override
            public void onSuccess(MyMessageList data) {
                // Cleared before branching, so a status view reappears only when a branch below
                // shows the empty state.
                loadStatus.hidde();
                if (data != null && data.getRecord() != null) {
                    // For page 1 an empty list means no letters, shown as the empty state. For
                    // later pages it only means no more rows, reported by a toast with pageNum
                    // unchanged.
                    if (ListUtils.isEmpty(data.getRecord())) {
                        if (pageNum == 1) {
                            loadStatus.nodata("暂时还没有收到新的私信哦");
                        } else {
                            MyToast.showToast(context, "没有找到更多数据");
                        }
                    } else {
                        if (pageNum == 1) {
                            adapter.setDatas(data.getRecord());
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addDatas(data.getRecord());
                            adapter.notifyDataSetChanged();
                        }
                        // Incremented only when rows were added, so the next load-more requests
                        // the following page.
                        pageNum++;
                    }
                } else if (data != null && !StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
                    MyToast.showToast(context, data.getMsg_cfg());
                    if (pageNum == 1) {
                        loadStatus.nodata(data.getMsg_cfg());
                    }
                } else {
                    if (pageNum == 1) {
                        loadStatus.nodata("获取数据失败");
                    }
                    MyToast.showToast(context, "获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Status views change only while no letters are shown, so a failed refresh or
                // load-more keeps the current rows. An exception with a nonzero code and an empty
                // message is silent.
                if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    // 如果页面一开始就访问失败，则显示无网状态
                    if (adapter == null || adapter.getCount() == 0) {
                        loadStatus.nonetwork();
                    }
                } else if (error != null && error.getExceptionCode() == 0) {
                    MyToast.showToast(context, "网络异常");
                    // 如果页面一开始就访问失败，则显示无网状态
                    if (adapter == null || adapter.getCount() == 0) {
                        loadStatus.nonetwork();
                    }
                } else if (!StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    if (adapter == null || adapter.getCount() == 0) {
                        loadStatus.nodata(msg);
                    }
                }
            }
        });
    }

    @OnItemClick(R.id.list_privateletter)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyMessage msg = (MyMessage) adapter.getItem(position);
        Intent intent = new Intent(context, IEMActivity.class);
        // The conversation screen is keyed by the tapped letter's sender, passed as other_user_id.
        intent.putExtra("other_user_id", msg.getSx_user());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        load();
        // The spinner is dismissed after a fixed two seconds, regardless of whether the request
        // has answered.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                privateletterListLayout.stopRefresh();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        // Uses the current pageNum, which a successful fetch has already advanced past the loaded
        // page.
        load();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                privateletterListLayout.stopLoadMore();
            }
        }, 2000);
    }

    @Override
    public void onRelease(float direction) {
    }
}
