/*
 * Subclasses only implement onItemSelected; the empty onNothingSelected ignores a cleared
 * selection.
 */
package com.calratix.common.base;

import android.widget.AdapterView;

/**
 * AdapterView.OnItemSelectedListener的抽象实现，不用重复写onNothingSelected()。
 */
public abstract class OnItemSelectedAdapterListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
