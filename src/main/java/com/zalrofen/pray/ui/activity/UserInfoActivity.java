/*
 * Shows a user's profile header and that user's paged message list, and lets the viewer follow or
 * unfollow, open a private chat or open the communication records. onCreate calls initData, which
 * wires the pull-to-refresh view, reads the user_id extra and starts the first load(). load()
 * fetches one page through InfoSource and fills both the header and the adapter. pageNum,
 * totalpage and the Boolean tag on the care view are state shared by load(), the refresh callbacks
 * and onClick. The signed-in user's UserInfo is read once in initData and written back through
 * MyDBUtils when its counts change.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.MsgDynamic;
import com.zalrofen.pray.entry.MsgUserInfo;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.MessageAdapter;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.IntegerUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页（查看别人的主页）
 *
 */
public class UserInfoActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {
    /** 个人信息*/
    @ViewInject(R.id.userinfo_name)
    private TextView name;
    @ViewInject(R.id.userinfo_msgNum)
    private TextView msgNun;
    @ViewInject(R.id.userinfo_focus)
    private TextView focus;
    @ViewInject(R.id.userinfo_fans)
    private TextView fans;

    @ViewInject(R.id.userinfo_portrait_layout)
    private RelativeLayout portrait_layout;
    @ViewInject(R.id.userinfo_portrait)
    private CircleImageView portrait;
    @ViewInject(R.id.userinfo_portrait_bg)
    private ImageView portrait_bg;
    /** 下半部分*/
    @ViewInject(R.id.userinfo_message_list_layout)
    private XRefreshView messageListLayout;
    @ViewInject(R.id.userinfo_message_list)
    private ListView messageList;

    /**
     * Starts empty; load() replaces its items for page 1 and appends them for later pages.
     */
    private MessageAdapter adapter;

    @ViewInject(R.id.userinfo_care)
    private ImageView care;
    @ViewInject(R.id.userinfo_layout)
    private LinearLayout layout;
    @ViewInject(R.id.bar_title)
    private TextView title;

    private LoadStatusUtil statusUtil;
    protected ImageLoaderUtil imageUtil;

    /**
     * 当前页数
     */
    private int pageNum = 1;
    /**
     * 总页数
     */
    private int totalpage;
    /**
     * 传入的用户id
     */
    private String user_id;
    /**
     * 传入的user
     */
    private MsgUserInfo other;
    /**
     * The signed-in user, read from storage in initData; its id goes with every request and its
     * counts are edited locally.
     */
    private UserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this,R.layout.activity_userinfo,R.layout.bar_default,R.color.bg_main);
        initData();
    }

    private void initData() {
        messageListLayout.setPullLoadEnable(true);
        messageListLayout.setXRefreshViewListener(this);
        other=new MsgUserInfo();
        // The user_id extra must be present, since it is compared with equals just below and sent
        // with every request.
        user_id = getIntent().getStringExtra("user_id");
        other.setUser_id(user_id);
        info=UserInfo.getCurrentUserInfo(context);
        if(user_id.equals(info.getUser_id())){
            layout.setVisibility(View.GONE);
        }
        // The tag holds the follow state as a Boolean that onClick casts; it starts false and
        // load() later sets it from the server's isIsgz flag.
        care.setTag(false);
        // The header is as tall as half the screen width, e.g. a 1080 px wide screen gives a 1080
        // x 540 header.
        portrait_layout.setLayoutParams(new LinearLayout.LayoutParams(
                PhoneUtil.getScreenWidth(this),PhoneUtil.getScreenWidth(this)/2));

        imageUtil = new ImageLoaderUtil(this, R.drawable.default_portrait);
        statusUtil = new LoadStatusUtil(this, messageList);
        messageList.setSelector(android.R.color.transparent);
        adapter = new MessageAdapter(new ArrayList<Msg>(), this);
        messageList.setAdapter(adapter);
        // 设置滚动暂停加载图片
        messageList.setOnScrollListener(new PauseOnScrollListener(adapter.getImageUtil().getBitmapUtils(), false, true, null));

        // Show the loading state before the first request; load() replaces it with content, an
        // empty state or a network state.
        statusUtil.loading();
        load();
    }

    @OnClick({R.id.bar_back,R.id.userinfo_private_message,R.id.userinfo_care,R.id.focus_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.focus_layout:
                Intent intent=new Intent(this, MyCommunicationRecordsActivity.class);
                // Passes the viewed user's id, not the signed-in user's.
                intent.putExtra("user_id", other.getUser_id());
                startActivity(intent);
                break;
            case R.id.userinfo_care:
                // The cast relies on the tag set in initData and load(); true means the viewed
                // user is already followed, so this branch unfollows.
                if((Boolean) care.getTag()){
                    // cancelCare takes the viewed id first and the signed-in id second, the
                    // reverse of the addFocus call below.
                    InfoSource.getInstance(context).cancelCare(user_id, info.getUser_id(), new RequestListener<BaseEntry>() {
                        @Override
                        public void onSuccess(BaseEntry data) {
                            if(data!=null){
                                // A msg of 1 means success; any other value shows msg_cfg when
                                // present, otherwise a generic failure text.
                                if(data.getMsg()==1){
                                    MyToast.showToast(context, "取消关注成功");
                                    care.setImageResource(R.drawable.care);
                                    care.setTag(false);
                                    // Keeps the stored following count in step, e.g. gzNum "5"
                                    // becomes "4" and is saved to the database.
                                    int num = IntegerUtil.StringToInt(info.getGzNum());
                                    info.setGzNum(num-1+"");
                                    MyDBUtils.saveOrUpdate(context, info);
                                }else{
                                    if(StringUtil.isNullOrEmpty(data.getMsg_cfg())){
                                        MyToast.showToast(context, "取消关注失败");
                                    }else{
                                        MyToast.showToast(context, data.getMsg_cfg());
                                    }
                                }
                            }else{
                                MyToast.showToast(context, R.string.error_sys);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A null error with a message shows the server's reason; an exception
                            // code of 0 is shown as a network error, and other codes show msg only
                            // when it is non-empty.
                            if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                                MyToast.showToast(context, msg);
                            }else{
                                if(error.getExceptionCode()==0){
                                    MyToast.showToast(context, "网络异常");
                                }else{
                                    if(!StringUtil.isNullOrEmpty(msg)){
                                        MyToast.showToast(context, msg);
                                    }
                                }
                            }
                        }
                    });
                }else{
                    InfoSource.getInstance(context).addFocus(info.getUser_id(), user_id, new RequestListener<BaseEntry>() {
                        @Override
                        public void onSuccess(BaseEntry data) {
                            if(data!=null){
                                if(data.getMsg()==1){
                                    MyToast.showToast(context, "添加关注成功");
                                    care.setImageResource(R.drawable.cared);
                                    care.setTag(true);
                                    // Counts up, e.g. "5" becomes "6"; unlike the unfollow branch,
                                    // the new count is only held in memory here.
                                    int num = IntegerUtil.StringToInt(info.getGzNum());
                                    info.setGzNum(num+1+"");
                                }else{
                                    if(StringUtil.isNullOrEmpty(data.getMsg_cfg())){
                                        MyToast.showToast(context, "添加关注失败");
                                    }else{
                                        MyToast.showToast(context, data.getMsg_cfg());
                                    }
                                }
                            }else{
                                MyToast.showToast(context, R.string.error_sys);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                                MyToast.showToast(context, msg);
                            }else{
                                if(error.getExceptionCode()==0){
                                    MyToast.showToast(context, "网络异常");
                                }else{
                                    if(!StringUtil.isNullOrEmpty(msg)){
                                        MyToast.showToast(context, msg);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.userinfo_private_message:
                Intent privateMessageIntent=new Intent(this, IEMActivity.class);
                privateMessageIntent.putExtra("other_user_id", other.getUser_id());
                startActivity(privateMessageIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void load() {
        // Requests page pageNum of the viewed user's messages, sending the signed-in id alongside
        // and an empty third argument.
        InfoSource.getInstance(context).getMsgs(user_id, info.getUser_id(),"", pageNum, new RequestListener<MsgDynamic>() {

            @Override
            public void onSuccess(MsgDynamic data) {
                if(data!=null){
                    // Any non-null response clears the loading state before the header and list
                    // are filled.
                    statusUtil.hidde();
                    if(data.getUserInfo()!=null){
                        String nameTxt = data.getUserInfo().getUser_name();
                        // An empty user name falls back to the user id, so the name and title are
                        // never blank.
                        if(StringUtil.isNullOrEmpty(nameTxt)){
                            nameTxt=user_id;
                        }
                        name.setText(nameTxt);
                        msgNun.setText(data.getUserInfo().getXx_num());
                        focus.setText(data.getUserInfo().getGz_num());
                        fans.setText(data.getUserInfo().getBei_gz_num());
                        //自己点自己的主页
                        if(user_id.equals(info.getUser_id())){
                            // On one's own page the title reads "我" and the returned message,
                            // following and follower counts overwrite the local record, which is
                            // then saved.
                            title.setText("我");
                            info.setFansNum(data.getUserInfo().getBei_gz_num());
                            info.setMessages(data.getUserInfo().getXx_num());
                            info.setGzNum(data.getUserInfo().getGz_num());
                            MyDBUtils.saveOrUpdate(context, info);
                        }else{
                            title.setText(nameTxt);
                        }
                        imageUtil.display(portrait, data.getUserInfo().getImage_url());
                        ImageLoaderUtil.displayToBlur(portrait_bg, data.getUserInfo().getImage_url(), R.drawable.default_portrait);
                        // The server's isIsgz flag sets both the icon and the tag, so the next tap
                        // on care sends the matching request.
                        if(data.getUserInfo().isIsgz()){
                            care.setImageResource(R.drawable.cared);
                            care.setTag(true);
                        }else{
                            care.setImageResource(R.drawable.care);
                            care.setTag(false);
                        }

                        // The returned user info replaces the one built in initData; user_id is
                        // set again so the chat and records intents keep using the id passed in.
                        other=data.getUserInfo();
                        other.setUser_id(user_id);
                    }
                    // Empty records show the empty state and leave pageNum and totalpage
                    // unchanged, on later pages as well as the first.
                    if(data.getMessage()==null||ListUtils.isEmpty(data.getMessage().getRecord())){
                        statusUtil.nodata("对不起，没有找到数据");
                    }else{
                        List<Msg> msgs = data.getMessage().getRecord();
                        // A first page replaces the listed items; later pages are appended.
                        if (pageNum == 1) {
                            adapter.setDatas(msgs);
                        } else {
                            adapter.addDatas(msgs);
                        }
                        adapter.notifyDataSetChanged();
                        // pageNum only advances after a page arrives, so it names the next page to
                        // fetch; e.g. after page 1 of 3 it is 2.
                        pageNum++;
                        // totalpage comes from the latest response and is the bound checked in
                        // onLoadMore.
                        totalpage = data.getMessage().getTotalpage();
                    }
                }else{
                    // A null response body is shown as a system error in the status view.
                    statusUtil.nodata(R.string.error_sys);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Same classification as the follow requests, but the status view also changes: a
                // network problem shows the no-network state, a server message shows the empty
                // state with that text.
                if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                    MyToast.showToast(context, msg);
                    statusUtil.nonetwork();
                }else{
                    if(error.getExceptionCode()==0){
                        MyToast.showToast(context, "网络异常");
                        statusUtil.nonetwork();
                    }else{
                        if(!StringUtil.isNullOrEmpty(msg)){
                            MyToast.showToast(context, msg);
                            statusUtil.nodata(msg);
                        }
                    }
                }
            }
        });
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Restarting at page 1 makes load() replace the list; totalpage is set to 2 so a load-more
        // before the reply arrives still passes the check in onLoadMore.
        pageNum = 1;
        totalpage = 2;
        load();
        // The refresh indicator is stopped after a fixed 2000 ms, whether or not the request has
        // finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                messageListLayout.stopRefresh();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Because pageNum is the next page, the check passes until the last page is in: with
        // totalpage 3, pages 1 to 3 load and at pageNum 4 the no-more message shows. Before any
        // successful page totalpage is 0, so load-more is refused.
        if (pageNum <= totalpage) {
            load();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    messageListLayout.stopLoadMore();
                }
            }, 2000);
        } else {
            messageListLayout.stopLoadMore();
            MyToast.showToast(context, "已经没有更多数据了");
        }
    }

    /**
     * Required by the listener; releasing the pull does nothing here.
     */
    @Override
    public void onRelease(float direction) {

    }

}
