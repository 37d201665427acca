/*
 * Builds a horizontal numeric keypad: a three-column RecyclerView grid of keys whose typed text
 * accumulates in a shared StringBuilder. After each accepted key, the whole text is pushed to an
 * OnKeyBordClickListener. The key labels load 120 ms after construction, so the grid starts empty,
 * and key heights are sized from this view's measured height at bind time. cleanValue empties the
 * buffer from outside. addPayView, when called, appends a red checkout column after the views
 * already added.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewMarketNumberView extends LinearLayout {

    /**
     * Holds the current input. Every key handler reads and edits it, and it is reset only through
     * cleanValue, which the C key also calls.
     */
    private final StringBuilder builder = new StringBuilder();
    private CommonAdapter<String> adapter;
    private OnKeyBordClickListener onKeyBordClickListener;

    public void setOnKeyBordClickListener(OnKeyBordClickListener onKeyBordClickListener) {
        this.onKeyBordClickListener = onKeyBordClickListener;
    }

    public NewMarketNumberView(Context context) {
        this(context, null);
    }

    public NewMarketNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMarketNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        addKeyBoard();
        // Fills the keys after a 120 ms delay, replacing any data already there. In the
        // three-column grid the twelve labels form the rows 7 8 9, 4 5 6, 1 2 3 and C 0 Del.
        postDelayed(() -> {
            List<String> numbers = new ArrayList<>();
            numbers.add(String.valueOf(7));
            numbers.add(String.valueOf(8));
            numbers.add(String.valueOf(9));
            numbers.add(String.valueOf(4));
            numbers.add(String.valueOf(5));
            numbers.add(String.valueOf(6));
            numbers.add(String.valueOf(1));
            numbers.add(String.valueOf(2));
            numbers.add(String.valueOf(3));
            numbers.add("C");
            numbers.add(String.valueOf(0));
            numbers.add("Del");
            adapter.getDatas().clear();
            adapter.getDatas().addAll(numbers);
            adapter.notifyDataSetChanged();
        }, 120);

    }

    /**
     * The corner radii array lists x,y pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the right-hand corners are rounded, by 5 dp. The column is 60 dp wide
     * and fills the height.
     */
    private void addPayView() {
        TextView tvPay = new TextView(getContext());
        LayoutParams lpPay = new LayoutParams(DensityUtils.dp2px(getContext(), 60), LayoutParams.MATCH_PARENT);
        tvPay.setLayoutParams(lpPay);
        tvPay.setGravity(Gravity.CENTER);
        tvPay.setTextColor(Color.WHITE);
        tvPay.setTextSize(15);
        tvPay.getPaint().setFakeBoldText(true);
        tvPay.setText("结\n账");
        GradientDrawable payDrawable = new GradientDrawable();
        payDrawable.setColor(Color.parseColor("#ffff6d6d"));
        int radius = DensityUtils.dp2px(getContext(), 5);
        payDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        tvPay.setBackground(payDrawable);
        addView(tvPay);
    }

    /**
     * Empties the buffer without notifying the listener, so a caller that shows the value must
     * clear its own display.
     */
    public void cleanValue() {
        builder.delete(0, builder.length());
    }

    private void addKeyBoard() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Width 0 with weight 1 lets the grid take all the width left after any fixed-width
        // sibling, such as the pay column.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        recyclerView.setLayoutParams(lp);
        adapter = new CommonAdapter<String>(getContext(), R.layout.item_new_food_key_board, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Each key is a quarter of this view's measured height, one per row, but never
                // less than 60 dp. If binding runs before measurement, the height is 0 and the
                // floor applies: at density 2, max(0, 120) gives 120 px.
                int height = Math.max(getMeasuredHeight() / 4, DensityUtils.dp2px(getContext(), 60));
                TextView itemView = (TextView) holder.getConvertView();
                itemView.getLayoutParams().height = height;
                itemView.setText(s);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String value = adapter.getDatas().get(position);
                // Labels are lowercased with Locale.ROOT so "C" and "Del" match regardless of the
                // device locale.
                if (TextUtils.equals("c", value.toLowerCase(Locale.ROOT))) {
                    cleanValue();
                    NullSafeObject.execute(onKeyBordClickListener, onKeyBordClickListener -> onKeyBordClickListener.clean());
                } else if (TextUtils.equals("del", value.toLowerCase(Locale.ROOT))) {
                    // Del first cuts the buffer to at most six characters, then removes one more,
                    // so "1234567" becomes "123456" and then "12345". On an empty buffer nothing
                    // is removed, but the listener still receives the empty string.
                    if (builder.toString().length() > 6) {
                        builder.delete(6, builder.toString().length());
                    }
                    String oldValue = builder.toString();
                    if (!oldValue.equals("")) {
                        builder.delete(oldValue.length() - 1, oldValue.length());
                    }
                    NullSafeObject.execute(onKeyBordClickListener, onKeyBordClickListener -> onKeyBordClickListener.inputValue(builder.toString()));
                } else {
                    String oldValue = builder.toString();
                    //当输入“.”的时候，如果之前没有该值，那么才可以添加“.”，否则不可以
                    if (TextUtils.equals(".", value)) {
                        if (!oldValue.contains(".")) {
                            builder.append(value);
                            NullSafeObject.execute(onKeyBordClickListener, onKeyBordClickListener -> onKeyBordClickListener.inputValue(builder.toString()));
                        }
                    }
                    //当包含“.”，并且“.”并没有被删掉的情况下，那么点后面的数字不能超过2位
                    else if (oldValue.contains(".")) {
                        // With "12.3" the decimals are "3", so a digit is appended, giving
                        // "12.34". With "12.34" the decimals are "34", and further digits are
                        // ignored without notifying the listener.
                        String decimals = oldValue.substring(oldValue.indexOf(".") + 1);
                        if (decimals.length() < 2) {
                            builder.append(value);
                            NullSafeObject.execute(onKeyBordClickListener, onKeyBordClickListener -> onKeyBordClickListener.inputValue(builder.toString()));
                        }
                    } else {
                        // Plain digits have no length limit here. Each append is reported with the
                        // whole buffer: pressing 1 then 2 sends "1" and then "12".
                        builder.append(value);
                        NullSafeObject.execute(onKeyBordClickListener, onKeyBordClickListener -> onKeyBordClickListener.inputValue(builder.toString()));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled, and they do not edit the buffer.
                return false;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        // The item_space drawable replaces the default divider only when it resolves; otherwise
        // the decoration keeps its default.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.item_space);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(decoration);
        addView(recyclerView);
    }

    /**
     * clean is called after the C key empties the buffer. inputValue receives the full buffer
     * after a digit, an accepted dot or any Del press.
     */
    public interface OnKeyBordClickListener {
        void clean();

        void inputValue(String value);
    }
}
