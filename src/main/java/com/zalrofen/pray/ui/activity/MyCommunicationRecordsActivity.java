/*
 * Two-page follow list for one user: page 0 lists who the user follows and page 1 who follows
 * them, each an ICareFragment given a mode string and the user id. The user comes from the user_id
 * extra, or is the current user when the extra is absent. The labels read in the first person when
 * that id matches the current user's. Header taps move the pager, and page changes highlight the
 * matching header through setSeselectedView.
 */
package com.zalrofen.pray.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.adapter.FragmentViewPagerAdapter;
import com.zalrofen.pray.ui.fragment.ICareFragment;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyCommunicationRecordsActivity extends BaseActivity{

    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.communication_careme)
    private TextView careMe;
    @ViewInject(R.id.communication_icare)
    private TextView iCare;
    @ViewInject(R.id.communication_viewpager)
    private ViewPager viewpager;

    /**
     * Id whose lists are shown; both fragments receive the same value.
     */
    private String user_id;
    private ICareFragment careMeFragment;
    private ICareFragment iCareFragment;
    private TextView selectedView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this, R.layout.activity_my_communication_records, R.layout.bar_default, R.color.bg_main);
        initData();
    }

    private void initData(){
        UserInfo info= UserInfo.getCurrentUserInfo(context);
        user_id=getIntent().getStringExtra("user_id");
        // A missing extra, or an id equal to the current user's when compared ignoring case, gives
        // the same first-person labels; any other id gets third-person labels.
        if(user_id==null){
            user_id=info.getUser_id();
            title.setText("我的通讯录");
            iCare.setText("我关注的");
            careMe.setText("关注我的");
        }else if(StringUtil.equalsIgnoreCase(user_id, info.getUser_id())){
            title.setText("我的通讯录");
            iCare.setText("我关注的");
            careMe.setText("关注我的");
        }else{
            title.setText("他的通讯录");
            iCare.setText("他关注的");
            careMe.setText("他的粉丝");
        }
        careMeFragment=new ICareFragment("careMe",user_id);
        iCareFragment=new ICareFragment("iCare",user_id);
        List<Fragment> fragments = new ArrayList<>();
        // List order fixes the indices used by onPageSelected and onClick: iCare is 0 and careMe
        // is 1.
        fragments.add(iCareFragment);
        fragments.add(careMeFragment);
        new FragmentViewPagerAdapter(
                getSupportFragmentManager(), viewpager, fragments);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 highlights careMe, which matches the two-page list.
                if(position==0){
                    setSeselectedView(iCare);
                }else{
                    setSeselectedView(careMe);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewpager.setCurrentItem(0);
        // The header is highlighted directly, because selecting page 0 while already on it does
        // not fire onPageSelected.
        setSeselectedView(iCare);
    }
    @OnClick({R.id.bar_back,R.id.communication_icare,R.id.communication_careme})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.communication_icare:
                viewpager.setCurrentItem(0);
                break;
            case R.id.communication_careme:
                viewpager.setCurrentItem(1);
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }

    /**
     * 切换选中标题
     */
    private void setSeselectedView(TextView view) {
        // Keeps one header highlighted: the previous one is reset to a white background, black
        // text and unselected, then the new one, which must be non-null, takes the highlight
        // colour and white text.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            selectedView.setTextColor(getResources().getColor(
                    android.R.color.black));
            selectedView = null;
        }
        selectedView = view;
        selectedView.setSelected(true);
        selectedView.setBackgroundColor(Color.parseColor("#FFBA60"));
        selectedView
                .setTextColor(getResources().getColor(android.R.color.white));

    }
}
