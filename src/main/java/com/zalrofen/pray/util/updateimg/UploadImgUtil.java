/*
 * Lets the user take a photo or pick one from a gallery, optionally sends it through
 * CropImageActivity, and passes a compressed upload path to an ImageDataListener. One shared
 * instance holds the host Activity, photo folder, listener, crop flag and camera file between
 * starting an activity and receiving its result, so the host must forward its onActivityResult
 * here. Control runs from showPicturePicker to selectedCamera or selectedAlbum, then
 * onActivityResult, which either starts cropping with CAMERA_CROP_DATA or calls the listener.
 */
package com.zalrofen.pray.util.updateimg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ab.util.AbStrUtil;
import com.zalrofen.pray.AppConfig;
import com.lidroid.xutils.myutils.ImageUtil;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UploadImgUtil {

	/**
	 * Request codes that onActivityResult switches on; the crop code is public and is also the
	 * code used when starting CropImageActivity.
	 */
	public final static int CAMERA_CROP_DATA = 3022;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	private static UploadImgUtil instance;
	private Activity context;
	private File mCurrentPhotoFile;
	private String mFileName;
	private ImageDataListener listener;
	private boolean isCrop;
	private File photo_dir = null;

	/**
	 * Each call replaces context, folder and listener on the shared instance, so results go to the
	 * latest caller.
	 */
	public static UploadImgUtil getInstance(Activity context, String path,
			ImageDataListener listener) {
		if (instance == null)
			instance = new UploadImgUtil();
		instance.context = context;
		instance.photo_dir = new File(path);
		instance.listener = listener;
		return instance;
	}

	/**
	 * 选择图片
	 * 
	 * @param isCrop
	 */
	public void showPicturePicker(final boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							selectedCamera(isCrop);
							break;
						case 1:
							selectedAlbum(isCrop);
							break;
						}
					}
				});
		builder.create().show();
	}

	public void selectedAlbum(boolean crop) {
		// Stored because the crop choice is only applied later, in onActivityResult.
		isCrop = crop;
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			MyToast.showToast(context, "没有找到照片");
		}
	}

	/**
	 * 拍照
	 */
	public void selectedCamera(boolean crop) {
		isCrop = crop;
		// Camera capture needs mounted external storage; otherwise a toast is shown and nothing
		// starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// A millisecond timestamp names the file, and the file reference is kept for the
				// CAMERA_WITH_DATA result, since the camera writes to EXTRA_OUTPUT rather than
				// returning the image in the result intent.
				mFileName = System.currentTimeMillis() + ".jpg";
				mCurrentPhotoFile = new File(photo_dir, mFileName);
				LogUtils.e("拍照保存path="+mCurrentPhotoFile.getAbsolutePath());
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mCurrentPhotoFile));
				context.startActivityForResult(intent, CAMERA_WITH_DATA);
			} catch (Exception e) {
				MyToast.showToast(context, "未找到系统相机程序");
			}
		} else {
			MyToast.showToast(context, "没有可用的存储卡");
		}
	}

	/** 由Activity的onActivityResult调用 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are dropped without a callback.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			try {
				String currentFilePath = null;
				ContentResolver resolver = context.getContentResolver();
				Uri originalUri = data.getData();
				try {
					// First tries to decode the picked image and save a copy under the image cache
					// folder; the bitmap is recycled once it is written.
					Bitmap cbitmap = MediaStore.Images.Media.getBitmap(
							resolver, originalUri);
					if (cbitmap != null) {
						currentFilePath = ImageUtil.savePic(cbitmap,
								System.currentTimeMillis() + "",
								AppConfig.CACHE_PATH_IMG);
						cbitmap.recycle();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// If decoding or saving produced no path, falls back to the DATA column for the
				// content URI.
				if (StringUtil.isNullOrEmpty(currentFilePath)) {
					currentFilePath = getPath(originalUri);
				}

				if (!AbStrUtil.isEmpty(currentFilePath)) {
					if (isCrop) {
						Intent intent = new Intent(context,
								CropImageActivity.class);
						intent.putExtra("PATH", currentFilePath);
						context.startActivityForResult(intent, CAMERA_CROP_DATA);
					} else {
						listener.onImagePath(ImgCompress.getThumbUploadPath(
								currentFilePath, AppConfig.CACHE_PATH_IMG));
					}
				} else {
					MyToast.showToast(context, "未在存储卡中找到这个文件");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CAMERA_WITH_DATA:
			try {
				// Uses the file chosen in selectedCamera; the result intent is not read.
				String currentFilePath = mCurrentPhotoFile.getPath();
				if (isCrop) {
					Intent intent = new Intent(context, CropImageActivity.class);
					intent.putExtra("PATH", currentFilePath);
					context.startActivityForResult(intent, CAMERA_CROP_DATA);
				} else {
					listener.onImagePath(ImgCompress.getThumbUploadPath(
							currentFilePath, AppConfig.CACHE_PATH_IMG));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CAMERA_CROP_DATA:
			try {
				// The cropped file path is read back under the same "PATH" key that was used to
				// send the source path.
				String path = data.getStringExtra("PATH");
				LogUtils.e("裁剪后得到的图片的路径是 = "+path);
				listener.onImagePath(ImgCompress
						.getThumbUploadPath(path, AppConfig.CACHE_PATH_IMG));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	public interface ImageDataListener {
		void onImagePath(String filePath);
	}

	/**
	 * Returns null when the URI has no authority or the query throws; the cursor is closed in
	 * every case.
	 */
	public String getPath(Uri uri) {
		Cursor cursor = null;
		try {
			if (!AbStrUtil.isEmpty(uri.getAuthority())) {
				String[] projection = { MediaStore.Images.Media.DATA };
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
