/*
 * Fills a TextView with a consent sentence in which the quoted user agreement and privacy policy
 * phrases are tappable. Each phrase opens its own web page in WebViewActivity. SpanUtils builds
 * the text piece by piece, with each quoted append followed by its color and click span.
 */
package com.calratix.common;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.utils.SpanUtils;

public class SpanUtilsCompatImpl {

    public void setTextValue(final Activity context, TextView tv_msg_content) {
        // LinkMovementMethod makes ClickableSpans react to taps; without it the spans render but
        // clicks do nothing.
        tv_msg_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so no background flash shows when a link is
        // pressed.
        tv_msg_content.setHighlightColor(0);

        SpanUtils spanUtils = new SpanUtils();
        int parseColor = Color.parseColor("#3d84ee");
        // The same color also becomes the TextView's link color, which updateDrawState reads back
        // through ds.linkColor.
        tv_msg_content.setLinkTextColor(parseColor);
        spanUtils.append("已阅读并同意智享店务APP ")
                .append("\"用户协议\"")
                .setForegroundColor(parseColor)
                .setClickSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Paints the span in the link color and removes the default link
                        // underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.open(context, "https://portal.example/commonpage/homepage/userAgreement_pad.html");
                    }
                })
                .append("以及")
                .append("\"隐私政策\"")
                .setForegroundColor(parseColor)
                .setClickSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.open(context, "https://portal.example/commonpage/homepage/privacy_policy_pad.html");
                    }
                });
        tv_msg_content.setText(spanUtils.create());
    }
}
