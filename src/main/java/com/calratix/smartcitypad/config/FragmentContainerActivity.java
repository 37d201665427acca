/*
 * Hosts one fragment whose class name arrives in the launching intent under TYPE, beneath a title
 * bar and an optional colored status-bar strip. open builds that intent from a fragment class and
 * an optional bundle. onCreate inflates the layout and wires the back button to the TitleSetting
 * listener, falling back to finish. It then builds the fragment by reflection and hands it the
 * whole extras bundle as arguments. The hardware back key is offered to the hosted fragment first
 * when it is an AppFragment.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.calratix.smartcitypad.R;

public class FragmentContainerActivity extends AppActivity {
    public static final String TYPE = "fragment_type";
    /**
     * Set only by submitFragment; stays null when the intent carries no class name or
     * instantiation fails, which leaves the container empty.
     */
    private Fragment fragment;
    private TitleSetting titleSetting;

    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    /**
     * 获取当前的页面
     */
    public Fragment getContainerFragment() {
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Its listener, when one is set, replaces the default finish() on the back button below.
        titleSetting = new TitleSetting(findViewById(R.id.container_main_constraint_title));
        ImageView imgBack = findViewById(R.id.container_main_img_back);
        imgBack.setColorFilter(Color.BLACK);
        findViewById(R.id.container_main_fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on every click, so a hosted fragment can install or clear
                // it at any time after startup.
                View.OnClickListener listener = titleSetting.getListener();
                if (listener == null) {
                    finish();
                } else {
                    listener.onClick(v);
                }
            }
        });
        submitFragment();
        // The default is a white strip with dark status-bar icons; hosted pages can call
        // setStateBarColor again to change it.
        setStateBarColor(Color.WHITE, true);
    }

    public void setStateBarColor(String color, boolean darkFount) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a supported color name and throws
        // IllegalArgumentException otherwise, which is not caught here.
        setStateBarColor(Color.parseColor(color), darkFount);
    }

    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }

    /**
     * Only toggles visibility; the height and color set by setStateBarColor stay as they were.
     */
    public void visibleStateBaer(Boolean visibility) {
        findViewById(R.id.customer_state_bar_view).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setStateBarColor(int color, boolean darkFount) {
        // When Config.processStatebar() is false the call does nothing, and the strip keeps
        // whatever visibility the layout gave it.
        if (Config.processStatebar()) {
            View view = findViewById(R.id.customer_state_bar_view);
            view.setVisibility(View.VISIBLE);
            // The cast requires the strip's parent to be a LinearLayout. Its height is set to the
            // status bar height so it fills the area behind the system bar.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.height = Config.getStatusBarHeight();
            view.setBackgroundColor(color);
            // Making the system bar transparent lets the strip's color show through; darkFount
            // selects dark icons for light backgrounds.
            mImmersionBar.transparentStatusBar().statusBarDarkFont(darkFount)
                    .init();
        }
    }

    private void submitFragment() {
        String className = getIntent().getStringExtra(TYPE);
        if (!TextUtils.isEmpty(className)) {
            try {
                // The name must be the fully qualified name of a Fragment subclass with a public
                // no-arg constructor. A missing class, a wrong type or a failed constructor is
                // caught and only printed.
                Class clx = Class.forName(className);
                fragment = (Fragment) clx.newInstance();
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // The arguments are all the intent extras, including the TYPE entry itself.
                    fragment.setArguments(bundle);
                }
                // This runs on every onCreate, including after recreation, so a newly built
                // fragment replaces whatever the fragment manager restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the AppFragment's onKeyDown returns true, the key is consumed. Otherwise, and for
        // every other key, default Activity handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && fragment instanceof AppFragment) {
                AppFragment appFragment = (AppFragment) fragment;
                if (appFragment.onKeyDown(keyCode, event)) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public TitleSetting getTitleSetting() {
        return titleSetting;
    }

    /**
     * clx should be a Fragment subclass. Because putExtras runs after putExtra, a bundle key named
     * "fragment_type" would overwrite the stored class name.
     */
    public static void open(Context context, Class clx, Bundle bundle) {
        Intent i = new Intent(context, FragmentContainerActivity.class);
        i.putExtra(TYPE, clx.getName());
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }
}
