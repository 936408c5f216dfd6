/*
 * Wraps an existing WebView as a JavaScript bridge and a single place to customise its callbacks.
 * The constructor configures the view, exposes the instance to page scripts under a chosen name,
 * installs two inner clients and loads the first URL. Each client callback forwards straight to an
 * overridable Handler method, so a subclass changes behaviour by overriding those methods instead
 * of writing clients. The hooks do nothing or return false by default, which keeps WebView's own
 * behaviour. Link clicks stay inside the view only when they target the current page's host.
 */
package com.zennolio.mylibrary.Helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class JavascriptHandler
{
    /**
     * Set once by the constructor and then used by setHtmlContext and HandlerKeyEvent; the
     * callbacks use the view they are passed instead.
     */
    private WebView mWebView;

    /**
     * Inner, not static, so each override can reach the outer instance's Handler methods.
     */
    class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return HandlerShouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            HandlerPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            HandlerPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
            HandlerLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            HandlerReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args)
        {
            HandlerReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
        {
            return HandlershouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event)
        {
            HandlerUnhandledKeyEvent(view, event);
        }
    }

    class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            HandlerProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            HandlerReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon)
        {
            HandlerReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
        {
            HandlerReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            HandlerShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView()
        {
            HandlerHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
        {
            return HandlerCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window)
        {
            HandlerCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            return HandlerJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
        {
            return HandlerJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            return HandlerConsoleMessage(consoleMessage);
        }
    }

    /**
     * The settings, bridge and clients are all set up before the load, so the first page already
     * sees the bridge and fires these callbacks. Html is passed to loadUrl, so it must be a URL; a
     * null value leaves the view empty until setHtmlContext or another load.
     */
    @SuppressLint("JavascriptInterface")
    public JavascriptHandler(WebView webView, String Html, String injectiveName)
    {
        mWebView = webView;
        // 设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // injectiveName becomes the global name scripts use, for example
        // window.<injectiveName>.someMethod().
        webView.addJavascriptInterface(this, injectiveName);
        // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
        // 而不是新开Android的系统browser中响应该链接，必须覆盖 webview的WebViewClient对象
        webView.setFocusable(true);
        webView.getSettings().setLightTouchEnabled(true);

        // 设置WebView 对 JavaScript页面中的对话框弹出处理
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        if (Html != null)
            webView.loadUrl(Html);
    }

    /**
     * 这个函数就是当你不想原页面加载，而是直接加载传入内容的时候
     */
    public void setHtmlContext(String context)
    {
        // The null base URL leaves the content without an origin of its own.
        mWebView.loadDataWithBaseURL(null, context, "text/html", "utf-8", null);
    }

    /**
     * 必须要Activity上按返回键的时候捕获
     */
    public boolean HandlerKeyEvent(int keyCode)
    {
        // The Activity should return this result from its key handler: true means the back press
        // only moved back in history, and false lets the Activity handle it, for example by
        // closing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
        {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    // ************************************************ WebViewClient **********************************//

    public boolean HandlerShouldOverrideUrlLoading(WebView view, String url)
    {
        // A link to another host opens in the system browser, so no outside page gets the bridge object.
        Uri uri = Uri.parse(url);
        if (view.getUrl() == null || !TextUtils.equals(uri.getHost(), Uri.parse(view.getUrl()).getHost()))
        {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
        // Returning true tells WebView the app has handled the navigation, so the explicit loadUrl
        // is what actually loads the same-host page.
        view.loadUrl(url);
        return true;
    }

    protected void HandlerPageStarted(WebView view, String url, Bitmap favicon)
    {

    }

    protected void HandlerPageFinished(WebView view, String url)
    {
    }

    protected void HandlerLoadResource(WebView view, String url)
    {
    }

    protected void HandlerReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    }

    protected void HandlerReceivedLoginRequest(WebView view, String realm, String account, String args)
    {
    }

    /**
     * False lets WebView process the key itself.
     */
    protected boolean HandlershouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        return false;
    }

    protected void HandlerUnhandledKeyEvent(WebView view, KeyEvent event)
    {
    }

    // ************************************************ WebChromeClient **********************************//

    protected void HandlerProgressChanged(WebView view, int newProgress)
    {

    }


    protected void HandlerReceivedTitle(WebView view, String title)
    {

    }

    protected void HandlerReceivedIcon(WebView view, Bitmap icon)
    {

    }

    protected void HandlerReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
    {

    }

    /**
     * A subclass that shows the view, for example for fullscreen video, should call
     * callback.onCustomViewHidden() when it dismisses it.
     */
    protected void HandlerShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {

    }

    protected void HandlerHideCustomView()
    {

    }

    /**
     * Returning false means no window is created, even though the settings let scripts open
     * windows automatically.
     */
    protected boolean HandlerCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        return false;
    }

    protected void onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {

    }

    protected void HandlerCloseWindow(WebView window)
    {

    }

    /**
     * A subclass that returns true must call result.confirm() or result.cancel(), or the page's
     * script stays blocked; false shows WebView's default dialog.
     */
    protected boolean HandlerJsAlert(WebView view, String url, String message, JsResult result)
    {
        return false;
    }

    /**
     * Same contract as the alert hook, but here confirm() and cancel() decide whether the page's
     * confirm() returns true or false.
     */
    protected boolean HandlerJsConfirm(WebView view, String url, String message, JsResult result)
    {
        return false;
    }

    /**
     * False leaves the message to WebView's default console handling.
     */
    protected boolean HandlerConsoleMessage(ConsoleMessage consoleMessage)
    {
        return false;
    }
}
