/*
 * Shows a right-side panel with a WebView page for one business. The address is built from the
 * ZDS_HTML application meta-data value, a fansDetails path, and the businessesId passed to the
 * constructor. onCreate sets the layout and calls initView, which reads the base address,
 * configures the WebView, and moves a PageStatusHelper from loading to content when the page
 * finishes. The context passed in must be an Activity, because it is cast to one for
 * MyWebChromeClient.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.utils.MyWebChromeClient;

import java.net.URLDecoder;

public class MemberTipDialog  extends Dialog {

    /**
     * Used only as the businessesId query value.
     */
    private int businessesId;

    private PageStatusHelper helper;
    MyWebChromeClient mMyWebChromeClient;
    private String htmlUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_tip);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
    }

    private void initView() {

        // The base address is read from the application's meta-data. If the package lookup fails,
        // htmlUrl keeps its previous value and the page is still built.
        try {

            //对应meta-data标签的name属性
            ApplicationInfo appInfo = MyApplication.getInstance().getPackageManager().getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            //获取meta-data的属性
            htmlUrl = appInfo.metaData.getString("ZDS_HTML");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        //初始化WEBview控件
        WebView web_tip = findViewById(R.id.web_tip);
        WebSettings mWebSettings = web_tip.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webview不加载缓存

        // JavaScript and the wide viewport are enabled for the loaded page.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        StringBuffer sb = new StringBuffer();
        //拼接请求地址
        sb.append("cloud_store/customer/fansDetails.html?");

        sb.append("businessesId="+businessesId+"&");
        // jurisdiction is sent with an empty value.
        sb.append("jurisdiction=");

        // The whole address is URL-decoded before loading, so percent-escapes in the base or the
        // query become literal characters.
        String url = htmlUrl + sb;
        //初次加载URL
        web_tip.loadUrl(URLDecoder.decode(url));
        helper = new PageStatusHelper(context);
        helper.bindView(web_tip);
        helper.getBuilder().setTextColor(Color.BLACK);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                //点击错误界面后重新加载URL
                web_tip.loadUrl(URLDecoder.decode(htmlUrl + sb));
            }
        });
        // Shows the loading state until onPageFinished switches it to content.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        web_tip.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                // Every link is loaded inside this WebView. Returning true stops the default
                // handling, and a link containing this intent marker also closes the dialog.
                if (url.contains("intent:com.cnblogs.cn.client.android;end")){
                    MemberTipDialog.this.dismiss();
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完毕时显示
                helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
            }


        });
        mMyWebChromeClient = new MyWebChromeClient((Activity)context );
        web_tip.setWebChromeClient(mMyWebChromeClient);


    }

    Context context;
    /**
     * Only stores the values. The page is built later in onCreate, so businessesId and context are
     * set before show().
     */
    public MemberTipDialog(@NonNull Context context, int businessesId) {
        super(context, R.style.circle_base_dialog_style);
        this.businessesId = businessesId;
        this.context=context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

    }

}
