// Replacement of xUtils 2 written for this project: one request on a background thread, callbacks on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHandler<T> implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xUtils-http");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private final Future<?> future;
    private volatile boolean cancelled;

    /** Starts the request; target != null downloads the body into that file. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
                       boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
        post(() -> callBack.onStart());
        future = EXECUTOR.submit(this);
    }

    public void cancel() {
        cancelled = true;
        future.cancel(true);
    }

    public void pause() {
        cancel();
    }

    private void post(Runnable r) {
        main.post(() -> {
            // Once cancel or pause has run, every pending and later callback is dropped, onFailure
            // included, so the caller hears nothing more; xUtils' RequestCallBack gets onCancelled
            // instead.
            if (!cancelled && callBack != null) r.run();
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            con.setRequestMethod(method.name());
            File file = target == null ? null : new File(target);
            long have = file != null && autoResume && file.isFile() ? file.length() : 0;
            if (have > 0) con.setRequestProperty("Range", "bytes=" + have + "-");
            if (method == HttpRequest.HttpMethod.POST) writeBody(con);
            int code = con.getResponseCode();
            if (code < 200 || code >= 300) {
                String reason = con.getResponseMessage();
                fail(new HttpException(code, reason), reason);
                return;
            }
            long total = con.getContentLengthLong();
            Object result;
            if (file == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(con.getInputStream(), out, total, 0, false);
                result = new String(out.toByteArray(), charset(con.getContentType()));
            } else {
                if (code != 206) have = 0;
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file, have > 0)) {
                    copy(con.getInputStream(), out, total < 0 ? -1 : total + have, have, false);
                }
                String name = autoRename ? fileName(con.getHeaderField("Content-Disposition")) : null;
                File renamed = name == null ? null : new File(file.getParentFile(), name);
                result = renamed != null && file.renameTo(renamed) ? renamed : file;
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            post(() -> callBack.onSuccess(info));
        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            fail(new HttpException(msg, e), msg);
        } finally {
            if (con != null) con.disconnect();
        }
    }

    private void fail(HttpException error, String msg) {
        post(() -> callBack.onFailure(error, msg));
    }

    /** Form-urlencoded UTF-8 body, or multipart/form-data when a file was added. */
    private void writeBody(HttpURLConnection con) throws IOException {
        con.setDoOutput(true);
        List<Object> parts = new ArrayList<Object>();
        if (params != null && !params.files.isEmpty()) {
            String boundary = "----xUtilsBoundary" + System.nanoTime();
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (String[] f : params.fields) {
                parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (f[1] == null ? "" : f[1]) + "\r\n"));
            }
            for (Object[] f : params.files) {
                File file = (File) f[1];
                parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
                parts.add(file);
                parts.add(bytes("\r\n"));
            }
            parts.add(bytes("--" + boundary + "--\r\n"));
        } else {
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (String[] f : params.fields) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(f[0], "UTF-8")).append('=');
                    if (f[1] != null) sb.append(URLEncoder.encode(f[1], "UTF-8"));
                }
            }
            parts.add(bytes(sb.toString()));
        }
        long total = 0;
        for (Object p : parts) total += p instanceof File ? ((File) p).length() : ((byte[]) p).length;
        con.setFixedLengthStreamingMode(total);
        long current = 0;
        try (OutputStream out = con.getOutputStream()) {
            for (Object p : parts) {
                if (p instanceof File) {
                    current = copy(new FileInputStream((File) p), out, total, current, true);
                } else {
                    out.write((byte[]) p);
                    current += ((byte[]) p).length;
                    progress(total, current, true);
                }
            }
        }
    }

    private long copy(InputStream in, OutputStream out, long total, long current, boolean uploading) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                if (cancelled) throw new InterruptedIOException("cancelled");
                out.write(buf, 0, n);
                current += n;
                progress(total, current, uploading);
            }
            return current;
        } finally {
            in.close();
        }
    }

    private void progress(long total, long current, boolean uploading) {
        // Each 8 KB chunk posts its own onLoading call; xUtils throttles these to one per the
        // callback's rate, a second by default, plus a final update.
        if (total > 0) post(() -> callBack.onLoading(total, current, uploading));
    }

    private static byte[] bytes(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    private static Charset charset(String contentType) {
        Matcher m = contentType == null ? null : Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        try {
            if (m != null && m.find()) return Charset.forName(m.group(1));
        } catch (IllegalArgumentException ignored) {
        }
        return Charset.forName("UTF-8");
    }

    private static String fileName(String disposition) {
        Matcher m = disposition == null ? null : Pattern.compile("filename=\"?([^\";]+)").matcher(disposition);
        if (m == null || !m.find()) return null;
        String name = new File(m.group(1).trim()).getName();
        return name.isEmpty() ? null : name;
    }
}
