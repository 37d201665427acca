/*
 * Draws a numeric keypad beside a narrow pay button and builds an amount string as keys are
 * tapped. Each accepted key appends to a shared StringBuilder and reports the whole text to the
 * listener through inputValue. The "c" key empties the text and calls clean, and the pay button
 * calls pay. The rules allow at most one decimal point and two digits after it. The host can reset
 * the text through cleanValue, which sends no clean callback.
 */
package com.calratix.smartcitypad.cashier.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class NewFoodPayView extends LinearLayout {


    private OnKeyBordClickListener onKeyBordClickListener;
    /**
     * Current amount text; changed only by the key handler and cleanValue.
     */
    private final StringBuilder builder = new StringBuilder();
    private CommonAdapter<String> adapter;

    public void setOnKeyBordClickListener(OnKeyBordClickListener onKeyBordClickListener) {
        this.onKeyBordClickListener = onKeyBordClickListener;
    }

    public NewFoodPayView(Context context) {
        this(context, null);
    }

    public NewFoodPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFoodPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        addKeyBoard();
        addPayView();
        // Keys are bound only after 120 ms. convert sizes rows from the measured height, and if
        // that is still 0 the 60 dp floor applies.
        postDelayed(() -> {
            // In a 3-column grid this order lays out 7 8 9 / 4 5 6 / 1 2 3 / 0 . c, giving four
            // rows.
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(7));
            list.add(String.valueOf(8));
            list.add(String.valueOf(9));
            list.add(String.valueOf(4));
            list.add(String.valueOf(5));
            list.add(String.valueOf(6));
            list.add(String.valueOf(1));
            list.add(String.valueOf(2));
            list.add(String.valueOf(3));
            list.add(String.valueOf(0));
            list.add(".");
            list.add("c");
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
            adapter.notifyDataSetChanged();
        }, 120);
    }

    private void addPayView() {
        TextView view = new TextView(getContext());
        // A fixed column 60 dp wide; the keypad takes the rest of the width through its weight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 60),
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        view.getPaint().setFakeBoldText(true);
        view.setText("结\n账");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#ffff6d6d"));
        int offset = DensityUtils.dp2px(getContext(), 5);
        // Radii come in top-left, top-right, bottom-right, bottom-left pairs, so only the
        // right-hand corners are rounded.
        gd.setCornerRadii(new float[]{0, 0, offset, offset, offset, offset, 0, 0});
        view.setBackground(gd);
        view.setOnClickListener(v -> NullSafeObject.execute(onKeyBordClickListener,
                OnKeyBordClickListener::pay));
        addView(view);
    }

    /**
     * Clears the text without notifying the listener, unlike the c key.
     */
    public void cleanValue(){
        builder.delete(0,builder.length());
    }

    private void addKeyBoard() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        recyclerView.setLayoutParams(layoutParams);
        adapter = new CommonAdapter<String>(getContext(), R.layout.item_new_food_key_board,
                new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                // Row height is a quarter of this view's measured height, one share for each of
                // the four key rows, but never less than 60 dp; a 400 px tall view gives 100 px
                // rows when 60 dp is smaller than that.
                int height = getMeasuredHeight();
                height/= 4;
                height = Math.max(height, DensityUtils.dp2px(NewFoodPayView.this.getContext(),60));
                TextView convertView = (TextView) holder.getConvertView();
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                layoutParams.height = height;
                convertView.setText(item);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String value = adapter.getDatas().get(position);
                // The key is compared in lower case, so an upper-case C would also clear.
                if (TextUtils.equals("c", value.toLowerCase(Locale.ROOT))) {
                    cleanValue();
                    NullSafeObject.execute(onKeyBordClickListener,
                            OnKeyBordClickListener::clean);
                }else {
                    String inputValue = builder.toString();
                    // A second point is ignored, and the listener is not called.
                    if (TextUtils.equals(".", value)) {
                        if(!inputValue.contains(".")){
                            builder.append(value);
                            NullSafeObject.execute(onKeyBordClickListener,
                                    listener -> listener.inputValue(builder.toString()));
                        }
                    }else {
                        // After a point only two decimals are taken: with 12.5, tapping 7 gives
                        // 12.57, and a further digit is dropped because the part after the point
                        // already has length 2.
                        if (inputValue.contains(".")) {
                            int i = inputValue.indexOf(".");
                            String substring = inputValue.substring(i + 1);
                            int decimals = substring.length();
                            if (decimals < 2) {
                                builder.append(value);
                                NullSafeObject.execute(onKeyBordClickListener,
                                        listener -> listener.inputValue(builder.toString()));
                            }
                        } else {
                            builder.append(value);
                            NullSafeObject.execute(onKeyBordClickListener,
                                    listener -> listener.inputValue(builder.toString()));
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.item_space);
        // The default divider stays if the drawable resource does not resolve.
        if (null != drawable) {
            itemDecoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(itemDecoration);
        addView(recyclerView);
    }

    public interface OnKeyBordClickListener{
        void pay();
        void clean();
        void inputValue(String value);
    }
}
