/*
 * Blurs a bitmap by averaging each pixel over a window, one ARGB channel at a time. A horizontal
 * pass writes into a scratch array, then a vertical pass writes back, and the result is wrapped as
 * a drawable. A radius of 0 or less skips both passes.
 */
package com.lidroid.xutils.myutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊 (box blur: one horizontal and one vertical pass)
 */
public class ImageBlur
{
    public static Drawable blurToDrawable(Bitmap bitmap, int radius, Context context)
    {
        if (bitmap == null)
        {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0)
        {
            int[] tmp = new int[w * h];
            blur(pixels, tmp, w, h, radius, 1, w);
            // Swapping len and lines and the two steps turns rows into columns, so this second
            // pass runs down each column of tmp.
            blur(tmp, pixels, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(context.getResources(), out);
    }

    /**
     * Averages each pixel with its radius neighbours along one direction (edges repeated).
     * lines x len pixels; step = distance of neighbours, lineStep = distance of lines.
     */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep)
    {
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++)
        {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++)
            {
                // Edge pixels are repeated: with radius 1 the first window of a row is p0, p0, p1.
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++)
            {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one place by adding the pixel that enters on the right and
                // dropping the one that leaves on the left, so each pixel costs the same work
                // whatever the radius. In the radius-1 example the second output is (p0 + p1 + p2)
                // / 3.
                int p = in[base + Math.min(i + radius + 1, len - 1) * step];
                int q = in[base + Math.max(i - radius, 0) * step];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                b += (p & 0xff) - (q & 0xff);
            }
        }
    }
}
