/*
 * Base for view containers that keep the AppConfigDelegation passed in by their owning screen, so
 * subclasses can build requests through it; both constructors mirror BaseViewContainer's.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.view.View;

import com.calratix.common.view.BaseViewContainer;

@SuppressWarnings("unused")
public abstract class AppDelegationView<T> extends BaseViewContainer<T> {
    protected AppConfigDelegation delegation;


    public AppDelegationView(Context context, AppConfigDelegation delegation) {
        super(context);
        this.delegation = delegation;
    }

    public AppDelegationView(Context context, AppConfigDelegation delegation, View root) {
        super(context, root);
        this.delegation = delegation;
    }
}
