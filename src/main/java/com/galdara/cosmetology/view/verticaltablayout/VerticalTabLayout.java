/*
 * Lays tabs out in a vertically scrolling LinearLayout and ties each tab to a fragment.
 * setupWithFragment has to run first: it stores the manager, the container and the fragment list,
 * rebuilds the tab views from the adapter and selects tab 0. setTabSelected checks exactly one tab
 * and hands the matching fragment to FragmentUtils.replace, so switching tabs swaps the
 * container's content instead of stacking pages. QTabView keeps its own checked flag and repaints
 * its colours and icon from it on every change.
 */
package com.galdara.cosmetology.view.verticaltablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.view.verticaltablayout.adapter.TabAdapter;
import com.galdara.cosmetology.view.verticaltablayout.widget.ITabView;
import com.galdara.cosmetology.view.verticaltablayout.widget.TabView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of tabs built from a TabAdapter. Each tab shows one fragment in a container: selecting
 * a tab puts its fragment in the container in place of whatever the container held.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    /**
     * A tab's index in this list is both its position and the index of the fragment it selects.
     */
    private final List<QTabView> tabs = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * May be shorter than the tab count; tabs past its end still check themselves but switch no
     * fragment.
     */
    private List<Fragment> fragments;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the strip to the full height when the tabs are shorter than the view.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one tab per adapter position; tab i shows fragments.get(i) in containerId. Tab 0 is
     * selected.
     */
    public void setupWithFragment(FragmentManager fm, int containerId, List<Fragment> fragments, TabAdapter adapter) {
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.fragments = fragments;
        // Clearing both the strip and the list lets setup run again without leaving duplicate
        // tabs.
        tabStrip.removeAllViews();
        tabs.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            QTabView tab = new QTabView(getContext(), adapter.getIcon(i), adapter.getTitle(i), adapter.getBackground(i));
            // Copied into a final local so that each click listener keeps its own index; the loop
            // variable can't be captured.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tabs.add(tab);
        }
        if (!tabs.isEmpty()) {
            // Selecting tab 0 here also puts fragments.get(0) into the container right away.
            setTabSelected(0);
        }
    }

    public void setTabSelected(int position) {
        // Out-of-range positions are ignored, so the current tab and fragment stay as they are.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setChecked(i == position);
        }
        // A null fragment list, or a position past its end, updates only the tab checks.
        if (fragmentManager != null && fragments != null && position < fragments.size()) {
            FragmentUtils.replace(fragmentManager, fragments.get(position), containerId);
        }
    }

    /**
     * A tab with an icon beside its title; when checked it takes the adapter's background colour,
     * the selected icon and the selected text colour.
     */
    private static class QTabView extends TabView {
        private final TextView titleView;
        private final ITabView.TabIcon icon;
        private final ITabView.TabTitle title;
        /**
         * A colour value, not a resource id: it goes to setBackgroundColor unchanged.
         */
        private final int background;
        private boolean checked;

        QTabView(Context context, ITabView.TabIcon icon, ITabView.TabTitle title, int background) {
            super(context);
            this.icon = icon;
            this.title = title;
            this.background = background;
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title.getContent());
            // A size of 0 or less keeps the TextView's default; a positive size is read as pixels,
            // not sp.
            if (title.getTextSize() > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize());
            }
            titleView.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(titleView, params);
            setClickable(true);
            // Applies the unchecked look so that a new tab shows its normal colour and icon before
            // any selection.
            refresh();
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // Also sets the view's selected state, so selector drawables and colour state lists on
            // the tab react to it.
            setSelected(checked);
            refresh();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        private void refresh() {
            // The inherited imageView takes the adapter's colour when checked and is transparent
            // otherwise.
            imageView.setBackgroundColor(checked ? background : Color.TRANSPARENT);
            titleView.setTextColor(checked ? title.getSelectedColor() : title.getNormalColor());
            int res = checked ? icon.getSelectedIcon() : icon.getNormalIcon();
            // An icon id of 0 means no icon; the null drawable then clears the compound drawable
            // on that side.
            Drawable drawable = res != 0 ? ContextCompat.getDrawable(getContext(), res) : null;
            if (drawable != null) {
                // A width or height of 0 or less falls back to the drawable's own size, so icon
                // width 0 with a 24 px drawable gives 24. setCompoundDrawables draws with these
                // bounds, so without setBounds the icon would not show.
                int w = icon.getIconWidth() > 0 ? icon.getIconWidth() : drawable.getIntrinsicWidth();
                int h = icon.getIconHeight() > 0 ? icon.getIconHeight() : drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, w, h);
            }
            // TOP and BOTTOM put the icon above or below the title, and END or RIGHT after it. Any
            // other gravity, START and LEFT included, puts it before the title.
            switch (icon.getIconGravity()) {
                case Gravity.TOP:
                    titleView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case Gravity.BOTTOM:
                    titleView.setCompoundDrawables(null, null, null, drawable);
                    break;
                case Gravity.END:
                case Gravity.RIGHT:
                    titleView.setCompoundDrawables(null, null, drawable, null);
                    break;
                default:
                    titleView.setCompoundDrawables(drawable, null, null, null);
                    break;
            }
        }
    }
}
