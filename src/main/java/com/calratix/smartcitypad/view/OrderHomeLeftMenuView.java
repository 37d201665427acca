/*
 * Builds a fixed left-side navigation menu inside a caller-supplied ViewGroup and animates it open
 * and closed. The constructor fills menus with entries, each holding a label, a normal and an
 * active icon, a page path and an optional suffix or params, and then addChild turns each entry
 * into a tappable text row. The shared index field marks the selected row: taps and setSelectIndex
 * write it, and refreshState restyles the rows from it. menuClick toggles the open state and,
 * through openMenu or closeMenu, runs a width animation while isAnimator blocks further toggles.
 * Each toggle's join point is also passed to a click-reporting aspect.
 */
package com.calratix.smartcitypad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Plain controller object rather than a View: it owns no view of its own and draws into
 * mViewGroup, whose layout params must be ConstraintLayout.LayoutParams for the width animation to
 * work.
 */
public class OrderHomeLeftMenuView {

    private final ViewGroup mViewGroup;
    private final Context mContext;
    /**
     * Public and mutable, but addChild reads it only once, from the constructor; each entry's
     * index is set there to its list position.
     */
    public final List<MenuItemEntity> menus = new ArrayList<>();
    /**
     * Flipped at the start of menuClick, before the animation runs, so it holds the target state
     * rather than what is currently on screen.
     */
    private boolean open = false;
    private final int itemWidth;
    /**
     * Height of the selected row; refreshState gives unselected rows 45dp.
     */
    private final int itemSelectHeight;
    private OnMenuSwitchListener listener;
    /**
     * True from a toggle until the animation's end listener clears it; while it is set, menuClick
     * ignores calls.
     */
    private boolean isAnimator;
    private Function<Boolean> stateChangeListener;
    /**
     * Position in menus of the selected entry; 0 selects the first entry at start.
     */
    private int index = 0;

    public OrderHomeLeftMenuView(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.mViewGroup = viewGroup;
        // Expanded width of the menu and of each row, and also the divisor for the alpha fade.
        itemWidth = DensityUtils.dp2px(context, 140);
        itemSelectHeight = DensityUtils.dp2px(context, 50);
        // Insertion order fixes each entry's index, so callers of setSelectIndex depend on this
        // order.
        menus.add(new MenuItemEntity("堂食", R.drawable.ic_food_dine, R.drawable.ic_food_dine_active, "foodNew/online/index"));
        //账单
        menus.add(new MenuItemEntity("账单", R.drawable.ic_food_bill, R.drawable.ic_food_bill_active, "trader/foodNew/online/payments.html"));
        //顾客登记
        MenuItemEntity customer = new MenuItemEntity("顾客登记", R.drawable.ic_food_member, R.drawable.ic_food_member_active, "customer/index.html");
        // suffix and params are set on only some entries and stay null on the rest; how they are
        // used is up to the OnMenuSwitchListener that receives the entity.
        customer.suffix = "#/registration";
        customer.params = "&registration=registration";
        menus.add(customer);
        menus.add(new MenuItemEntity("预售", R.drawable.ic_food_pre_sale, R.drawable.ic_food_pre_sale_active, "trader/foodNew/online/screen.html"));
        MenuItemEntity menuItemEntity = new MenuItemEntity("排号", R.drawable.ic_food_call_system, R.drawable.ic_food_call_system_active, "trader/zxcityitemvue3.0/items/index.html");
        menuItemEntity.suffix = "#/foodIndex/callingSys";
        menus.add(menuItemEntity);

        //原材料管理
        menus.add(new MenuItemEntity("原材料", R.drawable.ic_food_187, R.drawable.ic_food_188, "trader/foodNew/online/materials_management.html"));
        //商品管理
        menus.add(new MenuItemEntity("商品管理", R.drawable.ic_food_51, R.drawable.ic_food_182, "trader/foodNew/online/addGoods.html"));
        //营业统计
        menus.add(new MenuItemEntity("营业统计", R.drawable.ic_food_47, R.drawable.ic_food_181, "trader/foodNew/online/calcList.html"));
        //店内设置
        menus.add(new MenuItemEntity("店内设置", R.drawable.ic_food_196, R.drawable.ic_food_197, "trader/foodNew/online/shopSetting.html"));
        //打印模板
        menus.add(new MenuItemEntity("打印模板", R.drawable.ic_food_194, R.drawable.ic_food_195, "trader/foodNew/online/PrintTemplate.html"));
        //打印机管理
        menus.add(new MenuItemEntity("打印机管理", R.drawable.ic_food_198, R.drawable.ic_food_199, "trader/foodNew/online/printList.html", false));
        //出票口
        menus.add(new MenuItemEntity("出票口设置", R.drawable.ic_food_189, R.drawable.ic_food_191, "trader/foodNew/online/kitchen.html"));
        //二维码
        menus.add(new MenuItemEntity("桌台二维码", R.drawable.ic_food_136, R.drawable.ic_food_200, "trader/background/facilityPic/facilityPic.html"));

        // Must run after all entries are added, because rows are built from menus only once.
        addChild();
    }


    /**
     * The listener receives true once the open animation ends, and false once the close animation
     * ends and the group is hidden.
     */
    public void setStateChangeListener(Function<Boolean> stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Calls that arrive while an animation is running are dropped, so rapid taps cannot start
     * overlapping animations.
     */
    public void menuClick() {
        if (isAnimator) {
            return;
        }
        isAnimator = true;
        // The assignment sits inside the condition: open is inverted first, then its new value
        // picks the branch, so a false result means the menu is closing.
        if (!(open = !open)) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventDescribe = "关闭左下角菜单列表按钮", eventNo = 6)
    private void closeMenu() {
        // The join point is built before the work and passed to the aspect in finally, so it is
        // handed over even if starting the animation throws.
        JoinPoint point = Factory.makeJP(closeMenuJoinPoint, this, this);
        try {
            changeMenuByAnimator(new Function<Void>() {
                @Override
                public void run(Void unused) {
                    // The group is hidden only after the width reaches 33dp, so the shrink stays
                    // visible while it animates.
                    mViewGroup.setVisibility(View.INVISIBLE);
                    if (stateChangeListener != null) {
                        stateChangeListener.run(false);
                    }
                }
            }, itemWidth, DensityUtils.dp2px(mContext, 33));
        } finally {
            AppViewClickAspect.aspectOf().viewClick(point);
        }
    }

    @AppViewClick(source = "餐厅收银机", pageName = "堂食首页", pageCode = "cy_tssy", eventDescribe = "开启左下角菜单列表按钮", eventNo = 6)
    private void openMenu() {
        JoinPoint point = Factory.makeJP(openMenuJoinPoint, this, this);
        try {
            // Shown before animating so the growth from 33dp is visible; closeMenu hides the group
            // only at the end.
            mViewGroup.setVisibility(View.VISIBLE);
            changeMenuByAnimator(new Function<Void>() {
                @Override
                public void run(Void unused) {
                    if (stateChangeListener != null) {
                        stateChangeListener.run(true);
                    }
                }
            }, DensityUtils.dp2px(mContext, 33), itemWidth);
        } finally {
            AppViewClickAspect.aspectOf().viewClick(point);
        }
    }


    /**
     * Animates mViewGroup's width through the given pixel values over 280 ms at a constant rate,
     * then clears isAnimator and runs endCallback.
     */
    private void changeMenuByAnimator(Function<Void> endCallback, int... value) {
        ValueAnimator animator = ValueAnimator.ofInt(value).setDuration(280);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the callback, so a listener reacting to the state change can
                // toggle the menu again.
                isAnimator = false;
                if (endCallback != null) {
                    endCallback.run(null);
                }
            }
        });
        animator.addUpdateListener(animation -> {
            int width = (int) animation.getAnimatedValue();
            // The cast assumes the group sits in a ConstraintLayout; params from any other parent
            // would throw ClassCastException here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewGroup.getLayoutParams();
            layoutParams.width = width;
            mViewGroup.setLayoutParams(layoutParams);
            // The fade follows the width: at 33dp out of a 140dp item width, alpha is 33/140 ≈
            // 0.24, and at full width it is 1.0.
            float alpha = width / (float) itemWidth;
            mViewGroup.setAlpha(alpha);
        });
        animator.start();
    }


    /**
     * Rebuilds the group's content as a single vertical LinearLayout of rows; refreshState relies
     * on that layout being child 0.
     */
    private void addChild() {
        mViewGroup.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < menus.size(); i++) {
            MenuItemEntity menuItemEntity = menus.get(i);
            // Writes each entry's position into its index so that tags can be compared with the
            // selected index.
            menuItemEntity.index = i;
            linearLayout.addView(createMenuItem(menuItemEntity, i));
        }
        mViewGroup.addView(linearLayout);
        // Applies the icons, colours and fixed heights that createMenuItem leaves unset.
        refreshState();
    }

    private View createMenuItem(MenuItemEntity data, int position) {
        AutofitTextView textView = new AutofitTextView(mContext);
        // Initial height is 50dp for the selected row and wrap content for the others;
        // refreshState then sets unselected rows to a fixed 45dp.
        textView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, index == position ? itemSelectHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(DensityUtils.dp2px(mContext, 15), 0, 0, 0);
        textView.setText(data.text);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Click handlers and refreshState find the row's data through this entity tag.
        textView.setTag(data);
        textView.setTextSize(18);
        textView.setMinTextSize(11);
        textView.setMaxTextSize(18);
        textView.setMaxLines(1);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 4));
        textView.setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View view) {
                Object tag = view.getTag();
                if (tag instanceof MenuItemEntity) {
                    MenuItemEntity menuItemEntity = (MenuItemEntity) tag;
                    return new ApiParameter<String, Object>()
                            .add("source", "餐厅收银机")
                            .add("pageName", "堂食首页")
                            .add("pageCode", "cy_tssy")
                            .add("eventNo", 7)
                            .add("eventDescribe", "点击了左侧-" + menuItemEntity.text + "菜单");
                }
                return null;
            }

            @Override
            public void childClick(View view) {
                Object tag = view.getTag();
                if (tag instanceof MenuItemEntity) {
                    MenuItemEntity data = (MenuItemEntity) tag;
                    // A tap acts only on a different entry, except for the printer-list page,
                    // which fires again even when it is already selected.
                    if (data.index != index || SafeObject.getString(data.path).contains("foodNew/online/printList")) {
                        if (listener != null) {
                            // The listener runs before index moves to the tapped entry.
                            listener.onChange(data);
                        }
                        // For entries whose refreshState is false, index still moves, but the rows
                        // keep their current styling until the next refreshState call.
                        index = data.index;
                        if (data.refreshState) {
                            refreshState();
                        }
                    }
                }
            }
        });
        return textView;
    }

    /**
     * Restyles every row from index: the selected row gets the active icon, blue text, 50dp height
     * and the selection background; the others get the normal icon, white text, 45dp and no
     * background.
     */
    private void refreshState() {
        View childAt = mViewGroup.getChildAt(0);
        if (childAt instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) childAt;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = group.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Unchecked cast: every TextView child must carry a MenuItemEntity tag, which
                    // addChild ensures.
                    MenuItemEntity tag = (MenuItemEntity) textView.getTag();
                    Drawable drawable;
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    // If index matches no entry, for example 20 with 13 entries, every row is
                    // styled as unselected.
                    if (tag.index == index) {
                        drawable = mContext.getResources().getDrawable(tag.activeIcon);
                        textView.setTextColor(Color.parseColor("#5482FF"));
                        layoutParams.height = itemSelectHeight;
                        textView.setLayoutParams(layoutParams);
                        textView.setBackgroundResource(R.drawable.bg_order_menu_select);
                    } else {
                        drawable = mContext.getResources().getDrawable(tag.icons);
                        textView.setTextColor(Color.parseColor("#FFFFFF"));
                        layoutParams.height = DensityUtils.dp2px(mContext, 45);
                        textView.setLayoutParams(layoutParams);
                        textView.setBackground(null);
                    }
                    // setCompoundDrawables draws the drawable within the rectangle set here,
                    // 18×20dp, so bounds must be set before the call.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, 18), DensityUtils.dp2px(mContext, 20));
                    textView.setCompoundDrawables(drawable, null, null, null);
                }

            }
        }
    }

    public void setListener(OnMenuSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Told which entry was tapped; the entity's path, suffix and params describe the page it
     * stands for.
     */
    public interface OnMenuSwitchListener {
        void onChange(MenuItemEntity entity);
    }

    public static class MenuItemEntity {
        public String text;
        public int icons;
        public int activeIcon;
        public String params;
        public String suffix;
        public String path;
        public int index;
        public boolean refreshState;

        /**
         * Defaults refreshState to true, so tapping the entry restyles the menu.
         */
        public MenuItemEntity(String text, int icons, int activeIcon, String path) {
            this(text, icons, activeIcon, path, true);
        }

        public MenuItemEntity(String text, int icons, int activeIcon, String path, boolean refreshState) {
            this.text = text;
            this.icons = icons;
            this.activeIcon = activeIcon;
            this.path = path;
            this.refreshState = refreshState;
        }
    }

    /**
     * Selects a row from outside the menu, with no range check; an unchanged index skips
     * restyling.
     */
    public void setSelectIndex(int index) {
        if (this.index == index) return;
        this.index = index;
        refreshState();
    }


    //<editor-fold   desc="统计点击区域">
    static {
        // Runs before the static fields below in textual order. Because those fields have no
        // initializers, the values set here survive; adding "= null" to them would reset both
        // after this block.
        initJoinPoints();
    }

    static private JoinPoint.StaticPart closeMenuJoinPoint;
    static private JoinPoint.StaticPart openMenuJoinPoint;

    /**
     * Creates the AspectJ static join-point descriptions for the two annotated methods; modifier
     * "2" is Java's private flag, and the last argument is a line number stored in the descriptor.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("OrderHomeLeftMenuView.java", OrderHomeLeftMenuView.class);
        closeMenuJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "closeMenu", "com.calratix.smartcitypad.view.OrderHomeLeftMenuView", "", "", "", "void"), 108);
        openMenuJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openMenu", "com.calratix.smartcitypad.view.OrderHomeLeftMenuView", "", "", "", "void"), 121);
    }
//</editor-fold>
}
