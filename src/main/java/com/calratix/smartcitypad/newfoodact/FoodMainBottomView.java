/*
 * Horizontal bottom tab bar with five equally wide tabs, each an icon above a title. The
 * constructor builds every tab from mTitles and paints them. A tap on a tab other than the current
 * one only reports the new and old index to the listener; the highlight moves only when the owner
 * calls setSelect. updateBackgroundState repaints each tab's icon, text colour and background from
 * mIndex.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;

/**
 * 主界面底部bar
 */
public class FoodMainBottomView extends LinearLayout {
    /**
     * Indexed by tab position; it must stay the same length as mTitles and mIconUnselectIds, since
     * updateImageSelect reads them with the tab index.
     */
    private final int[] mIconSelectIds = {
            R.mipmap.icon_chanpin_food_use,
            R.mipmap.icon_chanpin_cs_use,
            R.mipmap.icon_chanpin_qc_use,
            R.mipmap.icon_xingxiang_food_use,
            R.mipmap.icon_zixun_food_use};
    private final int[] mIconUnselectIds = {
            R.mipmap.icon_chanpin_food_unuse,
            R.mipmap.icon_chanpin_cs_unuse,
            R.mipmap.icon_chanpin_qc_unuse,
            R.mipmap.icon_xingxiang_food_unuse,
            R.mipmap.icon_zixun_food_unuse};
    /**
     * Its length sets how many tabs are built.
     */
    private final String[] mTitles = {"菜单", "厨师", "取餐", "形象", "资讯",};
    /**
     * Index of the highlighted tab; only setSelect changes it, taps do not.
     */
    private int mIndex = 0;

    public FoodMainBottomView(Context context) {
        this(context, null);
    }

    public FoodMainBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodMainBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        addContent();
    }

    public interface onTabChangeListener {
        void change(int index, int oldIndex);
    }

    private onTabChangeListener onTabChangeListener;

    public void setOnTabChangeListener(FoodMainBottomView.onTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    private void addContent() {
        for (int i = 0; i < mTitles.length; ++i) {
            addView(createView(mTitles[i], i));
        }
        updateBackgroundState();
    }

    private View createView(String title, int i) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Width 0 with weight 1 splits the bar equally among the tabs.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);
        createItem(title, linearLayout, i);
        return linearLayout;
    }

    private void createItem(String title, LinearLayout linearLayout, int i) {
        LinearLayout liContainer = new LinearLayout(getContext());
        liContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        liContainer.setGravity(Gravity.CENTER);
        // The tag holds the tab index; the click handler and updateBackgroundState both read it,
        // and only tagged children are repainted.
        liContainer.setTag(i);
        liContainer.setOrientation(LinearLayout.VERTICAL);

        addImageView(liContainer);
        addTextView(liContainer, title);

        linearLayout.addView(liContainer);
        liContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                int index = (int) v.getTag();
                // Taps on the current tab are ignored.
                if (index == mIndex) {
                    return;
                }
                if (null != onTabChangeListener) {
                    // mIndex is not updated here, so the caller must call setSelect to move the
                    // highlight.
                    onTabChangeListener.change(index, mIndex);
                }
            }
        });
    }

    /**
     * An index outside 0..4 leaves every tab unselected, since no tag matches it.
     */
    public void setSelect(int index) {
        mIndex = index;
        updateBackgroundState();
    }

    private void addTextView(LinearLayout liContainer, String title) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5 dp gap between the icon and the title.
        params.topMargin = DensityUtils.dp2px(getContext(), 5f);
        textView.setText(title);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Text size is 12 sp.
        textView.setTextSize(12);
        liContainer.addView(textView, params);
    }

    private void addImageView(LinearLayout liContainer) {
        // Icons are 16 dp squares, stretched to fit by FIT_XY.
        int w = DensityUtils.dp2px(getContext(), 16f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        liContainer.addView(imageView);
    }

    private void updateBackgroundState() {
        boolean isSelected;
        // Walks each weighted wrapper i, then its children; the tagged child is the tab container,
        // and i doubles as the icon array index.
        for (int i = 0, length = getChildCount(); i < length; i++) {
            View llChild = getChildAt(i);
            if (llChild instanceof ViewGroup) {
                ViewGroup childGroup = ((ViewGroup) llChild);
                for (int j = 0, l = childGroup.getChildCount(); j < l; j++) {
                    View childAt = childGroup.getChildAt(j);
                    Object tag = childAt.getTag();
                    if (tag != null) {
                        // Example: with mIndex 2, the third tab gets its selected icon, colour
                        // #553713 and the selected background, and the others get the unselected
                        // set.
                        isSelected = (int) tag == mIndex;
                        updateTextSelect(isSelected, childAt);
                        updateImageSelect(isSelected, childAt, i);
                        //设置背景  xuanzhong_food_2x menu_bg
                        childAt.setBackgroundResource(isSelected ? R.mipmap.xuanzhong_food_2x : R.mipmap.menu_bg);
                    }
                }
            }
        }
    }

    /**
     * Returns the first ImageView child, or null if there is none.
     */
    private ImageView findImageView(ViewGroup child) {
        int count = child.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = child.getChildAt(i);
            if (view instanceof ImageView) {
                return (ImageView) view;
            }
        }
        return null;
    }

    /**
     * Returns the first TextView child; an ImageView is not a TextView, so the icon is skipped.
     */
    private TextView findTextView(ViewGroup child) {
        int count = child.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = child.getChildAt(i);
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    private void updateImageSelect(boolean isSelect, View childAt, int index) {
        ImageView imageView = findImageView((ViewGroup) childAt);
        if (imageView != null) {
            imageView.setImageResource(isSelect ? mIconSelectIds[index] : mIconUnselectIds[index]);
        }
    }

    private void updateTextSelect(boolean isSelect, View childAt) {
        TextView textView = findTextView((ViewGroup) childAt);
        if (textView != null) {
            textView.setTextColor(Color.parseColor(isSelect ? "#553713" : "#333333"));
        }
    }

    /**
     * Returns the backing array, not a copy.
     */
    public String[] getTitles() {
        return mTitles;
    }
}
