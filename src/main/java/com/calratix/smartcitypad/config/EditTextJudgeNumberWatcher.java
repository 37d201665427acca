/*
 * Registers itself on the given EditText and, after each edit, removes the character just before
 * the cursor when the text has more than 7 digits before the point or more than 2 after it.
 */
package com.calratix.smartcitypad.config;

import android.text.Editable;
import android.widget.EditText;

/**
 * 用来限定 EditText 的输入：整数最多7位，小数最多2位。
 **/

public class EditTextJudgeNumberWatcher extends TextWatcherCompat {

    /**
     * Static, so every watcher shares these limits.
     */
    private static int length = 7; //整数长度
    private static int pointLength = 2; //小数点后的长度

    private EditText mEditText;

    public EditTextJudgeNumberWatcher(EditText mEditText) {
        this.mEditText = mEditText;
        mEditText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        judgeNumber(s, mEditText);
    }

    /**
     * 以金额的限定形式处理输入
     *
     * @param edt
     * @param editText
     * 整数部分 7位数字
     * 小数部分 2位数字
     */
    private static void judgeNumber(Editable edt, EditText editText) {
        String text = edt.toString();
        int posDot = text.indexOf(".");
        int selectionStart = editText.getSelectionStart();
        if (posDot < 0) {
            if (text.length() > length) {
                // Deleting from the Editable fires afterTextChanged again, and the check repeats
                // until the text fits.
                edt.delete(selectionStart - 1, selectionStart);
            }
        } else {
            if (posDot > length) {
                edt.delete(selectionStart - 1, selectionStart);
            } else {
                // For 12.345, posDot is 2 and 6 - 2 - 1 = 3 digits follow the point, over the
                // limit of 2, so the last typed digit is removed.
                if (text.length() - posDot - 1 > pointLength) {
                    edt.delete(selectionStart - 1, selectionStart);
                }
            }
        }
    }


}
