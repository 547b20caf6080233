/*
 * Swipe-to-delete list of book files. Each row shows the file name without its last extension in a
 * full-width left pane, with a delete button in a right pane of the given width. Deleting asks for
 * confirmation, then collapses the row's swipe, removes the file from disk and from the list, and
 * shows the passed-in title view only when the list becomes empty. The delete button's tag holds
 * the row's File and is refreshed on every bind.
 */
package com.zalrofen.pray.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.R;
import com.zalrofen.pray.ui.view.SwipeListView;
import com.lidroid.xutils.myutils.MyToast;

import java.io.File;
import java.util.List;

/** 
 * 书籍列表
 */
public class BookAdapter extends MyBaseAdater{
	
	private Context context;
	/**
	 * Shared holder reassigned on each getView call; the click handlers read the view tags, not
	 * this field.
	 */
	private ViewHolder vh=null;
	private List<File> datas;
	private TextView title;
	/**
	 * Width handed to LayoutParams for every row's right pane, so all delete panes are the same
	 * size.
	 */
	private int mRightWidth;
	private SwipeListView list;
	public BookAdapter(List<File> datas, Context context,TextView title, int rightWidth, SwipeListView list) {
		super(datas);
		this.datas=datas;
		this.context=context;
		this.title=title;
		this.mRightWidth=rightWidth;
		this.list=list;
	}
	
	/**
	 * Points both this field and the inherited list at the new list, then refreshes right away.
	 */
	public void setDatas(List<File> datas) {
		this.datas=datas;
		super.datas=datas;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if(v==null){
			vh=new ViewHolder();
			v=View.inflate(context, R.layout.item_book, null);
			vh.name=(TextView)v.findViewById(R.id.item_name);
			vh.del=(TextView)v.findViewById(R.id.item_del);
			vh.left=(RelativeLayout)v.findViewById(R.id.item_left);
			vh.right=(RelativeLayout)v.findViewById(R.id.item_right);
			vh.del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The file comes from the tag set during bind, so it matches the row's current
					// content.
					final File file=(File) v.getTag();
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setTitle("提示");
					String name=file.getName();
					// Strips the last extension only when the dot follows at least one character,
					// so ".hidden" keeps its full name and "a.b.txt" shows "a.b".
					if(name.lastIndexOf(".")>0){
						name=name.substring(0,name.lastIndexOf("."));
					}
					builder.setMessage("确定要删除“"+name+"”吗？");
					builder.setNegativeButton("取消", null);
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Converts the adapter position to an index among the visible children
							// so that row's swipe can be collapsed.
							list.hiddenRight(list.getChildAt(position - list.getFirstVisiblePosition()));
							if(file.exists()){
								file.delete();
							}
							// The list entry is removed even when the file was already gone from
							// disk.
							datas.remove(file);
							MyToast.showToast(context, "删除成功！");
							// The title view serves as the empty-list hint: visible with zero
							// books, hidden otherwise.
							title.setVisibility(datas.size()==0?View.VISIBLE:View.GONE);
							BookAdapter.this.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
			v.setTag(vh);
		}else{
			vh=(ViewHolder) v.getTag();
		}
		File book=datas.get(position);
		// Layout params are reset on every bind, so recycled rows keep a full-width left pane and
		// a fixed-width right pane.
		vh.left.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		vh.right.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth, LayoutParams.MATCH_PARENT));
		if(book.getName().lastIndexOf(".")>0){
			vh.name.setText(book.getName().subSequence(0, book.getName().lastIndexOf(".")));	
		}else{
			vh.name.setText(book.getName());
		}
		vh.del.setTag(book);
		return v;
	}

	class ViewHolder{
		TextView name;
		TextView del;
		RelativeLayout left;
		RelativeLayout right;
	}
}
