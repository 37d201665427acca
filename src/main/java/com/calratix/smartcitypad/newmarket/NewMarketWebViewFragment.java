/*
 * Hosts the market web page in a web view and bridges it to native code: the page calls methods on
 * an object exposed as "android" to export orders, print stock records or orders, go back, or
 * start a payment. The URL comes from the fragment arguments and is loaded once the view is set
 * up. Later loads go through loadWebUrl, which shows a progress indicator that the web view client
 * dismisses when the page finishes or fails. Pay and back requests go to the lister set by the
 * host, and the host must forward activity results through dispatchActivityResult.
 */
package com.calratix.smartcitypad.newmarket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.TbsWebChromeClient;
import com.calratix.smartcitypad.cashier.order.ExportEntity;
import com.calratix.smartcitypad.cashier.order.ExportTask;
import com.calratix.smartcitypad.entity.NewMarketPayOrderPresaleIdEntity;
import com.calratix.smartcitypad.market_print.MarketPrintClient;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.Progress;

/**
 * 智慧菜市场 webview界面
 */

public class NewMarketWebViewFragment extends BaseFragment {

    /**
     * Last URL passed to loadWebUrl; on view creation it is set from the "url" argument.
     */
    private String url;
    private WebView wv_body;
    /**
     * Receives pay and back requests from the page; while it is null, those requests are dropped.
     */
    private NewMarketWebViewLister lister;
    public void setLister(NewMarketWebViewLister lister) {
        this.lister = lister;
    }

    public interface NewMarketWebViewLister{
        void onPay(String presaleId);
        void onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.act_new_market_web_view, container, false);
    }

    /**
     * Created in initWebView and null before that, so dispatchActivityResult ignores any result
     * that arrives earlier.
     */
    private TbsWebChromeClient tbsWebChromeClient;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments bundle must be present and carry "url". initView must run before
        // initWebView and loadWebUrl, because both use wv_body.
        url = getArguments().getString("url");
        initView(view);
        initWebView();
        loadWebUrl(url);
    }

    private void initView(View view){
        wv_body = view.findViewById(R.id.wv_body);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){

        // 设置支持JavaScrpt
        WebSettings ws = wv_body.getSettings();
        String userAgent = ws.getUserAgentString();
        // Replaces every "Android" in the default agent so the page can tell it runs in this app,
        // e.g. "Linux; Android 9" becomes "Linux; SmartPad_Android 9".
        ws.setUserAgentString(userAgent.replace("Android", "SmartPad_Android"));
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        // Page scripts reach the bridge methods below as window.android.<method>.
        wv_body.addJavascriptInterface(new WebViewJsInterface(), "android");
        ws.setUseWideViewPort(true);//将图片调整到适合webview的大小
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The cache is bypassed and then cleared along with history and form data, so each start
        // fetches fresh content.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        wv_body.clearCache(true);
        wv_body.clearHistory();
        wv_body.clearFormData();

        tbsWebChromeClient = new TbsWebChromeClient(getActivity());
        wv_body.setWebChromeClient(tbsWebChromeClient);
        wv_body.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the progress indicator shown by loadWebUrl and reveals the web view.
                Progress.dismiss();
                wv_body.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // On failure only the progress indicator is dismissed; the web view's visibility
                // is left unchanged.
                Progress.dismiss();
            }
        });
    }

    /**
     * Bridge object exposed to page scripts; each method posts its work to the main thread handler
     * or to wv_body before it touches views, the activity, the lister or the print client.
     */
    class WebViewJsInterface {


        @JavascriptInterface
        public void orderExport(final String params){
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    try{
                        // params must be JSON matching ExportEntity; a parse or export failure is
                        // printed and swallowed, so the page gets no error.
                        ExportEntity entity = (ExportEntity) GsonUtils.jsonToBean(params,ExportEntity.class);
                        ExportTask exportTask = new ExportTask();
                        exportTask.export(getActivity(),entity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void backToPage(String pageName, String params) {
            // The page name "test" hands control back to the host through lister.onBack. Any other
            // name steps back in the web history and does nothing when there is no earlier page.
            // params is not read.
            if(pageName.equals("test")) {
                wv_body.post(new Runnable() {
                    @Override
                    public void run() {
                        if(lister != null) {
                            lister.onBack();
                        }
                    }
                });
            }else {
                wv_body.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wv_body.canGoBack()) {
                            wv_body.goBack();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void printStockRecord(final String html){
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    MarketPrintConfig config = new MarketPrintConfig();
                    // Queues a stock record print of the page-supplied HTML on the shared print
                    // client.
                    config.printType = MarketPrintType.STOCK_RECORD;
                    config.html = html;
                    MarketPrintClient.getInstance().addTask(config);
                }
            });
        }

        @JavascriptInterface
        public void marketPrint(final int orderId, final String key) {
            wv_body.post(new Runnable() {
                @Override
                public void run() {
                    // A "cancel" key prints only when the show-print preference is on (default
                    // off). Any other key always prints.
                    boolean canPrint = true;
                    if(TextUtils.equals("cancel",key)){
                        canPrint = SpUtils.getBool(NewMarketConstant.getShowPrint(),false);
                    }
                    if(canPrint){
                        MarketPrintConfig config = new MarketPrintConfig();
                        config.printType = MarketPrintType.ORDER;
                        config.orderId = orderId;
                        MarketPrintClient.getInstance().addTask(config);
                    }
                }
            });
        }

        @JavascriptInterface
        public void marketPrint(final int orderId) {
            // Delegates with the key "viewOrder", which is not "cancel", so this overload always
            // prints.
            marketPrint(orderId,"viewOrder");
        }

        @JavascriptInterface
        public void payButton(final String presaleId){
            wv_body.post(new Runnable() {
                @Override
                public void run() {
                    if(lister != null){
                        // The argument is JSON, not a bare id: it is parsed into
                        // NewMarketPayOrderPresaleIdEntity, and only its params.presaleId is
                        // passed to onPay. Parsing happens only when a lister is set.
                        NewMarketPayOrderPresaleIdEntity entity = new Gson().fromJson(presaleId,NewMarketPayOrderPresaleIdEntity.class);
                        lister.onPay(entity.params.presaleId);
                    }
                }
            });
        }
    }

    /**
     * Lets the host step back in the web history. It does nothing when there is no earlier page,
     * and because loadWebUrl clears history it cannot return to pages of an earlier URL.
     */
    public void goBack() {
        if (wv_body.canGoBack()) {
            wv_body.goBack();
        }
    }

    public void loadWebUrl(String url) {
        Progress.show(getContext());
        // An empty div is loaded first so the previous page's content is replaced while the new
        // URL is fetched.
        wv_body.loadDataWithBaseURL(null, "<div></div>", "text/html", "utf-8", null);

        this.url = url;
        wv_body.clearCache (true);
        // Clearing history here keeps goBack and the back bridge from returning to pages of a
        // previously loaded URL.
        wv_body.clearHistory();
        wv_body.loadUrl(url);
    }

    /**
     * Forwards the host activity's results to the chrome client, which was built with that
     * activity.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data){
        if(tbsWebChromeClient != null)
            tbsWebChromeClient.onActivityResult(requestCode,resultCode,data);
    }
}
