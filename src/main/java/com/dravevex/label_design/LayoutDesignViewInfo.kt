/*
 * Describes one label for buildDesignView: the view to wrap, its params, its rotation and its
 * image size.
 */
package com.dravevex.label_design

import android.view.View
import android.widget.FrameLayout

data class LayoutDesignViewInfo(
    val view: View,
    val parentLayoutParams:FrameLayout.LayoutParams,
    val rotation:Float,
    val viewWidth:Int,
    val viewHeight:Int,
    val left:Int,
    val top:Int
)
