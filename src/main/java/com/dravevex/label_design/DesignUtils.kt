/*
 * Builds a label layout container from a list of view descriptors, and converts dp values to
 * pixels. buildDesignView wraps each TextView or ImageView through the container, which makes
 * every new wrapper the current one, so a rotation is applied right after each add. Only after all
 * children exist does a second pass size the text wrappers to their text and the image wrappers to
 * the descriptor's width and height.
 */
package com.dravevex.label_design

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class DesignUtils {
    companion object{

        /**
         * The result is truncated by toInt, so at a density of 1.5 an input of 1f gives 1.5 and
         * then 1 px.
         */
        fun dp2px(context: Context, dpVal: Float): Int {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dpVal, context.resources.displayMetrics)
                    .toInt()
        }

        fun buildDesignView(context: Context, width: Int, height: Int, labels: List<LayoutDesignViewInfo>): LabelDesignContainerView {

            val designView = LabelDesignContainerView(context)
            // Children that are rotated or dragged past the container's bounds are still drawn.
            designView.clipChildren = false
            designView.layoutParams = ViewGroup.LayoutParams(width, height)
            for (label in labels) {
                val childView = label.view
                when (childView) {
                    is TextView -> {
                        // Passing false means these wrappers never draw the selection border.
                        designView.addTextView(childView, label.parentLayoutParams, false)
                    }
                    is ImageView -> {
                        designView.addBarView(childView, label.parentLayoutParams, false)
                    }
                    else -> {
                        // Any other view type aborts the whole build with this exception.
                        throw IllegalArgumentException("$childView 暂不支持此控件")
                    }
                }
                // This rotates the wrapper just added, because addChildView has made it the
                // current view. Zero and negative rotations are skipped.
                if (label.rotation > 0) {
                    designView.rotationCurrentView(label.rotation)
                }
            }
            val childCount = designView.childCount
            if (childCount > 0) {
                for (child in 0 until childCount) {
                    val childAt = designView.getChildAt(child)
                    when(childAt){
                        is LabelDesignTextView ->{
                            childAt.setTextValue()
                        }
                        is LabelDesignImageView ->{
                            // The child index matches the label index only because wrappers are
                            // appended in list order. Bringing the newest child to the front
                            // leaves it last, so the order is kept.
                            val labelInfo = labels[child]
                            childAt.setImageSize(labelInfo.viewWidth,labelInfo.viewHeight)
                        }
                    }
                }
            }
            return designView
        }
    }
}
