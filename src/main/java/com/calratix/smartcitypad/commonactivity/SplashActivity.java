/*
 * Launch screen that shows a full-screen image and, until the user has agreed to the user
 * agreement and dismissed the tips, a PadTipsDialog. Agreeing stores the consent, clears the tips
 * flag, runs the application's post-agreement setup and moves on; cancelling records refusal and
 * closes the screen. Moving on waits 1.5 seconds on the activity's Handler, then opens the guide
 * or login screen depending on a stored flag. onDestroy reports to AppLifeCycleAspect and drops
 * any pending delayed move.
 */
package com.calratix.smartcitypad.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calratix.common.UserManager;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.PadTipsDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.app.MyApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("unused")
public class SplashActivity extends BaseActivity {
    private static JoinPoint.StaticPart joinPointDestroy;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings come before super.onCreate, since window features must be requested
        // before content is added. The lookup below expects the layout from getLayoutId to be in
        // place once super returns.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        ImageView ivSplash = (ImageView) findViewById(R.id.iv_splash);
        ivSplash.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(this).load(R.drawable.qdy_9).into(ivSplash);

        boolean showTips = SpUtils.getBool("app_show_tips", true);
        boolean agreeUserProtocol = UserManager.getInstance().isAgreeUserAgreement();

        // The dialog is skipped only when the tips flag is stored as false and an agreement is
        // also stored. On a first launch the flag reads as its default true, so the dialog always
        // shows.
        if (!showTips && agreeUserProtocol) {
            enterApp();
        } else {
            new PadTipsDialog(new PadTipsDialog.TipsCallback() {
                @Override
                public void cancel() {
                    UserManager.getInstance().setUserAgreement(false);
                    finish();
                }

                @Override
                public void confirm() {
                    UserManager.getInstance().setUserAgreement(true);
                    // Saving false here is what lets the next launch take the direct branch above.
                    SpUtils.put(SplashActivity.this, "app_show_tips", false);
                    MyApplication.getInstance().afterAgreeUserAgreement();
                    enterApp();
                }
            })
                    .show(this);
        }
    }

    private void enterApp() {
        // The delayed runnable is cleared in onDestroy, so a splash closed within the 1.5 seconds
        // opens nothing.
        handler.postDelayed(() -> {
            if (SpUtils.getBool("show_guide_dialog", true)) {
                // 显示引导页
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            } else {
                // 直接进入登录页
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
            finish();
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(joinPointDestroy, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    private static void preClinit() {
        Factory factory = new Factory("SplashActivity.java", SplashActivity.class);
        joinPointDestroy = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.commonactivity.SplashActivity", "", "", "", "void"), 79);
    }

    static {
        SplashActivity.preClinit();
    }
}
