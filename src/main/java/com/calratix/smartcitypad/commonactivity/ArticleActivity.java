/*
 * Shows a single article in a WebView. onCreate first runs initView, which binds the views,
 * configures the WebView and reads the article id from the launching intent; it then runs
 * initData, which fetches the article for the current user and fills in the author, title, time,
 * HTML body and avatar. The inner WebViewClient keeps link navigation inside this WebView. After
 * each page load it injects scripts that shrink images and videos to fit the view width.
 */
package com.calratix.smartcitypad.commonactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ArticleEntity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import de.hdodenhof.circleimageview.CircleImageView;

public class ArticleActivity extends BaseActivity {
    private TextView textView;
    private WebView webView;
    private CircleImageView circleImageView;
    private TextView name,time,title;
    /**
     * Read from the "articleId" intent extra in initView; it is 0 when the extra is absent.
     */
    private  int articleId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because it sets articleId and the view fields that this request
        // and its callback depend on.
        initData("" + Constant.getUser().getId(), articleId+"", "");
    }

    private void initData(String customerId, final String articleId, String uid) {
        Progress.show(ArticleActivity.this);
        // The progress indicator shown above is dismissed in both the success and failure
        // callbacks, so it closes on either outcome.
        MyApiWrapper.getInstance().getArtice(customerId,articleId,uid).execute(new BeanCallback<ArticleEntity>() {
            private ArticleEntity.DataBean data;

            @Override
            protected void onSuccess(ArticleEntity responseBody, int id) {
                Progress.dismiss();
                // If the response carries no data, nothing is filled in and the screen keeps its
                // empty views.
                if (responseBody.getData()!=null){
                    data = responseBody.getData();
                    name.setText(data.getScSysUser().getUsername());
                    title.setText(data.getArticleTitle());
                    time.setText(data.getReleaseTime());
                    // The article body is an HTML string rather than a URL, so it is loaded
                    // directly with a null base URL.
                    webView.loadDataWithBaseURL(null,data.getArticleContent(),"text/html","utf-8",null);
                    // The avatar is loaded with the application context, not the activity, so the
                    // request is not tied to this activity's lifecycle.
                    Glide.with(ArticleActivity.this.getApplication().getApplicationContext()).load(data.getScSysUser().getUserpic()).into(circleImageView);
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                Toast.makeText(ArticleActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        webView = findViewById(R.id.web_article);
        WebSettings settings = webView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);

        //扩大比例的缩放
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //设置webview 透明色
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setWebViewClient(new MyWebViewClient());
        circleImageView = findViewById(R.id.cir_article);
        name = findViewById(R.id.name_art);
        time = findViewById(R.id.tx_article_time);
        title = findViewById(R.id.tx_articleTitle);
        // Reads the id here so it is set before onCreate calls initData.
        articleId = getIntent().getIntExtra("articleId",0);
        textView = findViewById(R.id.tv_back_art);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Injects a script that caps every img element at 100% of the page width and sets its height
     * to auto, so wide images scale down with their aspect ratio kept.
     */
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
    /**
     * Same approach as imgReset but applied to video elements.
     */
    private void videoReset() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('video'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var video = objs[i]; " +
                "      video.style.maxWidth = '100%'; video.style.height = 'auto';" +
                "}" +
                "})()");
    }
    /**
     * Runs the image and video resizing scripts after each page finishes loading, because the
     * elements only exist once the content is parsed.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //重置webView中img标签的图片大小
            imgReset();
            //重置webView中video的大小
            videoReset();
        }

        /**
         * Returning true after loading the URL in the same view keeps every clicked link inside
         * this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
