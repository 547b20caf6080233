/*
 * Exercises several platform-facing screens and helpers through Robolectric: the three-wheel
 * address picker and its save checks, the picture picker with its album, camera and crop paths,
 * the start-up update check on the main screen, a push message handled by the intent service, and
 * the WeChat callback activity. Each test drives the real activity or helper, then reads back
 * toasts, dialogs, started intents and activity results through shadows. Native graphics mode
 * encodes and decodes bitmaps for real, which lets the picture test check a file's pixel size.
 */
package com.zalrofen.pray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.zalrofen.pray.ui.activity.MainActivity;
import com.zalrofen.pray.ui.activity.SetAddressActivity;
import com.zalrofen.pray.ui.service.MyPushIntentService;
import com.zalrofen.pray.util.updateimg.CropImageActivity;
import com.zalrofen.pray.util.updateimg.UploadImgUtil;
import com.zalrofen.pray.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import kankan.wheel.widget.WheelView;

/** The address picker, picking a picture, the update check, a push message and the WeChat callback. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformTest extends AppTest {

	@Test
	public void theWheelsPickAProvinceCityAndAreaAndTheDetailIsChecked() {
		// Opened without an intent, the picker has no saved address. The save button must first
		// complain that no province, city and district is chosen, even though the detail is valid.
		SetAddressActivity picker = open(SetAddressActivity.class, null);
		assertEquals("添加地址", text(picker, R.id.bar_title));
		fill(picker, R.id.address_desc, "科技园1号");
		click(picker, R.id.bar_right);
		assertEquals("请选择省、市、区", ShadowToast.getTextOfLatestToast());

		// Tapping the city field shows the wheel panel, and submitting hides it again and writes
		// the picked names joined by hyphens. With wheel positions 2, 1 and 2, the picker's data
		// gives 广东-深圳-南山区.
		click(picker, R.id.address_setCity);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.address_selectAddres).getVisibility());
		((WheelView) picker.findViewById(R.id.address_province)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.address_county)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.address_district)).setCurrentItem(2);
		click(picker, R.id.address_submit);
		assertEquals(View.GONE, picker.findViewById(R.id.address_selectAddres).getVisibility());
		assertEquals("广东-深圳-南山区", text(picker, R.id.address_city));

		// A hyphen in the detail is refused with a toast and the activity stays open; hyphens are
		// also what join the parts of the returned address.
		fill(picker, R.id.address_desc, "科技园-1号");
		click(picker, R.id.bar_right);
		assertEquals("详细地址只能包含数字、字母、汉字", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		fill(picker, R.id.address_desc, "科技园1号");
		// Once the detail is valid, the result is RESULT_OK, with the city and the detail joined
		// by another hyphen in the address extra.
		click(picker, R.id.bar_right);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("广东-深圳-南山区-科技园1号", shadowOf(picker).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void aSavedAddressIsShownAgainAndLeavingAsksFirst() {
		// A saved address passed in the address extra is split back into fields: the first three
		// hyphen parts fill the city field and the fourth fills the detail.
		SetAddressActivity picker = open(SetAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetAddressActivity.class)
				.putExtra("address", "广东-深圳-南山区-科技园1号"));
		assertEquals("广东-深圳-南山区", text(picker, R.id.address_city));
		assertEquals("科技园1号", text(picker, R.id.address_desc));

		// Back does not leave at once but asks in a dialog. Its "no" button closes the dialog and
		// keeps the picker open, and saving afterwards hands back the address unchanged.
		click(picker, R.id.bar_back);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要放弃设置地址吗？", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
		ask.findViewById(R.id.dialog_no).performClick();
		assertFalse(ask.isShowing());
		assertFalse(picker.isFinishing());
		click(picker, R.id.bar_right);
		assertEquals("广东-深圳-南山区-科技园1号", shadowOf(picker).getResultIntent().getStringExtra("address"));

		// An address of only three parts still fills the city field, so a missing detail is
		// accepted.
		SetAddressActivity withoutDetail = open(SetAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetAddressActivity.class)
				.putExtra("address", "广东-深圳-南山区"));
		assertEquals("广东-深圳-南山区", text(withoutDetail, R.id.address_city));
	}

	@Test
	public void aPictureFromTheAlbumIsHandedOnAndOneFromTheCameraIsCroppedToASquare() throws Exception {
		// Storage must read as mounted for the camera path; at the end it is set to removed to
		// show the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = open(Activity.class, null);
		// The lambda callback records its path in a one-element array, because a lambda cannot
		// assign a local variable.
		final String[] picked = new String[1];
		UploadImgUtil util = UploadImgUtil.getInstance(host, AppConfig.CACHE_PATH_IMG, path -> picked[0] = path);

		util.showPicturePicker(false);
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("图片来源", shadowOf(source).getTitle().toString());
		// Item 1 of the source dialog is the album, and it starts a get-content pick.
		shadowOf(source).clickOnItem(1);
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver shadow serves a 300 by 200 JPEG for the picked URI, so the helper
		// has real bytes to read when the result arrives under request code 3021. With cropping
		// off, the callback receives a file path straight away.
		shadowOf(host.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(300, 200)));
		util.onActivityResult(3021, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(new File(picked[0]).isFile());

		picked[0] = null;
		// With cropping on, item 0 starts the camera with an output URI. No camera runs here, so
		// the test writes a 2000 by 1500 picture to that file itself. It then reports the result
		// under 3023 with no data intent, which means the helper reads the shot from the file it
		// chose.
		util.showPicturePicker(true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		picture(shot, 2000, 1500);
		util.onActivityResult(3023, Activity.RESULT_OK, null);
		Intent crop = shadowOf(host).getNextStartedActivity();
		// The camera result only starts the crop activity; the callback stays unset until the crop
		// result comes back.
		assertNull(picked[0]);
		Activity cropper = open(CropImageActivity.class, crop);
		findButton(cropper, "确定").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The cropper's result intent is handed back under CAMERA_CROP_DATA. The final file is a
		// 640 by 640 square even though the shot was 2000 by 1500.
		util.onActivityResult(UploadImgUtil.CAMERA_CROP_DATA, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertSize(picked[0], 640, 640);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With no storage, the camera is refused with a toast and no activity is started.
		util.selectedCamera(false);
		assertEquals("没有可用的存储卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void theUpdateCheckFindsNoUpdateAndShowsNothing() {
		// With a stored login, the main screen runs its update check on creation; no dialog at all
		// means nothing was offered.
		login();
		open(MainActivity.class, null);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aPushMessageIsShownAsAToast() {
		// The push body is JSON whose inner body object carries a title and a text. Its custom
		// field is itself JSON inside a string, hence the double escaping. The toast shows the
		// text, not the title.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class)
				.putExtra("body", "{\"msg_id\":\"u1\",\"body\":{\"title\":\"法会通知\",\"text\":\"明日上午九时法会\","
						+ "\"custom\":\"{\\\"topic\\\":\\\"fahui\\\"}\"}}");
		// The intent service is created and its intent handled directly on the test thread.
		Robolectric.buildIntentService(MyPushIntentService.class, push).create().handleIntent();
		assertEquals("明日上午九时法会", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWeChatCallbackScreenClosesByItself() {
		// Opened with no WeChat request, the callback screen is already finishing once it is set
		// up.
		assertTrue(open(WXEntryActivity.class, null).isFinishing());
	}

	/**
	 * Only the bounds are decoded, so no pixels are loaded. Comparing width and height as one
	 * "WxH" string makes a failure show both numbers.
	 */
	private static void assertSize(String path, int width, int height) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(path)) {
			BitmapFactory.decodeStream(in, null, opts);
		}
		assertEquals(width + "x" + height, opts.outWidth + "x" + opts.outHeight);
	}
}
