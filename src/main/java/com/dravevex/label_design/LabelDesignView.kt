/*
 * Base draggable wrapper. Its touch listener reports touch-down as a tap and shifts the view by
 * the finger's step on each move. It writes the new position into both its layout and its margins.
 * Selection state and the drag flag are the same value: selecting enables dragging. Subclasses
 * supply rotation, text and border styling.
 */
package com.dravevex.label_design

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class LabelDesignView : FrameLayout {
    /**
     * The touch-down point in the view's own coordinates.
     */
    private var downX = 0f
    private var downY = 0f
    private var extra:Any? = null
    protected var enableChangeBackground: Boolean = true
    private var viewChangeListener:OnLabelViewChangeListener? = null
    /**
     * The touch listener returns this value, so true keeps MOVE and UP events coming.
     */
    var enableDrag: Boolean = false
    private fun setExtra(value:Any?){
        extra = value
    }
    /**
     * The unchecked cast means a wrong T fails with ClassCastException where the result is used,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getExtra():T?{
        return extra as T
    }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        clipChildren = false
        setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                // Setting this true before returning lets the view keep the gesture. The listener
                // call makes the container select this view.
                MotionEvent.ACTION_DOWN -> {
                    enableDrag = true
                    viewChangeListener?.onViewChick(this)
                    downX = motionEvent.x
                    downY = motionEvent.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Event coordinates are relative to the view, which already moved by the last
                    // step. For example, with a down at x=10 and a finger now at x=15, the shift
                    // is 5. After the view moves 5, the finger is back at 10.
                    val x = motionEvent.x - downX
                    val y = motionEvent.y - downY
                    val left = (left + x).toInt()
                    val right = (right + x).toInt()
                    val top = (top + y).toInt()
                    val bottom = (bottom + y).toInt()
                    viewChangeListener?.onMove(this@LabelDesignView, left, top, right, bottom)
                    // The layout call moves the view at once. The margins are updated in place so
                    // that a later layout pass keeps the new position.
                    this@LabelDesignView.layout(left, top, right, bottom)
                    val layoutParams = this@LabelDesignView.layoutParams as FrameLayout.LayoutParams
                    layoutParams.leftMargin = left
                    layoutParams.topMargin = top
                }
                MotionEvent.ACTION_CANCEL -> {
                    enableDrag = false
                }
                MotionEvent.ACTION_UP -> {
                    enableDrag = false
                }
            }
            this.enableDrag
        }
    }

    open fun setEnableChangeBg(enable: Boolean) {
        enableChangeBackground = enable
    }

    fun setViewChangeListener(listener: OnLabelViewChangeListener) {
        viewChangeListener = listener
    }
    open fun rotationView(rotation: Float){}
    open fun setTextValue(text:String){}

    /**
     * Draws a 1dp stroke with no fill, used as the selection border.
     */
    open fun selectDrawable(): Drawable {
        val drawable = GradientDrawable()
        drawable.setStroke(DesignUtils.dp2px(context,1f), Color.parseColor("#2D8CF0"))
        return drawable
    }

    /**
     * Subclasses call this first and then add or clear their border.
     */
    open fun setSelectState(select: Boolean) {
        this.enableDrag = select
    }
}
