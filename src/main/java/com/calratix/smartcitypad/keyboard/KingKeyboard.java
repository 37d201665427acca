/*
 * Builds the pad's view tree once, adds it to the parent, and listens to global focus changes on
 * the window. register maps fields to input types; the focus listener and viewFocus call show,
 * which records the field as current and enables or blanks the dot key. Key clicks pass through
 * buildKey's click listener into onKey, which edits the current field's Editable in place or calls
 * the done or cancel listener. The registered map and current are shared by all of these.
 * onDestroy must be called to detach the listener and remove the view.
 */
package com.calratix.smartcitypad.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.interfaces.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * On-screen number pad of the checkouts. It is built inside the given parent view and shows itself
 * while a registered EditText has focus (the system keyboard stays hidden for those fields), and
 * hides when focus moves to a field that is not registered.
 * <p>
 * Keys: digits, "." (only for the decimal types 0x301 and 0x302), delete (-5), cancel (-3, hides
 * the pad and reports to the cancel listener) and done (-4, reported to the done listener; the pad
 * stays). Types 0x1004 and 0x1005 (phone, customer code) take digits only.
 * <p>
 * style 1 is the full-height pad; style 2 is the low pad used under the goods list.
 * keepShown (dialog pads) shows the pad from the start and keeps it when focus leaves the fields.
 */
public class KingKeyboard {

    /**
     * The special codes are negative so they can never collide with the key codes of normal keys,
     * which are the char values of their labels ('0' to '9' are 48 to 57 and '.' is 46).
     */
    private static final int KEYCODE_CANCEL = -3;
    private static final int KEYCODE_DONE = -4;
    private static final int KEYCODE_DELETE = -5;

    private static final int TYPE_NUMBER_DECIMAL = 0x301;
    private static final int TYPE_AMOUNT = 0x302;

    private final Context context;
    private final Window window;
    private final ViewGroup parent;
    private final int style;
    private final boolean keepShown;
    private final LinearLayout keyboardView;
    private TextView dotKey;
    /**
     * Keyed by the EditText object itself and holding strong references until onDestroy clears it.
     */
    private final Map<EditText, Integer> registered = new HashMap<>();
    /**
     * The field last passed to show. It stays set after hide, so a later cancel or done still
     * reports that field. It is null before the first show and after onDestroy.
     */
    private EditText current;
    private OnKeyListener onKeyDoneListener;
    private OnKeyListener onKeyCancelListener;
    private Function<Boolean> viewVisibleChangeListener;
    private boolean padding;
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Moving focus from one registered field to another takes this branch, so the pad
            // stays up and only switches its target. A move between two unregistered fields does
            // nothing.
            if (newFocus instanceof EditText && registered.containsKey(newFocus)) {
                show((EditText) newFocus);
            } else if (oldFocus != null && registered.containsKey(oldFocus) && !keepShown) {
                hide();
            }
        }
    };

    public KingKeyboard(Activity activity, ViewGroup parent, int style) {
        this(activity, activity.getWindow(), parent, style, false);
    }

    public KingKeyboard(Dialog dialog, ViewGroup parent, int style, boolean keepShown) {
        // A dialog's window can be null. The constructor then skips the focus listener, and the
        // pad can only be shown through register or viewFocus.
        this(dialog.getContext(), dialog.getWindow(), parent, style, keepShown);
    }

    private KingKeyboard(Context context, Window window, ViewGroup parent, int style, boolean keepShown) {
        this.context = context;
        this.window = window;
        this.parent = parent;
        this.style = style;
        this.keepShown = keepShown;
        // The view is built before it is added. With keepShown it starts visible without calling
        // notifyVisible, and no listener could be set at this point anyway.
        keyboardView = buildKeyboard();
        parent.addView(keyboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        keyboardView.setVisibility(keepShown ? View.VISIBLE : View.GONE);
        if (window != null) {
            window.getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * Binds a field to the pad with its input type (0x301, 0x302, 0x1004, 0x1005). Registering the
     * same field again only updates its type.
     */
    public void register(EditText editText, int keyboardType) {
        registered.put(editText, keyboardType);
        // Stops the system keyboard from opening when this field gains focus, so only this pad
        // appears.
        editText.setShowSoftInputOnFocus(false);
        // A field that already has focus gets no focus-change event, so it must be shown here
        // directly.
        if (editText.hasFocus()) {
            show(editText);
        }
    }

    /**
     * Focuses the field and shows the pad for it, also when it already had focus.
     */
    public void viewFocus(EditText editText) {
        // requestFocus usually fires the focus listener, which already calls show. The explicit
        // show below covers a field that had focus before, where no event comes.
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        if (registered.containsKey(editText)) {
            show(editText);
        }
    }

    public void hide() {
        // The visibility check makes repeated hides report to the visibility listener only once.
        if (keyboardView.getVisibility() != View.GONE) {
            keyboardView.setVisibility(View.GONE);
            notifyVisible(false);
        }
    }

    public void setOnKeyDoneListener(OnKeyListener listener) {
        this.onKeyDoneListener = listener;
    }

    public void setOnKeyCancelListener(OnKeyListener listener) {
        this.onKeyCancelListener = listener;
    }

    public void setViewVisibleChangeListener(Function<Boolean> listener) {
        this.viewVisibleChangeListener = listener;
    }

    /**
     * true puts a gap around every key and the pad.
     */
    public void setPadding(boolean padding) {
        this.padding = padding;
        applyPadding();
    }

    /**
     * Detaches the focus listener first so no callback can reach a pad whose view has already been
     * removed.
     */
    public void onDestroy() {
        if (window != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        }
        registered.clear();
        current = null;
        parent.removeView(keyboardView);
    }

    private void show(EditText editText) {
        current = editText;
        Integer type = registered.get(editText);
        // The unboxed type is compared, so 0x1004, 0x1005 or an unregistered field all give false.
        boolean decimal = type != null && (type == TYPE_NUMBER_DECIMAL || type == TYPE_AMOUNT);
        // A disabled view does not perform clicks, so the blanked dot key cannot insert anything
        // into digit-only fields.
        dotKey.setEnabled(decimal);
        dotKey.setText(decimal ? "." : "");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes any system keyboard that was already open before this field came under the
            // pad.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            notifyVisible(true);
        }
    }

    private void notifyVisible(boolean visible) {
        if (viewVisibleChangeListener != null) {
            viewVisibleChangeListener.run(visible);
        }
    }

    private void onKey(String text, int code) {
        EditText editText = current;
        // Cancel and done are handled before the null check, so their listeners still run, with a
        // null field, before any field was shown. Cancel hides the pad before it reports.
        if (code == KEYCODE_CANCEL) {
            hide();
            if (onKeyCancelListener != null) {
                onKeyCancelListener.onKey(editText, code);
            }
            return;
        }
        if (code == KEYCODE_DONE) {
            if (onKeyDoneListener != null) {
                onKeyDoneListener.onKey(editText, code);
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        // Selection ends may be -1 or reversed, so the code orders them and clamps them to 0. For
        // example, start 5 and end 2 give the range 2 to 5.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (code == KEYCODE_DELETE) {
            // A selected range is deleted whole. A bare caret at 3 deletes the char from 2 to 3. A
            // caret at 0 deletes nothing.
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
            return;
        }
        // Allows one dot per field. The test covers the whole text, selection included, so typing
        // "." into "12.5" is ignored.
        if (".".equals(text) && editable.toString().contains(".")) {
            return;
        }
        // Inserts at the caret or replaces the selection: "125" with the caret at 1 and "0" typed
        // becomes "1025". The pad sets no length or decimal limit itself, and the EditText's input
        // filters apply to this replace.
        editable.replace(start, end, text);
    }

    private LinearLayout buildKeyboard() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Makes the pad consume touches on its own gaps and background, so they do not reach the
        // views beneath it.
        root.setClickable(true);

        LinearLayout numbers = new LinearLayout(context);
        numbers.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 3 here against weight 1 for the action column gives the digits three
        // quarters of the width.
        root.addView(numbers, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "删除"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            numbers.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight()));
            for (String label : row) {
                // The delete key gets -5, and every other key gets the char value of its label, so
                // "7" gives 55.
                int code = "删除".equals(label) ? KEYCODE_DELETE : label.charAt(0);
                TextView key = buildKey(label, code, Color.WHITE, Color.parseColor("#333333"));
                // Kept so show can enable or blank this key for each field type.
                if (".".equals(label)) {
                    dotKey = key;
                }
                line.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        // A fixed height of four key rows keeps the column level with the grid. In style 1 at
        // density 2 that is 4 × 112 = 448 px. Cancel and done split it by weights 1 and 2, one
        // third and two thirds.
        root.addView(actions, new LinearLayout.LayoutParams(0, keyHeight() * 4, 1));
        actions.addView(buildKey("取消", KEYCODE_CANCEL, Color.parseColor("#F5F5F5"), Color.parseColor("#666666")),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        actions.addView(buildKey("完成", KEYCODE_DONE, Color.parseColor("#2D8CF0"), Color.WHITE),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        return root;
    }

    private TextView buildKey(final String label, final int code, int background, int textColor) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(textColor);
        // setTextSize(float) takes sp units.
        key.setTextSize(style == 2 ? 16 : 20);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(background);
        // The 1 px stroke matches the pad background, so neighbouring keys appear separated.
        drawable.setStroke(1, Color.parseColor("#E5E5E5"));
        key.setBackground(drawable);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KingKeyboard.this.onKey(label, code);
            }
        });
        return key;
    }

    private int keyHeight() {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px. For example, style 2 at density 1.5 gives (int) 60.0 = 60 px.
        return (int) ((style == 2 ? 40 : 56) * density);
    }

    private void applyPadding() {
        // A gap of 4 dp, or 0 to undo it. Each key gets half the gap as margin on every side, so
        // two neighbouring keys are one full gap apart: at density 2, 8 px made of 4 + 4.
        int gap = padding ? (int) (4 * context.getResources().getDisplayMetrics().density) : 0;
        keyboardView.setPadding(gap, gap, gap, gap);
        applyKeyMargins(keyboardView, gap);
    }

    private void applyKeyMargins(ViewGroup group, int gap) {
        // Walks the tree recursively. Keys are TextViews and get margins, while rows and columns
        // are ViewGroups and are entered.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins(gap / 2, gap / 2, gap / 2, gap / 2);
                    child.setLayoutParams(lp);
                }
            } else if (child instanceof ViewGroup) {
                applyKeyMargins((ViewGroup) child, gap);
            }
        }
    }

    public interface OnKeyListener {
        /**
         * @param editText    the field the pad was typing into (null before any field had focus)
         * @param primaryCode KEYCODE_DONE or KEYCODE_CANCEL
         */
        void onKey(View editText, int primaryCode);
    }
}
