/*
 * A FrameLayout that hosts EscLabelView children for a label layout editor and tracks one selected
 * child in currentView. addChildView connects each child's clicks to selection changes and
 * forwards its moves to onMoveListener. Selection changes go through removeSelected and
 * childSelected and then onSelectCallback. getJsonStyle writes each child's current bounds into
 * its entity and serializes them with the template settings. The offset methods move children by
 * changing entity coordinates, view bounds and layout margins together. The removal methods clear
 * currentView when the selected child is removed.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.BitmapUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ESC指令容器view
 */
public class EscContainerView extends FrameLayout {


    /**
     * Holds at most one child at a time; it is null after the selected child is removed.
     */
    private EscLabelView currentView; //当前选中view
    /**
     * Read on every move through the wrapper set in addChildView, so it can be set or replaced
     * after children are already added.
     */
    private Function<EscLabelView> onMoveListener;
    public Function<EscLabelView> onSelectCallback;
    /**
     * Copied into a child only when addChildView runs, so changing it later leaves existing
     * children as they were.
     */
    private boolean fromShopScale;


    public void setFromShopScale(boolean fromShopScale) {
        this.fromShopScale = fromShopScale;
    }

    public EscContainerView(Context context) {
        this(context, null);
    }

    public EscContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the default bg_label_preview background at construction.
        background(null);
    }


    public void setOnSelectCallback(Function<EscLabelView> onSelectCallback) {
        this.onSelectCallback = onSelectCallback;
    }

    public EscLabelView getCurrentView() {
        return currentView;
    }

    /**
     * 背景
     */
    public void background(Drawable background) {
        // A null drawable falls back to the bg_label_preview resource instead of clearing the
        // background.
        if (background == null) {
            setBackgroundResource(R.drawable.bg_label_preview);
        } else {
            setBackground(background);
        }
    }

    /**
     * 背景
     */
    public void backgroundBitmap(Bitmap background) {
        background(BitmapUtils.bitmapToDrawble(background, getContext()));
    }

    /**
     * view 添加进容器
     */
    public void addChildView(EscLabelView child) {
        child.setFromShopScale(fromShopScale);
        // Deselects the previous child first so that only the new child shows as selected.
        if (null != currentView) {
            currentView.removeSelected();
        }
        currentView = child;
        child.setOnMoveListener(new Function<EscLabelView>() {
            @Override
            public void run(EscLabelView escLabelView) {
                if (null != onMoveListener) {
                    onMoveListener.run(escLabelView);
                }
            }
        });
        // Clicking a different child moves the selection to it; clicking the current child calls
        // childSelected and the callback again without deselecting anything.
        child.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (v instanceof EscLabelView) {
                    EscLabelView labelView = (EscLabelView) v;
                    if (currentView != null && currentView != labelView) {
                        currentView.removeSelected();
                    }
                    currentView = labelView;
                    labelView.childSelected();
                    if (onSelectCallback != null) {
                        onSelectCallback.run(labelView);
                    }
                }
            }
        });
        addView(child);
        // A new child becomes selected right after addView and fires onSelectCallback, the same as
        // when it is clicked.
        child.childSelected();
        if (null != onSelectCallback) {
            onSelectCallback.run(child);
        }
    }


    /**
     * Keeps only EscLabelView children, in child order; any other child views are skipped.
     */
    public List<EscLabelView> getChildren() {
        List<EscLabelView> list = new ArrayList<>();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof EscLabelView) {
                list.add((EscLabelView) child);
            }
        }
        return list;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On DOWN and MOVE the parent is asked not to intercept, so a scrolling parent does not
        // take over while a label is being dragged; any other action lets the parent intercept
        // again.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //事件中设置不被拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                //如果是其他事件则交给父控件消费
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Writes the template size and each child's current left, top, right and bottom into the
     * entity that child returns. Only the top-level width and height go through dot2px; the
     * per-entity template size stays raw. The callback runs synchronously before this method
     * returns.
     */
    public void getJsonStyle(final int width, final int height, int gap, int shift, int rotation, Function<String> callback) {
        List<MarketEscposEntity> escposList = CollectionCompat.map(getChildren(), new MapExpressionAdapter<MarketEscposEntity, EscLabelView>() {
            @Override
            public MarketEscposEntity map(EscLabelView input) {
                MarketEscposEntity entity = input.getEntity();
                entity.templateWidth = width;
                entity.templateHeight = height;
                entity.l = input.getLeft();
                entity.t = input.getTop();
                entity.r = input.getRight();
                entity.b = input.getBottom();
                if (TextUtils.equals("txt", entity.type) && (
                        (entity.rotation == 90) || (entity.rotation == 270))) {
                    // For text rotated 90 or 270 degrees, viewWidth is the unrotated text length,
                    // measured with a Paint at the TextView's text size and rounded by adding 0.5
                    // and casting: 83.4 gives 83 and 83.6 gives 84. The first child must be a
                    // TextView, or the cast throws.
                    TextView tv = (TextView) input.getChildAt(0);
                    String text = tv.getText().toString();
                    Paint paint = new Paint();
                    paint.setTextSize(tv.getTextSize());
                    float txtWidth = paint.measureText(text);
                    entity.viewWidth = (int) (txtWidth + 0.5);
                } else {
                    entity.viewWidth = input.getWidth();
                }
                entity.viewHeight = input.getHeight();
                return entity;
            }
        });

        Map<String, Object> params = new HashMap<>();

        params.put("width", DensityUtils.dot2px(width));
        params.put("height", DensityUtils.dot2px(height));
        params.put("gap", gap);
        params.put("shift", shift);
        params.put("rotation", rotation);
        params.put("labelerStyle", escposList);
        String json = GsonUtils.objectToJson(params);
        callback.run(json);
    }

    public void setOnMoveListener(Function<EscLabelView> onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /**
     * Fires no callback; currentView is cleared even when nothing was selected.
     */
    public void removeSelectedChild() {
        if (null != currentView) {
            removeView(currentView);
        }
        currentView = null;
    }

    /**
     * The child's entity is set to null before removal; the child is found by placeholder text,
     * not by object identity.
     */
    public void removeByEntity(final MarketEscposEntity entity) {
        EscLabelView labelView = findLabelView(entity);
        if (null != labelView) {
            labelView.setEntity(null);
            removeView(labelView);
            if (labelView == currentView) {
                currentView = null;
            }
        }
    }

    private EscLabelView findLabelView(final MarketEscposEntity entity) {
        return CollectionCompat.find(getChildren(), new FilterExpressionAdapter<EscLabelView>() {
            @Override
            public boolean filter(EscLabelView input) {
                MarketEscposEntity childEntity = input.getEntity();
                // Children whose entity is null never match.
                return childEntity != null && TextUtils.equals(childEntity.placeholder, entity.placeholder);
            }
        });
    }

    /**
     * Shifts every child by the same amount; offsetX does the same horizontally.
     */
    public void offsetY(int high) {
        for (EscLabelView children : getChildren()) {
            offsetYByView(children, high);
        }
    }

    public void offsetX(int width) {
        for (EscLabelView children : getChildren()) {
            offsetXByView(children, width);
        }
    }

    public void offsetYByCurrent(int high) {
        if (null != currentView) {
            offsetYByView(currentView, high);
        }
    }

    /**
     * Moves the child vertically by the same amount: high 5 turns t 20 and b 60 into 25 and 65,
     * with topMargin 25. setTop and setBottom move the view at once. The margins are updated as
     * well, because a FrameLayout layout pass places children from their margins, not from setTop
     * or setBottom.
     */
    private void offsetYByView(EscLabelView labelView, int high) {
        MarketEscposEntity entity = labelView.getEntity();
        entity.t += high;
        entity.b += high;
        labelView.setTop(entity.t);
        labelView.setBottom(entity.b);
        FrameLayout.LayoutParams params = (LayoutParams) labelView.getLayoutParams();
        params.leftMargin = entity.l;
        params.topMargin = entity.t;
    }

    /**
     * Horizontal counterpart of offsetYByView: l and r shift by width. Both margins are rewritten
     * from the entity, so top stays where it was.
     */
    private void offsetXByView(EscLabelView labelView, int width) {
        MarketEscposEntity entity = labelView.getEntity();
        entity.l += width;
        entity.r += width;
        labelView.setLeft(entity.l);
        labelView.setRight(entity.r);
        FrameLayout.LayoutParams params = (LayoutParams) labelView.getLayoutParams();
        params.leftMargin = entity.l;
        params.topMargin = entity.t;
    }

    /**
     * Does nothing when no child is selected.
     */
    public void offsetXByCurrent(int width) {
        if (null != currentView) {
            offsetXByView(currentView, width);
        }
    }
}
