/*
 * Hosts a settings screen with a side menu of three label types (1, 2 and 3) and a two-tab bar
 * that swaps between a MarketPrintListView on tab 0 and a TemplateModuleView otherwise. position
 * and labelType are the shared state. Changing either goes through visibleContentView, which
 * lazily creates and shows the matching panel, and then through reload, which clears that panel
 * and loads it for the current label type. Both values survive recreation through the saved state,
 * and template change events only set a flag that onResume consumes.
 */
package com.calratix.smartcitypad.market_print;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.entity.TabEntity;
import com.calratix.smartcitypad.market_print.event.EscTemplateChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupermarketReceiptsAct extends AppCompatActivity {

    // Join point handed to the lifecycle aspect when onDestroy runs
    private static JoinPoint.StaticPart onDestroyStaticPart;

    /**
     * This panel is created the first time a non-zero tab is shown, and stays null until then.
     */
    private TemplateModuleView moduleView;
    /**
     * This panel is created the first time tab 0 is shown.
     */
    private MarketPrintListView printListView;
    /**
     * Holds the selected tab index, where 0 shows the print list and any other value shows the
     * template panel.
     */
    private int position;
    /**
     * Set by templateChange, then cleared and acted on in onResume.
     */
    private boolean refreshTemplateList;
    /**
     * Holds one of the menu label types 1, 2 or 3, and defaults to 1.
     */
    private int labelType = 1;
    /**
     * inflaterMenu fills this list and menuView in the same order, and each menu view carries its
     * entity as a tag.
     */
    private final List<ItemMenuEntity> menus = new ArrayList<>();
    private final List<LinearLayout> menuView = new ArrayList<>();

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point that onDestroy passes to the aspect. It runs once, from the
     * static initializer, so it exists before any instance is destroyed.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SupermarketReceiptsAct.java", SupermarketReceiptsAct.class);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.market_print.SupermarketReceiptsAct", "",
                        "", "", "void"), 265);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreate.
        outState.putInt("labelType", labelType);
        outState.putInt("position", position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supermarket_receipts);
        // The intent extra is read first and the saved state then overrides it. If the screen is
        // launched with labelType 2 and the user picks 3, recreation restores 3.
        labelType = getIntent().getIntExtra("labelType", 1);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            labelType = savedInstanceState.getInt("labelType");
        }
        ImmersionBar.with(this).statusBarColor("#001529").fitsSystemWindows(true).init();
        EventBus.getDefault().register(this);
        // The menu is built after labelType is final, because setMenuBackgrounds uses it to pick
        // the highlighted entry.
        inflaterMenu();
        TextView backTxt = findViewById(R.id.back_txt);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // Bounds are required because setCompoundDrawablesRelative draws with the drawable's
            // own bounds, here 12 by 16 dp.
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 16));
            backTxt.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        backTxt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        CommonTabLayout printTemplateTab = findViewById(R.id.print_template_tab);
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        list.add(new TabEntity("打印机设置"));
        list.add(new TabEntity("模板设置"));
        printTemplateTab.setTabData(list);
        printTemplateTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The parameter shadows the field, so the field is set through
                // SupermarketReceiptsAct.this.
                SupermarketReceiptsAct.this.position = position;
                visibleContentView();
                reload();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Shows and loads the panel for the restored or default position.
        visibleContentView();
        reload();
    }

    /**
     * Only the visible panel reloads, and every caller in this file runs visibleContentView first,
     * so the panel being reloaded already exists.
     */
    private void reload() {
        if (position == 0) {
            if (printListView != null) {
                // Clearing and setting the label type come before the load, so the load works with
                // the current label type.
                printListView.clear();
                printListView.setLabelType(labelType);
                printListView.loadPrintList(true);
            }
        } else {
            if (moduleView != null) {
                moduleView.clear();
                moduleView.setLabelType(labelType);
                moduleView.loadTemplateList();
            }
        }
    }

    /**
     * Panels are kept once created and hidden with INVISIBLE rather than removed, so switching
     * back reuses the same instance.
     */
    private void visibleContentView() {
        if (position == 0) {
            if (printListView == null) {
                printListView = new MarketPrintListView(this);
                printListView.onCreate(null);
                ((ViewGroup) findViewById(R.id.supermarket_label_root)).addView(printListView.getRootView(), createParams());
            }
            printListView.getRootView().setVisibility(View.VISIBLE);
            if (moduleView != null) {
                moduleView.getRootView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (moduleView == null) {
                moduleView = new TemplateModuleView(this);
                ((ViewGroup) findViewById(R.id.supermarket_label_root)).addView(moduleView.getRootView(), createParams());
            }
            moduleView.getRootView().setVisibility(View.VISIBLE);
            if (printListView != null) {
                printListView.getRootView().setVisibility(View.INVISIBLE);
            }
        }
    }

    private ConstraintLayout.LayoutParams createParams() {
        // A size of 0 by 0 means match-constraint in ConstraintLayout. The panel therefore fills
        // the area right of the menu and below the tab container, out to the parent's right and
        // bottom edges, with 12dp left and top margins.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToRight = R.id.menu_container;
        layoutParams.leftMargin = DensityUtils.dp2px(this, 12);
        layoutParams.topMargin = DensityUtils.dp2px(this, 12);
        layoutParams.topToBottom = R.id.print_template_tab_container;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
        return layoutParams;
    }

    /**
     * Describes one side menu entry: the labelType it selects, plus the drawable ids for its
     * selected and unselected icon.
     */
    public static class ItemMenuEntity {
        public String title;
        public int labelType, activeImage, normalImage;

        public ItemMenuEntity(String title, int labelType, int activeImage, int normalImage) {
            this.title = title;
            this.labelType = labelType;
            this.activeImage = activeImage;
            this.normalImage = normalImage;
        }
    }

    private void inflaterMenu() {
        // Both lists are emptied before rebuilding so their entries stay paired one to one.
        menuView.clear();
        menus.clear();
        // These entries map to labelType 1, 2 and 3, the values stored in labelType and passed to
        // the panels.
        menus.add(new ItemMenuEntity("小票机", 1, R.drawable.ic_print_7574, R.drawable.ic_print_7592));
        menus.add(new ItemMenuEntity("标签机", 2, R.drawable.ic_print_7835, R.drawable.ic_print_7589));
        menus.add(new ItemMenuEntity("电子秤", 3, R.drawable.ic_print_7833, R.drawable.ic_print_7590));
        LinearLayout container = findViewById(R.id.menu_container);
        for (ItemMenuEntity menu : menus) {
            View menuView = createMenu(menu);
            container.addView(menuView);
        }
        setMenuBackgrounds();
    }

    private View createMenu(ItemMenuEntity menu) {
        LinearLayout linearLayout = new LinearLayout(this);
        menuView.add(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtils.dp2px(this, 12);
        layoutParams.topMargin = padding;
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        // The tag is read back by the click handler and by setMenuBackground.
        linearLayout.setTag(menu);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setMinimumHeight(DensityUtils.dp2px(this, 35));
        linearLayout.setGravity(Gravity.CENTER);
        TextView tv = new TextView(this);
        tv.setText(menu.title);
        tv.setTextSize(14f);
        tv.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5));
        // This colour is replaced by setMenuBackground, which runs at the end of inflaterMenu.
        tv.setTextColor(Color.parseColor("#F7F8FA"));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(tv);
        linearLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ItemMenuEntity entity = (ItemMenuEntity) view.getTag();
                // Clicking the already active entry returns early, which skips the repaint and
                // reload.
                if (entity.labelType == labelType) return;
                labelType = entity.labelType;
                setMenuBackgrounds();
                // The tab position is unchanged, and the current panel reloads with the new
                // labelType.
                visibleContentView();
                reload();
            }
        });
        return linearLayout;
    }

    private void setMenuBackgrounds() {
        for (LinearLayout linearLayout : menuView) {
            setMenuBackground(linearLayout);
        }
    }

    /**
     * An entry counts as selected when its labelType equals the current one, which switches its
     * background, text colour and icon.
     */
    private void setMenuBackground(LinearLayout linearLayout) {
        ItemMenuEntity menuEntity = (ItemMenuEntity) linearLayout.getTag();
        GradientDrawable drawable = new GradientDrawable();
        boolean isSelected = labelType == menuEntity.labelType;
        int colorBackground = Color.parseColor(isSelected ? "#F0F7FF" : "#F7F8FA");
        int textColor = Color.parseColor(isSelected ? "#2D8CF0" : "#999999");
        drawable.setColor(colorBackground);
        drawable.setCornerRadius(DensityUtils.dp2px(this, 5));
        linearLayout.setBackground(drawable);
        // Child 0 is the TextView that createMenu adds as the layout's only child.
        TextView tv = (TextView) linearLayout.getChildAt(0);
        Drawable tvDrawable = ContextCompat.getDrawable(this, isSelected ? menuEntity.activeImage : menuEntity.normalImage);
        if (tvDrawable != null) {
            int l = DensityUtils.dp2px(this, 15);
            // A 15dp square bound is set because compound drawables are drawn with their own
            // bounds.
            tvDrawable.setBounds(0, 0, l, l);
            tv.setCompoundDrawablesRelative(tvDrawable, null, null, null);
        }
        tv.setTextColor(textColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events can arrive while the screen is paused, since registration lasts from onCreate to
        // onDestroy. The flag collapses any number of them into a single reload here.
        if (refreshTemplateList) {
            refreshTemplateList = false;
            // When the template panel was never created, nothing reloads here, because it loads
            // fresh when first shown.
            if (moduleView != null) moduleView.loadTemplateList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void templateChange(EscTemplateChangeEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, the same thread onResume runs on.
        refreshTemplateList = true;
    }

    @Override
    protected void onDestroy() {
        // The aspect runs before EventBus is unregistered and the panels are destroyed.
        JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(point);
        // This pairs with the register call in onCreate, so no events reach the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (moduleView != null) {
            moduleView.onDestroy();
        }
        if (printListView != null) {
            printListView.onDestroy();
        }
        super.onDestroy();
    }
}
