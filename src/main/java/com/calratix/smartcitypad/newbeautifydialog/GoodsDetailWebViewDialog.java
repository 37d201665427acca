/*
 * Shows a product detail as a dialog anchored to the right edge of the screen. It has an optional
 * video player above a WebView that renders an HTML fragment. The constructor only stores the
 * three strings. onCreate then runs initView, which finds, sizes and wires the views, before
 * initData fills them, because initData uses the fields initView sets. onStart reapplies the
 * window size each time the dialog is shown. Dismissing the dialog releases all videos and reloads
 * the WebView.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.view.ObservableScrollView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GoodsDetailWebViewDialog extends Dialog {

    Context context;
    /**
     * videoUlr and videoImage may be null or empty. webUrl is used as HTML body markup, not
     * fetched as an address.
     */
    String videoUlr, videoImage, webUrl;
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private ImageView imageView;
    private ObservableScrollView ob_srcoll;
    private WebView webView;

    public GoodsDetailWebViewDialog(Context context, String videoUlr, String videoImage, String webUrl) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.videoImage = videoImage;
        this.videoUlr = videoUlr;
        this.webUrl = webUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_detail_web);
        // Together with the width set in onStart, this keeps the dialog as a full-height panel on
        // the right side.
        getWindow().setGravity(Gravity.RIGHT);
        // initView must run first, or initData would dereference null views.
        initView();
        initData();
    }

    private void initData() {

        // A missing url hides the player, but the thumbnail check below is independent and may
        // still load an image into the hidden view.
        if (videoUlr == null || TextUtils.isEmpty(videoUlr)) {
            jcVideoPlayerStandard.setVisibility(View.GONE);
        }

        // The string is wrapped in a page whose CSS stretches images to full width and adds 30px
        // side margins. An empty string still loads the empty wrapper page.
        if (webUrl != null) {
            String head = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:30px;margin-left:30px;margin-top:20px;}</style></header><body>";
            String foot = "</body></html>";
            webView.loadDataWithBaseURL(null, head + webUrl + foot, "text/html", "utf-8", null);
        }

        if (videoImage != null && !TextUtils.isEmpty(videoImage)) {
            jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The same placeholder is shown while loading and on failure, and the loaded image
            // fades in.
            Glide.with(getContext())
                    .load(videoImage)
                    .error(R.mipmap.morentupian)
                    .placeholder(R.mipmap.morentupian)
                    .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                    .into(jcVideoPlayerStandard.thumbImageView);
        }

        if (videoUlr != null && !TextUtils.isEmpty(videoUlr)) {
            jcVideoPlayerStandard.setUp(videoUlr, 1, "");
        }


    }

    private void initView() {
        getWindow().setDimAmount(0.0f); //背景不变暗
        imageView = (ImageView) findViewById(R.id.iv_back);


        ob_srcoll = (ObservableScrollView) findViewById(R.id.ob_srcoll);


        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.web_feed);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_feed);


        // The cast requires the player's parent to be a LinearLayout. For example, on a 1280x800
        // screen the player becomes 1024 wide and 480 high, with fractions truncated by the int
        // cast.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jcVideoPlayerStandard.getLayoutParams();
        layoutParams.height = (int) (UIUtil.getScreenHeight(getContext()) * 0.6);
        layoutParams.width = (int) (UIUtil.getScreenWidth(getContext()) * 0.8);

        jcVideoPlayerStandard.setLayoutParams(layoutParams);


        WebSettings settings = webView.getSettings();
        // JavaScript is required for the imgReset and videoReset scripts to run.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        webView.setWebViewClient(new MyWebViewClient());

        // Stops any video in the player and reloads the WebView content when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                JCVideoPlayer.releaseAllVideos();
                webView.reload();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width comes from a dimension resource, and the height fills the screen.
        p.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);     //设置生效
    }

    //重置webview中img标签的图片大小
    private void imgReset() {
        // Runs as a javascript: URL after the page finishes, capping each img at its container
        // width while keeping its aspect ratio.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i];   " +
                "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    //重置webview中video标签的视频大小
    private void videoReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('video'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var video = objs[i];   " +
                "    video.style.maxWidth = '100%'; video.style.height = 'auto';" +
                "}" +
                "})()");
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            //在页面加载结束时调用
            super.onPageFinished(view, url);
            // Both resets run after every finished page, including pages opened from links.
            imgReset();
            videoReset();
        }

        //重写点击动作,用webview载入
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Link taps load inside this same WebView, and returning true marks the navigation as
            // handled here.
            view.loadUrl(url);
            return true;
        }
    }


}
