/*
 * Static wrappers that send every request through one shared AsyncHttpClient, plus helpers for
 * Digest authentication and building urls. jiexiHeader reads a 401 challenge and builds an
 * Authorization header, counting requests in nonceCount. uploadFile is the one blocking call; it
 * uses a separate client that borrows the shared proxy setting. The get, post and delete overloads
 * differ only in which of context, headers and params they pass on.
 */
package com.elvenex.youcai.Net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    /**
     * The nc value for jiexiHeader. It starts at 1 and is raised after each header, so successive
     * headers carry 1, 2, 3.
     */
    static int nonceCount = 1;
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static final SecureRandom sRandom = new SecureRandom();

    static {
        // Applies to every request, since all overloads share this client.
        client.setTimeout(10000);
    }   //里面声明了超时时间 可以自己设置 单位毫秒

    public static void get(String urlString, HttpResponseHandler res) //用一个完整url获取一个string对象
    {
        client.get(urlString, res);
    }

    public static void get(Context context, String url, Header[] headers,
                           RequestParams params, HttpResponseHandler responseHandler) {
        client.get(context, url, headers, params, responseHandler);

    }

    public static void get(Context context, String urlString, Header[] headers, RequestParams params, AsyncHttpResponseHandler res)   //url里面带参数
    {
        client.get(context, urlString, headers, params, res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res) //不带参数，获取json对象或者数组
    {
        client.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params, ResponseHandlerInterface res)   //带参数，获取json对象或者数组
    {
        client.get(urlString, params, res);
    }

    public static void delete(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.delete(url, params, handler);
    }


    public static void post(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface handler) {
        // The null is the content type, which leaves the library to build the body from params.
        client.post(context, url, headers, params, null, handler);
    }

    public static void post(String url, Header[] headers, RequestParams params, HttpResponseHandler handler) {
        client.post(null, url, headers, params, null, handler);
    }

    public static void post(String url, RequestParams params, HttpResponseHandler handler) {
        client.post(null, url, null, params, null, handler);
    }

    public static void get(Context context, String url, Header[] headers, RequestParams params, JsonHttpResponseHandler handler) {
        client.get(context, url, headers, params, handler);
    }

    public static void HeaderGet(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
        // The params argument is never passed on; only the url's own query and the headers are
        // sent.
        client.get(context, url, headers, null, responseHandler);
    }

    public static void postUpload(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(context, url, params, responseHandler);
    }

    public static void get(String uString, BinaryHttpResponseHandler bHandler) {
        client.get(uString, bHandler);
    }//返回二进制数组图片什么的

    public static AsyncHttpClient getClient() {
        return client;
    }


    public static Header[] getHeader(Header[] header) {
        // The header argument is ignored. The result is always the same ten headers, and the last
        // five have empty values.
        Header[] headers = new BasicHeader[10];
        headers[0] = new BasicHeader("Digest realm", "caonima");
        headers[1] = new BasicHeader("nonce", "d53657019e403f30043ed2379bdf47e9");
        headers[2] = new BasicHeader("qop", "auth");
        headers[3] = new BasicHeader("username", "admin");
        headers[4] = new BasicHeader("uri", "http://test-server.example/api/IRegister/GetMobileSms?mobile=13800000001&getMethod=2");
        headers[5] = new BasicHeader("response", "");
        headers[6] = new BasicHeader("cnonce", "");
        headers[7] = new BasicHeader("nc", "");
        headers[8] = new BasicHeader("algorithm", "");
        headers[9] = new BasicHeader("opaque", "");
        return headers;
    }


    public static String getHeaders(String Name, String pass, Header[] header) {
        // Name and pass are unused. Each header's toString is joined with no separator, then a
        // fixed username suffix is added, so an empty array yields just the suffix.
        int len = header.length;
        StringBuilder bui = new StringBuilder();
        for (int i = 0; i < len; i++) {
            bui.append(header[i].toString());
        }
        bui.append(",username:admin");

        return bui.toString();
    }

    // 解析服务器返回的 Digest 认证头，生成 Authorization 请求头
    public static Header[] jiexiHeader(Header[] headers, String url, String method) {
        // Only index 0 is filled below, so callers read header[0] and the other six slots stay
        // null.
        BasicHeader[] headers1 = new BasicHeader[7];
        String realm;
        String nonce;
        String qop = "";
        String firstStep;
        String secondStep;
        String Step;
        // The cnonce lies between 100000 and 189999, since nextInt(90000) gives 0 to 89999.
        int rand = sRandom.nextInt(90000) + 100000;
        Log.e("AA", qop);
        Log.e("rand", rand + "");
        ArrayList<String> listHeader = new ArrayList<String>();

        // Expects headers[5] to be the WWW-Authenticate header, with realm, nonce and qop as its
        // first three comma parts in that order. For Digest realm="r",nonce="n",qop="auth" the
        // split gives three parts, and each substring strips the quotes, leaving r, n and auth.
        String[] userHeaders = headers[5].toString().split(",");
        qop = userHeaders[2].split("qop=")[1];
        qop = qop.substring(1, qop.length() - 1);
        nonce = userHeaders[1].split("nonce=")[1];
        nonce = nonce.substring(1, nonce.length() - 1);
        realm = userHeaders[0].split("WWW-Authenticate: Digest realm=")[1];
        realm = realm.substring(1, realm.length() - 1);

        // MD5
        firstStep = Comm.Md5("YOUR_DIGEST_USER" + ":" + realm + ":" + "YOUR_DIGEST_PASSWORD");
        secondStep = Comm.Md5(method + ":" + url);
        Step = Comm.Md5(firstStep + ":" + nonce + ":" + nonceCount + ":" + rand + ":" + qop + ":" + secondStep);
        Log.e("AA", secondStep);
        Log.e("AA", Step);
        // The nc, cnonce, qop and uri written here must match what went into Step, or the server's
        // own hash will differ.
        String hea = "Digest realm=\"" + realm + "\",username=\"YOUR_DIGEST_USER\",nonce=\"" + nonce + "\",uri=" + "\"" + url + "\"" + ",nc=" + nonceCount + ",cnonce=" + rand + ",response=\"" + Step + "\",qop=" + qop + ",algorithm=\"MD5\"";
        headers1[0] = new BasicHeader("Authorization", hea);
        Header[] header = headers1;
        // Raised only after the header is built, so this header used the old count.
        nonceCount++;
        return header;

    }


    /**
     * Sends the file as the raw POST body and blocks until the reply arrives, so it must run off
     * the main thread. It returns the body on status 200, and "0" for any other status, an empty
     * body or an I/O error.
     */
    public static String uploadFile(File file, String RequestURL) {
        String result = "0";
        try {
            FileEntity fileEntity = new FileEntity(file, "binary/octet-stream");
            HttpPost httpPost = new HttpPost(RequestURL);
            httpPost.setEntity(fileEntity);
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // Copies the shared client's proxy so uploads take the same route as the async
            // requests.
            httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    client.getHttpClient().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
            HttpResponse response = httpclient.execute(httpPost);
            int code = response.getStatusLine().getStatusCode();
            Log.e("AA", code + "");
            if (code == 200) {
                result = EntityUtils.toString(response.getEntity());
                if (result == null || result.length() == 0) {
                    result = "0";
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = "0";
        } catch (IOException e) {
            e.printStackTrace();
            result = "0";
        }

        return result;

    }

    /**
     * 获取显示图片url
     */
    public static String getImageURL(String url) {
        // The url is appended as it is, so it needs its leading slash: "/a.png" becomes the host
        // followed by /a.png.
        return "http://app-server.example" + url;
    }

    public static String getHttpURI(String org) {
        // org is a path under api; for example, "IUser/GetUserInfo" gives
        // .../api/IUser/GetUserInfo.
        return "http://app-server.example/api/" + org;
    }
}
