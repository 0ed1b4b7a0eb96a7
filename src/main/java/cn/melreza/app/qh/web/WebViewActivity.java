/*
 * Opens a URL in a WebView with JavaScript and DOM storage turned on, under a title bar that can
 * be hidden. The launch methods pass the title, the URL and the hide flag as intent extras, which
 * onCreate reads back.
 */
package cn.melreza.app.qh.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melreza.app.qh.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;

/**
 * 网页：标题栏下显示 url 指向的页面
 */
public class WebViewActivity extends BaseTitleBarActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String HIDE_TITLE = "hideTitle";

    private WebView mWebView;

    /**
     * @param hideTitle 是否隐藏标题栏
     */
    public static void lunch(Context context, String title, String url, boolean hideTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(HIDE_TITLE, hideTitle);
        context.startActivity(intent);
    }

    /**
     * This overload always keeps the title bar visible.
     */
    public static void lunch(Activity activity, String title, String url) {
        lunch(activity, title, url, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initTitleBar();
        setTitleBarText(getIntent().getStringExtra(TITLE));
        setTitleBarLeftBack();
        // The extra is negated because it means "hide", and it defaults to false, so the bar shows
        // when the extra is absent.
        setTitleBarVisibility(!getIntent().getBooleanExtra(HIDE_TITLE, false));
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView, so there is a page
        // history for Back to walk.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and it leaves the screen only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
