/*
 * Shows a member's profile as label and value rows in a RecyclerView backed by UserInfoAdapter.
 * createView builds the list and creates the adapter, so it must run before setData, which uses
 * the adapter field. setData turns a UserInfoEntity into rows, maps the numeric gender and source
 * codes to labels, and appends the rows after the adapter's header. bindData and refreshPage do
 * nothing, so setData is the only way content gets in.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.projectdetail.data.UserInfo;
import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;
import com.calratix.common.view.BaseViewContainer;

import java.util.ArrayList;
import java.util.List;

public class UserInfoView extends BaseViewContainer<Void> {

    private UserInfoAdapter adapter;

    public UserInfoView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Keeps at least the z900 height even when there are few rows.
        recyclerView.setMinimumHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.z900));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundResource(R.drawable.corner_white_shape);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UserInfoAdapter(mContext);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void bindData(Void data) {

    }

    @Override
    public void refreshPage(Void data) {

    }

    /**
     * Appends to the rows already there, so a second call repeats the whole block after the first.
     */
    public void setData(UserInfoEntity entity) {
        List<UserInfo> data = new ArrayList<>();

        data.add(new UserInfo("姓名", entity.memberName));
        // Throws NumberFormatException if gender is non-empty and not numeric. 0 maps to "女", 1 to "男",
        // anything else (including null or empty) to "保密".
        int gender = TextUtils.isEmpty(entity.gender) ? -1 : Integer.parseInt(entity.gender);
        data.add(new UserInfo("性别", gender == 0 ? "女" : (gender == 1 ? "男" : "保密")));
        data.add(new UserInfo("年龄", entity.age));
        data.add(new UserInfo("出生年月", entity.birthday));
        data.add(new UserInfo("手机号码", entity.mobile));
        data.add(new UserInfo("证件号", entity.idNumber));
        String source = entity.dataSource;
        String sourceStr = "";
        if (!TextUtils.isEmpty(source)) {
            // A non-empty, non-numeric source throws NumberFormatException. Codes 7 through 10 get
            // their own labels and any other number gets the catch-all label; a null or empty
            // source leaves the value blank.
            int s = Integer.parseInt(source);
            sourceStr = s == 7 ? "美团" : (s == 8 ? "更美APP" : (s == 9 ? "自进" : (s == 10 ? "老带新" : "其他")));
        }
        data.add(new UserInfo("来源", sourceStr));
        // These checks compare the raw string, so "09" gets the 9 label above but no extra row
        // here.
        if ("9".equals(source)) { //销售员工
            data.add(new UserInfo("销售员工", entity.introducer));
        } else if ("10".equals(source)) { // 老带新
            data.add(new UserInfo("介绍人", entity.introducer));
        }

        adapter.getDatas().addAll(data);
        adapter.notifyDataSetChanged();
    }
}
