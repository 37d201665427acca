/*
 * Base fragment that creates an AppConfigDelegation when its view is created and destroys it with
 * the view, so runHttp works only between onViewCreated and onDestroyView. It also keeps the
 * attached Activity from onAttach to onDetach, and above KITKAT obtains an ImmersionBar that is
 * destroyed after the view.
 */
package com.calratix.smartcitypad.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.galdara.cosmetology.util.ToastUitl;
import com.zhy.http.okhttp.request.RequestCall;

@SuppressWarnings("unused")
public class AppFragment extends Fragment {

    protected AppConfigDelegation mDelegation;
    protected Activity mActivity;
    protected ImmersionBar mImmersionBar;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh delegation is made each time the view is recreated, because onDestroyView nulls
        // the old one.
        if (mDelegation == null) {
            mDelegation = new AppConfigDelegation();
        }

        if (Config.processStatebar()) {
            mImmersionBar = ImmersionBar.with(this);
        }

        mDelegation.onCreate(this);
    }

    protected RequestCall runHttp(String cmd, Object postField) {
        return mDelegation.getRequest(cmd, postField);
    }

    /*
     *   生命周期函数回调,方法覆盖
     *
     * */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    /**
     * Not a framework callback; returning false reports the key as not handled, and subclasses
     * override it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public AppConfigDelegation getAppDelegation() {
        return mDelegation;
    }


    @Override
    public void onDestroyView() {
        if (mDelegation != null) {
            mDelegation.onDestroy();
            mDelegation = null;
        }
        super.onDestroyView();
        if (mImmersionBar != null) {
            ImmersionBar.destroy(this);
            mImmersionBar = null;
        }
    }

    protected void showToast(String message) {
        ToastUitl.showShort(message);
    }

}
