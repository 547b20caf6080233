/*
 * Paged list of the current user's favourite messages from InfoSource.getMyFavorites, shown in a
 * MessageAdapter inside an XRefreshView, with LoadStatusUtil covering the loading, empty and error
 * states. onCreate sets up the views and requests page 1. Pull-to-refresh restarts from page 1,
 * and load-more requests pageNum while it does not exceed totalpage.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Msg;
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

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements XRefreshView.XRefreshViewListener{

    /**
     * Next page to request; unlike totalpage, it is not taken from the response but incremented
     * after each non-empty page.
     */
    private int pageNum=1;
    private int totalpage;
    private LoadStatusUtil loadStatus;
    private UserInfo info;

    @ViewInject(R.id.list_myCollection)
    private ListView list;
    @ViewInject(R.id.list_myCollection_layout)
    private XRefreshView listLayout;

    private MessageAdapter adapter;
    @ViewInject(R.id.bar_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_my_collection, R.layout.bar_default, R.color.bg_main);
        // initUI must run first: it creates the adapter and loadStatus and reads info, and load
        // uses all three.
        initUI();
        load();
    }

    private void initUI(){
        title.setText("我的收藏");
        loadStatus=new LoadStatusUtil(this,list);
        adapter=new MessageAdapter(new ArrayList<Msg>(),context,true);
        listLayout.setPullLoadEnable(true);
        listLayout.setXRefreshViewListener(this);
        list.setAdapter(adapter);
        info=UserInfo.getCurrentUserInfo(context);
        loadStatus.loading();
    }

    private void load(){
        InfoSource.getInstance(context).getMyFavorites(info.getUser_id(), pageNum, new RequestListener<MsgDynamic>() {
            @Override
            public void onSuccess(MsgDynamic data) {
                // The status overlay is hidden on every successful response, before the result is
                // inspected.
                loadStatus.hidde();
                if(data!=null&&data.getMessage()!=null&&!ListUtils.isEmpty(data.getMessage().getRecord())){
                    totalpage=data.getMessage().getTotalpage();
                    List<Msg> msgs=data.getMessage().getRecord();
                    // For example, the first response replaces the rows and leaves pageNum at 2; a
                    // second one is appended and leaves 3.
                    if(pageNum==1){
                        adapter.setDatas(msgs);
                    }else{
                        adapter.addDatas(msgs);
                    }
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }else{
                    // Past the first page, with rows already listed, only a toast is shown.
                    // Otherwise the empty-state message replaces the list.
                    if(pageNum>1&&adapter!=null&&adapter.getCount()!=0){
                        MyToast.showToast(context,"没有更多的数据了");
                    }else{
                        loadStatus.nodata("您还没有添加收藏信息哦！");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures do not check the page: the server message, or the no-network state when
                // there is none, is shown through loadStatus even when rows were already listed.
                if(!StringUtil.isNullOrEmpty(msg)){
                    loadStatus.nodata(msg);
                }else{
                    loadStatus.nonetwork();
                }
            }
        });
    }

    @OnClick({R.id.bar_back})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNum=1;
        // A totalpage of 2 lets onLoadMore pass its check until the page-1 response sets the real
        // value. The refresh indicator stops after a fixed 2 seconds regardless of the request.
        totalpage=2;
        load();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listLayout.stopRefresh();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Once pageNum is past totalpage, no request is made and a no-more-data toast appears
        // instead.
        if(pageNum<=totalpage){
            load();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listLayout.stopLoadMore();
                }
            }, 2000);
        }else{
            listLayout.stopLoadMore();
            MyToast.showToast(context,"已经没有更多数据了");
        }
    }

    @Override
    public void onRelease(float arg0) {
    }
}
