package com.elvenex.youcai.Net;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Net.task.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart(); // no earlier LoginTask holds the name

    private ServerSocket server;
    private final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<String>();
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> calls = new ArrayList<String>();
    /** Digest-checking mode: requests without a valid Authorization get a 401 challenge. */
    private boolean digest;

    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                        String method = in.readLine().split(" ")[0];
                        Map<String, String> headers = new HashMap<String, String>();
                        String line;
                        while ((line = in.readLine()) != null && line.length() > 0) {
                            headers.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
                        }
                        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                        for (int i = 0; i < length; i++) {
                            in.read();
                        }
                        requests.incrementAndGet();
                        String answer = digest ? digestAnswer(method, headers.get("authorization")) : answers.poll();
                        OutputStream out = s.getOutputStream();
                        out.write(answer.getBytes("UTF-8"));
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
        HttpUtil.getClient().setProxy("127.0.0.1", server.getLocalPort());
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private static String response(String status, String extraHeader, String body) {
        return "HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.getBytes().length + "\r\nConnection: close\r\nServer: test\r\nCache-Control: no-cache\r\n"
                + extraHeader + "\r\n" + body;
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** RFC 2617 with qop=auth; the challenge header is the sixth, where the app reads it. */
    private String digestAnswer(String method, String authorization) throws Exception {
        if (authorization != null && requests.get() < 5) {
            Map<String, String> a = new HashMap<String, String>();
            Matcher m = Pattern.compile("(\\w+)=\"?([^\",]*)\"?").matcher(authorization.replace("Digest ", ""));
            while (m.find()) {
                a.put(m.group(1), m.group(2));
            }
            String ha1 = md5("YOUR_DIGEST_USER:" + a.get("realm") + ":YOUR_DIGEST_PASSWORD");
            String expected = md5(ha1 + ":" + a.get("nonce") + ":" + a.get("nc") + ":" + a.get("cnonce") + ":"
                    + a.get("qop") + ":" + md5(method + ":" + a.get("uri")));
            if (expected.equals(a.get("response")) && "shop".equals(a.get("realm")) && "n1".equals(a.get("nonce"))) {
                return response("200 OK", "", "{\"status\":\"success\",\"items\":[{\"Uid\":\"42\",\"Mobile\":\"13800000001\"}]}");
            }
        }
        return response("401 Unauthorized", "WWW-Authenticate: Digest realm=\"shop\", nonce=\"n1\", qop=\"auth\"\r\n", "{}");
    }

    private HttpResponseHandler handler() {
        return new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                calls.add("success " + json.getString("status"));
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        };
    }

    private void waitForCalls(int n) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void objectBodyIsSuccessOtherBodiesAndErrorStatusesAreFailures() throws Exception {
        answers.add(response("200 OK", "", "{\"status\":\"success\"}"));
        answers.add(response("200 OK", "", "[1,2]"));
        answers.add(response("500 Internal Server Error", "", "{\"status\":\"error\"}"));
        String url = HttpUtil.getHttpURI("IProduct/GetPackage");
        HttpUtil.get(url, handler());
        waitForCalls(1);
        HttpUtil.get(url, handler());
        waitForCalls(2);
        HttpUtil.get(url, handler());
        waitForCalls(3);
        assertEquals("[success success, failure, failure]", calls.toString());
    }

    @Test
    public void loginAnswered401IsRetriedWithDigestAndCalledBackOnce() throws Exception {
        digest = true;
        new LoginTask(RuntimeEnvironment.getApplication(), "13800000001", "secret", "杭州") {
            @Override
            public void success(UserInfo info) {
                calls.add("success " + info.uid);
            }

            @Override
            public void fail() {
                calls.add("fail");
            }
        }.exeRequest();
        waitForCalls(1);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, requests.get());
        assertEquals("[success 42]", calls.toString());
    }
}
