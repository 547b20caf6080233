/*
 * Checks the actions on a row of a category's message list and the comment screen reached from
 * that row. Most tests log in, have a freshly registered user post to the category at index 7
 * through otherUsersMessage, open that category's MessageActivity and work on its first row, the
 * newest message. Sharing is checked by unwrapping the chooser intent the screen starts, and the
 * comment screen by its comment list, its send box and the buttons around the message.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrofen.pray.entry.MessageComment;
import com.zalrofen.pray.entry.Msg;
import com.zalrofen.pray.entry.MsgClassify;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.MessageActivity;
import com.zalrofen.pray.ui.activity.MessageCommentActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What a message row offers (collect, share, report, comments) and the message's comment screen. */
public class MsgRowTest extends AppTest {

	@Test
	public void anotherUsersMessageIsCollectedThenUncollected() {
		login();
		// A freshly registered author makes the message someone else's; the selected state is
		// checked only after each toast has arrived.
		View row = firstRow(otherUsersMessage("collect me"));
		View collect = row.findViewById(R.id.message_collect);
		assertFalse(collect.isSelected());
		collect.performClick();
		waitForToast("添加收藏成功");
		assertTrue(collect.isSelected());
		collect.performClick();
		waitForToast("取消收藏成功");
		assertFalse(collect.isSelected());
	}

	@Test
	public void anotherUsersMessageIsReportedButOwnOnesOfferNeitherReportNorCollect() {
		UserInfo me = login();
		View row = firstRow(otherUsersMessage("report me"));
		row.findViewById(R.id.message_report).performClick();
		// Reporting first asks for confirmation in a dialog, and the success toast is awaited only
		// after its OK button is pressed.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要举报这条消息吗？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
		confirm.findViewById(R.id.dialog_ok).performClick();
		waitForToast("举报成功");

		// The user's own post in the same category becomes the newest row, labelled "我", and hides
		// report and collect as INVISIBLE, so they keep their space in the row.
		post(me.getUser_id(), "my own", "jk");
		View own = firstRow(health());
		assertEquals("我", text(own, R.id.message_name));
		assertEquals(View.INVISIBLE, own.findViewById(R.id.message_report).getVisibility());
		assertEquals(View.INVISIBLE, own.findViewById(R.id.message_collect).getVisibility());
	}

	@Test
	public void aMessageIsSharedByItsOwnLinkFromTheRowAndFromItsCommentScreen() {
		login();
		MessageActivity messages = otherUsersMessage("share me");
		// The message id is read from the list item before sharing, so the shared link can be
		// matched against it.
		String id = ((Msg) MsgFeedTest.rows(messages, R.id.messageList).getItemAtPosition(0)).getId();
		firstRow(messages).findViewById(R.id.message_forward).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin).performClick();
		// From the row the share subject is the fixed "消息分享" ("message share"); from the comment
		// screen it is the message's own text.
		assertShared(messages, id, "消息分享");

		firstRow(messages).findViewById(R.id.message_comment).performClick();
		final MessageCommentActivity detail = open(MessageCommentActivity.class, waitForStarted(messages));
		// Forwarding is tried only after the message content has loaded on the comment screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return text(detail, R.id.message_content).length() > 0; }
		});
		click(detail, R.id.message_forward);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_friend).performClick();
		assertShared(detail, id, "share me");

		// With the network off, the comment screen opened by id never loads its message, and
		// forwarding must then show no dialog.
		networkOff();
		MessageCommentActivity unloaded = open(MessageCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCommentActivity.class)
				.putExtra("msg_id", id));
		// Clearing the recorded dialogs first gives the null check its meaning; otherwise
		// getLatestDialog would still return the share dialog opened above.
		ShadowDialog.reset();
		click(unloaded, R.id.message_forward);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theCommentScreenShowsTheMessageAndItsCommentsAndPostsOne() {
		UserInfo me = login();
		MessageActivity messages = otherUsersMessage("comment me");
		Msg msg = (Msg) MsgFeedTest.rows(messages, R.id.messageList).getItemAtPosition(0);
		// The comment is made as the message's author before the screen opens, so it is already
		// there when the comment list loads.
		comment(msg.getUser_id(), msg.getId(), "first!");
		firstRow(messages).findViewById(R.id.message_comment).performClick();
		Intent intent = waitForStarted(messages);
		assertEquals(msg.getId(), intent.getStringExtra("msg_id"));
		MessageCommentActivity detail = open(MessageCommentActivity.class, intent);
		final ListView comments = MsgFeedTest.rows(detail, R.id.message_comment_list);
		assertEquals("评论", text(detail, R.id.bar_title));
		assertEquals(msg.getContext(), text(detail, R.id.message_content));
		assertEquals("first!", ((MessageComment) comments.getItemAtPosition(0)).getContext());

		// An empty send is refused with a toast; a real one is added at the top of the list under
		// the logged-in user's id, and the box is cleared.
		click(detail, R.id.message_comment_send);
		waitForToast("输入不能为空");
		EditText edit = (EditText) detail.findViewById(R.id.message_comment_edit);
		edit.setText("well said");
		click(detail, R.id.message_comment_send);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return comments.getCount() == 2; }
		});
		assertEquals("well said", ((MessageComment) comments.getItemAtPosition(0)).getContext());
		assertEquals(me.getUser_id(), ((MessageComment) comments.getItemAtPosition(0)).getUser_id());
		assertEquals("", edit.getText().toString());

		click(detail, R.id.message_portrait);
		Intent author = waitForStarted(detail);
		assertEquals(UserInfoActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(msg.getUser_id(), author.getStringExtra("user_id"));
		click(detail, R.id.message_collect);
		waitForToast("记得更新服务端数据");
		// The hint is blanked first, so the assertion proves that the comment button sets it.
		edit.setHint("");
		click(detail, R.id.message_comment);
		assertEquals("请输入评论内容", edit.getHint().toString());
		click(detail, R.id.message_comment_edit);
		click(detail, R.id.bar_back);
		assertTrue(detail.isFinishing());
	}

	/**
	 * The screen must have started a chooser whose wrapped SEND intent carries the given subject
	 * and a text ending in the message's /cgy/html/msg/ link; the full text is the assertion's
	 * failure message.
	 */
	private static void assertShared(Activity screen, String msgId, String title) {
		Intent chooser = waitForStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/cgy/html/msg/" + msgId));
	}

	/** A new user's message in the health category, shown on that category's screen. */
	private static MessageActivity otherUsersMessage(String text) {
		post(register(), text, "jk");
		return health();
	}

	/**
	 * Index 7 of the category list is the screen where posts made with "jk" appear, which
	 * otherUsersMessage and the own-post check rely on.
	 */
	private static MessageActivity health() {
		return open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
				.putExtra("message_type", MsgClassify.getMsgClassifys().get(7)));
	}

	/**
	 * Waits for rows, then idles 20 ms so the list has child views; child 0 is the first visible
	 * row, which is item 0 while the list is unscrolled.
	 */
	private static View firstRow(Activity screen) {
		ListView list = MsgFeedTest.rows(screen, R.id.messageList);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return list.getChildAt(0);
	}
}
