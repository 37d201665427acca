/*
 * Hosts a fragment, named by class in the fragment_type extra, inside a screen with an end-side
 * drawer menu from activity_drawer. open builds that Intent. Back closes an open end drawer before
 * normal handling, and closing the drawer passes the menu to ViewUtils.checkSoftInput.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calratix.smartcitypad.R;

public class DrawerActivity extends FragmentContainerActivity {

    private DrawerLayout drawerLayout;
    private FrameLayout menuView;

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public FrameLayout getMenuView() {
        return menuView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views come from the layout returned by getLayoutId, so that layout must contain
        // drawer and drawer_menu.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        menuView = (FrameLayout) findViewById(R.id.drawer_menu);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ViewUtils.checkSoftInput(menuView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    public void setMenuWidth(int width) {
        // The cast assumes menuView is a direct child of the DrawerLayout; width is in pixels.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) menuView.getLayoutParams();
        params.width = width;
        menuView.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the END drawer is open; a closed drawer, or one on the start
        // side, leaves back to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void open(Context context, Class fragment, Bundle args) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra("fragment_type", fragment.getName());
        if (null != args) {
            // putExtras merges args after fragment_type is set, so an args entry with that key
            // replaces the class name.
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drawer;
    }
}
