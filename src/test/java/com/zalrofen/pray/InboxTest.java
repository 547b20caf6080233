/*
 * Drives private letters, the two-page inbox and the unread badges. Data is made first, as a
 * second account from register() writing to the logged-in one through letter(), post() and
 * comment(), and only then is a screen opened, so the screen loads it on start. Screens are opened
 * from the intents earlier screens started, so each test follows the path a user taps. Badge
 * checks go through badge(), which polls until the expected count or hidden state shows. A last
 * test drives ResultAdapter alone, checking that each name in a reply opens that user's page.
 */
package com.zalrofen.pray;

import static com.zalrofen.pray.ProfileTest.profile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrofen.pray.entry.PrivateLetterList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.testdata.Comment;
import com.zalrofen.pray.ui.activity.IEMActivity;
import com.zalrofen.pray.ui.activity.MainActivity;
import com.zalrofen.pray.ui.activity.MessageCommentActivity;
import com.zalrofen.pray.ui.activity.MyMessageActivity;
import com.zalrofen.pray.ui.activity.UserInfoActivity;
import com.zalrofen.pray.ui.adapter.ResultAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Private letters, the inbox of letters and comments, and the unread badges. */
public class InboxTest extends AppTest {

	@Test
	public void aProfileOpensTheConversationWithItsLetters() {
		UserInfo me = login();
		String other = register();
		// The letter must exist before the profile opens, so that the chat loads it when it
		// starts.
		letter(other, me.getUser_id(), "师兄好");
		UserInfoActivity page = profile(other);
		click(page, R.id.userinfo_private_message);
		// Opening the intent the profile button started carries its other_user_id into the chat.
		IEMActivity chat = open(IEMActivity.class, waitForStarted(page));
		assertEquals("私信", text(chat, R.id.bar_title));
		View bubble = row((ListView) chat.findViewById(R.id.iem_list), 0);
		// A letter from the other user fills the other-side layout of the row.
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.item_other_layout).getVisibility());
		assertEquals("师兄好", text(bubble, R.id.item_other_content));
	}

	@Test
	public void aLetterIsSentAndAnEmptyOneRefused() {
		login();
		IEMActivity chat = chat(register());
		// With the input empty, the send is refused with a toast.
		click(chat, R.id.iem_send);
		waitForToast("不能发送空信息");
		EditText input = (EditText) chat.findViewById(R.id.iem_input);
		input.setText("阿弥陀佛");
		click(chat, R.id.iem_send);
		waitForToast("发送成功");
		// A successful send clears the input, and the letter shows in the my-side layout of the
		// first row.
		assertEquals("", input.getText().toString());
		View bubble = row((ListView) chat.findViewById(R.id.iem_list), 0);
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.item_my_layout).getVisibility());
		assertEquals("阿弥陀佛", text(bubble, R.id.item_my_content));
	}

	@Test
	public void theInboxListsLettersAndOpensTheChat() {
		UserInfo me = login();
		String other = register();
		letter(other, me.getUser_id(), "在吗");
		MyMessageActivity inbox = open(MyMessageActivity.class, null);
		// Page 0 of the inbox pager holds the letter list.
		ListView list = (ListView) page(inbox, R.id.mymessage_viewpager, 0).findViewById(R.id.list_privateletter);
		View row = row(list, 0);
		assertEquals("在吗", text(row, R.id.privateletter_content));
		// The count shows 1 for the single letter sent.
		assertEquals("1", text(row, R.id.privateletter_num));
		list.performItemClick(row, 0, 0);
		// Tapping the row starts the chat with the sender's id.
		assertEquals(other, waitForStarted(inbox).getStringExtra("other_user_id"));
	}

	@Test
	public void theInboxListsCommentsOnMyPostsAndOpensThePost() {
		UserInfo me = login();
		final String id = post(me.getUser_id(), "我的帖子");
		comment(register(), id, "说得好");
		MyMessageActivity inbox = open(MyMessageActivity.class, null);
		// The comment tab brings page 1, the comments made on my posts.
		click(inbox, R.id.mymessage_comment);
		ListView list = (ListView) page(inbox, R.id.mymessage_viewpager, 1).findViewById(R.id.list_comment);
		View row = row(list, 0);
		assertEquals("我的帖子", text(row, R.id.comment_name));
		assertEquals("说得好", text(row, R.id.comment_content));
		// Tapping the row starts MessageCommentActivity with that post's id as msg_id.
		list.performItemClick(row, 0, 0);
		Intent next = waitForStarted(inbox);
		assertEquals(MessageCommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("msg_id"));
	}

	@Test
	public void badgesCountUnreadLettersAndCommentsUntilRead() {
		UserInfo me = login();
		String other = register();
		letter(other, me.getUser_id(), "一");
		letter(other, me.getUser_id(), "二");
		comment(other, post(me.getUser_id(), "帖子"), "好");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Two letters plus one comment make 3 on both of the main screen's badges.
		badge(main.get(), R.id.basic_num, "3");
		badge(main.get(), R.id.bar_msgNum, "3");
		MyMessageActivity inbox = open(MyMessageActivity.class, null);
		// Inside the inbox, the letter badge counts only the two letters.
		badge(inbox, R.id.mymessage_privateLetter_num, "2");
		// Showing the first comment row and the chat's second row puts the comment and both
		// letters on screen, which the hidden badges below expect.
		row((ListView) page(inbox, R.id.mymessage_viewpager, 1).findViewById(R.id.list_comment), 0);
		row((ListView) chat(other).findViewById(R.id.iem_list), 1);

		// A fresh inbox reads the counts again; both tab badges must now be hidden.
		inbox = open(MyMessageActivity.class, null);
		badge(inbox, R.id.mymessage_privateLetter_num, null);
		badge(inbox, R.id.mymessage_comment_num, null);
		// Pausing and resuming the main screen makes it read the badges again, which must now be
		// hidden too.
		main.pause().resume();
		badge(main.get(), R.id.basic_num, null);
		badge(main.get(), R.id.bar_msgNum, null);
	}

	@Test
	public void aNameInACommentReplyOpensThatUsersPage() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The adapter runs on a bare activity with one reply parsed from JSON: resultUser
		// 13900000001 replying to commentUser 13900000002.
		ResultAdapter adapter = new ResultAdapter(screen);
		adapter.setDatas(Collections.singletonList(new Gson().fromJson("{\"resultUser\":{\"user_id\":\"13900000001\","
				+ "\"user_name\":\"慧明\"},\"commentUser\":{\"user_id\":\"13900000002\",\"user_name\":\"慧觉\"},\"content\":\"善哉\"}",
				Comment.CommentResult.class)));
		TextView reply = (TextView) adapter.getView(0, null, null).findViewById(R.id.result_content);
		// The text joins the replying name, a reply marker, the other name, a colon and the
		// content.
		assertEquals("慧明回复慧觉:善哉", reply.getText().toString());
		// Each name carries its own ClickableSpan, and clicking one starts a user page with that
		// user's id.
		ClickableSpan[] names = ((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class);
		Set<String> opened = new HashSet<>();
		for (ClickableSpan name : names) {
			name.onClick(reply);
			opened.add(shadowOf(screen).getNextStartedActivity().getStringExtra("user_id"));
		}
		// Sets are compared, so the order in which the spans are found doesn't matter.
		assertEquals(new HashSet<>(Arrays.asList("13900000001", "13900000002")), opened);
	}

	private static void letter(final String from, final String to, final String text) {
		// Sends a letter from one account to another through the service call given to answer,
		// with PrivateLetterList as the reply type.
		AppTest.<PrivateLetterList>answer((s, l) -> s.sendPrivateLetter(from, to, text, l));
	}

	private static IEMActivity chat(String other) {
		// Opens the chat straight away with the other user's id, the same extra the inbox row
		// sets.
		return open(IEMActivity.class, new Intent(RuntimeEnvironment.getApplication(), IEMActivity.class)
				.putExtra("other_user_id", other));
	}

	/** Waits until the badge shows this count, or is hidden when the count is null. */
	private static void badge(final Activity screen, final int id, final String count) {
		// For null, any state but VISIBLE passes, so both GONE and INVISIBLE count as hidden.
		waitFor(() -> count == null ? screen.findViewById(id).getVisibility() != View.VISIBLE
				: screen.findViewById(id).getVisibility() == View.VISIBLE && count.equals(text(screen, id)));
	}
}
