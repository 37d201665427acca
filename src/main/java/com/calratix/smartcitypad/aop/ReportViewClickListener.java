/*
 * A click listener that queues a report before running the subclass's handler. onClick asks
 * getArgs for parameters and sends them through the map-based postServer when they are non-null,
 * then calls childClick.
 */
package com.calratix.smartcitypad.aop;

import android.view.View;

import com.calratix.common.utils.ApiParameter;

// 封装后自带上报功能
public abstract class ReportViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Reporting runs first; an exception thrown while reporting keeps childClick from running.
        upload(view);
        childClick(view);
    }

    private void upload(View view) {
        ApiParameter<String, Object> parameter = getArgs(view);
        // A null from getArgs skips the report, but childClick still runs.
        if (parameter != null) {
            AppViewClickAspect.postServer(String.valueOf(hashCode()), parameter);
        }
    }

    public abstract ApiParameter<String, Object> getArgs(View view);

    abstract public void childClick(View view);
}
