/*
 * Lists books fetched from InfoSource for the id passed as the "sm_id" intent extra, and opens a
 * tapped book in LookBookActivity. The title bar's right button opens MyBookActivity. pageNum
 * decides how results and errors are shown. On page 1 a new BookDownAdapter replaces the list and
 * errors appear in the LoadStatusUtil view over the list. On later pages records are appended to
 * the adapter and errors appear as toasts.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Book;
import com.zalrofen.pray.entry.BookList;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.adapter.BookDownAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class BookDownActivity extends BaseActivity {

	@ViewInject(R.id.booklist)
	private ListView booklist;
	@ViewInject(R.id.bar_title)
	private TextView title;
	@ViewInject(R.id.bar_right)
	private TextView right;
	private BookDownAdapter adapter;
	/**
	 * The page sent with the request; a value of 1 makes the response replace the list instead of
	 * appending to it.
	 */
	private int pageNum=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this, R.layout.activity_bookdown,
				R.layout.bar_default, R.color.bg_main);
		initData();
	}

	private void initData() {
		title.setText("资料下载");
		right.setText("我的书架");
		// Status views (loading, no data, no network) are shown over booklist.
		loadUtil = new LoadStatusUtil(this, booklist);
		loadUtil.loading();
		InfoSource.getInstance(context).getBooks(
				getIntent().getStringExtra("sm_id"), pageNum, new RequestListener<BookList>() {

					@Override
					public void onSuccess(BookList data) {
						if(data!=null) {
							if(!ListUtils.isEmpty(data.getRecord())) {
								// A null adapter also forces creation, so addDatas is only reached
								// on an adapter that already exists.
								if(pageNum==1||adapter==null) {
									adapter = new BookDownAdapter(data.getRecord(), context, false);
									booklist.setAdapter(adapter);
								}else {
									adapter.addDatas(data.getRecord());
								}
								loadUtil.hidde();
							}else if(pageNum==1){
								loadUtil.nodata("没有可以找到书箱");
							}
						}else if(pageNum==1){
							loadUtil.nodata(R.string.error_sys);
						}else {
							MyToast.showToast(context, R.string.error_sys);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On page 1 a message with no exception shows the no-network view; on
						// later pages the message appears as a toast.
						if (error == null && !StringUtil.isNullOrEmpty(msg)) {
							if(pageNum==1)
							loadUtil.nonetwork();
							else 
								MyToast.showToast(context, msg);
						} else {
							// Exception code 0 means no network; on a later page a fixed network
							// toast replaces the status view.
							if (error.getExceptionCode() == 0) {
								if(pageNum==1)
								loadUtil.nonetwork();
								else
									MyToast.showToast(context, "网络异常");
							}
							else if (!StringUtil.isNullOrEmpty(msg)){
								// On page 1 a server message with a nonzero code only hides the
								// status view, leaving whatever the list already shows.
								if(pageNum==1)
								loadUtil.hidde();
								else
									MyToast.showToast(context, msg);
							}
						}
					}
				});
	}

	@OnClick({ R.id.bar_back, R.id.bar_right })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.bar_right:
			startActivity(new Intent(this, MyBookActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		// Redraws the rows from the adapter's current data each time the screen returns to the
		// foreground, e.g. after LookBookActivity or MyBookActivity closes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@OnItemClick(R.id.booklist)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A list item can only be tapped after onSuccess has set the adapter, so adapter is set
		// here. A null item shows a not-found toast instead of opening the reader.
		Book book = (Book) adapter.getItem(position);
		if (book != null) {
			Intent intent = new Intent(this, LookBookActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("book", book);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			MyToast.showToast(context, "对不起，没有找到相关资源");
		}
	}
}
