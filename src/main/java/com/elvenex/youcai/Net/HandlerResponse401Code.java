/*
 * Holds one shared HttpVerifty and sends every call through it. Handler401Code parses a 401
 * challenge, and then getHeaderPost or getHeaderGET build an Authorization header for a method and
 * url. Parsing and header building are both synchronized on the class, so they never interleave.
 */
package com.elvenex.youcai.Net;

import org.apache.http.Header;

public class HandlerResponse401Code {
    /**
     * ClearData may set this to null; setHttpVerifty recreates it on the next call.
     */
    static HttpVerifty sHttpVerifty = new HttpVerifty();

    /**
     * 处理返回401码 为重写头做准备
     */
    public synchronized static void Handler401Code(Header[] header) {
        setHttpVerifty();
        sHttpVerifty.HandlerHttpVerifty(header);
    }


    /**
     * 判断是不是401
     */
    public static boolean is401(int stateCode) {
        if (stateCode == 401) {
            return true;
        }
        return false;
    }

    /**
     * 获取POST请求头
     */
    public static Header[] getHeaderPost(String url) {
        return getHeaders("POST", url);
    }

    /**
     * 获取GET请求头
     */
    public static Header[] getHeaderGET(String url) {
        return getHeaders("GET", url);
    }

    /**
     * 获取认证请求头
     *
     * @param metod 方法  POST GET
     * @param url   请求的url
     */
    private synchronized static Header[] getHeaders(String metod, String url) {
        // If Handler401Code has not run yet, the instance still holds its starting templates, so
        // the returned value is not a Digest string.
        setHttpVerifty();
        return sHttpVerifty.getHeader(metod, url);
    }

    /**
     * 内部数据初始化
     */
    private static void setHttpVerifty() {
        if (sHttpVerifty == null) {
            sHttpVerifty = new HttpVerifty();
        }
    }

    /**
     * 清数据
     */
    public static void ClearData()
    {
        sHttpVerifty=null;
    }
}
