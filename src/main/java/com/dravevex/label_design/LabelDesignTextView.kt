/*
 * Wraps a single-line TextView in a draggable, selectable label. Whenever its text is set, the
 * view's width is fixed to the measured text width plus 1dp.
 */
package com.dravevex.label_design

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

class LabelDesignTextView : LabelDesignView {
    private var textView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
    }


    fun setTextView(view: TextView) {
        // One line keeps the displayed text within the width measured by measureText.
        view.maxLines = 1
        addView(view)
        textView = view
        // The width is set here only if text already exists; empty text keeps the original params.
        if (!TextUtils.isEmpty(view.text)) {
            setTextValue(view.text.toString())
        }
    }

    /**
     * Re-measures the current text. buildDesignView calls this after all children are added.
     */
    fun setTextValue() {
        textView?.let {
            setTextValue(it.text.toString())
        }
    }
    /**
     * Measures with a fresh Paint at the TextView's text size. For example, text measuring 40.6 px
     * at density 2 gives 40.6 + 2 = 42.6, which truncates to a width of 42.
     */
    override fun setTextValue(text:String) {
        if (textView == null) {
            return
        }
        textView?.text = text
        val paint = Paint().apply {
            textSize = textView!!.textSize
        }
        val measureText = paint.measureText(text)
        val width = measureText + DesignUtils.dp2px(context,1f)
        // The TextView has params here because addView supplies default ones when none are set.
        val layoutParams: ViewGroup.LayoutParams = textView!!.layoutParams
        layoutParams.width = width.toInt()
        textView!!.layoutParams = layoutParams
    }


    override fun rotationView(rotation: Float) {
        textView?.rotation = rotation
    }


    override fun setSelectState(select: Boolean) {
        super.setSelectState(select)
        if (enableChangeBackground) {
            textView?.background = if (select) selectDrawable() else null
        }
    }
}
