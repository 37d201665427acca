/*
 * Dialog that previews a print task's HTML in a WebView. onStart sizes the window relative to the
 * screen. onCreate loads the page that createHtml builds: it keeps only the inner markup of an
 * element with id template when one exists, then changeHtml wraps it in a full page with a centred
 * 400px column.
 */
package com.calratix.smartcitypad.app_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calratix.smartcitypad.R;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PrintContentDialog extends Dialog {

    private final String html;

    public PrintContentDialog(Context context, String html) {
        super(context, R.style.circle_base_dialog_style);
        this.html = html;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point screenSize = ScreenUtils.getScreenSize(getContext());
            // The integer division runs first: a 1000 px wide screen gives 333 * 2 = 666, and a
            // 1200 px tall one gives a height of 1080.
            attributes.width = (screenSize.x / 3) * 2;
            attributes.height = screenSize.y - 120;
            window.setAttributes(attributes);
        }
    }

    /**
     * Zeroes all margins and padding and centres the fragment in a fixed 400px column, with UTF-8
     * declared so non-Latin text renders.
     */
    private String changeHtml(String html) {
        return "<html>\n" +
                "<head>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">\n" +
                "    <style>\n" +
                "        html,body{\n" +
                "         width:100%\n" +
                "       }\n" +
                "        *{\n" +
                "            margin:0;\n" +
                "            padding:0\n" +
                "        }\n" +
                "\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div style=\"display:flex;justify-content: center\">\n" +
                "    <div style=\"width:400px\">\n" +
                html +
                "    </div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
    }


    private String createHtml() {
        Document document = Jsoup.parse(html);
        // Without such an element, the whole input string is wrapped as given, not Jsoup's
        // normalised version of it.
        Element templateElement = document.getElementById("template");
        if (templateElement == null) {
            return changeHtml(html);
        } else {
            return changeHtml(templateElement.html());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_task_content_view);

        ImageView closeImg = findViewById(R.id.printContentImgClose);
        // Dark grey tint on the close icon; tapping it only dismisses the dialog.
        closeImg.setColorFilter(Color.parseColor("#333333"));
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = findViewById(R.id.printTaskContentView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // A null base URL and UTF-8 encoding, so the page is built from the string itself and
        // nothing is fetched for it.
        webView.loadDataWithBaseURL(null, createHtml(), "text/html", "UTF-8", null);

    }
}
