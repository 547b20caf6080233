// Backend stand-in: serves the app's /cgy/ endpoints, /imgfile/ and a placeholder for the reader's .apk download on the JDK HttpServer (see Api for the logic).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;
    private volatile boolean verbose;

    private BackendServer(int port) throws IOException {
        Path root = Paths.get("stubs", "server");
        if (!Files.isRegularFile(root.resolve("seed.json"))) {
            root = Paths.get("");
        }
        api = new Api(root.resolve("seed.json"), root.resolve("img"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("BackendServer listening on port " + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + path);
            }
            if (path.startsWith("/imgfile/")) {
                byte[] data = api.file(path.substring("/imgfile/".length()));
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? "not found".getBytes(StandardCharsets.UTF_8) : data);
            } else if (path.startsWith("/cgy/html/")) {
                String html = api.page(path.substring("/cgy/html/".length()));
                send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cgy/")) {
                Map<String, String> params = new HashMap<>();
                Map<String, Api.Upload> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
                if (type != null && type.toLowerCase().startsWith("multipart/form-data") && m.find()) {
                    parseMultipart(body, m.group(1), params, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String json = api.call(path.substring("/cgy/".length()), params, files);
                if (verbose) {
                    System.out.println("  " + params + (files.isEmpty() ? "" : " files=" + files.keySet()) + " -> " + json);
                }
                send(ex, json == null ? 404 : 200, "application/json;charset=UTF-8",
                        (json == null ? "{\"msg\":404,\"msg_cfg\":\"no such endpoint\"}" : json).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".apk")) {
                // The document reader's download (LookBookUtil), reached through the same proxy setting.
                send(ex, 200, "application/vnd.android.package-archive", "placeholder package".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".txt")) return "text/plain;charset=UTF-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Api.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null && filename != null) {
                files.put(name, new Api.Upload(filename, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
