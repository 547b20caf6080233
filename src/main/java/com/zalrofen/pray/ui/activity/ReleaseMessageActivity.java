/*
 * Lets the user compose a message with a category, text and pictures, uploading each picture as
 * soon as it is picked and publishing once those uploads settle. Pictures arrive through
 * onImagePath: the first is sent without a msg_id, and its reply supplies the msg_id that later
 * uploads wait for on a background thread and then reuse. Each tile's title text doubles as upload
 * state, since upload callbacks write percentages into it. The publish task polls those tiles
 * until each reads 100% or its path is in failedImgs, then calls releaseMsg with the shared
 * msg_id.
 */
package com.zalrofen.pray.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrofen.pray.AppConfig;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.MsgClassify;
import com.zalrofen.pray.entry.UploadImage;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.ReleaseImageAdapter;
import com.zalrofen.pray.ui.adapter.SpinnerAdapter;
import com.zalrofen.pray.ui.view.MyGridView;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.zalrofen.pray.util.MyDialogUtil;
import com.zalrofen.pray.util.updateimg.UploadImgUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.InPutCheckUtil;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发布消息
 *
 */
public class ReleaseMessageActivity extends BaseActivity implements View.OnClickListener,UploadImgUtil.ImageDataListener{

	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right)
	private TextView right;
	@ViewInject(R.id.release_classify)
	private Spinner classify;
	@ViewInject(R.id.release_content)
	private EditText content;
	@ViewInject(R.id.release_image)
	private MyGridView images;
	@ViewInject(R.id.release_content_layout)
	private LinearLayout layout; 
	private UserInfo info;
	protected ImageLoaderUtil imageUtil;
	/**
	 * Picture paths as Strings, followed by the add tile's drawable id as an Integer. The publish
	 * polling reads imgs.get(i) for grid child i, so the two orders must stay aligned.
	 */
	private List<Object> imgs = new ArrayList<Object>();
	private ReleaseImageAdapter adapter;
	/**
	 * Tile width in pixels, computed in initUI.
	 */
	private int width;
	private List<MsgClassify> list;
	private LoadStatusUtil statusUtil;
	/**
	 * Stays true until publish is pressed; after that back() finishes without asking.
	 */
	private boolean isUpdate= true;
	/**
	 * Empty until an upload reply supplies it; volatile because background polling loops read it
	 * while UI callbacks write it.
	 */
	private volatile String msg_id = "";
	/** Pictures whose upload failed; publishing does not wait for them. */
	private final Set<String> failedImgs = Collections.synchronizedSet(new HashSet<String>());
	/** The picture being uploaded without a msg_id, whose answer brings the msg_id. */
	private volatile String creating;
	private String msg_type;
	private UploadImgUtil uploadImage;
	/**
	 * Cleared on the first publish press and never set back, so long-press deletion stops after
	 * that.
	 */
	private boolean canDeleteImages = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this,R.layout.activity_release_message,R.layout.bar_default,R.color.bg_main);
		initUI();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		width = PhoneUtil.getScreenWidth(context);
		layout.setPadding(20, 20, 20, 20);
		images.setVerticalSpacing(10);
		images.setHorizontalSpacing(10);
		// Subtracts the 40 px of left and right padding and the two 10 px gaps between three
		// columns; a 1080 px screen gives (1080-60)/3 = 340.
		width = (width - 60) / 3;
		imageUtil = new ImageLoaderUtil(this, R.drawable.defaultimg);
		statusUtil = new LoadStatusUtil(context, null);
		uploadImage = UploadImgUtil.getInstance(context, AppConfig.CACHE_PATH_IMG, this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		info = UserInfo.getCurrentUserInfo(context);
		// The trailing Integer is the add tile; pictures are inserted before it.
		imgs.add(R.drawable.release_image);
		title.setText("发布消息");
		right.setText("发布");
		list = MsgClassify.getMsgClassifys();
		msg_type = getIntent().getStringExtra("msg_type");
		classify.setAdapter(new SpinnerAdapter(list, context));
		// Preselects the category whose name equals the msg_type extra; with no match the spinner
		// keeps its default.
		if(!StringUtil.isNullOrEmpty(msg_type)){
			for(int i=0;i<list.size();i++){
				if(msg_type.equals(list.get(i).getName())){
					classify.setSelection(i);
					break ;
				}
			}
		}
		adapter = new ReleaseImageAdapter(imgs, context, true, width);
		images.setAdapter(adapter);
	}

	@OnClick({R.id.bar_back,R.id.bar_right})
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			back();
			break;
		case R.id.bar_right :
			// Disabled against double presses; each early exit below turns it back on.
			view.setEnabled(false);
			canDeleteImages = false;
			if(InPutCheckUtil.checkInput(content)){
				// A category with a null id counts as none chosen.
				if(list.get(classify.getSelectedItemPosition()).getId()==null){
					view.setEnabled(true);
					MyToast.showToast(context, "您还没有选择消息分类");
					return ;
				}
				if(images.getChildCount()>0)statusUtil.loading("图片上传中");
				// 等待图片上传后全体上传
				new AsyncTask<Void, Object, Void>() {
					@Override
					protected Void doInBackground(Void... arg0) {
						// Polls every 500 ms until every picture tile except the last child (the
						// add tile) reads "100%" or its upload failed. With no pictures the for
						// loop does not run, i equals 0 and the loop ends at once.
						while(1==1){
							int i ;
							for (i = 0; i < images.getChildCount()-1; i++) {
								View v = images.getChildAt(i);
								TextView txt = (TextView) v.findViewById(R.id.title);
								String text = txt.getText().toString();
								if(!"100%".equals(text)&&!failedImgs.contains(imgs.get(i))){
									break ;
								}
							}
							// The scan reached the end without a break, so every picture tile is
							// done or failed.
							if(i==images.getChildCount()-1){
								break ;
							}else{
								SystemClock.sleep(500);
							}
						}
						return null;
					}

					// Runs on the UI thread after the wait; msg_id is passed as is, so it stays
					// empty if no upload has succeeded.
					protected void onPostExecute(Void result) {
						// 发布消息
						InfoSource	.getInstance(context)
											.releaseMsg(msg_id, info.getUser_id(),
												content.getText().toString().trim(),
												list.get(classify.getSelectedItemPosition()).getId(),
													new RequestListener<BaseEntry>() {

														@Override
														public void onSuccess(BaseEntry data) {
															view.setEnabled(true);
															statusUtil.hidde();
															// A null reply only re-enables the button and hides
															// loading; a msg of 1 means published.
															if(data!=null){
																if(data!=null&&data.getMsg()==1){
																	MyToast.showToast(context, "发布成功");
																	finish();
																}else{
																	MyToast.showToast(context, R.string.error_sys);
																}
															}
														}
														
														@Override
														public void onFailure(HttpException error,
																String msg) {
															// Any non-empty server message is shown whether or
															// not an exception came with it; otherwise a generic
															// network text is shown.
															if(error==null&&!StringUtil.isNullOrEmpty(msg)){
																MyToast.showToast(context, msg);
															}else if(!StringUtil.isNullOrEmpty(msg)){
																MyToast.showToast(context, msg);
															}else{
																MyToast.showToast(context, "网络异常");
															}
															statusUtil.hidde();
															view.setEnabled(true);
														}
													});
					}
				}.execute();
			}else{
				view.setEnabled(true);
			}
			// Set whether or not the input check passed.
			isUpdate = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 判断发布内容
	 */
	private void back() {
		if(isUpdate){
			// Leaves at once only when nothing was entered: empty text, only the add tile, spinner
			// at position 0 and no msg_id from an upload.
			if(content.getText().toString().length()==0&&imgs.size()<=1&&classify.getSelectedItemPosition()==0
															&&StringUtil.isNullOrEmpty(msg_id)){
				finish();
			}else{
				// 提示跳出发布
				MyDialogUtil dialog = new MyDialogUtil(this) {
					
					@Override
					public void setOk(Dialog dialog, View view) {
						dismiss();
						finish();
					}
					
					@Override
					public void setNo(Dialog dialog, View view) {
						dismiss();
					}
				};
				dialog.initData("提示", "确定退出发布信息吗？", "确定", "取消");
				dialog.show();
			}
		}else{
			finish();
		}
	}
	
	@OnItemClick({R.id.release_image})
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ImageView view = (ImageView) arg1.findViewById(R.id.image);
		// An Integer tag marks the add tile, which opens the picture picker.
		if(view.getTag() instanceof Integer){
			uploadImage.showPicturePicker(false);
		}
	}
	
	@OnItemLongClick({R.id.release_image})
	public boolean onItemLongClick(AdapterView<?> arg0, View v, final int position,
			long arg3) {
		if(canDeleteImages){
			View view = v.findViewById(R.id.image);
			// A String tag marks a picture tile, the only kind that can be deleted.
			if(view.getTag() instanceof String){
				// 提示删除图片
				MyDialogUtil dialog = new MyDialogUtil(this) {
					@Override
					public void setOk(Dialog dialog, View view) {
						imgs.remove(position);
						// If the add tile had been dropped at nine pictures, deleting one leaves a
						// String last, so the add tile is appended again.
						if(imgs.get(imgs.size()-1) instanceof String){
							imgs.add(R.drawable.release_image);
						}
						adapter.setDatas(imgs);
						dismiss();
					}
					
					@Override
					public void setNo(Dialog dialog, View view) {
						dismiss();
					}
				};
				dialog.initData("删除提示", "确定要删除这张图片吗？", "确定", "取消");
				dialog.show();
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results go to UploadImgUtil, which was created with this activity as its listener
		// and reports paths to onImagePath.
		uploadImage.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean suc = false;
		// The back key is routed through back() so the leave confirmation also applies.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
			suc = true;
		}else{
			suc = super.onKeyUp(keyCode, event);
		}
		return suc;
	}


	@Override
	public void onImagePath(final String path) {
		// Null paths or files that do not exist are ignored.
		if(path!=null&&new File(path).exists()){
			imgs.add(imgs.size()-1, path);
			// Adding the ninth picture makes the size 10, so the add tile at index 9 is dropped,
			// capping the grid at nine pictures.
			if(imgs.size()==10)imgs.remove(9);
			adapter.setDatas(imgs);
			// Uploads at once when this is the only picture or a msg_id is already known;
			// otherwise waits for the first upload to supply one.
			if(!(imgs.size()>2&&StringUtil.isNullOrEmpty(msg_id))){
				// Marks this path as the upload expected to return the msg_id.
				if(StringUtil.isNullOrEmpty(msg_id))creating = path;
				InfoSource.getInstance(context).uploadImage(path, msg_id, new RequestListener<UploadImage>() {
					private View v;
					@Override
					public void onStart() {
						super.onStart();
						// The new picture sits just before the add tile, at index size-2.
						v = images.getChildAt(imgs.size()-2);
					}
					
					@Override
					public void onSuccess(UploadImage data) {
						if(v!=null){
							TextView txt = (TextView) v.findViewById(R.id.title);
							ImageView view = (ImageView) v.findViewById(R.id.image);
							// Only success writes 100%, the value the publish loop waits for.
							txt.setText("100%");
							if(data!=null&&!StringUtil.isNullOrEmpty(data.getMsg_id())){
								msg_id = data.getMsg_id();
							}else{
								MyToast.showToast(context, R.string.error_sys);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Recording the failure lets both the publish loop and any upload waiting
						// on creating stop waiting.
						failedImgs.add(path);
						if(error==null&&!StringUtil.isNullOrEmpty(msg)){
							MyToast.showToast(context, msg);
						}else if(error!=null&&error.getExceptionCode()==0){
							MyToast.showToast(context, R.string.no_network);
						}else if(!StringUtil.isNullOrEmpty(msg)){
							MyToast.showToast(context, msg);
						}
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						if(v!=null){
							TextView txt = (TextView) v.findViewById(R.id.title);
							// Progress for total 2000 and current 500 is 25%; a finished transfer
							// shows 99% so that only onSuccess marks the tile done.
							if(current==total){
								txt.setText("99%");
							}else{
								txt.setText(100*current/total+"%");
							}
						}
					}
				});
			}else{
				new AsyncTask<Integer, Integer, Void>(){
					 
					@Override
					protected Void doInBackground(final Integer... params) {
						// Polls every 500 ms until the first upload's onSuccess stores a msg_id. If
						// that upload failed, this picture is uploaded without one instead.
						while(StringUtil.isNullOrEmpty(msg_id)&&!failedImgs.contains(creating)){
							SystemClock.sleep(500);
						}
						// If the creating upload failed, this picture takes over as the one
						// expected to return a msg_id.
						if(StringUtil.isNullOrEmpty(msg_id))creating = path;
						// Hands control back to the UI thread, where the upload starts with
						// whatever msg_id is now set.
						publishProgress(params[0]);
						return null;
					}
					
					protected void onProgressUpdate(final Integer... values) {
						super.onProgressUpdate(values);
						InfoSource.getInstance(context).uploadImage(path, msg_id, new RequestListener<UploadImage>() {
							private View v;
							@Override
							public void onStart() {
								super.onStart();
								// Uses the tile index captured when this task was started.
								v = images.getChildAt(values[0]);
							}
							
							@Override
							public void onSuccess(UploadImage data) {
								if(v!=null){
									TextView txt = (TextView) v.findViewById(R.id.title);
									ImageView view = (ImageView) v.findViewById(R.id.image);
									txt.setText("100%");
									if(data!=null&&!StringUtil.isNullOrEmpty(data.getMsg_id())){
										msg_id = data.getMsg_id();
									}else{
										MyToast.showToast(context, R.string.error_sys);
									}
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								failedImgs.add(path);
								if(error==null&&!StringUtil.isNullOrEmpty(msg)){
									MyToast.showToast(context, msg);
								}else if(error!=null&&error.getExceptionCode()==0){
									MyToast.showToast(context, R.string.no_network);
								}else if(!StringUtil.isNullOrEmpty(msg)){
									MyToast.showToast(context, msg);
								}
							}
							
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								super.onLoading(total, current, isUploading);
								if(v!=null){
									TextView txt = (TextView) v.findViewById(R.id.title);
									if(current==total){
										txt.setText("99%");
									}else{
										txt.setText(100*current/total+"%");
									}
								}
							}
						});
					}
				}.execute(imgs.size()-2);
			}
		}
	}
}
