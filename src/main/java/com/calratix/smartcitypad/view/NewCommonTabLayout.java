/*
 * Extends the Flyco CommonTabLayout with two helpers that paint tab backgrounds from mipmap
 * images. One sets the background behind a single tab's icon; the other marks one tab as selected
 * and resets the rest.
 */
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
     * Sets menu_bg on the direct parent of the icon view at index tabNums, leaving the other tabs
     * untouched.
     */
    public void setBg(int tabNums) {
        final View iconView = this.getIconView(tabNums);
        ViewParent parent = iconView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).setBackgroundResource(R.mipmap.menu_bg);
        }
    }

    /**
     * Treats the layout's first child as the tab container. For every tab whose first child is a
     * LinearLayout, index postion gets the selected image and the others get menu_bg. A postion
     * outside 0 to childCount-1 leaves every tab on menu_bg, and any exception is swallowed, so
     * the call never throws.
     */
    public void setSelete(int postion) {
        try {
            View tabContainer = getChildAt(0);
            if (tabContainer instanceof ViewGroup) {
                int childCount = ((ViewGroup) tabContainer).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View tab = ((ViewGroup) tabContainer).getChildAt(i);
                    if (tab instanceof ViewGroup) {
                        View tabContent = ((ViewGroup) tab).getChildAt(0);
                        if (tabContent instanceof LinearLayout) {
                            if (i == postion) {
                                tabContent.setBackgroundResource(R.mipmap.xuanzhong_food_2x);
                            } else {
                                tabContent.setBackgroundResource(R.mipmap.menu_bg);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
