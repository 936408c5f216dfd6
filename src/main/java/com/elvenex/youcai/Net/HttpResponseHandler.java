/*
 * Adapts the async HTTP client's callbacks to two outcomes per request: a parsed JSON object, or
 * failure. The library calls onSuccess with the raw bytes or onFailure with the error, and each
 * path ends in exactly one call of onSuccess(JSONObject) or onFailure(), unless a subclass
 * overrides onFailure(int, Header[]).
 */
package com.elvenex.youcai.Net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Response handler of the tasks: a 2xx body is parsed as a JSON object and handed to
 * onSuccess(JSONObject); a failed request goes to onFailure(int, Header[]) with the response
 * headers unchanged, which by default goes on to onFailure(). A body that is not a JSON object
 * goes to onFailure().
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {

    public abstract void onSuccess(JSONObject json);

    public abstract void onFailure();

    /**
     * Tasks that answer a 401 by retrying override this and do not call onFailure() then, so the
     * task still gets one callback.
     */
    public void onFailure(int statusCode, Header[] headers) {
        onFailure();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject json = null;
        // getCharset() is the handler's response charset, UTF-8 unless set otherwise; a missing or
        // empty body skips parsing and ends in onFailure().
        if (responseBody != null && responseBody.length > 0) {
            try {
                Object value = JSON.parse(new String(responseBody, getCharset()));
                if (value instanceof JSONObject) {
                    json = (JSONObject) value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            onFailure();
        } else {
            onSuccess(json);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The body and the Throwable are dropped here, so subclasses see only the status code,
        // such as 401, and the headers.
        onFailure(statusCode, headers);
    }
}
