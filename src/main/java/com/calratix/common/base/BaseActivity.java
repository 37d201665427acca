/*
 * Base activity that, during onCreate, creates an ImmersionBar, hides the action bar and inflates
 * the layout id from getLayoutId. It then makes the status bar translucent with a transparent
 * tint. The call order matters: the layout is set before the status-bar setup runs.
 * setImmerseLayout lets a subclass pad one view below the status bar.
 */
package com.calratix.common.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.calratix.common.R;
import com.calratix.common.utils.UIUtil;

public abstract class BaseActivity extends AppCompatActivity {

    //初始化屏幕适配的类
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only obtains the ImmersionBar here and applies no settings; subclasses configure
        // immersionBar themselves.
        initImmersionBar();

        //隐藏ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //将实现类设置到基类中
        setContentView(getLayoutId());
        setTranslucentStatus();
    }

    /**
     * 初始化immersionBar
     */
    protected void initImmersionBar() {
            immersionBar = ImmersionBar.with(this);
    }


    /**
     * 设置沉浸式布局的方式
     */
    protected void setImmerseLayout(View becauseView) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), hence the version check here and in
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Top padding equal to the status bar height keeps this view's content from sitting
            // under the translucent status bar.
            becauseView.setPadding(0, UIUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
    }

    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Tinting the status bar area with a transparent color lets the content drawn behind it
        // show through.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared, so other window flags stay as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public abstract int getLayoutId();

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

}
