package com.calratix.smartcitypad.view.flowlayout;

import java.util.List;

/**
 * Selection change of a FlowTagLayout in single or multiple selection mode: position is the tag
 * just tapped, selectedList every selected position in order.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);
}
