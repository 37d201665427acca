package com.calratix.smartcitypad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.calratix.smartcitypad.R;

public class NewCommonTabLayout extends CommonTabLayout {
    public NewCommonTabLayout(Context context) {
        super(context);
    }

    public NewCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives menu_bg to the parent of the icon view at index tabNums. Nothing happens if that
     * parent is not a ViewGroup.
     */
    public void setBg(int tabNums) {
        final View iconView2 = this.getIconView(tabNums);
        ViewParent parent1 = iconView2.getParent();
        if (parent1 != null && parent1 instanceof ViewGroup) {
            ((ViewGroup) parent1).setBackgroundResource(R.mipmap.menu_bg);
        }
    }

    /**
     * Walks the tab container (first child) and gives the tab at postion the selected background
     * and every other tab menu_bg.
     */
    public void setSelete(int postion) {
        try {
            View childAt = getChildAt(0);
            if (childAt instanceof ViewGroup) {
                int childCount = ((ViewGroup) childAt).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt1 = ((ViewGroup) childAt).getChildAt(i);
                    // Only tabs whose first child is a LinearLayout are changed; others are
                    // skipped.
                    if (childAt1 instanceof ViewGroup) {
                        View childAt2 = ((ViewGroup) childAt1).getChildAt(0);
                        if (childAt2 instanceof LinearLayout) {
                            if (i == postion) {
                                childAt2.setBackgroundResource(R.mipmap.xuanzhong_food_2x);
                            } else {
                                childAt2.setBackgroundResource(R.mipmap.menu_bg);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
