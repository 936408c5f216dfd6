/*
 * Test screen whose public View handlers fire sample requests through HttpUtil. PostConfirm and
 * GETCONFIRM first send with an Authorization header from HandlerResponse401Code. On a 401 they
 * pass the response headers to Handler401Code to parse the challenge, then send once more with a
 * freshly built header. PostTest and GetTest use fixed test data, and ShowMessage posts toasts
 * through a Handler.
 */
package com.elvenex.youcai.Net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elvenex.youcai.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http 网络访问测试
 */

public class TestActivity extends Activity {
	String TAG = "nihao";
	/**
	 * Holds the last header set built by GETCONFIRM's retry.
	 */
	Header[] header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
	}

	/**
	 * Post 提交方法
	 */
	public void PostConfirm(final View view) {
		String url = "http://test-server.example/api/IUser/SetDefaul";
		RequestParams params = new RequestParams();
		params.add("Id", "1");
		params.add("UId", "2");
		params.add("IsCompany", "3");

		// Before any challenge is parsed, the verifier still holds its starting templates, which
		// is why a 401 is handled below.
		HttpUtil.post(getApplicationContext(), url, HandlerResponse401Code
				.getHeaderPost(url), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String result = new String(arg2);
				Toast.makeText(TestActivity.this,
						result + "  请求直接成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// The retry calls PostConfirm(null), so a second 401 stops here instead of
				// looping. Status codes other than 401 are ignored.
				if (!HandlerResponse401Code.is401(arg0) || view == null) {
					return;
				}
				// 处理401
				HandlerResponse401Code.Handler401Code(arg1);
				// 重新发送一次POST请求
				Toast.makeText(TestActivity.this, "  401", Toast.LENGTH_SHORT)
						.show();
				// Re-enters with a new header built from the just-parsed challenge and the next nc
				// count.
				PostConfirm(null);
			}
		});
	}

	/**
	 * 测试GET 请求
	 */
	public void GETCONFIRM(View view) {

		// Declared final so the anonymous handlers can read it for the retry.
		final String url = "http://test-server.example/api/IUser/GetUserInfo?UId=6";

		// The query string is already in the url, so params are null.
		HttpUtil.get(this, url,HandlerResponse401Code
				.getHeaderGET(url), null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						Toast.makeText(TestActivity.this, result + "",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (HandlerResponse401Code.is401(statusCode)) {
							// 处理401
							HandlerResponse401Code.Handler401Code(headers);
					// Built after the challenge is parsed, so it carries the new realm and nonce.
					header= HandlerResponse401Code.getHeaderGET(url);
							// getHeader returns a one-element array, so this copies the whole set.
							// The retry below does not handle a second 401 and only shows the
							// status code.
							Header[] headers1 = { header[0] };
							// 带认证头重新发送一次
							HttpUtil.HeaderGet(TestActivity.this, url,
									headers1, null,
									new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											String result = new String(
													responseBody);
											Toast.makeText(
													TestActivity.this,
													result + "",
													Toast.LENGTH_SHORT).show();

										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											Toast.makeText(TestActivity.this,
													statusCode + "",
													Toast.LENGTH_SHORT).show();
										}
									});

						}
					}
				});

	}

	public void PostTest(View view) {

		RequestParams params = new RequestParams();
		params.add("mobile", "13800000002");
		params.add("password", "YOUR_LOGIN_PASSWORD");
		params.add("address", "中国");
		// Sends fixed credentials as plain request headers, not as a Digest Authorization header.
		Header[] header = { new BasicHeader("userName", "admin"),
				new BasicHeader("password", "YOUR_PASSWORD"),
				new BasicHeader("domain", "caonima"), };
		HttpUtil.post(TestActivity.this,
				"http://test-server.example/api/IRegister/UserLogin", header, params,
				new JsonHttpResponseHandler() {

					// JsonHttpResponseHandler calls the onSuccess that matches the parsed body:
					// the string form when the body is not JSON, otherwise the array or object
					// form.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						System.out.println("成功" + responseString);
						ShowMessage(responseString);
						// 认证成功方法 headers 回调头文件
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {

						System.out.println("成功" + response.toString());
						ShowMessage(response.toString());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						System.out.println("成功" + response.toString());
						ShowMessage(response.toString());
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						showHeader(headers);

						ShowMessage(errorResponse.toString());
						ShowMessage("响应码 " + " " + statusCode
								+ throwable.toString());

						// Shows every response header, joined into one string by
						// HttpUtil.getHeaders.
						ShowMessage(HttpUtil.getHeaders("admin", "YOUR_PASSWORD", headers));
					}

					// Empty, so the showHeader calls in the failure paths do nothing.
					void showHeader(Header[] headers) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ShowMessage(responseString);
						ShowMessage("响应码 " + " " + statusCode
								+ throwable.toString());
						showHeader(headers);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ShowMessage(errorResponse.toString());
						ShowMessage("响应码 " + " " + statusCode
								+ throwable.toString());
						showHeader(headers);
					}

				});

	};

	void ShowMessage(final String responseString) {
		// new Handler() binds to the calling thread's Looper, so the toast runs later from that
		// thread's queue.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(TestActivity.this, responseString,
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	public void GetTest(View view) {

		String URL = "http://test-server.example/api/IRegister/GetMobileSms?mobile=%s&getMethod=%s";
		// Fills the two %s slots, giving a url that ends in ?mobile=13800000003&getMethod=11233.
		URL = String.format(URL, "13800000003", "11233");
		RequestParams params = new RequestParams();
		params.add("mobile", "13800000002");
		params.add("getMethod", "YOUR_LOGIN_PASSWORD");

	}
	
}
