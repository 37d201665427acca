/*
 * Screen for syncing goods of one SyncProductParams: it reads the params passed by open, shows
 * shopScaleName in the subtitle and places a SyncNormalGoodsFragment in goods_container. The back
 * text simply finishes the activity.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppActivity;
import com.calratix.smartcitypad.config.SafeObject;

public class SyncProductInformationActivity extends AppActivity {

    public static void open(Context context, SyncProductParams params) {
        Intent intent = new Intent(context, SyncProductInformationActivity.class);
        // Stored under the key params, the same key onCreate reads back.
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_product_information);
        // The status bar is styled only when the base class has created mImmersionBar.
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarColor("#001529")
                    .fitsSystemWindows(true)
                    .init();
        }
        TextView back = findViewById(R.id.back_txt);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.fanhui_2x);
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set
            // to 12 by 16dp first; the SRC_IN filter tints the icon white whatever its source
            // colour.
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 16));
            back.setCompoundDrawablesRelative(drawable, null, null, null);
        }
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.sync_product_info_sub_title);
        // The intent must carry params; without it the next line throws NullPointerException.
        SyncProductParams params = getIntent().getParcelableExtra("params");
        tv_title.setText("更新商品信息[当前秤:" + SafeObject.getString(params.shopScaleName) + "]");
        // The fragment gets no arguments from here; commitAllowingStateLoss still commits if the
        // activity state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.goods_container, new SyncNormalGoodsFragment())
                .commitAllowingStateLoss();
    }
}
