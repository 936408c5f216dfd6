/*
 * HandlerHttpVerifty reads one WWW-Authenticate challenge and stores two format templates in
 * thredStep and AuthorizationStr. getHeader then fills them for each request with a count, the
 * method-and-url hash and the url. The challenge values and the cnonce are fixed when the
 * challenge is parsed and reused by every later header. SIndex is static, so it keeps counting
 * across instances.
 */
package com.elvenex.youcai.Net;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Http请求 Digest 验证: 处理服务器返回的401头, 再为每个请求生成 Authorization 请求头
 */

public class HttpVerifty {

    public String qop;
    public String nonce;
    public String realm;
    public String thredStep = "%d%s";
    public String AuthorizationStr = "%s%d%s";
    /**
     * Shared nc counter. getHeader raises it before use, so the first header carries 1.
     */
    public static int SIndex;
    public String firstStep;

    private static final SecureRandom sRandom = new SecureRandom();

    /**
     * 处理返回的服务器头文件 
     */
    public void HandlerHttpVerifty(Header[] header) {

        int rand = sRandom.nextInt(90000) + 100000;

        ArrayList<String> listHeader = new ArrayList<String>();

        String authValue = null;
        // Takes the first WWW-Authenticate header, matching the name without regard to case. If
        // there is none, authValue stays null and getParam throws NullPointerException.
        for (Header h : header) {
            if ("WWW-Authenticate".equalsIgnoreCase(h.getName())) {
                authValue = h.getValue();
                break;
            }
        }
        // These locals shadow the fields of the same names, which stay unset. A missing parameter
        // comes back null and is joined in as the text null.
        String qop = getParam(authValue, "qop");
        String nonce = getParam(authValue, "nonce");
        String realm = getParam(authValue, "realm");

        // Md5 用户名:realm:密码
        String firstStep = Comm.Md5("YOUR_DIGEST_USER" + ":" + realm
                + ":YOUR_DIGEST_PASSWORD");
        // Leaves %d for nc and %s for the method-and-url hash, both filled in by getHeader.
        thredStep = firstStep + ":" + nonce + ":%d" + ":" + rand + ":" + qop
                + ":%s";
        AuthorizationStr = "Digest realm=\"" + realm + "\""
                + ",username=\"YOUR_DIGEST_USER\""


                + ",nonce=\"" + nonce
                + "\",uri=\"%s\""
                + ",nc=%d"
                + ",cnonce="
                + rand
                + ",response=\"%s"
                + "\",qop="
                + qop
                + ",algorithm=\"MD5\""

        ;

    }

    private static String getParam(String value, String name) {
        // The name must follow the start of the value, a space or a comma, so asking for nonce
        // does not match inside cnonce. In Digest realm="r", qop=auth, realm gives r from the
        // quoted group and qop gives auth from the bare group.
        Matcher m = Pattern.compile("(?:^|[\\s,])" + name
                + "\\s*=\\s*(?:\"([^\"]*)\"|([^,\\s]*))").matcher(value);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /**
     * 获取具体请求头
     * @param method 请求方法 GET POST
     * @param url  请求 url 地址
     */
    public Header[] getHeader(String method, String url) {

        SIndex++;
        String secondStep = Comm.Md5(method + ":" + url);
        // For an SIndex of 3 and a hash h, the %d and %s become 3 and h before the whole string is
        // hashed into the response.
        String Step = Comm.Md5(String.format(thredStep, SIndex, secondStep));
        String Authorization = String.format(AuthorizationStr, url, SIndex,
                Step);
        Header[] headerItem = new BasicHeader[1];
        headerItem[0] = new BasicHeader("Authorization",
                Authorization);

        return headerItem;

    }
}
