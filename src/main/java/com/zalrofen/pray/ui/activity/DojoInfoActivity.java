/*
 * Shows one dojo's detail page: an auto-scrolling picture banner with position dots, the abbot's
 * portrait and titles, four action buttons and a list of events, filled from one server request
 * started in onCreate. initData reads the sm_id, sm_name, sm_type and isgz extras, sizes and hides
 * parts of the layout, then requests the detail; the reply fills the banner data, dots, event
 * list, abbot tag and the bundle field. onClick sends taps to other screens, reusing sm_id,
 * sm_name and that bundle. The right bar button toggles following and stays disabled until the
 * first reply or failure arrives.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Abbot;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.DojoInfo;
import com.zalrofen.pray.entry.Event;
import com.zalrofen.pray.entry.Summary;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.AutoScrollViewPagerAdapter;
import com.zalrofen.pray.ui.adapter.MaidanAdapter;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.ui.view.MyListView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.melsalio.view.autoscrollviewpager.AutoScrollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 佛堂信息
 */
public class DojoInfoActivity extends BaseActivity implements View.OnClickListener{ 
	
	@ViewInject(R.id.layout)
	private LinearLayout layout;
	private String sm_id;
	private String sm_name;
	private int sm_type;
	private UserInfo info;
	/**
	 * Follow flag from the intent: "yes" in any letter case, null and empty all count as followed,
	 * and anything else as not followed.
	 */
	private String isgz;
	private ImageLoaderUtil imageLoader;
	private LoadStatusUtil statusUtil;
	/**
	 * Banner records, kept so initDot can make one dot per record.
	 */
	private List<Summary> datas;
	/**
	 * Created on the first reply that has an end section, which it holds under "end"; it is added
	 * to the appointment and rebirth intents only when it exists.
	 */
	private Bundle bundle;
	//autoscrollview viewpater部分
	@ViewInject(R.id.dojoinfo_head_viewpager_layout)
	private RelativeLayout viewpager_layout;
	@ViewInject(R.id.dojoinfo_head_viewpager)
	private AutoScrollViewPager viewpager;
	@ViewInject(R.id.dojoinfo_head_dot_layout)
	private LinearLayout dotLayout;
	//中间部分
	@ViewInject(R.id.dojoinfo_content_portrait)
	private CircleImageView contentPortrait;
	@ViewInject(R.id.dojoinfo_content_title)
	private TextView contentTitile;
	@ViewInject(R.id.dojoinfo_content_authentication)
	private TextView contentAuthentication;
	@ViewInject(R.id.dojoinfo_content_registration)
	private LinearLayout registration;
	@ViewInject(R.id.dojoinfo_content_appoitment)
	private LinearLayout appoitment;
	@ViewInject(R.id.dojoinfo_content_cure)
	private LinearLayout cure;
	@ViewInject(R.id.dojoinfo_content_down)
	private LinearLayout down;
	@ViewInject(R.id.dojoinfo_scroll)
	private ScrollView scroll;
	//标题部分
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right)
	private TextView right;
	@ViewInject(R.id.dojoinfo_list)
	private MyListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this, R.layout.activity_dojoinfo,R.layout.bar_default,R.color.bg_main);
		initData();
	}
	
	private void initData() {
		imageLoader = new ImageLoaderUtil(context, R.drawable.default_portrait);//http请求图片
		// The banner is half as high as the screen is wide, so a 1080 px wide screen gives a 540
		// px high banner.
		viewpager_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.getScreenWidth(context) / 2));
		info = UserInfo.getCurrentUserInfo(context);
		statusUtil = new LoadStatusUtil(this, layout);
		statusUtil.loading();
		sm_id = getIntent().getStringExtra("sm_id");//接收intent传递过来的sm_id和sm_name,判断跳转是否有 关注
		sm_name = getIntent().getStringExtra("sm_name");
		// Defaults to 1 when the extra is missing; only the value 2 changes the layout below.
		sm_type = getIntent().getIntExtra("sm_type", 1);
		isgz = getIntent().getStringExtra("isgz");
		right.setText("yes".equalsIgnoreCase(isgz)|| StringUtil.isNullOrEmpty(isgz) ? "已关注" : "+关注");
		// Stays disabled until the detail request answers either way, so following cannot be
		// toggled while the page is still loading.
		right.setEnabled(false);
		title.setText(sm_name);
		// Each of the four action buttons gets a quarter of the screen width, so 270 px on a 1080
		// px screen; with type 2 only the download button stays visible, at that same width.
		int width = PhoneUtil.getScreenWidth(context) / 4;
		registration.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		appoitment.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		cure.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		down.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		if(sm_type == 2){//类型2时隐藏挂单、预约和超度
			registration.setVisibility(View.GONE);
			appoitment.setVisibility(View.GONE);
			cure.setVisibility(View.GONE);
		}
		//初始化viewpager
		viewpager.setInterval(2000);
		viewpager.setAutoScrollDurationFactor(4);
		viewpager.startAutoScroll();
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Clears every dot, then selects the one for the page; the modulo maps a page
				// index past the dot count back onto the dots, so page 4 with 3 dots selects dot
				// 1.
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					dotLayout.getChildAt(i).setSelected(false);
				}
				if (dotLayout.getChildAt(position % dotLayout.getChildCount()) != null) {
					dotLayout.getChildAt(position % dotLayout.getChildCount()).setSelected(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		InfoSource.getInstance(context).getDojoInfo(sm_id, info.getUser_id(),new RequestListener<DojoInfo>() {

			@Override
			public void onSuccess(DojoInfo data) {
				right.setEnabled(true);
				// The event list is hidden first and shown again only if the reply has event
				// records.
				list.setVisibility(View.INVISIBLE);
				statusUtil.hidde();
				// A null reply still hides the loading view, leaving only the title and buttons
				// filled from the intent.
				if(data!=null){
					if(data.getTop()!=null && !ListUtils.isEmpty(data.getTop().getRecord())){//imageviewpager
						datas = data.getTop().getRecord();
						// Dots are rebuilt from datas, one per record, before the banner adapter
						// is set.
						initDot();
						viewpager.setAdapter(new AutoScrollViewPagerAdapter(datas, context,DojoInfoActivity.this));
							// Scrolls the page back to the top once the banner is filled.
							scroll.smoothScrollTo(0, 0);
					}
					if(data.getDown()!=null && !ListUtils.isEmpty(data.getDown().getRecord())){//maidan
						list.setVisibility(View.VISIBLE);
						list.setAdapter(new MaidanAdapter(data.getDown().getRecord(), context));
					}
					if(data.getMiddle()!=null){//abbot layout
						Abbot abbot = data.getMiddle();
						imageLoader.display(contentPortrait, abbot.getImage_url());
						contentTitile.setText(abbot.getSm_circle());
						contentAuthentication.setText(abbot.getSm_certificate());
						// The Abbot is kept as the title view's tag; tapping the abbot area reads
						// it back to open that user's profile, and shows a not-found toast while
						// it is unset.
						contentTitile.setTag(abbot);
					}
					if(data.getEnd()!=null){
						if(bundle==null){
							bundle = new Bundle(); 
						}
						bundle.putSerializable("end", data.getEnd());
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				right.setEnabled(true);
				if(error == null && !StringUtil.isNullOrEmpty(msg)){
					MyToast.showToast(context, msg);
					statusUtil.nonetwork();
				}else if (error != null && error.getExceptionCode() == 0) {
					MyToast.showToast(context, "网络异常");
					statusUtil.nonetwork();
				} else if (!StringUtil.isNullOrEmpty(msg)) {
					MyToast.showToast(context, msg);
					statusUtil.nodata(msg);
				}
			}
		});
	}
	
	@OnClick(value = { R.id.dojoinfo_content_layout,R.id.dojoinfo_more,
							R.id.dojoinfo_content_registration,R.id.dojoinfo_content_appoitment,
							R.id.bar_back,R.id.bar_right,
							R.id.dojoinfo_more_txt,
							R.id.dojoinfo_content_cure,R.id.dojoinfo_content_down
			})
	@Override
	public void onClick(View view) {
		// This local bundle shadows the field and carries only the advertisement record.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			case 123://广告点击
				//广告ID或url
				Summary data = (Summary) view.findViewById(R.id.item_maidan_top_name).getTag();
				if(data!=null){
					Intent intent = new Intent(this, AdActivity.class);
					bundle.putSerializable("advertisement", data);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.dojoinfo_more://更多图文
			case R.id.dojoinfo_more_txt://更多
				Intent intent = new Intent(this, MienShowActivity.class);
				intent.putExtra("sm_id", sm_id);
				intent.putExtra("sm_name", sm_name);
				startActivity(intent);
				break;
			case R.id.dojoinfo_content_layout://住持信息
				Abbot abbot = (Abbot) contentTitile.getTag();
				if(abbot!=null){
					Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
					userInfoIntent.putExtra("user_id", abbot.getRole_id());
					startActivity(userInfoIntent);
				}else{
					MyToast.showToast(context, "对不起，没有找到此用户");
				}
				break;
			case R.id.dojoinfo_content_registration://挂单
				Intent applyIntent = new Intent(this,ApplyActivity.class);
				applyIntent.putExtra("sm_id", sm_id);
				applyIntent.putExtra("sm_name", sm_name);
				startActivity(applyIntent);
				break;
			case R.id.dojoinfo_content_appoitment://预约
				Intent appointmentIntent = new Intent(this, AppoitmentActivity.class);
				appointmentIntent.putExtra("sm_id", sm_id);
				appointmentIntent.putExtra("sm_name", sm_name);
				if(this.bundle!=null){
					appointmentIntent.putExtras(this.bundle);
				}
				startActivity(appointmentIntent);
				break;
			case R.id.bar_back://返回
				finish();
				break;
			case R.id.dojoinfo_content_cure://超度
				Intent rebornEditIntent = new Intent(this, RebornEditActivity.class);
				rebornEditIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				rebornEditIntent.putExtra("rebornType", 10);
				rebornEditIntent.putExtra("sm_id", sm_id);
				rebornEditIntent.putExtra("sm_name", sm_name);
				if(this.bundle!=null){
					rebornEditIntent.putExtras(this.bundle);
				}
				startActivity(rebornEditIntent);
				break;
			case R.id.dojoinfo_content_down://下载佛堂
				Intent bookDownIntent = new Intent(this, BookDownActivity.class);
				bookDownIntent.putExtra("sm_id", sm_id);
				startActivity(bookDownIntent);
				break;
			case R.id.bar_right://加/取消 关注
				// Same follow test as in initData: the add request runs only when isgz says not
				// followed.
				if(!("yes".equalsIgnoreCase(isgz) || StringUtil.isNullOrEmpty(isgz))){
					InfoSource.getInstance(context).addDojoFocus(info.getUser_id(), sm_id, new RequestListener<BaseEntry>() {
						
						@Override
						public void onSuccess(BaseEntry data) {
							if(data!=null){
								// A msg of 1 means the server accepted the request; only then do
								// isgz and the label switch to followed.
								if(data.getMsg()==1){
									isgz = "yes";
									right.setText("已关注");
									MyToast.showToast(context, "关注寺庙成功");
								}else{
									MyToast.showToast(context, "关注寺庙失败");
								}
							}else{
								MyToast.showToast(context, R.string.error_sys);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							if(error == null && !StringUtil.isNullOrEmpty(msg)){
								MyToast.showToast(context, msg);
							}else if (error != null && error.getExceptionCode() == 0) {
								MyToast.showToast(context, "网络异常");
							} else if (!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
								statusUtil.nodata(msg);
							}
						}
					});
				}else{
					// Here the label and state flip to "not followed" before the request returns.
					// If the cancel fails, they go back to "followed".
					isgz = "no";
					right.setText("+关注");
					InfoSource.getInstance(context).cancelDojoFocus(info.getUser_id(), sm_id, new RequestListener<BaseEntry>() {
						
						@Override
						public void onSuccess(BaseEntry data) {
							if(data!=null){
								if(data.getMsg()==1){
									// Confirms the not-followed state that was already set before
									// the request.
									isgz = "no";
									right.setText("+关注");
									MyToast.showToast(context, "取消关注成功");
								}else{
									// Any other msg puts isgz and the label back to followed.
									isgz = "yes";
									right.setText("已关注");
									MyToast.showToast(context, "取消关注失败");
								}
							}else{
								MyToast.showToast(context, R.string.error_sys);
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							isgz = "yes";
							right.setText("已关注");
							if(error == null && !StringUtil.isNullOrEmpty(msg)){
								MyToast.showToast(context, msg);
								statusUtil.nonetwork();
							}else if (error != null && error.getExceptionCode() == 0) {
								MyToast.showToast(context, "网络异常");
								statusUtil.nonetwork();
							} else if (!StringUtil.isNullOrEmpty(msg)) {
								MyToast.showToast(context, msg);
								statusUtil.nodata(msg);
							}
						}
					});
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化布局中的"点"  
	 */
	private void initDot(){
		// With no records this does nothing and any earlier dots stay; otherwise it replaces them
		// with one selector image per record, each with 5 px side margins, and selects the first
		// one.
		if (datas != null && datas.size() > 0) {
			dotLayout.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.dot_viewpager_selector);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 5;
				params.rightMargin = 5;
				img.setLayoutParams(params);
				dotLayout.addView(img);
			}
			dotLayout.getChildAt(0).setSelected(true);
		}
	}
	
	/**
	 * 点击中间MyListView的活动项，跳转到活动详情
	 * @param adapterView 当前adaper
	 * @param view 点击的item
	 * @param position item位置
	 */
	@OnItemClick(R.id.dojoinfo_list)
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The Event for a row is read from the tag on its name view; a row without one opens
		// nothing.
		View nameView = view.findViewById(R.id.item_maidan_name);
		Event data = (Event) nameView.getTag();
		if(data!=null){
			// 传递活动ID 到下一个活动
			Intent intent = new Intent(this, ActivityInfoActivity.class);
			// The event screen gets only the event id, under "action_id".
			intent.putExtra("action_id", data.getId());
			startActivity(intent);
		}
	}
}
