// Replacement of xUtils 2 written for this project: loads images (http(s) with disk cache, local files) into views.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xUtils-bitmap");
        t.setDaemon(true);
        return t;
    });
    /** The uri each view waits for (main thread only): a recycled view drops the older results. */
    private static final Map<View, String> WANTED = new WeakHashMap<View, String>();
    private final Context context;
    private final String diskCachePath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<Runnable>();
    private boolean paused;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setBitmapConfig(bitmapConfig);
        config.setLoadingDrawable(drawable(loadingImage));
        config.setLoadFailedDrawable(drawable(loadFailedImage));
        // The loading image is set directly on the view, and the callback's onPreLoad and
        // onLoadStarted are never called, unlike xUtils, which calls them before a load starts.
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(config.getLoadingDrawable());
        } else if (config.getLoadingDrawable() != null) {
            container.setBackground(config.getLoadingDrawable());
        }
        if (uri == null || uri.isEmpty()) {
            WANTED.remove(container);
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        WANTED.put(container, uri);
        Runnable task = () -> load(container, uri, cb, config);
        if (paused) {
            pending.add(task);
        } else {
            EXECUTOR.execute(task);
        }
    }

    /** Holds back loads not yet started (PauseOnScrollListener). */
    public void pauseTasks() {
        paused = true;
    }

    public void resumeTasks() {
        paused = false;
        for (Runnable r : pending) EXECUTOR.execute(r);
        pending.clear();
    }

    private Drawable drawable(int resId) {
        try {
            return resId == 0 ? null : context.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private <T extends View> void load(final T container, final String uri, final BitmapLoadCallBack<T> cb,
                                       final BitmapDisplayConfig config) {
        Bitmap bitmap = null;
        // There is no memory cache, so every display decodes from disk or the network and
        // MEMORY_CACHE is never reported, whereas xUtils keeps decoded bitmaps in an in-memory
        // cache by default.
        BitmapLoadFrom from = BitmapLoadFrom.URI;
        try {
            File file;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                file = new File(cacheDir(), md5(uri));
                if (file.isFile()) {
                    from = BitmapLoadFrom.DISK_CACHE;
                } else {
                    download(uri, file, container, cb, config);
                }
                bitmap = decode(file, config.getBitmapConfig());
                if (bitmap == null) file.delete();
            } else {
                bitmap = decode(new File(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri), config.getBitmapConfig());
            }
        } catch (Exception e) {
            Log.w("BitmapUtils", "cannot load " + uri + ": " + e);
        }
        final Bitmap result = bitmap;
        final BitmapLoadFrom loadedFrom = from;
        main.post(() -> {
            if (!uri.equals(WANTED.get(container))) return;
            WANTED.remove(container);
            if (result != null) {
                cb.onLoadCompleted(container, uri, result, config, loadedFrom);
            } else {
                cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            }
        });
    }

    private <T extends View> void download(final String uri, File file, final T container, final BitmapLoadCallBack<T> cb,
                                           final BitmapDisplayConfig config) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
        try {
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            int code = con.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code);
            final long total = con.getContentLengthLong();
            File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
            long current = 0;
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    final long now = current;
                    if (total > 0) main.post(() -> {
                        if (uri.equals(WANTED.get(container))) cb.onLoading(container, uri, config, total, now);
                    });
                }
            }
            if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
        } finally {
            con.disconnect();
        }
    }

    private File cacheDir() {
        File dir = diskCachePath == null ? null : new File(diskCachePath);
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) dir = new File(context.getCacheDir(), "xBitmapCache");
        dir.mkdirs();
        return dir;
    }

    private static Bitmap decode(File file, Bitmap.Config config) {
        if (!file.isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
