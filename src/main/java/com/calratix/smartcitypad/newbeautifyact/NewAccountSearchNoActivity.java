package com.calratix.smartcitypad.newbeautifyact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calratix.common.base.BaseActivity;
import com.calratix.smartcitypad.R;

/**
 * Shown when a member search on the account page finds nobody: offers to register a new member
 * (NewMemberRegisterActivity, this page closes) or to go back.
 */
public class NewAccountSearchNoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmerseLayout(findViewById(R.id.app_new_search_no_root));
        findViewById(R.id.app_new_search_no_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.app_new_search_no_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewAccountSearchNoActivity.this, NewMemberRegisterActivity.class));
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_new_act_account_search_no;
    }
}
