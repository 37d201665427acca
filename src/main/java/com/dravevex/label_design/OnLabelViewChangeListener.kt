/*
 * Callbacks from a wrapper: its new bounds during a drag, and a touch-down on it.
 */
package com.dravevex.label_design

interface OnLabelViewChangeListener {
    fun onMove(labelView:LabelDesignView,left:Int,top:Int,right:Int,bottom:Int)
    fun onViewChick(labelView:LabelDesignView)
}
