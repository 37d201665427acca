/*
 * Builds the right-hand drawer panel that lists a customer's past consultations. init opens the
 * drawer, replaces the navigation view's content with the list layout, and attaches a
 * PageStatusHelper to the RecyclerView so it can switch between showing the list and an empty
 * state. Each consultation record held by the entity is copied into a row object in the list
 * shared with the adapter, and the adapter is then notified once. A null entity or an empty record
 * list shows the empty state instead.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.galdara.commonbase.widget.pagestatus.Builder;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客咨询历史列表视图
 */
public class CustomerHistoryListView {

    private Context context;
    private CustomerBaseInfoEntity entity;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private PageStatusHelper pageStatusHelper;

    private View historyListView;
    private RecyclerView history_rv;
    private List<ConsultationHistoryEntity> entityList;
    private ConsultationHistoryAdapter historyAdapter;

    public CustomerHistoryListView() {
        init();
    }

    public CustomerHistoryListView(Context context, DrawerLayout drawerLayout, NavigationView navigationView, CustomerBaseInfoEntity entity) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.entity = entity;
        init();
    }

    private void init() {
        // The helper is created from the context before anything else is built. Like the rest of
        // init, this requires a non-null context.
        pageStatusHelper = new PageStatusHelper(context);
        drawerLayout.openDrawer(Gravity.END);
        entityList = new ArrayList<>();
        historyListView = LayoutInflater.from(context).inflate(R.layout.customer_consultation_historylist_layout, null);
        navigationView.removeAllViews();
        navigationView.addView(historyListView);

        history_rv = historyListView.findViewById(R.id.history_rv);
        // The adapter holds entityList itself, so rows added later become visible after
        // notifyDataSetChanged.
        historyAdapter = new ConsultationHistoryAdapter(entityList);
        history_rv.setLayoutManager(new LinearLayoutManager(context));
        history_rv.setAdapter(historyAdapter);
        Builder builder = new Builder(context);
        builder.setTextColor(Color.parseColor("#333333"));
        // The styled builder is set on the helper before the helper is bound to the RecyclerView.
        pageStatusHelper.setBuilder(builder);
        pageStatusHelper.bindView(history_rv);
        if (entity != null) {
            // A non-empty record list switches the helper to its content state. This happens
            // inside the loop, so it runs once per record with the same status each time.
            if (entity.getConsultingInfos().size() > 0) {
                for (int i = 0; i < entity.getConsultingInfos().size(); i++) {
                    // 5: 显示内容
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    // Four fields are copied across: createTime to date, serviceName to project,
                    // advUserName to president, and remark to remarks.
                    CustomerBaseInfoEntity.ConsultationHistory consultationHistory = entity.getConsultingInfos().get(i);
                    ConsultationHistoryEntity historyEntity = new ConsultationHistoryEntity();
                    historyEntity.setDate(consultationHistory.getCreateTime());
                    historyEntity.setProject(consultationHistory.getServiceName());
                    historyEntity.setPresident(consultationHistory.getAdvUserName());
                    historyEntity.setRemarks(consultationHistory.getRemark());
                    entityList.add(historyEntity);
                }
            } else {
                // 4: 无数据
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
            }
            // A single refresh after the loop covers all added rows. In the empty branch it simply
            // redraws the unchanged empty list.
            historyAdapter.notifyDataSetChanged();
        } else {
            // A null entity skips the adapter refresh, since entityList was never modified.
            pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
        }

    }

}
