/*
 * Opens a web page in a WebView, with the base URL read from the manifest meta-data key
 * "HTMl_NEW". It adds the signed-in user's id, merchant id, name and code as query values, and the
 * appointment route as the fragment. A PageStatusHelper covers the WebView with a loading view
 * until a page finishes, and its error view reloads the same URL. The page can close this activity
 * in two ways: by calling backApp on the object exposed to JavaScript as "android", or by
 * navigating to a URL that contains a fixed intent marker.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.utils.MyWebChromeClient;

import java.net.URLDecoder;

/**
 * 美业开通
 */
public class ServiceOpenHtmlActivity extends BaseActivity {
    WebView webView;
    MyWebChromeClient mMyWebChromeClient;
    private String htmlUrl;
    /**
     * Query and fragment, built once in initView and kept so that the error retry appends exactly
     * the same text.
     */
    private StringBuffer sb;
    private PageStatusHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        webView = findViewById(R.id.web_html);
        setImmerseLayout(findViewById(R.id.ll));
        try {
            //以bundle（名称-值）的形式获取配置信息。
            ApplicationInfo appInfo = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
//获取相关字段的数据
            htmlUrl = appInfo.metaData.getString("HTMl_NEW");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Exposes ScanInterface to page scripts as "android"; only its methods marked
        // @JavascriptInterface can be called, here just backApp.
        webView.addJavascriptInterface(new ScanInterface(), "android");
        webSettings.setUseWideViewPort(true);
        sb = new StringBuffer();
        // Example with id 7, merchant 3, name "a&b" and code "x":
        // ?backUserId=7&merchantId=3&backUserName=a%26b&userCode=x#/appointment/mineAppointment.
        // The two ids are appended unescaped.
        sb.append("?backUserId=").append(Constant.getUser().getId())
                .append("&merchantId=").append(Constant.getUser().getMerchantId())
                .append("&backUserName=").append(encodeParam(Constant.getUser().getUsername()))
                .append("&userCode=").append(encodeParam(Constant.getUser().getUsercode()))
                .append("#/appointment/mineAppointment");
        // The meta-data URL is decoded once before loading. Any %xx sequence in it is unescaped,
        // and "+" becomes a space. The user names are escaped above and appended as they are.
        webView.loadUrl(URLDecoder.decode(htmlUrl) + sb);

        helper = new PageStatusHelper(this);
        helper.bindView(webView);
        helper.getBuilder().setTextColor(Color.BLACK);
        helper.setOnErrorClickListener(new OnErrorClickListener() {

            @Override
            public void onErrorClick(View view) {
                webView.loadUrl(URLDecoder.decode(htmlUrl) + sb);
            }
        });
        // 显示loading界面
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and true is returned so the WebView
                // does not handle it itself. loadUrl runs before the marker test, so it is still
                // called for a marker URL just before finish.
                view.loadUrl(url);
                if (url.contains("intent:com.cnblogs.cn.client.android;end")) {
                    finish();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //刷新结束以后就隐藏loading界面
                helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
            }
        });
        mMyWebChromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(mMyWebChromeClient);

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_service_open_html;
    }

    // Escapes only the characters that would end or change a query value; other characters are
    // appended as they are, as before.
    private static String encodeParam(Object value) {
        // "%" is replaced first so that the escapes added for the later characters are not escaped
        // again; for example "50%+" becomes "50%25%2B". A null value becomes the text "null".
        return String.valueOf(value).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }


    class ScanInterface {
        public ScanInterface() {
        }

        @JavascriptInterface
        public void backApp() {
            // Called from page scripts as android.backApp(), and ends this screen with finish().
            finish();
        }
    }
}
