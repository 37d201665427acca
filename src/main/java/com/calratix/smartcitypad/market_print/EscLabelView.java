/*
 * A draggable label on a print-layout canvas that shows one MarketEscposEntity as either a
 * single-line text child or a barcode image child. Call setEntity (and setFromShopScale if needed)
 * before addChileView, which reads entity.type to choose the child; refreshView then styles that
 * child from the entity. Dragging works only after childSelected has set the select flag, and
 * removeSelected clears it. Each drag step writes the new bounds and rotation offset back into the
 * shared entity and reports the view to onMoveListener. restoreLayout puts the view back at the
 * bounds and rotation saved in the entity.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;

public class EscLabelView extends FrameLayout {
    /**
     * Shared model object: dragging writes l, t, r, b and rotationOffset into it, so the caller's
     * entity always holds the last on-screen position.
     */
    private MarketEscposEntity entity;
    private TextView textView;
    private ImageView barcodeView;
    /**
     * Touch point in this view's own coordinates at ACTION_DOWN; every later MOVE offset is
     * measured from it.
     */
    private float downX, downY;

    public void setOnMoveListener(Function<EscLabelView> onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    private Function<EscLabelView> onMoveListener;
    /**
     * drag is true only from ACTION_DOWN until the first ACTION_MOVE, so an ACTION_UP that still
     * sees it true counts as a click; select gates all touch handling.
     */
    private boolean drag, select;
    /**
     * Chooses whether refreshText shows getShopScalePrintTitle or getPrintTitle.
     */
    private boolean isFromShopScale; // 是否来自商品秤

    public void setEntity(MarketEscposEntity entity) {
        this.entity = entity;
    }

    public void setFromShopScale(boolean fromShopScale) {
        isFromShopScale = fromShopScale;
    }

    public MarketEscposEntity getEntity() {
        return entity;
    }

    public EscLabelView(Context context) {
        this(context, null);
    }

    public EscLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        // An unselected view ignores every event here and does not take ACTION_DOWN through this
        // listener. Only a selected view can be dragged or clicked this way.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!select) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        drag = true;   //预备拖动
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Any move cancels the pending click, so the following ACTION_UP will not
                        // call performClick.
                        drag = false;
                        float moveX = event.getX();//移动的时候，获取当前坐标
                        float moveY = event.getY();
                        // The event coordinates are local to this view, and the view is re-laid
                        // out by the same offset, so the finger stays over the same local point;
                        // e.g. down at x=20 and move to x=25 gives dx=5, the view shifts 5 px
                        // right, and the finger is again near local x=20.
                        float dx = moveX - downX;//获取移动的距离
                        float dy = moveY - downY;
                        //移动当前的位置
                        int left = (int) (getLeft() + dx);
                        int right = (int) (getRight() + dx);
                        int top = (int) (getTop() + dy);
                        int bottom = (int) (getBottom() + dy);
                        entity.l = left;
                        entity.t = top;
                        entity.r = right;
                        entity.b = bottom;
                        // layout() moves the view at once; the margins set just below keep it
                        // there when the parent runs its next layout pass.
                        layout(left, top, right, bottom);
                        FrameLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        // Needs the child that addChileView adds; child 0 is the text or barcode
                        // view.
                        View childAt = getChildAt(0);
                        float rotation = childAt.getRotation();
                        if (rotation == 90 || rotation == 270) {
                            // A 90 or 270 degree turn about the child's centre moves its visible
                            // edges inward by half the width/height difference; e.g. a 200x40
                            // child gives (200-40)/2 = 80, using integer division.
                            entity.rotationOffset = (childAt.getWidth() - childAt.getHeight()) / 2;
                        } else {
                            entity.rotationOffset = 0;
                        }
                        if (null != onMoveListener)
                            onMoveListener.run(EscLabelView.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (drag) { // ACTION_UP，如果没有move，则视有点击操作
                            performClick();
                        }
                        drag = false;
                        break;
                }
                return select; // 返回为true可以消费消息(默认都是false可以穿透事件)
            }
        });
    }

    /**
     * Call after setEntity; each call adds one more child and sets textView or barcodeView, while
     * rotation acts on child 0.
     */
    public void addChileView() {
        if (EscposRenderType.isBarCode(entity.type)) { // 条码
            createBarCode();
        } else {
            createTextView();
        }
    }

    private void createBarCode() {
        barcodeView = new ImageView(getContext());
        // The 1 px padding insets the bitmap so an edge of the selection border, drawn as the
        // background, can show around it.
        barcodeView.setPadding(1, 1, 1, 1);
        barcodeView.setScaleType(ImageView.ScaleType.FIT_XY);
        barcodeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(barcodeView);
    }

    public void removeSelected() {
        select = false;
        if (textView != null) textView.setBackground(null);
        if (barcodeView != null) barcodeView.setBackground(null);
    }

    private Drawable selectDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Stroke only, with no fill colour, so the content stays visible inside the border.
        gradientDrawable.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor("#2D8CF0")); // 边框粗细及颜色
        return gradientDrawable;
    }

    public void childSelected() {
        select = true;
        if (textView != null) textView.setBackground(selectDrawable());
        if (barcodeView != null) barcodeView.setBackground(selectDrawable());
    }

    private void createTextView() {
        textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#000000")); // 默认为黑色
        textView.setIncludeFontPadding(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setSingleLine();
        addView(textView);
    }

    /**
     * Both setters store the value in the entity and re-render; for a barcode label refreshText
     * returns at once, so nothing changes on screen.
     */
    public void setSuffix(String text) {
        entity.suffix = text;
        refreshText();
    }

    public void setHint(String text) {
        entity.hint = text;
        refreshText();
    }

    public void refreshBarcodeStyle() {
        if (barcodeView == null) return;
        // A zero width or height hides the barcode and skips rendering it.
        if (entity.imgWidth == 0 || entity.imgHeight == 0) {
            barcodeView.setVisibility(GONE);
            return;
        }

        barcodeView.setVisibility(VISIBLE);
        // The barcode is rendered by TscMarketPrintRender.buildBarCodeView, turned into a bitmap,
        // and stretched to the view bounds by FIT_XY.
        Bitmap bitmap = ViewUtils.view2Bitmap(TscMarketPrintRender.buildBarCodeView(getContext(), entity));
        barcodeView.setImageBitmap(bitmap);
    }

    private void setChildRotation() {
        int value = entity.rotation;
        // View.setRotation turns clockwise, so 90 and 270 are swapped to show the counterclockwise
        // entity angle; 0, 180 and other values pass through unchanged.
        if (entity.rotation == 90) { // 逆时针
            value = 270;
        } else if (entity.rotation == 270) {
            value = 90;
        }
        getChildAt(0).setRotation(value);
    }

    public void refreshText() {
        if (textView == null) return;
        // The size is 1.5 times the entity font size in pixels, e.g. fontSize 16 gives 24 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, entity.fontSize * 1.5f);

        int paintFlags = 0; // 设置加粗或斜体，删除线，或下划线
        if (entity.bold == 1) {
            paintFlags = paintFlags | Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if (entity.strikethrough == 1) {
            paintFlags = paintFlags | Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if (entity.underline == 1) {
            paintFlags = paintFlags | Paint.UNDERLINE_TEXT_FLAG;
        }
        if (entity.italics == 1) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        // setFlags replaces every paint flag, so anti-aliasing is added back here; because the
        // flags are rebuilt from zero on each call, a cleared bold, strike or underline option
        // goes away.
        textView.getPaint().setFlags(paintFlags | Paint.ANTI_ALIAS_FLAG);
        if (isFromShopScale) {
            textView.setText(entity.getShopScalePrintTitle());
        } else {
            textView.setText(entity.getPrintTitle());
        }
        setTextViewSize();
    }

    /**
     * Sets the text view's width to the measured text width plus 1 dp, so the single line fits
     * without wrapping or extra space.
     */
    private void setTextViewSize() {
        if (textView != null) {
            Paint p = new Paint();
            p.setTextSize(textView.getTextSize());
            float measureText = p.measureText(textView.getText().toString()) + DensityUtils.dp2px(getContext(), 1);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) measureText;
            textView.setLayoutParams(layoutParams);
        }
    }

    public void setBarCodeSize(int w, int h) {
        if (barcodeView != null) {
            // The width and height come in printer dots and are converted to pixels.
            w = DensityUtils.dot2px(w);
            h = DensityUtils.dot2px(h);
            final ViewGroup.LayoutParams layoutParams = barcodeView.getLayoutParams();
            layoutParams.height = h;
            layoutParams.width = w;
            barcodeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * setLeft and the other setters place the view without a layout pass, and the margins keep
     * that place on the parent's next layout; setChildRotation needs the child to exist.
     */
    private void onlyRestoreLayout() {
        // A fresh entity with all bounds and rotation at zero or below is left at its default
        // place.
        final boolean hasValue = entity.l > 0 || entity.t > 0
                || entity.r > 0 || entity.b > 0 || entity.rotation > 0;
        if (hasValue) {
            setLeft(entity.l);
            setTop(entity.t);
            setRight(entity.r);
            setBottom(entity.b);
            setChildRotation();

            final LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.leftMargin = entity.l;
            layoutParams.topMargin = entity.t;
        }
    }

    public void restoreLayout() {
        if (entity == null) return;
        final boolean hasValue = entity.l > 0 || entity.t > 0
                || entity.r > 0 || entity.b > 0 || entity.rotation > 0;
        if (hasValue) {
            onlyRestoreLayout();
            refreshView();
        }
    }

    public void setViewRotation() {
        setChildRotation();
    }

    /**
     * Sends a synthetic ACTION_MOVE at (x, y) through dispatchTouchEvent, so it moves the view
     * only while selected, offset from the last down point, and notifies onMoveListener; recycle
     * returns the event to its pool.
     */
    public void mockMotionEvent(float x, float y) {
        final MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_MOVE, x, y, 0);
        dispatchTouchEvent(downEvent);
        downEvent.recycle();
    }

    public void refreshView() {
        if (entity != null) {
            // The type picks which refresh runs; each refresh returns early when its child was not
            // created.
            if (EscposRenderType.isBarCode(entity.type)) { // 条码
                refreshBarcodeStyle();
            } else {
                refreshText();
            }
        }
    }

}
