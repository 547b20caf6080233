/*
 * Converts between drawables and bitmaps, rounds corners, scales, and writes a bitmap to disk as
 * JPEG. zoomDrawable chains the other helpers: drawable to bitmap, scaled bitmap, then back to a
 * drawable. Null input, or a size of 0 or less, passes the input back unchanged.
 */
package com.lidroid.xutils.myutils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具; null in gives null out.
 */
public class ImageUtil
{
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }
        // A bitmap drawable that holds a bitmap is returned as that bitmap, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null)
        {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and a bitmap needs positive sides, so 1
        // is the floor.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx)
    {
        if (bitmap == null)
        {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps source pixels only
        // where the mask is painted, so the corners stay transparent.
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is both source and target, so the image is not scaled.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 缩放到 width x height; a size of 0 or less leaves the bitmap as it is
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null || width <= 0 || height <= 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Each axis has its own scale factor, so the aspect ratio is not kept: 200x100 to 100x100
        // scales by 0.5 and 1.0.
        matrix.postScale((float)width / bitmap.getWidth(), (float)height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap)
    {
        // Uses the system resources, not an app context, for the drawable's density.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Drawable zoomDrawable(Drawable drawable, int width, int height)
    {
        if (drawable == null || width <= 0 || height <= 0)
        {
            return drawable;
        }
        return bitmapToDrawable(zoomBitmap(drawableToBitmap(drawable), width, height));
    }

    /**
     * Saves the bitmap as dir + name (".jpg" added when name has no extension).
     *
     * @return the saved file's path, or null when it could not be written
     */
    public static String savePic(Bitmap bitmap, String name, String dir)
    {
        if (bitmap == null)
        {
            return null;
        }
        File folder = new File(dir);
        folder.mkdirs();
        // The file is placed inside dir, so dir needs no trailing separator; "a" becomes a.jpg,
        // and "a.png" stays as given.
        File file = new File(folder, name.contains(".") ? name : name + ".jpg");
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            // The data is written as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getPath();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The result of creating the folder is not checked here; if that failed, opening the
            // stream throws and null is returned.
            return null;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
