/*
 * View click listener that runs the subclass handler first and reports afterwards. getArgs(v)
 * therefore sees state after the click; when it returns null, no report is sent.
 */
package com.calratix.smartcitypad;

import android.view.View;

import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;

public abstract class ReportViewClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        childClick(v);
        ReportEntity params = getArgs(v);
        if (params != null) {
            AppViewClickAspect.postServer(String.valueOf(hashCode()), params);
        }
    }

    public abstract void childClick(View v);

    public abstract ReportEntity getArgs(View v);
}
