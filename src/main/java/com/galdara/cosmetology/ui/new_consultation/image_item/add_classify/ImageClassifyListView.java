/*
 * Builds a searchable drawer panel of service classifications inside a NavigationView and loads it
 * from the server. open() slides the drawer in from the end edge, keeps a copy of the entries the
 * caller already has, and fetches the full list. Each text change and each search IME action fetch
 * again, filtered by name. A sequence counter makes only the latest fetch's response update the
 * adapter. Tapping a row posts an ImageClassifyEvent with that entry on the default EventBus.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item.add_classify;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.navigation.NavigationView;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.customer_info_item.BaseDetailItemDecoration;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageClassifyListView {

    private Context context;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View baseInfoView;
    private RecyclerView allClassifyRv;
    private AddImageClassifyAdapter classifyAdapter;

    private List<AddClassifyEntity> entityList;
    /**
     * Holds a copy of the list given to open(), replaced on each call.
     */
    private List<AddClassifyEntity> currentHadList;
    private EditText classifyEt;
    /**
     * Incremented once per fetch; a response is applied only if its captured number still equals
     * this, e.g. typing "a" then "ab" issues 1 and 2, so a late reply to 1 is dropped.
     */
    private int requestSeq;

    public ImageClassifyListView(Context context, DrawerLayout drawerLayout, NavigationView navigationView) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        init();
    }

    private void init() {
        baseInfoView = LayoutInflater.from(context).inflate(R.layout.add_new_image_classify_view_layout, null);
        // Clears whatever the NavigationView held, so it shows only this panel; a second instance
        // built on the same view replaces the first one's content.
        navigationView.removeAllViews();
        navigationView.addView(baseInfoView);
        allClassifyRv = baseInfoView.findViewById(R.id.all_classify_rv);
        classifyEt = baseInfoView.findViewById(R.id.add_image_classify_et);
        entityList = new ArrayList<>();
        currentHadList = new ArrayList<>();
        // The adapter wraps entityList, which later fetches refill in place.
        classifyAdapter = new AddImageClassifyAdapter(entityList);
        allClassifyRv.setLayoutManager(new LinearLayoutManager(context));
        BaseDetailItemDecoration decoration = new BaseDetailItemDecoration(context);
        allClassifyRv.addItemDecoration(decoration);
        allClassifyRv.setAdapter(classifyAdapter);

        classifyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires a request on every change, including clearing the field, where the empty
                // name drops the filter and the full list returns; this path sends the text
                // untrimmed.
                getAllClassify(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        classifyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action sends trimmed text; an empty or whitespace-only field shows a
                // toast instead, and the action is consumed either way by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(classifyEt.getText().toString().trim())) {
                        getAllClassify(classifyEt.getText().toString().trim());
                    } else {
                        ToastUitl.showShort("请输入分类名称");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    public void open(List<AddClassifyEntity> list) {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.END);
        }
        // Clearing before adding keeps repeated opens from piling up entries.
        currentHadList.clear();
        currentHadList.addAll(list);
        getAllClassify("");
    }

    public void close() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * 获取所有的分类信息
     */
    private void getAllClassify(String serviceName) {
        // Captures this request's number for the staleness check in onSuccess.
        final int seq = ++requestSeq;
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("merchantId", BaseCommonConstant.getUser().getMerchantId());
        // Only a non-empty name adds the serviceName filter; otherwise only merchantId is sent.
        if (!TextUtils.isEmpty(serviceName))
            map.add("serviceName", serviceName);
        HttpManager.buildPostRequest(this, "medical/getServiceInfo", map).execute(new SubscriberNetCallBack<List<AddClassifyEntity>>() {
            @Override
            protected void onSuccess(List<AddClassifyEntity> response, int id) {
                if (seq != requestSeq) {
                    return;
                }
                // Refills the same list instance the adapter holds, then hands it back through
                // setNewData.
                entityList.clear();
                entityList.addAll(response);
                classifyAdapter.setNewData(entityList);
                // The listener is replaced on every applied response, so it always indexes the
                // response currently shown.
                classifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.add_classify_cl:
                                // position indexes this callback's response, which matches
                                // entityList because entityList was copied from it.
                                EventBus.getDefault().post(new ImageClassifyEvent(null, response.get(position)));
                                break;
                        }
                    }
                });
            }

            @Override
            protected void onFailure(String errorMsg) {
                ToastUitl.showShort(errorMsg);
            }
        });
    }
}
