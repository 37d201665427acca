/*
 * Hosts draggable label wrappers and tracks one selected wrapper as currentView. Adding a view
 * wraps it, selects it, raises it and registers the container as the wrapper's listener. Touches
 * on a wrapper come back through onViewChick, which moves the selection there. Move events are
 * passed on to an external listener. Rotation, text, resizing and removal act only on the current
 * wrapper, so they do nothing when none is selected.
 */
package com.dravevex.label_design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class LabelDesignContainerView : FrameLayout, OnLabelViewChangeListener {
    /**
     * This optional external listener receives the forwarded move and tap callbacks.
     */
    private var viewChangeListener: OnLabelViewChangeListener? = null
    /**
     * This is null before the first add and after the selected wrapper is removed.
     */
    private var currentView: LabelDesignView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setViewChangeListener(listener: OnLabelViewChangeListener) {
        viewChangeListener = listener
    }

    fun addTextView(text: TextView, layoutParams: FrameLayout.LayoutParams, enableChangeBackground: Boolean) {
        val labelDesignTextView = LabelDesignTextView(context)
        labelDesignTextView.layoutParams = layoutParams
        labelDesignTextView.setEnableChangeBg(enableChangeBackground)
        labelDesignTextView.setTextView(text)
        addChildView(labelDesignTextView)
    }

    @JvmOverloads
    fun addTextView(text: TextView, layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        addTextView(text, layoutParams, true)
    }

    fun addBarView(imageView: ImageView, layoutParams: FrameLayout.LayoutParams, enableChangeBackground: Boolean) {
        val labelDesignImageView = LabelDesignImageView(context)
        labelDesignImageView.layoutParams = layoutParams
        labelDesignImageView.setEnableChangeBg(enableChangeBackground)
        labelDesignImageView.setImageView(imageView)
        addChildView(labelDesignImageView)
    }

    @JvmOverloads
    fun addBarView(imageView: ImageView, layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        addBarView(imageView, layoutParams, true)
    }

    /**
     * This only acts when the current wrapper is an image wrapper; otherwise the call is ignored.
     */
    fun setBarcodeViewSize(width: Int, height: Int) {
        val view = currentView
        if (view is LabelDesignImageView) {
            view.setImageSize(width, height)
        }
    }

    /**
     * The steps run in order: deselect the others, add, record as current, select, raise, and then
     * attach this container as the listener so the wrapper's touches route back here.
     */
    private fun addChildView(childView: LabelDesignView) {
        unSelectView(childView)
        addView(childView)
        currentView = childView
        childView.setSelectState(true)
        bringChildToFront(childView)
        childView.setViewChangeListener(this)
    }

    /**
     * Sets selected true only on the given view and false on every other wrapper; children that
     * are not wrappers are untouched. Passing a view that is not yet added deselects all of them.
     */
    private fun unSelectView(childView: View) {
        val childCount = childCount
        if (childCount > 0) {
            for (child in 0 until childCount) {
                val childAt = getChildAt(child)
                if (childAt is LabelDesignView) {
                    childAt.setSelectState(childAt == childView)
                }
            }
        }
    }

    fun removeSelectView() {
        val view = currentView
        if (view != null) {
            removeChildView(view)
        }
    }

    /**
     * The selection is cleared only when the current wrapper is removed. Removing any other
     * wrapper keeps the current selection.
     */
    fun removeChildView(view: LabelDesignView) {
        if (currentView == view) {
            currentView?.setSelectState(false)
            currentView = null
        }
        removeView(view)
    }

    fun rotationCurrentView(rotation: Float) {
        currentView?.rotationView(rotation)
    }

    /**
     * Only the text wrapper overrides setTextValue; on an image wrapper the call reaches the empty
     * base method.
     */
    fun setTextValue(text:String){
        currentView?.setTextValue(text)
    }

    /**
     * This is a pass-through: the wrapper moves itself before this call returns.
     */
    override fun onMove(labelView: LabelDesignView, left: Int, top: Int, right: Int, bottom: Int) {
        viewChangeListener?.onMove(labelView, left, top, right, bottom)
    }

    /**
     * Called from a wrapper's touch-down. It repeats the selection steps of addChildView for an
     * existing child.
     */
    override fun onViewChick(labelView: LabelDesignView){
        unSelectView(labelView)
        currentView = labelView
        labelView.setSelectState(true)
        bringChildToFront(labelView)
        viewChangeListener?.onViewChick(labelView)
    }
}
