/*
 * Runs HttpUtil.get against a small HTTP server on the loopback interface, set as the client's
 * proxy, to check which responses reach HttpResponseHandler.onSuccess and which reach onFailure.
 * The test queues raw responses in answers, the server thread hands out one per connection in
 * order, and each handler callback is logged in calls. Each request waits for its callback before
 * the next is sent, so the n-th request gets the n-th answer.
 */
package com.elvenex.youcai.Net;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    private ServerSocket server;
    /**
     * Filled by the test thread and polled by the server thread, hence a concurrent queue.
     */
    private final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<String>();
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                        // The request line is read and ignored, so every request gets the next
                        // queued answer whatever its path.
                        in.readLine();
                        Map<String, String> headers = new HashMap<String, String>();
                        String line;
                        while ((line = in.readLine()) != null && line.length() > 0) {
                            headers.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
                        }
                        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                        for (int i = 0; i < length; i++) {
                            in.read();
                        }
                        String answer = answers.poll();
                        OutputStream out = s.getOutputStream();
                        out.write(answer.getBytes("UTF-8"));
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // A daemon thread cannot keep the JVM alive. stopServer closes the socket, which ends
        // accept with an exception; the loop then sees isClosed and exits.
        t.setDaemon(true);
        t.start();
        // Every request made through HttpUtil's client now lands on this server, whatever host
        // getHttpURI puts in the URL.
        HttpUtil.getClient().setProxy("127.0.0.1", server.getLocalPort());
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private static String response(String status, String body) {
        // Connection: close matches the server's one answer per connection.
        return "HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.getBytes().length + "\r\nConnection: close\r\nServer: test\r\nCache-Control: no-cache\r\n\r\n" + body;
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
        // Runs pending main-looper tasks and then sleeps 10 ms, for up to 500 rounds (about 5 s),
        // until n callbacks are logged. On timeout it returns quietly and the final assertion
        // fails instead.
        for (int i = 0; i < 500 && calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void objectBodyIsSuccessOtherBodiesAndErrorStatusesAreFailures() throws Exception {
        answers.add(response("200 OK", "{\"status\":\"success\"}"));
        answers.add(response("200 OK", "[1,2]"));
        answers.add(response("500 Internal Server Error", "{\"status\":\"error\"}"));
        String url = HttpUtil.getHttpURI("IProduct/GetPackage");
        HttpUtil.get(url, handler());
        waitForCalls(1);
        HttpUtil.get(url, handler());
        waitForCalls(2);
        HttpUtil.get(url, handler());
        waitForCalls(3);
        // A 200 with a JSON object gives success with its status. A 200 with a JSON array and a
        // 500 with an object both give failure.
        assertEquals("[success success, failure, failure]", calls.toString());
    }
}
