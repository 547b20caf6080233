/*
 * Paged bookshelf of the current user, loaded through InfoSource.getMyBooks into a BookDownAdapter
 * inside an XRefreshView. load, onRefresh and onLoadMore share pageNum, the next page to request,
 * and totalpage. Every onResume reloads from page 1. Tapping a row opens the file tied to it with
 * LookBookUtil when the file still exists.
 */
package com.zalrofen.pray.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BookList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.BookDownAdapter;
import com.zalrofen.pray.util.LookBookUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.File;
import java.util.ArrayList;

public class MyBookActivity extends BaseActivity implements XRefreshView.XRefreshViewListener  {


    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.book_title)
    private TextView bookTitle;
    @ViewInject(R.id.book_list)
    private ListView list;
    @ViewInject(R.id.book_list_layout)
    private XRefreshView listLayout;

    private int pageNum=1;
    /**
     * Last page number reported by the server; onLoadMore stops requesting once pageNum exceeds
     * it.
     */
    private int totalpage;

    private String user_id;

    private BookDownAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_my_book, R.layout.bar_default, R.color.bg_main);
        title.setText("我的书架");
    }

    /**
     * Runs on every onResume. The adapter is created only once, and each resume reloads from page
     * 1, so a book added meanwhile shows.
     */
    private void initData(){
        listLayout.setPullLoadEnable(true);
        listLayout.setXRefreshViewListener(this);
        if(adapter==null){
            adapter=new BookDownAdapter(new ArrayList<>(),context,true);
            list.setAdapter(adapter);
        }
        user_id= UserInfo.getCurrentUserInfo(context).getUser_id();
        pageNum=1;
        load();
    }

    private void load(){
        InfoSource.getInstance(context).getMyBooks(user_id, pageNum, new RequestListener<BookList>() {
            @Override
            public void onSuccess(BookList data) {
                if(data!=null){
                    // The server's page number replaces the local one and is incremented after
                    // rows arrive. For example, page 1 with rows calls setDatas and leaves pageNum
                    // at 2; page 2 appends with addDatas and leaves 3; with totalpage 2, the next
                    // onLoadMore then stops.
                    pageNum=data.getPageNum();
                    totalpage=data.getTotalpage();
                    if(!ListUtils.isEmpty(data.getRecord())){
                        bookTitle.setVisibility(View.GONE);
                        if(pageNum>1){
                            adapter.addDatas(data.getRecord());
                        }else{
                            adapter.setDatas(data.getRecord());
                        }
                        pageNum++;
                    }else if(pageNum==1){
                        bookTitle.setVisibility(View.VISIBLE);
                    }
                }else if(pageNum==1){
                    bookTitle.setVisibility(View.VISIBLE);
                    bookTitle.setText(R.string.error_sys);
                }else{
                    MyToast.showToast(context, R.string.error_sys);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Errors on page 1 go into the empty-state label, because the list may have
                // nothing to show; later pages keep their rows and show a toast instead. The text
                // is the server message, a network error for exception code 0, or a generic load
                // failure.
                if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                    if(pageNum==1){
                        bookTitle.setVisibility(View.VISIBLE);
                        bookTitle.setText(msg);
                    }else{
                        MyToast.showToast(context,msg);
                    }
                }else if(error!=null&&error.getExceptionCode()==0){
                    if(pageNum==1){
                        bookTitle.setVisibility(View.VISIBLE);
                        bookTitle.setText("网络异常");
                    }else{
                        MyToast.showToast(context,"网络异常");
                    }
                }else if(pageNum==1){
                    bookTitle.setVisibility(View.VISIBLE);
                    bookTitle.setText("加载失败");
                }else{
                    MyToast.showToast(context,"加载失败");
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

    @OnItemClick({R.id.book_list})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        View del=view.findViewById(R.id.item_del);
        // The file comes from the tag of the row's item_del view; a null tag, or a file no longer
        // on disk, gives a not-found toast instead of opening it.
        File file=(File)del.getTag();
        if(file!=null&&file.exists()){
            new LookBookUtil(file, context);
        }else{
            MyToast.showToast(context,"对不起，没有找到相关资源");
        }
    }

    @Override
    protected void onResume() {
        // initData runs before super.onResume, including on the first resume after onCreate, so
        // the first load starts here.
        initData();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        pageNum=1;
        // Until the page-1 response overwrites it, a totalpage of 2 lets onLoadMore pass its
        // check. The refresh indicator stops after a fixed 2 seconds, whether or not the request
        // has finished.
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
        // When pageNum is already past totalpage, no request is made; the footer stops at once and
        // a no-more-data toast is shown.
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
