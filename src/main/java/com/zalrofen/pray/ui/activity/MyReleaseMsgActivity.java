/*
 * Shows a paged list of the messages the current user has posted, fetched through
 * InfoSource.getMsgs and displayed in a ListView inside an XRefreshView. pageNum holds the next
 * page to request and totalpage the last page count reported; onResume, onRefresh, onLoadMore and
 * the request callback all read and change them. Resuming or pulling down resets pageNum to 1, so
 * the response rebuilds the adapter; pulling up requests the next page and appends it. The refresh
 * and load-more indicators are stopped by a fixed 2-second timer, not by the request finishing.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.MsgDynamic;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.MessageAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我发布的信息 activity
 */
public class MyReleaseMsgActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    @ViewInject(R.id.bar_title)
    private TextView title;

    @ViewInject(R.id.list_myReleaseMsg_layout)
    private XRefreshView listLayout;

    @ViewInject(R.id.list_myReleaseMsg)
    private ListView list;

    private MessageAdapter adapter;

    private LoadStatusUtil loadStatus;

    private UserInfo info;

    /**
     * Next page to request; it is incremented only after a non-empty page arrives, so after page 1
     * loads it holds 2.
     */
    private int pageNum = 1;

    /**
     * Stays 0 until a page loads, so a load-more gesture before the first success reports that
     * there is no more data.
     */
    private int totalpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_my_release_msg, R.layout.bar_default, R.color.bg_main);
        title.setText("我发布的信息");
        // Enables the pull-up gesture that triggers onLoadMore.
        listLayout.setPullLoadEnable(true);
        listLayout.setXRefreshViewListener(this);
    }

    @Override
    protected void onResume() {
        // Resetting before initData makes the response replace the list instead of appending, so
        // returning to this screen shows the first page again.
        pageNum = 1;
        initData();
        super.onResume();
    }

    private void initData() {
        // The load-status helper is created only once, so the loading state appears only on the
        // first request and later requests keep the current list visible.
        if (loadStatus == null) {
            loadStatus = new LoadStatusUtil(this, list);
            loadStatus.loading();
        }
        if (info == null) {
            info = UserInfo.getCurrentUserInfo(context);
        }
        // The user id is passed as both of the first two arguments, with an empty third argument,
        // and pageNum selects the page.
        InfoSource.getInstance(context).getMsgs(info.getUser_id(), info.getUser_id(), "", pageNum, new RequestListener<MsgDynamic>() {

            @Override
            public void onSuccess(MsgDynamic data) {
                if (data != null) {
                    if (data.getMessage() != null && !ListUtils.isEmpty(data.getMessage().getRecord())) {
                        // Page 1, or no adapter yet, replaces the whole list; any other page is
                        // appended. Example: after pages 1 and 2 have loaded, pageNum is 3 and the
                        // third response is added to the existing adapter.
                        if (adapter == null || pageNum == 1) {
                            adapter = new MessageAdapter(data.getMessage().getRecord(), context);
                            list.setAdapter(adapter);
                        } else {
                            adapter.addDatas(data.getMessage().getRecord());
                            adapter.notifyDataSetChanged();
                        }
                        // Example: with totalpage 3 and page 3 just loaded, pageNum becomes 4, and
                        // the next onLoadMore sees 4 > 3 and stops.
                        totalpage = data.getMessage().getTotalpage();
                        pageNum++;
                        loadStatus.hidde();
                    } else {
                        // An empty or missing record list resets paging and shows the empty-state
                        // text, even if earlier pages had been loaded.
                        pageNum = 1;
                        loadStatus.nodata("还没发布的信息哦，快去发布信息吧！");
                    }
                } else {
                    pageNum = 1;
                    loadStatus.nodata(R.string.error_sys);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A null error that carries a message gives a toast and the no-network state.
                // Otherwise an exception code of 0 is treated as a network failure, and any other
                // code shows the message as the empty state, but only when a message exists.
                if (error == null && !StringUtil.isNullOrEmpty(msg)) {
                    MyToast.showToast(context, msg);
                    loadStatus.nonetwork();
                } else {
                    if (error.getExceptionCode() == 0) {
                        MyToast.showToast(context, "网络异常");
                        loadStatus.nonetwork();
                    } else {
                        if (!StringUtil.isNullOrEmpty(msg)) {
                            loadStatus.nodata(msg);
                        }
                    }
                }
            }
        });

    }

    @OnClick({R.id.bar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
        }
    }

    // -----------------------刷新------------------------
    @Override
    public void onRelease(float direction) {

    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        pageNum = 1;
        // Setting totalpage to 2 lets load-more go ahead until the refreshed response sets the
        // real count.
        totalpage = 2;
        initData();

        // The indicator stops after 2 seconds whether or not the request has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listLayout.stopRefresh();
            }
        }, 2000);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // pageNum already points one past the last loaded page, so exceeding totalpage means every
        // page has been fetched.
        if (pageNum > totalpage) {
            listLayout.stopLoadMore();
            MyToast.showToast(context, "已经没有更多数据了");
        } else {
            initData();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listLayout.stopLoadMore();
                }
            }, 2000);
        }
    }

}
