/*
 * Shows a modal message dialog from a fixed layout with an optional title and up to two buttons,
 * confirm and cancel. The constructor flags decide which parts are hidden or wired. Callers
 * register the button listeners and can change texts and window size afterwards. Each button
 * dismisses the dialog whether or not a listener is set.
 */
package com.calratix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.R;

/**
 * 通用dialog
 */
public class CommonDialog extends Dialog {

    private Context context;

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private LinearLayout dialog_bt_layout;
    private View center_layout;
    private View bottom_line;
    private View title_line;

    private BtnOKListener btnOklistener;
    private BtnCancelListener btnCancelListener;

    public void setBtnOklistener(BtnOKListener btnOklistener) {
        this.btnOklistener = btnOklistener;
    }

    public void setBtnCancelListener(BtnCancelListener btnCancelListener) {
        this.btnCancelListener = btnCancelListener;
    }

    /**
     * The title is shown.
     */
    public CommonDialog(Context context, String title, String msg, boolean oksign, boolean cancesign) {
        this(context, title, msg, oksign, cancesign, true);
    }

    /**
     * The title is passed as empty and hidden, with its line, through isShowTitle false.
     */
    public CommonDialog(Context context, String msg, boolean oksign, boolean cancesign) {
        this(context, "", msg, oksign, cancesign, false);
    }

    public CommonDialog(Context context, String title, String msg, boolean oksign, boolean cancesign, boolean isShowTitle) {
        super(context, R.style.version_dialog);
        this.context = context;
        setCancelable(true);
        // The content view must be set before initView, because findViewById looks inside it.
        this.setContentView(R.layout.layout_common_dialog);
        initView();

        tv_title.setText(title);
        tv_message.setText(msg);
        if (!isShowTitle) {
            tv_title.setVisibility(View.GONE);
            title_line.setVisibility(View.GONE);
        }
        // With neither button, the whole button row and its separating line are hidden.
        if (!cancesign && !oksign) {
            dialog_bt_layout.setVisibility(View.GONE);
            bottom_line.setVisibility(View.GONE);
        }
        // 控制取消有或者不
        if (cancesign) {
            // Cancel dismisses first and then calls the listener. The listener is read at click
            // time, so it may be set after construction.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (btnCancelListener != null) {
                        btnCancelListener.clickCancel();
                    }
                }
            });
        } else {
            tv_cancel.setVisibility(View.GONE);
            // center_layout is hidden when either button is missing, so it is only visible when
            // both buttons are.
            center_layout.setVisibility(View.GONE);
        }
        // 控制OK有或者没有
        if (oksign) {
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike cancel, the OK listener runs before dismiss.
                    if (btnOklistener != null) {
                        btnOklistener.clickOk();
                        dismiss();
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            tv_confirm.setVisibility(View.GONE);
            center_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.title);
        tv_message = findViewById(R.id.message);
        tv_confirm = findViewById(R.id.confirm);
        tv_cancel = findViewById(R.id.cancel);
        dialog_bt_layout = findViewById(R.id.dialog_bt_layout);
        center_layout = findViewById(R.id.center_layout);
        bottom_line = findViewById(R.id.bottom_line);
        title_line = findViewById(R.id.title_line);
    }

    /**
     * This forces the message visible again even if it was hidden elsewhere.
     */
    public void setMessage(String msg) {
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setText(msg);
    }

    public void setBtnOkText(String msg) {
        tv_confirm.setText(msg);
    }

    public void setBtnCancelText(String msg) {
        tv_cancel.setText(msg);
    }

    /**
     * The int overloads take a string resource id and not text.
     */
    public void setBtnOkText(int resid) {
        tv_confirm.setText(resid);
    }

    public void setBtnCancelText(int resid) {
        tv_cancel.setText(resid);
    }

    /**
     * Stretches the window across the full screen width, keeps its height at content size and
     * centres it horizontally.
     */
    public void setDialogMaxWidth() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    public void setDialogWidth(int width) {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The value is used as the window width without conversion, so it is taken as pixels.
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(params);
        }
    }

    /**
     * The first flag covers the back key and the second covers touches outside the window. The
     * constructor sets the first to true.
     */
    public void setCancelableAndTouch(boolean iscancel, boolean istouch) {
        this.setCancelable(iscancel);
        this.setCanceledOnTouchOutside(istouch);
    }


    public interface BtnOKListener {
        void clickOk();
    }

    public interface BtnCancelListener {
        void clickCancel();
    }
}
