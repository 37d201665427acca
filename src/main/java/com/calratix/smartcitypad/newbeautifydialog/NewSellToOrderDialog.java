/*
 * Right-aligned dialog that reuses the member account list layout with the title set, the back
 * icon hidden and a sure button whose click does nothing.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratix.smartcitypad.R;

public class NewSellToOrderDialog extends Dialog {

    Context context;

    private TextView tv_sure, tv_title;
    private ImageView iv_back, iv_search;


    public NewSellToOrderDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the account list layout, so the views found in initView must exist in that layout.
        setContentView(R.layout.dialog_member_account_list);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("商品");
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iv_back = findViewById(R.id.iv_back);
        // Back icon is hidden, so the user closes this dialog by other means than that icon.
        iv_back.setVisibility(View.GONE);
        iv_search = findViewById(R.id.iv_search);
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Runs on every show, setting a fixed width from dimens and full height.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }
}
