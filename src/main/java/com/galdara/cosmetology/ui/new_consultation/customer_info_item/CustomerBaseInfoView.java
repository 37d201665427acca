/*
 * Builds the right-hand drawer panel that shows a customer's basic profile as a vertical list of
 * label/value rows. The four-argument constructor stores the context, drawer, navigation view and
 * entity, then calls init, which opens the drawer and replaces the navigation view's content with
 * a freshly inflated layout. It then wires the RecyclerView to an adapter and item decoration and
 * fills the shared row list in a fixed order. Coded fields such as marital status, living
 * environment, sleep and activity are mapped from "0"/"1"/"2" strings to display text, and any
 * other value becomes an empty string.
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
import java.util.List;

/**
 * 顾客基础信息内容视图
 */
public class CustomerBaseInfoView {

    private Context context;
    private CustomerBaseInfoEntity entity;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private View baseInfoView;
    private RecyclerView base_detail_rv;
    private List<CommonEntity> baseDetailList;
    private BaseDetailCommonAdapter baseDetailAdapter;
    private BaseDetailItemDecoration itemDecoration;

    public CustomerBaseInfoView() {
        init();
    }

    /**
     * All four arguments are needed: init dereferences each of them with no null check. The panel
     * is built and shown as a side effect of construction.
     */
    public CustomerBaseInfoView(Context context, DrawerLayout drawerLayout, NavigationView navigationView, CustomerBaseInfoEntity entity) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.entity = entity;
        init();
    }

    private void init() {
        // Opens the drawer at the end edge before its content is swapped in.
        drawerLayout.openDrawer(Gravity.END);
        baseInfoView = LayoutInflater.from(context).inflate(R.layout.customer_base_detail_info_layout, null);
        // Clearing first makes this panel the only child. The body and history panels in this
        // package do the same, so whichever panel was constructed last is the one shown.
        navigationView.removeAllViews();
        navigationView.addView(baseInfoView);

        base_detail_rv = baseInfoView.findViewById(R.id.base_detail_rv);
        baseDetailList = new ArrayList<>();
        // The adapter is given the same list instance that the rows below are added to.
        baseDetailAdapter = new BaseDetailCommonAdapter(baseDetailList);
        itemDecoration = new BaseDetailItemDecoration(context);
        base_detail_rv.setLayoutManager(new LinearLayoutManager(context));
        base_detail_rv.setAdapter(baseDetailAdapter);
        base_detail_rv.addItemDecoration(itemDecoration);
        baseDetailList.add(new CommonEntity("地址", entity.getArea()));
        // A unit is appended only to non-empty values, so "170" becomes "170cm" while null or ""
        // stays "". Joined with a tab this gives "170cm\t55kg". If both are empty, the value is a
        // lone tab.
        String height = TextUtils.isEmpty(entity.getHeight()) ? "" : entity.getHeight() + "cm";
        String weight = TextUtils.isEmpty(entity.getWeight()) ? "" : entity.getWeight() + "kg";
        baseDetailList.add(new CommonEntity("身高体重", height + "\t" + weight));
        baseDetailList.add(new CommonEntity("顾客三维", entity.getBustWaistHips()));

        // TextUtils.equals tolerates a null status. Null or an unknown code still adds the row
        // with an empty value, so the row order stays the same for every customer.
        if(TextUtils.equals("0",entity.getMaritalStatus())){
            baseDetailList.add(new CommonEntity("婚姻状态", "已婚"));
        }else if(TextUtils.equals("1",entity.getMaritalStatus())){
            baseDetailList.add(new CommonEntity("婚姻状态", "未婚"));
        }else if(TextUtils.equals("2",entity.getMaritalStatus())){
            baseDetailList.add(new CommonEntity("婚姻状态", "保密"));
        }else {
            baseDetailList.add(new CommonEntity("婚姻状态", ""));
        }

        // The literal is the receiver of equals, so a null living-environment value falls through
        // to the empty row instead of throwing.
        if ("0".equals(entity.getLivingEnvironment())) {
            baseDetailList.add(new CommonEntity("居住环境", "安静"));
        } else if ("1".equals(entity.getLivingEnvironment())) {
            baseDetailList.add(new CommonEntity("居住环境", "普通"));
        } else if ("2".equals(entity.getLivingEnvironment())) {
            baseDetailList.add(new CommonEntity("居住环境", "嘈杂"));
        } else {
            baseDetailList.add(new CommonEntity("居住环境", ""));
        }
        // Sleep quality has only two codes. Anything other than "0" or "1" gives an empty value.
        if("0".equals(entity.getSleepQuality())){
            baseDetailList.add(new CommonEntity("平均睡眠", "充足"));
        }else if("1".equals(entity.getSleepQuality())){
            baseDetailList.add(new CommonEntity("平均睡眠", "不充足"));
        }else {
            baseDetailList.add(new CommonEntity("平均睡眠", ""));
        }


        baseDetailList.add(new CommonEntity("运动项目", entity.getSports()));
        baseDetailList.add(new CommonEntity("运动目的", entity.getSportPurpose()));

        // Activity level uses the same two-code scheme: "0" and "1", with every other value
        // mapping to empty.
        if(TextUtils.equals("0",entity.getPhysicalActivity())){
            baseDetailList.add(new CommonEntity("运动量", "少"));
        }else if(TextUtils.equals("1",entity.getPhysicalActivity())){
            baseDetailList.add(new CommonEntity("运动量", "多"));
        }else {
            baseDetailList.add(new CommonEntity("运动量", ""));
        }

        baseDetailList.add(new CommonEntity("联系人", entity.getContacts()));
        baseDetailList.add(new CommonEntity("联系人电话", entity.getContactsPhone()));
        baseDetailList.add(new CommonEntity("备注", entity.getRemark()));

        // The filled list is handed to the adapter only after every row has been added.
        baseDetailAdapter.setNewData(baseDetailList);

    }

}
