/*
 * Shrinks a picture file before upload. decode first reads only the bounds, doubles a sample size
 * until the long side fits MAX_SIDE, and then decodes for real. getThumbUploadPath writes that
 * bitmap as a JPEG temp file and returns its path, or returns the source path whenever a step
 * fails.
 */
package com.zalrofen.pray.util.updateimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ImgCompress {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/**
	 * Writes a copy whose long side is at most about 1280 px as a JPEG into targetDir and returns
	 * its path; on any failure returns srcPath unchanged.
	 */
	public static String getThumbUploadPath(String srcPath, String targetDir) {
		Bitmap bitmap = decode(srcPath, MAX_SIDE);
		if (bitmap == null) {
			return srcPath;
		}
		try {
			File dir = new File(targetDir);
			// The result of mkdirs is ignored; if the directory still does not exist,
			// createTempFile throws and the catch below returns srcPath.
			dir.mkdirs();
			File out = File.createTempFile("thumb_", ".jpg", dir);
			return save(bitmap, out) ? out.getPath() : srcPath;
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// Runs after either return or the catch, so the decoded pixels are released on every
			// path once the file is written or has failed.
			bitmap.recycle();
		}
	}

	/** Decodes the file sampled down by powers of two until its long side is at most maxSide. */
	static Bitmap decode(String path, int maxSide) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decodeFile(path, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		// Non-positive when no bounds could be read, such as a missing file or one BitmapFactory
		// cannot parse, so no second decode is tried.
		if (longSide <= 0) {
			return null;
		}
		int sample = 1;
		// Example with maxSide 1280 and a 4000 px long side: 4000/1 and 4000/2 are both over 1280,
		// 4000/4 = 1000 is not, so sample is 4.
		while (longSide / sample > maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return decodeFile(path, opts);
	}

	private static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Open or close failures become null, which decode treats like an unreadable picture.
			return null;
		}
	}

	static boolean save(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} finally {
			out.close();
		}
	}
}
