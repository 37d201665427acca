package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.content.Intent;

import com.calratix.smartcitypad.config.DrawerActivity;

/**
 * 收银台
 */
public class CheckoutCounterActivity extends DrawerActivity {
    /**
     * The fragment_type extra carries the class name of CheckoutCounterFragment, so the opened
     * DrawerActivity knows which fragment the screen shows.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, CheckoutCounterActivity.class);
        intent.putExtra("fragment_type", CheckoutCounterFragment.class.getName());
        context.startActivity(intent);
    }
}
