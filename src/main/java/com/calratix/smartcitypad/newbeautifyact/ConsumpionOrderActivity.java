/*
 * Shows a web page in a WebView, built from a base URL and a path passed in the Intent, with a
 * loading and error overlay from PageStatusHelper. start() supplies only "path", so the base comes
 * from Config.getHtmlNewUrl() unless a "basePath" extra is present. A page can close the screen by
 * calling android.backApp() from JavaScript or by navigating to a URL containing a fixed marker.
 * Activity results are passed on to the custom chrome client.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.utils.MyNewWebChromeClient;

import java.net.URLDecoder;

public class ConsumpionOrderActivity extends BaseActivity {
    private String htmlUrl;
    private PageStatusHelper helper;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    MyNewWebChromeClient mMyWebChromeClient;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ConsumpionOrderActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    private void initView() {

        String path = getIntent().getStringExtra("path");
        String basePath = getIntent().getStringExtra("basePath");

        webView = (WebView) findViewById(R.id.web_html);
        setImmerseLayout(findViewById(R.id.ll));
        // A non-empty "basePath" extra takes precedence over the configured base URL.
        if (!TextUtils.isEmpty(basePath)) {
            htmlUrl = basePath;
        } else {
            htmlUrl = Config.getHtmlNewUrl();
        }

        WebSettings settings = webView.getSettings();
        // With caching off, every load, including a retry from the error view, fetches the page
        // from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // Exposes ScanInterface to page scripts as the global "android" object. Only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new ScanInterface(), "android");
        settings.setUseWideViewPort(true);
        // The base and the path are joined first and the whole string is then URL-decoded, so
        // percent-escapes in the path become literal characters before loading.
        webView.loadUrl(URLDecoder.decode(htmlUrl + path));
        helper = new PageStatusHelper(this);
        helper.bindView(webView);
        helper.getBuilder().setTextColor(Color.BLACK);

        // Tapping the error view reloads the same decoded URL.
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                webView.loadUrl(URLDecoder.decode(htmlUrl + path));
            }
        });
        // loading status
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // 打开网页时不调用系统浏览器， 而是在本WebView中显示
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView and returns true so no external browser opens.
                // A URL containing the marker is still loaded, and then the activity finishes.
                view.loadUrl(url);
                if (url.contains("intent:com.cnblogs.cn.client.android;end")) {
                    finish();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // finished status
                helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
            }
        });
        mMyWebChromeClient = new MyNewWebChromeClient(this);
        webView.setWebChromeClient(mMyWebChromeClient);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the chrome client so it can handle the results of activities
        // it started.
        if (mMyWebChromeClient != null) {
            mMyWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_service_open_html;
    }

    /**
     * Methods here run when page JavaScript calls them. backApp() closes this activity.
     */
    class ScanInterface {
        @JavascriptInterface
        public void backApp() {
            finish();
        }
    }

}
