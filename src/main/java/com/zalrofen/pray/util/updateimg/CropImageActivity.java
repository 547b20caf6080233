/*
 * Decodes the chosen image, shows it with cancel and confirm buttons, and on confirm saves its
 * centred square as a new JPEG whose path it returns. The bitmap decoded in onCreate is shared by
 * crop and onDestroy, which recycles it when the screen closes. Any failure to read or save ends
 * the screen with RESULT_CANCELED.
 */
package com.zalrofen.pray.util.updateimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrofen.pray.AppConfig;
import com.lidroid.xutils.myutils.MyToast;

import java.io.File;

/**
 * 裁剪图片：取中间最大的正方形（最大640px）。
 * 传入"PATH"=原图路径，RESULT_OK时返回"PATH"=裁剪后图片路径
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	private static final int MAX_SIDE = 640;
	private String path;
	private Bitmap bitmap;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("PATH");
		// The crop works on this decoded bitmap, not on the file; null means the file could not be
		// read.
		bitmap = ImgCompress.decode(path, 1280);
		if (bitmap == null) {
			MyToast.showToast(this, "图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		ImageView img = new ImageView(this);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setImageBitmap(bitmap);
		root.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == ok) {
			String cropPath = crop();
			if (cropPath != null) {
				setResult(RESULT_OK, new Intent().putExtra("PATH", cropPath));
			} else {
				MyToast.showToast(this, "图片裁剪失败");
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Saves the centred square next to the source (or in the image cache) and returns its path, or null. */
	private String crop() {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// For a 1000 by 800 bitmap, side is 800 and the square starts at (100, 0), and it is then
		// scaled down to 640 by 640.
		int side = Math.min(w, h);
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		if (side > MAX_SIDE) {
			Bitmap scaled = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
			// createBitmap may return the source itself and createScaledBitmap its input, so
			// square is recycled only when it is neither.
			if (square != bitmap && square != scaled) {
				square.recycle();
			}
			square = scaled;
		}
		String name = "crop_" + System.currentTimeMillis() + ".jpg";
		// The same time-based name is reused for the fallback, so both attempts write under one
		// name.
		File target = new File(new File(path).getParentFile(), name);
		if (!write(square, target)) {
			target = new File(AppConfig.CACHE_PATH_IMG, name);
			if (!write(square, target)) {
				target = null;
			}
		}
		// The decoded bitmap is left for onDestroy to recycle.
		if (square != bitmap) {
			square.recycle();
		}
		return target == null ? null : target.getPath();
	}

	/**
	 * Creates the folder first; any exception, including one from a file with no parent, counts as
	 * a failure so crop can fall back.
	 */
	private boolean write(Bitmap img, File file) {
		try {
			file.getParentFile().mkdirs();
			return ImgCompress.save(img, file);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
