/*
 * Code entry screen for a barcode scanner that types like a keyboard, or for typing by hand. Its
 * title, single-line field and button are built in code inside a vertical LinearLayout. The Enter
 * key, the keyboard's done action and the button all call returnResult. returnResult trims the
 * text and, if anything is left, returns RESULT_OK with the text under "result" and finishes the
 * activity. When the text is empty or only whitespace, the screen stays open.
 */
package com.ixletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扫一扫：扫码枪(键盘输入)扫入或手动输入条码/二维码内容，确定后把内容放在 "result" 里返回。
 * 返回键取消时不带数据返回。
 */
public class CaptureActivity extends Activity {
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted to pixels: at a density of 2.0 this gives 32, and the int cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("请扫描或输入条码");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        etCode = new EditText(this);
        etCode.setSingleLine(true);
        etCode.setHint("条码内容");
        etCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // 扫码枪扫完会发送回车
        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The check on ACTION_DOWN means the Enter key's up event does not call
                // returnResult a second time.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    returnResult();
                    return true;
                }
                return false;
            }
        });
        root.addView(etCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnOk = new Button(this);
        btnOk.setText("确定");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        root.addView(btnOk, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Focus goes to the field at start, so the scanner's typed characters land there without a
        // tap.
        etCode.requestFocus();
    }

    private void returnResult() {
        // Trimming removes spaces or line breaks around the scanned code, so input made only of
        // whitespace counts as empty.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", code);
        intent.putExtras(bundle);
        // The result is set before finish() so the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }
}
