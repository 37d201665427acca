/*
 * Base activity that gives each instance its own AppConfigDelegation, created in onCreate and torn
 * down in onDestroy, and obtains an ImmersionBar only above KITKAT. onDestroy first reports to
 * AppLifeCycleAspect through a join point built from a static description made once per class.
 */
package com.calratix.smartcitypad.config;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("unused")
public class AppActivity extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;
    private AppConfigDelegation mDelegation;


    /**
     * Returns null before onCreate and after onDestroy.
     */
    public AppConfigDelegation getAppDelegation() {
        return mDelegation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDelegation = new AppConfigDelegation();

        // mImmersionBar stays null on KITKAT and below, so subclasses must check it before use.
        if (Config.processStatebar()) {
            mImmersionBar = ImmersionBar.with(this);
        }

        mDelegation.onCreate(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(joinPointDestroy, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        super.onDestroy();
        if (mDelegation != null) {
            mDelegation.onDestroy();
            // Cleared so a later getAppDelegation call sees null rather than a delegation whose
            // onDestroy has already run.
            mDelegation = null;
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("AppActivity.java", AppActivity.class);
        joinPointDestroy = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.config.AppActivity", "", "", "", "void"), 40);
    }

    /**
     * Declared without an initializer, so the value set by the static block that follows is kept.
     */
    private static JoinPoint.StaticPart joinPointDestroy;

    static {
        AppActivity.preClinit();
    }

}
