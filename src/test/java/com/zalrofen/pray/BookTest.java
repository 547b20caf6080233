/*
 * Drives the materials screens against the backend. BookDownActivity lists a dojo's materials,
 * LookBookActivity shows one, and MyBookActivity is the shelf. Shelf changes are made by tapping
 * row buttons and checked through toasts, button labels and list counts. The last test also
 * follows the file written under AppConfig.PATH_LOCAL and the VIEW intent aimed at the installed
 * reader package.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.entry.Book;
import com.zalrofen.pray.entry.ContentBook;
import com.zalrofen.pray.ui.activity.BookDownActivity;
import com.zalrofen.pray.ui.activity.LookBookActivity;
import com.zalrofen.pray.ui.activity.MyBookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Temple materials: listed, read, put on the shelf and taken off, and a downloaded one opened. */
public class BookTest extends AppTest {

	/**
	 * The first material's name as dojo 1 lists it, and also the downloaded file's name.
	 */
	private static final String SUTRA = "般若波罗蜜多心经.txt";

	@Test
	public void aMaterialIsReadAddedToTheShelfAndRemoved() {
		login();
		BookDownActivity books = open(BookDownActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookDownActivity.class)
				.putExtra("sm_id", "1"));
		assertEquals("资料下载", text(books, R.id.bar_title));
		ListView list = (ListView) books.findViewById(R.id.booklist);
		View row = row(list, 0);
		// Counted only after row has waited for the list to fill.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(SUTRA, text(row, R.id.item_book_name));
		assertEquals("收藏", text(row, R.id.item_book_down));
		row.findViewById(R.id.item_book_down).performClick();
		waitForToast("收藏成功");
		// The row is drawn again from the adapter, so the new label shows the shelf state the
		// server reports.
		assertEquals("已收藏", text(row(list, 0), R.id.item_book_down));

		list.performItemClick(row(list, 0), 0, 0);
		// The item click starts the reader; the intent it sent is opened as a real activity, and
		// the test waits for its loaded title and content.
		Activity reader = open(LookBookActivity.class, waitForStarted(books));
		waitFor(() -> text(reader, R.id.book_name).equals(SUTRA));
		assertEquals(true, text(reader, R.id.book_content).startsWith("观自在菩萨"));

		click(books, R.id.bar_right);
		// The controller is kept so the shelf can be paused and resumed to reload after the next
		// addition.
		ActivityController<MyBookActivity> shelfScreen = Robolectric.buildActivity(MyBookActivity.class, waitForStarted(books)).setup();
		ListView mine = (ListView) shelfScreen.get().findViewById(R.id.book_list);
		assertEquals("取消收藏", text(row(mine, 0), R.id.item_book_down));
		assertEquals(1, mine.getAdapter().getCount());
		// Cleared so waitForToast does not match the earlier "收藏成功".
		ShadowToast.reset();
		// Adds the second material from the list screen, which is still open.
		row(list, 1).findViewById(R.id.item_book_down).performClick();
		waitForToast("收藏成功");
		shelfScreen.pause().resume();
		waitFor(() -> mine.getAdapter().getCount() == 2);
		// Each pass removes the shelf's first row: the count goes 2, 1, 0, and left is the count
		// expected after each removal.
		for (int left = 1; left >= 0; left--) {
			ShadowToast.reset();
			row(mine, 0).findViewById(R.id.item_book_down).performClick();
			waitForToast("取消收藏成功");
			assertEquals(left, mine.getAdapter().getCount());
		}

		// A new shelf screen shows the empty-shelf text once its empty answer arrives.
		MyBookActivity shelf = open(MyBookActivity.class, null);
		TextView empty = (TextView) shelf.findViewById(R.id.book_title);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("书架上还没有资料", empty.getText().toString());
	}

	@Test
	public void aMaterialOpenedWithoutNetworkSaysSo() {
		login();
		networkOff();
		// A Book holding only its id, passed in the "book" extra, is enough to start a load.
		Book book = new Book();
		book.setId("1");
		Bundle extras = new Bundle();
		extras.putSerializable("book", book);
		Activity reader = open(LookBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), LookBookActivity.class).putExtras(extras));
		waitFor(() -> reader.findViewById(R.id.nonetwork_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aDojoWithoutMaterialsSaysSo() {
		login();
		// Dojo 3 has no materials, so the list stays invisible and the no-data text shows.
		Activity books = open(BookDownActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookDownActivity.class)
				.putExtra("sm_id", "3"));
		waitFor(() -> books.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals("没有可以找到书箱", text(books, R.id.txt_nodata));
		assertEquals(View.INVISIBLE, books.findViewById(R.id.booklist).getVisibility());
	}

	@Test
	public void aMaterialJoiningTheShelfIsDownloadedAndOpensInTheReader() throws Exception {
		// Installing this package gives the shelf a reader to aim its VIEW intent at.
		PackageInfo reader = new PackageInfo();
		reader.packageName = "cn.wps.moffice_eng";
		reader.applicationInfo = new ApplicationInfo();
		reader.applicationInfo.packageName = reader.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(reader);
		login();
		BookDownActivity books = open(BookDownActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookDownActivity.class)
				.putExtra("sm_id", "1"));
		row(((ListView) books.findViewById(R.id.booklist)), 0).findViewById(R.id.item_book_down).performClick();
		waitForToast("收藏成功");
		File file = new File(AppConfig.PATH_LOCAL, SUTRA);
		// The expected text is fetched through lookBook; the download runs in the background, so
		// the test waits for the file to exist with exactly that content.
		String text = AppTest.<ContentBook>answer((s, l) -> s.lookBook("1", l)).getDown_context();
		waitFor(() -> file.isFile() && text.equals(read(file)));

		MyBookActivity shelf = open(MyBookActivity.class, null);
		ListView mine = (ListView) shelf.findViewById(R.id.book_list);
		mine.performItemClick(row(mine, 0), 0, 0);
		Intent view = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("cn.wps.moffice.documentmanager.PreStartActivity", view.getComponent().getClassName());
		assertEquals(Uri.fromFile(file), view.getData());

		// With the file gone, the same tap shows the not-found toast and starts nothing.
		file.delete();
		mine.performItemClick(row(mine, 0), 0, 0);
		waitForToast("对不起，没有找到相关资源");
		assertNull(shadowOf(shelf).getNextStartedActivity());
	}

	/**
	 * Reads as UTF-8, matching the downloaded text, and wraps IOException so it can be called
	 * inside a waitFor lambda.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
