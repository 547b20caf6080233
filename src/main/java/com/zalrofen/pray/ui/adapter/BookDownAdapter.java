/*
 * Shows a list of books, each row with its download name and a button that adds the book to or
 * removes it from the current user's collection through InfoSource. After a successful request,
 * the shared list is updated and the view is refreshed. The datas field and the superclass datas
 * are reassigned together after each change so both point at the same list. A successful add then
 * fetches the book's content record and downloads its file under AppConfig.PATH_LOCAL, named by
 * the same download name the row shows. Removal is offered only when isMyBook is set; otherwise a
 * click on an already collected book does nothing.
 */
package com.zalrofen.pray.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrofen.pray.AppConfig;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.Book;
import com.zalrofen.pray.entry.BookContent;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.io.File;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BookDownAdapter extends MyBaseAdater {
	private List<Book> datas;
	private Context context;
	/**
	 * Read once in the constructor from the current user; every add and remove request sends this
	 * id.
	 */
	protected String user_id;
	/**
	 * Chooses the button labels and whether a collected book can be removed from this list.
	 */
	private boolean isMyBook;

	public BookDownAdapter(List<Book> datas, final Context context, final boolean isMyBook) {
		super(datas);
		this.datas = datas;
		this.context = context;
		UserInfo info = UserInfo.getCurrentUserInfo(context);
		user_id = info.getUser_id();
		this.isMyBook = isMyBook;
	}

	/**
	 * Replaces the list outright with no empty check, unlike addDatas.
	 */
	public void setDatas(List<Book> datas) {
		this.datas = datas;
		super.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the current list, so that list must be mutable; an empty batch is
	 * ignored and nothing is redrawn.
	 */
	public void addDatas(List<Book> datas) {
		if (!ListUtils.isEmpty(datas)) {
			this.datas.addAll(datas);
			super.datas = this.datas;
			notifyDataSetChanged();
		}

	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_book_down, null);
			vh.name = (TextView) v.findViewById(R.id.item_book_name);
			vh.down = (TextView) v.findViewById(R.id.item_book_down);
			// The listener is attached only when a row is first inflated, and recycled rows keep
			// it, so it finds its book through the tag set on each bind rather than through
			// position.
			vh.down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Book book = (Book) v.getTag();
					// A collected book on the my-books list is removed; an uncollected book is
					// added; a collected book on any other list matches neither branch.
					if (book.getSfsc() && isMyBook) {
						InfoSource.getInstance(context)
								.getUnAddBook(user_id, book.getId(), new RequestListener<BaseEntry>() {
									@Override
									public void onSuccess(BaseEntry data) {
										if (data != null && data.getMsg() == 1) {
											// 操作成功
											MyToast.showToast(context, "取消收藏成功");
											// Finds the first entry whose id matches the clicked
											// book and stops there, so at most one row changes.
											for (int i = 0; i < datas.size(); i++) {
												Book listed = datas.get(i);
												if (listed.getId() == book.getId()) {
													if (isMyBook) {
														datas.remove(i);
													} else {
														datas.get(i).setSfsc("0");
													}
													break;
												}
											}
											// Resyncs the superclass list before notifying, since
											// a removal changes the row count.
											BookDownAdapter.super.datas = datas;
											notifyDataSetChanged();
										} else {
											// A server message is preferred over the generic
											// failure text.
											if (data != null && !StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
												MyToast.showToast(context, data.getMsg_cfg());
											} else {
												MyToast.showToast(context, "取消收藏失败");
											}
										}

									}

									@Override
									public void onFailure(HttpException error, String msg) {
										// A transport failure shows its own message, or the system
										// error string when that message is empty.
										if (!StringUtil.isNullOrEmpty(msg)) {
											MyToast.showToast(context, msg);
										} else {
											MyToast.showToast(context, R.string.error_sys);
										}
									}
								});
					} else if (!book.getSfsc()) {
						InfoSource.getInstance(context).getAddBook(user_id, book.getId(),
								new RequestListener<BaseEntry>() {
									@Override
									public void onSuccess(BaseEntry data) {
										if (data != null && data.getMsg() == 1) {
											// 操作成功
											MyToast.showToast(context, "收藏成功");
											for (int i = 0; i < datas.size(); i++) {
												Book listed = datas.get(i);
												if (listed.getId() == book.getId()) {
													datas.get(i).setSfsc("1");
													break;
												}
											}
											BookDownAdapter.super.datas = datas;
											notifyDataSetChanged();
											// The download starts only after the add is confirmed
											// and the row already shows the collected label.
											download(book);
										} else {
											if (data != null && !StringUtil.isNullOrEmpty(data.getMsg_cfg())) {
												MyToast.showToast(context, data.getMsg_cfg());
											} else {
												MyToast.showToast(context, "收藏失败");
											}
										}

									}

									@Override
									public void onFailure(HttpException error, String msg) {
										if (!StringUtil.isNullOrEmpty(msg)) {
											MyToast.showToast(context, msg);
										} else {
											MyToast.showToast(context, R.string.error_sys);
										}
									}
								});
					}
				}
			});
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		vh.name.setText(datas.get(position).getDown_name());
		// For example, a collected book shows "取消收藏" on the my-books list and "已收藏" elsewhere, and
		// the click handler ignores the latter.
		if (datas.get(position).getSfsc()) {
			vh.down.setText(isMyBook ? "取消收藏" : "已收藏");
		} else {
			vh.down.setText("收藏");
		}
		vh.down.setTag(datas.get(position));
		// The delete control gets the same local file path that download writes to, so it can find
		// this book's file.
		v.findViewById(R.id.item_del).setTag(new File(AppConfig.PATH_LOCAL, datas.get(position).getDown_name()));
		return v;
	}

	/**
	 * Downloads a book that joined the shelf into the file that its row on the shelf opens.
	 */
	private void download(Book book) {
		final File file = new File(AppConfig.PATH_LOCAL, book.getDown_name());
		InfoSource.getInstance(context).bookRead(book.getId(), new RequestListener<BookContent>() {
			@Override
			public void onSuccess(BookContent data) {
				if (data != null && !StringUtil.isNullOrEmpty(data.getDown_url())) {
					// The success callback is empty, so only a failed transfer is reported to the
					// user.
					new HttpUtils().download(data.getDown_url(), file.getPath(), false, false, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							MyToast.showToast(context, "下载失败");
						}
					});
				} else {
					// A missing download URL is reported the same way as a failed request.
					MyToast.showToast(context, "下载失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyToast.showToast(context, "下载失败");
			}
		});
	}

	class ViewHolder {
		TextView name;
		TextView down;
	}
}
