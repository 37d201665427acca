/*
 * Dialog button listener that reports each click before passing it to the subclass. When getArgs
 * returns null, nothing is reported. Reports are keyed by this listener's hashCode.
 */
package com.calratix.smartcitypad;

import android.content.DialogInterface;

import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.aop.AppViewClickAspect;

public abstract class ReportDialogViewClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface v, int which) {
        // The report goes first, so getArgs sees state from before childClick runs.
        upload();
        childClick(v, which);
    }

    private void upload() {
        ApiParameter<String, Object> params = getArgs();
        if (params != null) {
            AppViewClickAspect.postServer(String.valueOf(hashCode()), params);
        }
    }

    public abstract void childClick(DialogInterface v, int which);

    public abstract ApiParameter<String, Object> getArgs();
}
