/*
 * Wraps an ImageView in a draggable, selectable label. Selection border, rotation and size are
 * applied to the inner image rather than to the wrapper.
 */
package com.dravevex.label_design

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class LabelDesignImageView : LabelDesignView {
    private var imageView: ImageView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * The 1dp padding leaves room for the 1dp stroke drawn by selectDrawable.
     */
    fun setImageView(view: ImageView) {
        addView(view)
        val dp1 = DesignUtils.dp2px(context, 1f)
        imageView = view
        view.setPadding(dp1, dp1, dp1, dp1)

    }

    /**
     * Requires setImageView to have been called first; otherwise the !! throws. The params are
     * assigned back so that a relayout is requested.
     */
    fun setImageSize(width: Int, height: Int) {
        val layoutParams = imageView!!.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        imageView!!.layoutParams = layoutParams
    }


    override fun setSelectState(select: Boolean) {
        super.setSelectState(select)
        if (enableChangeBackground) {
            imageView?.background = if (select) selectDrawable() else null
        }
    }

    /**
     * Only the inner image turns; the wrapper's bounds and touch area do not rotate.
     */
    override fun rotationView(rotation: Float) {
        imageView?.rotation = rotation
    }
}
