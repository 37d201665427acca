/*
 * Loads the work-order web page in a WebView. The base URL comes from the manifest meta-data key
 * "HTMl_NEW". The query carries the user's id, merchant id, name and code, plus the current shop's
 * name and id, followed by the "#/workOrder/myOrder" route. The screen reuses the
 * act_service_open_html layout, so it finds the same web_html and ll views. PageStatusHelper shows
 * a loading view until onPageFinished switches it to content, and its error view reloads the
 * stored URL. Page scripts can close the screen through backApp on the "android" object, and
 * navigating to a URL that carries the fixed intent marker also finishes it.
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
 * 美业工单
 */
public class ServiceWorkOrderActivity extends BaseActivity {
    WebView webView;
    MyWebChromeClient mMyWebChromeClient;
    private String htmlUrl;
    private PageStatusHelper helper;
    /**
     * Built once from Constant's user and shop when the screen starts; retries reuse this text, so
     * later changes to those values are not picked up.
     */
    private StringBuffer sb;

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
            htmlUrl = appInfo.metaData.getString("HTMl_NEW");;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach backApp through the name "android"; methods without
        // @JavascriptInterface stay hidden from them.
        webView.addJavascriptInterface(new ScanInterface(), "android");
        webSettings.setUseWideViewPort(true);
        sb = new StringBuffer();
        // Example: user id 7, merchant 3, name "a b", code "c#1", shop "S&T" and shop id 9 give
        // ?backUserId=7&merchantId=3&backUserName=a
        // b&userCode=c%231&shopName=S%26T&shopId=9#/workOrder/myOrder. The ids and the space are
        // appended unescaped.
        sb.append("?backUserId=").append(Constant.getUser().getId())
                .append("&merchantId=").append(Constant.getUser().getMerchantId())
                .append("&backUserName=").append(encodeParam(Constant.getUser().getUsername()))
                .append("&userCode=").append(encodeParam(Constant.getUser().getUsercode()))
                .append("&shopName=").append(encodeParam(Constant.getShopInfo().getShopName()))
                .append("&shopId=").append(Constant.getShopInfo().getId())
                .append("#/workOrder/myOrder");
        // URLDecoder turns %xx escapes and "+" in the base URL into plain characters before the
        // URL is loaded; the escaped query values are appended as they are.
        webView.loadUrl(URLDecoder.decode(htmlUrl) + sb);

        helper = new PageStatusHelper(this);
        helper.bindView(webView);
        helper.getBuilder().setTextColor(Color.BLACK);
        helper.setOnErrorClickListener(new OnErrorClickListener() {

            @Override
            public void onErrorClick(View view) {
                // Retries load the same URL as the first attempt.
                webView.loadUrl(URLDecoder.decode(htmlUrl) + sb);
            }
        });
        // 显示loading界面
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link stays inside this WebView, and returning true tells the WebView the
                // app handled it. loadUrl runs before the marker test, so a marker URL is passed
                // to loadUrl and the activity then finishes.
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
        // Order matters: "%" is replaced before the others, so the "%26" produced for "&" is not
        // turned into "%2526". For example, "50%+" becomes "50%25%2B".
        return String.valueOf(value).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }


    class ScanInterface {
        public ScanInterface() {
        }

        @JavascriptInterface
        public void backApp() {
            finish();
        }
    }
}
