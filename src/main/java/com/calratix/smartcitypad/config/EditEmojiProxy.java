package com.calratix.smartcitypad.config;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

/**
 * Gives a plain EditText the emoji filter of ContainsEmojiEditText. The filter is appended to the
 * field's own filters when the proxy is created, so a length limit set in the layout stays.
 */
public class EditEmojiProxy {

    private boolean emojiEnabled = false;

    public EditEmojiProxy(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (emojiEnabled) {
                    return null;
                }
                return ContainsEmojiEditText.removeEmoji(source, start, end);
            }
        };
        editText.setFilters(filters);
    }

    /**
     * Disables emoji input on the field (the state a new proxy already starts in).
     */
    public EditEmojiProxy disable() {
        emojiEnabled = false;
        return this;
    }
}
