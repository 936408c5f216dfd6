/*
 * Runs a loopback HTTP/1.1 server that reads one request per connection, answers it with
 * Connection: close, and routes by path alone, so both proxy-style absolute URLs and plain paths
 * reach the same handlers whatever host they name. Query and form-encoded body fields are merged
 * into one case-insensitive map. For any /api/ name in DIGEST, the request needs a Digest
 * Authorization header built on a nonce this server issued; otherwise the server answers 401 with
 * a fresh nonce and counts the challenge. The nonce set and the counter are shared across
 * connection threads and touched only in synchronized methods. Other /api/ names, and those that
 * pass the check, go to ShopApi, whose reply is sent as XML if it starts with '<' and as JSON
 * otherwise. Any other path is served from ShopApi's files, with a generated solid-colour PNG for
 * image paths it lacks, or 404. start() must run before port() or setJvmProxy(), since both read
 * the bound socket.
 */
package com.elvenex.youcai.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Replacement of the vendor's HTTP server, for the tests and the start: a plain HTTP/1.1 server on
 * 127.0.0.1 that the app reaches as an HTTP proxy. It answers by path whatever host the URL names,
 * checks the Digest Authorization header as the app's HttpVerifty builds it, serves images and the
 * APK, and hands the API calls to {@link ShopApi}, which holds the shop's state in memory.
 */
public class YoucaiServer {

    public static final String DIGEST_USER = "YOUR_DIGEST_USER";
    public static final String DIGEST_PASSWORD = "YOUR_DIGEST_PASSWORD";
    public static final String REALM = "youcai";

    /** The endpoints whose tasks send an Authorization header; only these answer 401. */
    static final Set<String> DIGEST = new HashSet<String>(java.util.Arrays.asList(
            "userregister", "userlogin", "regpassword", "getuserinfo", "changepassword", "updateuserinfo",
            "dropshopcart", "dropallshopcart", "getpyainfo", "availablemoneypay", "paysuccess", "droporder",
            "hideorder", "getorderlist", "getorderinfo", "dropaddress", "getpointlist", "getrechargeloglist"));

    private final ShopApi api;
    private final Set<String> nonces = new HashSet<String>();
    private int challenges;
    private final SecureRandom random = new SecureRandom();
    private ServerSocket socket;
    private ExecutorService pool;

    public YoucaiServer() {
        api = new ShopApi();
    }

    /** Binds 127.0.0.1 on a free port and serves in the background; returns the port. */
    public synchronized int start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "youcai-server");
                t.setDaemon(true);
                return t;
            }
        });
        final ServerSocket s = socket;
        pool.execute(new Runnable() {
            public void run() {
                while (!s.isClosed()) {
                    try {
                        final Socket c = s.accept();
                        pool.execute(new Runnable() {
                            public void run() {
                                serve(c);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return socket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        if (pool != null) pool.shutdownNow();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The shop's state, for assertions. */
    public ShopApi shop() {
        return api;
    }

    /** Points HttpURLConnection (the image loader) at this server through the JVM's proxy settings. */
    public void setJvmProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    // ---- HTTP ----

    private void serve(Socket c) {
        try {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] req = line.split(" ");
            String method = req[0].toUpperCase(Locale.ROOT);
            String target = req.length > 1 ? req[1] : "/";
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) headers.put(h.substring(0, i).trim(), h.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            handle(method, target, headers, body, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(String method, String target, Map<String, String> headers, byte[] body, OutputStream out)
            throws IOException {
        // absolute-form (proxy) or origin-form; route by path only
        String path = target;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        path = path.replaceAll("/{2,}", "/");
        Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        parseForm(query, params);
        String type = headers.get("Content-Type");
        if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/api/")) {
            String name = lower.substring(lower.lastIndexOf('/') + 1);
            if (DIGEST.contains(name) && !digestOk(method, headers.get("Authorization"))) {
                String nonce = newNonce();
                byte[] b = "{\"status\":\"fail\",\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8);
                // The app finds the WWW-Authenticate header by its name.
                write(out, "401 Unauthorized", "application/json; charset=utf-8", b,
                        "WWW-Authenticate: Digest realm=\"" + REALM + "\", nonce=\""
                                + nonce + "\", qop=\"auth\"\r\n");
                return;
            }
            String reply = api.call(name, params, body);
            if (reply == null) {
                write(out, "404 Not Found", "application/json; charset=utf-8",
                        "{\"status\":\"fail\",\"message\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8), "");
            } else if (reply.startsWith("<")) {
                write(out, "200 OK", "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), "");
            } else {
                write(out, "200 OK", "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), "");
            }
            return;
        }
        byte[] file = api.file(path);
        if (file == null && lower.matches(".*\\.(png|jpg|jpeg|gif|bmp)$")) file = png(path.hashCode());
        if (file == null) {
            write(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.US_ASCII), "");
        } else {
            String ct = lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : lower.endsWith(".png") ? "image/png" : "image/jpeg";
            write(out, "200 OK", ct, file, "");
        }
    }

    private static void write(OutputStream out, String status, String type, byte[] body, String extra) throws IOException {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String head = "HTTP/1.1 " + status + "\r\nServer: youcai-test\r\nDate: " + f.format(new Date())
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n"
                + extra + "\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) >= 0 && ch != '\n') {
            if (ch != '\r') b.write(ch);
        }
        if (ch < 0 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                copy(in, b, n);
            }
            for (String t; (t = readLine(in)) != null && !t.isEmpty(); ) {
                // trailers
            }
        } else if (headers.containsKey("Content-Length")) {
            copy(in, b, Long.parseLong(headers.get("Content-Length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            b.write(buf, 0, r);
            n -= r;
        }
    }

    /** Reads a query or form body into the map; a nameless field ("=value") is kept under "". */
    static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ---- Digest ----

    /** How many 401 challenges have been answered so far. */
    public synchronized int challenges() {
        return challenges;
    }

    private synchronized String newNonce() {
        challenges++;
        byte[] b = new byte[16];
        random.nextBytes(b);
        String n = hex(b);
        nonces.add(n);
        return n;
    }

    private synchronized boolean digestOk(String method, String header) {
        if (header == null || !header.startsWith("Digest ")) return false;
        Map<String, String> a = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (String part : header.substring(7).split(",")) {
            int i = part.indexOf('=');
            if (i < 0) continue;
            String v = part.substring(i + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            a.put(part.substring(0, i).trim(), v);
        }
        if (!DIGEST_USER.equals(a.get("username")) || !REALM.equals(a.get("realm")) || !"auth".equals(a.get("qop"))
                || !nonces.contains(a.get("nonce")) || a.get("uri") == null || a.get("response") == null) {
            return false;
        }
        // the app's Md5 helper may write hex in either case; the inner hashes are hashed again
        for (boolean upper : new boolean[]{false, true}) {
            String ha1 = md5(DIGEST_USER + ":" + REALM + ":" + DIGEST_PASSWORD, upper);
            String ha2 = md5(method + ":" + a.get("uri"), upper);
            String expected = md5(ha1 + ":" + a.get("nonce") + ":" + a.get("nc") + ":" + a.get("cnonce") + ":auth:" + ha2, upper);
            if (expected.equalsIgnoreCase(a.get("response"))) return true;
        }
        return false;
    }

    static String md5(String s, boolean upper) {
        try {
            String h = hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
            return upper ? h.toUpperCase(Locale.ROOT) : h;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    // ---- images ----

    /** A small solid 16x16 PNG in a colour taken from the seed. */
    static byte[] png(int seed) {
        try {
            int rgb = 0x404040 | (seed & 0xbfbfbf);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[4096];
            int n = d.deflate(buf);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }
}
