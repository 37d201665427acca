/*
 * Shows a full-height panel on the right edge that lists the merchant's services and turns the one
 * the user adds into a new video category for the member. The services come from
 * medical/getServiceInfo, queried with type 3 and the search box text. onCreate inflates the
 * layout, wires the views in init and then loads the first list; the search key and the error view
 * send the same query again, and each non-empty answer replaces the adapter's rows. When the
 * adapter reports an item through OnclickToAdd, ClickToAdd posts medical/addMedicalVideoCategory.
 * On success an AddCategoryEvent goes out on the event bus and the dialog closes; on failure the
 * dialog stays open and shows the server's message.
 */
package com.galdara.cosmetology.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.NewAddCosmetologyAdapter;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.event.AddCategoryEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SuperEditText;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.UIUtil;

import java.util.List;

/**
 * init registers the dialog as the adapter's OnclickToAdd listener, so the chosen service arrives
 * in ClickToAdd.
 */
public class CreateCategoryDialog extends Dialog implements NewAddCosmetologyAdapter.OnclickToAdd {
    private NewAddCosmetologyAdapter newAddCosmetologyAdapter;
    private PageStatusHelper helper;
    private SuperEditText text_search;
    private XRecyclerView xv_new_add;
    /**
     * The member the new category is created for; only requestServer sends it, as memberId.
     */
    private String mMemberId;
    /**
     * The construction context, used for the layout manager, the adapter, the progress indicator
     * and hiding the keyboard.
     */
    private Context context;

    public CreateCategoryDialog(Context context, String memberId) {
        super(context, R.style.circle_base_dialog_style);
        this.mMemberId = memberId;
        this.context = context;
        // The animation and right-hand gravity are set in the constructor, before the dialog is
        // first shown, so the panel sits against the right edge.
        getWindow().setWindowAnimations(R.style.order_side_dialog);
        getWindow().setGravity(Gravity.RIGHT);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start makes the window fill the screen height while its width follows the content,
        // which keeps the dialog a right-side column.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cosmetology_dialog_create_category);


        // init must run first, because initData reads text_search and reports through helper and
        // the adapter, and init assigns all of them.
        init();

        initData();
    }

    /**
     * Loads services matching whatever the search box holds and replaces the list with them. This
     * runs for the first load and for a retry from the error view.
     */
    private void initData() {
        HttpManager
                .buildPostRequest(this, "medical/getServiceInfo", new ApiParameter()
                        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                        .add("type", 3)
                        .add("serviceName", text_search.getText().toString().trim())
                )
                .execute(new SubscriberNetCallBack<List<ConsultProjectEntity>>() {

                    @Override
                    protected void onSuccess(List<ConsultProjectEntity> consultProjectEntities, int id) {
                        // A null or zero-length answer shows the empty state and leaves the
                        // adapter's rows as they were.
                        if (null == consultProjectEntities || consultProjectEntities.size() <= 0) {
                            helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                        } else {
                            helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                            // Replaces the list, so a retry never mixes in earlier results.
                            newAddCosmetologyAdapter.replaceList(consultProjectEntities);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                    }
                });

    }

    private void init() {

        xv_new_add = findViewById(R.id.xv_new_add);

        xv_new_add.setLayoutManager(new LinearLayoutManager(context));
        text_search = findViewById(R.id.text_search);
        newAddCosmetologyAdapter = new NewAddCosmetologyAdapter(context);
        xv_new_add.setAdapter(newAddCosmetologyAdapter);
        newAddCosmetologyAdapter.setOnclickToAdd(this);
        helper = new PageStatusHelper(getContext());
        // Binds the status helper to the list, so the loading, empty, error and content states are
        // shown for that view.
        helper.bindView(xv_new_add);

        helper.getBuilder().setTextColor(Color.BLACK);

        // A tap on the error state repeats initData, which reads the search box again, so the
        // retry uses whatever text is there now.
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                initData();
            }
        });
        // The loading state stays until the first request answers with content, empty or error.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        text_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query: it hides the keyboard, sends the
                // trimmed text and returns true to consume the action. Any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UIUtil.hideSoftInput(context, v);
                    initDataSearch(text_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Sends the same request as initData, but the service name is passed in. The search key passes
     * the trimmed box text, so both paths send the same values, and results replace the list in
     * the same way.
     */
    private void initDataSearch(String serviceName) {
        HttpManager
                .buildPostRequest(this, "medical/getServiceInfo", new ApiParameter()
                        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                        .add("serviceName", serviceName)
                        .add("type", 3)
                )
                .execute(new SubscriberNetCallBack<List<ConsultProjectEntity>>() {

                    @Override
                    protected void onSuccess(List<ConsultProjectEntity> consultProjectEntities, int id) {
                        if (null == consultProjectEntities || consultProjectEntities.size() <= 0) {
                            helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                        } else {
                            helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                            newAddCosmetologyAdapter.replaceList(consultProjectEntities);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                    }
                });
    }

    private void requestServer(String videoTypeName, String serviceId) {
        // The progress indicator is shown before the request and dismissed in both the success and
        // the failure callback.
        Progress.show(context);
        HttpManager.buildPostRequest(this, "medical/addMedicalVideoCategory", new ApiParameter()
                .add("memberId", mMemberId)
                .add("videoTypeName", videoTypeName)
                .add("serviceId", serviceId)
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object o, int id) {
                Progress.dismiss();
                ToastUitl.showShort("新建成功");
                // Announces the new category on the event bus, then closes the dialog.
                EventBusHelper.post(new AddCategoryEvent());
                dismiss();
            }

            @Override
            protected void onFailure(String message) {
                // After a failure the dialog stays open so another service can be picked, and the
                // server's message is shown as a short toast.
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * The service's name becomes videoTypeName, and its id is converted to a string for serviceId.
     */
    @Override
    public void ClickToAdd(ConsultProjectEntity consultProjectEntity) {
        //保存服务分类

        requestServer(consultProjectEntity.serviceName, consultProjectEntity.id + "");
    }
}
