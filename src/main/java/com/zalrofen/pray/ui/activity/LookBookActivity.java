/*
 * Shows the text of one book: it reads the Book passed under the "book" extra, requests its
 * content by id through InfoSource.lookBook and fills the name and content views. A LoadStatusUtil
 * bound to the scroll view shows loading from startup until the reply, then either hides itself or
 * shows a no-network or no-data state.
 */
package com.zalrofen.pray.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.Book;
import com.zalrofen.pray.entry.ContentBook;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.LoadStatusUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.view.Activity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LookBookActivity extends Activity{
	@ViewInject(R.id.layout)
	private ScrollView layout;
	
	@ViewInject(R.id.book_name)
	private TextView name;
	@ViewInject(R.id.book_content)
	private TextView content;
	
	
	private Context context;
	private Book book;
	private LoadStatusUtil status;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookbook);
		ViewUtils.inject(this);
		initUI();
		// initUI must run first because initData and its callbacks use the context and status it
		// sets.
		initData();
	}
	
	private void initUI(){
		context = this;
		status = new LoadStatusUtil(this, layout);
		status.loading();
	}
	
	
	private void initData(){
		// The launching Intent must carry extras with a Book under "book"; the id of that book
		// drives the request.
		book = (Book) getIntent().getExtras().getSerializable("book");
		
		InfoSource.getInstance(context).lookBook(book.getId(), new RequestListener<ContentBook>() {
			
			@Override
			public void onSuccess(ContentBook data) {
				// A null body leaves both views empty but still hides the loading state.
				if(data!=null){
					name.setText(data.getDown_name());
					content.setText(data.getDown_context());
				}
				status.hidde();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A null error or exception code 0 is shown as no network; otherwise the server
				// message is shown, or a generic error string when the message is empty.
				if(error==null||error.getExceptionCode()==0){
					status.nonetwork();
				}else if(!StringUtil.isNullOrEmpty(msg)){
					status.nodata(msg);
				}else{
					status.nodata(getResources().getString(R.string.error_sys));
				}
			}
		});
	}
	
}
