/*
 * Shows a consent dialog for the service agreement and privacy policy. The body is a styled,
 * scrollable text with two clickable links, and each link opens a web page in WebViewActivity. The
 * dialog cannot be cancelled, so it closes only through its two buttons. The negative button calls
 * the callback's cancel and the positive button calls confirm, each right after dismissing.
 */
package com.calratix.smartcitypad;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratix.common.WebViewActivity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.SpanUtils;

public class PadTipsDialog {
    /**
     * Must be non-null: both button handlers call it with no check.
     */
    private final TipsCallback mCallback;

    public PadTipsDialog(TipsCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Builds the agreement text. Plain segments are colored #333333. The two agreement names are
     * attached to ClickableSpans that open their pages in the Activity passed to show.
     */
    private SpanUtils createSpan(Activity context) {
        int textColor = Color.parseColor("#333333");
        return new SpanUtils()
                .append("感谢您信任并使用智享店务。\n").setForegroundColor(textColor)
                .append("我们将依据<<用户协议>>及<<隐私政策>>来帮助您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的相关权力。\n").setForegroundColor(textColor)
                .append("在您使用智享店务视频观看时,我们将收集您的设备信息、操作日志及浏览记录等信息。\n").setForegroundColor(textColor)
                .append("在您使用智享店务视频及其它内容上传时,我们需要获取您设备的相机权限,相册权限,位置权限等信息。\n").setForegroundColor(textColor)
                .append("我们需要获取您设备信息,IMEI,MAC地址,ANDROID_ID等信息用于APP性能优化。\n").setForegroundColor(textColor)
                .append("您可以通过完整的")
                .append("<<用户服务协议>>").setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // linkColor comes from the TextView's link color, which show sets to
                        // #3d84ee. The underline is turned off so the links look like colored text
                        // only.
                        textPaint.setColor(textPaint.linkColor);
                        textPaint.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                        WebViewActivity.open(context, "https://share.example/commonpage/homepage/userAgreement_pad.html");
                    }
                })
                .append(" 和 ").setForegroundColor(textColor)
                .setForegroundColor(textColor)
                .append("<<隐私政策>>").setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(textPaint.linkColor);
                        textPaint.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                        WebViewActivity.open(context, "https://share.example/commonpage/homepage/privacy_policy_pad.html");
                    }
                })
                .append("了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。").setForegroundColor(textColor);
    }


    /**
     * Layout: FrameLayout holds a ScrollView fixed at 300dp tall, with 12dp padding on every side
     * except the bottom, and the ScrollView holds the TextView. Long text scrolls instead of
     * stretching the dialog.
     */
    public void show(Activity context) {
        FrameLayout dialogView = new FrameLayout(context);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        int padding = DensityUtils.dp2px(context, 12);
        scrollView.setPadding(padding, padding, padding, 0);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 300)));
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextSize(15);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(Color.parseColor("#3d84ee"));
        textView.setText(createSpan(context).create());
        scrollView.addView(textView);
        dialogView.addView(scrollView);
        // With cancel disabled, back and outside taps do nothing, so exactly one of the two
        // callback methods runs each time a button closes the dialog.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("服务协议和隐私政策")
                .setView(dialogView)
                .setNegativeButton("不同意", (di, i) -> {
                    di.dismiss();
                    mCallback.cancel();
                })
                .setPositiveButton("同意并继续", (di, i) -> {
                    di.dismiss();
                    mCallback.confirm();
                }).show();
    }


    public interface TipsCallback {
        void confirm();

        void cancel();
    }
}
