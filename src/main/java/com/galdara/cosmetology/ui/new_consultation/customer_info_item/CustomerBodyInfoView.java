/*
 * Builds the right-hand drawer panel that shows a customer's health details as label/value rows.
 * The constructor stores its four arguments and calls init. init does nothing unless all four are
 * non-null, so the no-argument constructor leaves the panel unbuilt. Otherwise init opens the
 * drawer, installs a freshly inflated layout and RecyclerView, and decodes a comma-separated flag
 * string into illness names by position. It then adds rows for allergy, medication, medical
 * history and weight-loss experience, and finally passes the list to the adapter.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.CommonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 顾客身体信息内容视图
 */
public class CustomerBodyInfoView {

    private Context context;
    private CustomerBaseInfoEntity entity;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private View bodyInfoView;
    private RecyclerView body_detail_rv;
    private List<CommonEntity> bodyDetailList;
    private BaseDetailCommonAdapter bodyDetailAdapter;
    private BaseDetailItemDecoration itemDecoration;
    /**
     * This is a positional lookup table: flag i in the entity's pathological string selects name
     * i. The order must match the order in which the flags are produced.
     */
    private String[] pathologicalNames = {"贫血", "便秘", "肠胃疾病", "糖尿病", "心脏病", "高血压", "易疲劳", "其他"};
    private String pathologicalText;

    public CustomerBodyInfoView() {
        init();
    }

    public CustomerBodyInfoView(Context context, DrawerLayout drawerLayout, NavigationView navigationView, CustomerBaseInfoEntity entity) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.entity = entity;
        init();
    }

    private void init() {
        // Returns before touching the drawer, so a missing dependency leaves the drawer closed and
        // its content unchanged.
        if (context == null || drawerLayout == null || navigationView == null || entity == null) {
            return;
        }
        drawerLayout.openDrawer(Gravity.END);
        bodyInfoView = LayoutInflater.from(context).inflate(R.layout.customer_body_detail_info_layout, null);
        navigationView.removeAllViews();
        navigationView.addView(bodyInfoView);
        body_detail_rv = bodyInfoView.findViewById(R.id.body_detail_rv);
        bodyDetailList = new ArrayList<>();
        bodyDetailAdapter = new BaseDetailCommonAdapter(bodyDetailList);
        body_detail_rv.setLayoutManager(new LinearLayoutManager(context));
        body_detail_rv.setAdapter(bodyDetailAdapter);
        itemDecoration = new BaseDetailItemDecoration(context);
        body_detail_rv.addItemDecoration(itemDecoration);
        // The illness row is added only when a flag string exists. With null or "" there is no
        // such row at all, unlike the other fields, which always produce a row.
        if (entity.getPathological() != null && !TextUtils.isEmpty(entity.getPathological())) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // For example, "1,0,0,1" marks indexes 0 and 3, giving "贫血,糖尿病,", which is trimmed
                // below. A "1" beyond the eighth position indexes past the table and throws. The
                // catch then skips the row entirely.
                List<String> pathologicalList = Arrays.asList(entity.getPathological().split(","));
                for (int i = 0; i < pathologicalList.size(); i++) {
                    // Only an exact "1" counts. Values with spaces, such as " 1", are ignored.
                    if (pathologicalList.get(i).equals("1")) {
                        stringBuilder.append(pathologicalNames[i]);
                        stringBuilder.append(",");
                    }
                }
                if (stringBuilder.length() > 0) {
                    // Removes the trailing comma left by the loop.
                    pathologicalText = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
                    bodyDetailList.add(new CommonEntity("病态", pathologicalText));
                } else {
                    // A flag string with no "1" still yields the row, with an empty value.
                    bodyDetailList.add(new CommonEntity("病态", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null or empty allergy value is shown as "否" rather than left blank.
        if (entity.getAllergy() != null && !entity.getAllergy().isEmpty()) {
            bodyDetailList.add(new CommonEntity("过敏史", entity.getAllergy()));
        } else{
            bodyDetailList.add(new CommonEntity("过敏史", "否"));
        }

        if (!TextUtils.isEmpty(entity.getGeneralDrugs())) {
            bodyDetailList.add(new CommonEntity("常用药物", entity.getGeneralDrugs()));
        } else {
            bodyDetailList.add(new CommonEntity("常用药物", ""));
        }
        if (!TextUtils.isEmpty(entity.getHistorical())) {
            bodyDetailList.add(new CommonEntity("过往病史", entity.getHistorical()));
        } else{
            bodyDetailList.add(new CommonEntity("过往病史", ""));
        }


        // Any non-empty weight-loss value counts as yes. The result row follows only in that case:
        // an effect of "0" reads "成功", and any other value, including null, reads "失败".
        if (!TextUtils.isEmpty(entity.getLoseWeight())) {
            bodyDetailList.add(new CommonEntity("减肥经历", "是"));
            bodyDetailList.add(new CommonEntity("减肥效果", TextUtils.equals("0",entity.getEffect())?"成功":"失败"));
        } else {
            bodyDetailList.add(new CommonEntity("减肥经历", "否"));
        }


        bodyDetailAdapter.setNewData(bodyDetailList);

    }

}
