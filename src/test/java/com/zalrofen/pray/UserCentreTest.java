/*
 * Exercises the 我的 tab and the pages reached from it, checking both what the screens show and what
 * the server keeps. AppTest's typed answer helper is called with a lambda over s and l to make
 * requests outside the screens. These requests set up server state before a page opens or read it
 * back afterwards. Navigation is checked through opens(), which pairs each tapped id with the page
 * it must start. The avatar tests go through pickSource() and cropAndUpload(), which follow the
 * capture, crop and upload chain step by step.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.ui.activity.AboutActivity;
import com.zalrofen.pray.ui.activity.BecomeAttachedToActivity;
import com.zalrofen.pray.ui.activity.HelpActivity;
import com.zalrofen.pray.ui.activity.MemorialRegistrationActivity;
import com.zalrofen.pray.ui.activity.MeritsRecordActivity;
import com.zalrofen.pray.ui.activity.MoreActivity;
import com.zalrofen.pray.ui.activity.MyBookActivity;
import com.zalrofen.pray.ui.activity.MyCollectionActivity;
import com.zalrofen.pray.ui.activity.MyCommunicationRecordsActivity;
import com.zalrofen.pray.ui.activity.MyContactsActivity;
import com.zalrofen.pray.ui.activity.MyMeritActivity;
import com.zalrofen.pray.ui.activity.MyRecordActivity;
import com.zalrofen.pray.ui.activity.MyReleaseMsgActivity;
import com.zalrofen.pray.ui.activity.PleaseTreatActivity;
import com.zalrofen.pray.ui.activity.ShareActivity;
import com.zalrofen.pray.ui.activity.UserActivity;
import com.zalrofen.pray.ui.activity.UserAppointmentActivity;
import com.zalrofen.pray.ui.activity.UserInfoUpdateActivity;
import com.zalrofen.pray.ui.activity.VersionUpdateActivity;
import com.zalrofen.pray.util.updateimg.CropImageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The "我的" tab and the pages it opens: summary, profile, records menu, merit box, more. */

public class UserCentreTest extends AppTest {

	@Test
	public void theSummaryIsRefreshedByTokenAndEachEntryOpensItsPage() {
		UserInfo me = login();
		// The nickname is changed on the server before the page opens, so the name shown proves
		// the page refreshes from the server.
		AppTest.<BaseEntry>answer((s, l) -> s.perfectData(me.getUser_id(), "慧明", "", "", l));
		UserActivity user = open(UserActivity.class, null);
		waitFor(() -> "慧明".equals(text(user, R.id.user_name)));
		assertEquals("0", text(user, R.id.user_fans));
		// The refreshed name is also written to the locally stored user.
		assertEquals("慧明", UserInfo.getCurrentUserInfo(user).getUser_name());

		// Ids and pages are matched by position, so both lists must keep the same length and
		// order. user_my_communication_records and focus_layout both lead to
		// MyCommunicationRecordsActivity.
		opens(user, new int[] { R.id.user_update_userinfo, R.id.user_my_book, R.id.user_my_linkman, R.id.user_my_record,
				R.id.user_my_collection, R.id.user_my_release_msg, R.id.user_my_merit, R.id.user_my_communication_records,
				R.id.focus_layout, R.id.user_become_attached_to, R.id.user_more },
				UserInfoUpdateActivity.class, MyBookActivity.class, MyContactsActivity.class, MyRecordActivity.class,
				MyCollectionActivity.class, MyReleaseMsgActivity.class, MyMeritActivity.class, MyCommunicationRecordsActivity.class,
				MyCommunicationRecordsActivity.class, BecomeAttachedToActivity.class, MoreActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAvatarFromTheCameraOrTheAlbumIsCroppedUploadedAndShown() throws Exception {
		login();
		UserInfoUpdateActivity form = open(UserInfoUpdateActivity.class, null);
		// With no storage mounted, the camera choice is refused by toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		pickSource(form, 0);
		waitForToast("没有可用的存储卡");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pickSource(form, 0);
		Intent camera = shadowOf(form).getNextStartedActivity();
		// No camera runs, so the test writes a 300 by 200 picture where the camera was asked to
		// save. It then answers with null data, since the photo is read from that path.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		picture(photo, 300, 200);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		Bitmap shown = cropAndUpload(form);
		// The 300 by 200 photo comes back square, 200 by 200.
		assertEquals(200, shown.getWidth());
		assertEquals(200, shown.getHeight());
		String first = UserInfo.getCurrentUserInfo(form).getImage_url();

		pickSource(form, 1);
		Intent album = shadowOf(form).getNextStartedActivity();
		// The album choice asks for content, and its result carries the picked file as its data.
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File picked = File.createTempFile("album", ".jpg");
		picture(picked, 120, 160);
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// A new upload must change both the shown bitmap and the stored image url.
		assertTrue(cropAndUpload(form) != shown);
		assertFalse(first.equals(UserInfo.getCurrentUserInfo(form).getImage_url()));
	}

	@Test
	public void theNicknameAndSignatureAreSavedAndTheAvatarStays() throws Exception {
		UserInfo me = login();
		File picture = File.createTempFile("portrait", ".jpg");
		picture(picture, 64, 64);
		// The avatar is uploaded straight through the service first, so the later profile save can
		// be checked against it.
		String avatar = AppTest.<UserInfo>answer((s, l) -> s.uploadPortrait(picture.getPath(), me.getUser_id(), l)).getImage_url();

		UserInfoUpdateActivity form = open(UserInfoUpdateActivity.class, null);
		assertEquals(me.getUser_id(), text(form, R.id.userinfo_no));
		// The padded nickname is saved trimmed.
		fill(form, R.id.userinfo_name, " 慧明 ");
		fill(form, R.id.userinfo_signature, "随缘");
		click(form, R.id.userinfo_submit);
		waitForToast("资料修改成功");
		assertTrue(form.isFinishing());
		assertEquals("慧明", UserInfo.getCurrentUserInfo(form).getUser_name());

		// Logging in again by token reads back what the server kept: the new name and signature,
		// and the avatar set before the form opened.
		UserInfo server = answer((s, l) -> s.userLogin(me.getToken(), l));
		assertEquals("慧明", server.getUser_name());
		assertEquals("随缘", server.getUser_sign());
		assertEquals(avatar, server.getImage_url());
	}

	@Test
	public void theRecordsMenuOpensItsPagesAndMeritRecordsHaveNoData() {
		login();
		opens(open(MyRecordActivity.class, null), new int[] { R.id.record_user_appointment, R.id.record_memorial_registration,
				R.id.record_please_treat, R.id.record_merits },
				UserAppointmentActivity.class, MemorialRegistrationActivity.class, PleaseTreatActivity.class, MeritsRecordActivity.class);
		MeritsRecordActivity merits = open(MeritsRecordActivity.class, null);
		assertEquals("功德记录", text(merits, R.id.bar_title));
		// A fresh login has no merit records, so the empty view shows.
		assertEquals(View.VISIBLE, merits.findViewById(R.id.nodata_layout).getVisibility());
	}

	@Test
	public void aDonationWithTheUnpaidStandInTellsTheUserThePaymentDidNotGoThrough() {
		login();
		MyMeritActivity merit = open(MyMeritActivity.class, null);
		// The custom amount is typed, then its row is tapped to choose it.
		fill(merit, R.id.merit_other, "88");
		click(merit, R.id.merit_other_layout);
		fill(merit, R.id.merit_msg, "平安");
		click(merit, R.id.contacts_submit);
		// The confirmation toast appears at once, so it is checked without waiting; the payment
		// failure arrives later.
		assertTrue(ShadowToast.showedToast("你随喜￥88;你的留言是:平安"));
		waitForToast("支付失败");
	}

	@Test
	public void aDonationWithoutNetworkSaysSo() {
		login();
		MyMeritActivity merit = open(MyMeritActivity.class, null);
		// The network goes off after the page has opened, so the check happens on submit.
		networkOff();
		click(merit, R.id.contacts_submit);
		waitForToast("网络不可用，请检查网络设置");
	}

	@Test
	public void moreOpensHelpAboutShareAndTheUpdateLeadsToTheVersionPage() {
		login();
		MoreActivity more = open(MoreActivity.class, null);
		opens(more, new int[] { R.id.more_help, R.id.more_about, R.id.more_share },
				HelpActivity.class, AboutActivity.class, ShareActivity.class);
		assertEquals("软件分享", text(open(ShareActivity.class, null), R.id.bar_title));

		click(more, R.id.more_update);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("软件更新提醒", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// On this dialog, dialog_no is the button that starts the update: it toasts 开始更新, closes
		// the dialog and starts VersionUpdateActivity.
		dialog.findViewById(R.id.dialog_no).performClick();
		assertTrue(ShadowToast.showedToast("开始更新"));
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(VersionUpdateActivity.class.getName(), next.getComponent().getClassName());
		VersionUpdateActivity version = open(VersionUpdateActivity.class, next);
		assertEquals("版本更新", text(version, R.id.bar_title));
		click(version, R.id.bar_back);
		assertTrue(version.isFinishing());
	}

	/** Clicks each entry and checks the page it starts. */
	private static void opens(Activity screen, int[] ids, Class<?>... pages) {
		// Each click's intent is taken off the queue, so the next pass sees only its own.
		for (int i = 0; i < ids.length; i++) {
			click(screen, ids[i]);
			assertEquals(pages[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Taps the portrait and picks 拍照 (0) or 相册 (1) in the dialog. */
	private static void pickSource(Activity form, int item) {
		click(form, R.id.userinfo_portrait);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Confirms CropImageActivity, hands its result back, waits until the upload is shown and returns the shown picture. */
	private static Bitmap cropAndUpload(UserInfoUpdateActivity form) {
		// Taking the crop request off the queue here also makes it the request the result is
		// matched to below.
		Intent request = shadowOf(form).getNextStartedActivity();
		CropImageActivity crop = open(CropImageActivity.class, request);
		findButton(crop, "确定").performClick();
		// Clearing toasts keeps an earlier 上传成功 from satisfying the wait on the second upload.
		ShadowToast.reset();
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		waitForToast("上传成功");
		final ImageView portrait = (ImageView) form.findViewById(R.id.userinfo_portrait);
		final Bitmap placeholder = ((BitmapDrawable) form.getResources().getDrawable(R.drawable.default_portrait)).getBitmap();
		// The upload counts as shown once the portrait stops using the placeholder bitmap. On a
		// second upload the portrait already differs, so only the toast wait holds it back.
		waitFor(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap() != placeholder);
		return ((BitmapDrawable) portrait.getDrawable()).getBitmap();
	}
}
