/*
 * An EditText that tracks whether the user has edited it and reports to one listener.
 * onCreateInputConnection wraps the keyboard connection in CustomerInputConnection. That wrapper
 * sets modify when a delete key is pressed, and on finishComposingText it copies its own delSource
 * flag into modify. Both paths then call onModify and then onChange with the trimmed text, and
 * setModify lets outside code set the flag directly.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomerInputEditText extends AppCompatEditText {

    private boolean modify;//是否被修改过

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    private OnTextChangeListener textChangeListener;

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public CustomerInputEditText(Context context) {
        super(context);
    }

    public CustomerInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A new wrapper is made for each input connection the keyboard requests, so delSource
        // starts false each time.
        return new CustomerInputConnection(super.onCreateInputConnection(outAttrs),false);
    }

    public interface OnTextChangeListener {

        /**
         * 文字改变
         * */
        void onChange(String value);

        /**
         * 内容是否被修改过
         * */
        void onModify(boolean modify);
    }

    public class CustomerInputConnection extends InputConnectionWrapper {

        private static final String TAG = "CustomerInputConnection";
        private boolean delSource;

        public CustomerInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean result = super.sendKeyEvent(event);
            // Only the down half of a delete key counts, so one press reports once rather than
            // twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // delSource is never cleared on this connection, so later finishComposingText
                // calls keep modify true.
                delSource = true;
                modify = true;
                callListener();
            }
            return result;
        }

        private void callListener(){
            // With no listener set, the flags still change but nothing is reported.
            if (textChangeListener != null) {
                textChangeListener.onModify(modify);
                textChangeListener.onChange(getValue());
            }
        }

        @Override
        public boolean finishComposingText() {
            // modify is overwritten from delSource rather than combined with it, so on a
            // connection that never saw a delete key it becomes false.
            modify = delSource;
            callListener();
            return super.finishComposingText();
        }
    }

    public String getValue() {
        // Null text gives an empty string; otherwise surrounding whitespace is trimmed, so "  12 "
        // comes back as "12".
        Editable text = super.getText();
        if (text == null) {
            return "";
        }
        return text.toString().trim();
    }
}
