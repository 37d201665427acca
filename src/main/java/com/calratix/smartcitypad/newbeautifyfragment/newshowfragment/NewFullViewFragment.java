/*
 * Shows a shop's full-view page in a WebView. On view creation it requests the shop show list with
 * type 4 for the current shop and merchant, and loads the first entry's URL. If the list is empty,
 * the first URL is blank, or the request fails, it shows a fallback layout and a button that opens
 * a no-URL dialog instead. Lifecycle callbacks pass pause and resume on to the WebView and tear it
 * down on destroy.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newshowfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Shopshow;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

public class NewFullViewFragment extends BaseCosmetologyFragment {
    private WebView webView;
    /**
     * Set only after a successful response whose first entry has a URL; otherwise it stays null.
     */
    private List<Shopshow.DataBean> data;
    private LinearLayout linearLayout;
    private PageStatusHelper helper;
    Button button;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view=inflater.inflate(R.layout.fragment_new_full_view,null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, because both request callbacks use webView, linearLayout and
        // button.
        initView(view);
        // Ids are turned into strings by concatenation; this screen requests type 4, while its
        // siblings in this package pass 2 and 5.
        initData(""+ Constant.getShopInfo().getId(),4,""+Constant.getUser().getMerchantId());
    }
    private void initData(String ShopId, final int type , final String merchantId) {
        // The progress indicator is dismissed in both onSuccess and onFailure.
        Progress.show(getContext());
        MyApiWrapper.getInstance()
                .getShopshow(ShopId,type,merchantId)
                .execute(new BeanCallback<Shopshow>() {
                    @Override
                    protected void onSuccess(Shopshow response, int id) {
                        Progress.dismiss();
                        // Only the first entry's URL is checked and loaded; any later entries are
                        // stored but never displayed.
                        if (response.getData().size()>0&&!TextUtils.isEmpty(response.getData().get(0).getUrl())){
                            data=response.getData();
                            loadWebView(data.get(0).getUrl());
                        }else {
                            linearLayout.setVisibility(View.VISIBLE);
                            button.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cast requires the fragment's context to be an Activity.
                                    DialogUtils.getNoUrl((Activity)getContext());
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();


                        // Only the failure path hides the WebView; an empty or blank-URL success
                        // leaves it visible behind the fallback layout.
                        webView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.getNoUrl((Activity)getContext());
                            }
                        });
                    }
                });
    }

    private void initView(View view) {
        webView=view.findViewById(R.id.web_full);
        linearLayout=view.findViewById(R.id.ll_full);
        button=view.findViewById(R.id.bt_dialog);
    }

    public void loadWebView(String url){
        // Settings are applied before loadUrl, so the first page already runs with JavaScript and
        // DOM storage enabled.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到合适webveiw的大小

        settings.setDomStorageEnabled(true);//为页面开启LocalStorage
        // Together with the wide viewport, overview mode zooms out so the page width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);

        //不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(url);
        // Every navigation the page triggers is loaded again in this same WebView instead of
        // leaving the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果返回TRUE，
                //自己处理，false主程序处理
                view.loadUrl(url);
                // A URL containing this fixed marker finishes the hosting activity, which lets the
                // page close the screen.
                if (url.contains("intent:com.cnblogs.cn.client.android;end")){
                    getActivity().finish();
                }
                // Returns true because view.loadUrl above has already started the load.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.onPause();
        // Pausing first and loading an empty URL stop page activity before child views are removed
        // and the WebView is destroyed.
        webView.loadUrl("");
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }
}
