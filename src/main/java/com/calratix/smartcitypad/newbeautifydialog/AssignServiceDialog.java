/*
 * Shows a right-hand side panel that lists the services which can be assigned to one purchase,
 * loaded by purchaseId into NewAssignAdapter. Tapping a row goes to OnClickToS, which keeps at
 * most one row in dataBeans and copies that row's price, id and name into assignBean, the same
 * object the caller passed in. Confirm then fetches the chosen service's procedure list. If it is
 * empty, ServiceManDialog is opened. Otherwise one order line is written to the local GreenDao
 * order table and "Dbdata" and "closeAssgin" are posted on EventBus. This dialog's own getString
 * subscriber dismisses it on "closeAssgin".
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;
import com.calratix.smartcitypad.entity.NewAssignServiceBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ServiceProcedureListBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewAssignAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing the adapter's OnclickToSelect interface is what routes row taps into OnClickToS,
 * once initView has passed this to setOnclickToSelect.
 */
public class AssignServiceDialog extends Dialog implements NewAssignAdapter.OnclickToSelect {
    Context context;
    int purchaseId;
    private NewAssignAdapter newAssignAdapter;
    private EasyRecyclerView ls;
    private TextView tv_sure;
    /**
     * Held by reference, so the service fields written by OnClickToS are visible to whoever else
     * holds this object, and confirm reads them back.
     */
    MemberEffPurchaseListBean.DataBean assignBean;
    /**
     * Supplies the member name stored as the order line's consumer, and is handed on unchanged to
     * ServiceManDialog.
     */
    MemberCardListBean.DataBean accountList;

    public AssignServiceDialog(Context context, int purchaseId, MemberEffPurchaseListBean.DataBean assignBean, MemberCardListBean.DataBean accountList) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.purchaseId = purchaseId;
        this.assignBean = assignBean;
        this.accountList = accountList;

    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // The width comes from the z1024 dimension and the height fills the screen. It is set here
        // rather than in the constructor, so it is reapplied each time the dialog starts.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // On the first show, onCreate runs before onStart, and initView has already registered, so
        // the check skips that case. On later shows, after onStop has unregistered, this registers
        // the dialog again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After stopping, the dialog no longer receives "closeAssgin" or any other String event.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_assign_service);
        initView();
        initData();
    }

    /**
     * Replaces the adapter content only when the response has at least one row. A null or empty
     * list leaves the current rows as they are, and a failure only hides the progress indicator.
     */
    private void initData() {
        Progress.show(context);
        MyApiWrapper.getInstance().getPurchaseAssignationServiceList(purchaseId).execute(new BeanCallback<NewAssignServiceBean>() {
            @Override
            protected void onSuccess(NewAssignServiceBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null && response.getData().size() > 0) {
                    newAssignAdapter.clear();
                    newAssignAdapter.addAll(response.getData());
                    newAssignAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(String error) {
                Progress.dismiss();
            }
        });
    }


    /**
     * Holds the current selection. OnClickToS keeps its size at 0 or 1, and confirm treats size 0
     * as nothing chosen.
     */
    private List<NewAssignServiceBean.DataBean> dataBeans = new ArrayList<>();

    private void initView() {
        EventBus.getDefault().register(this);
        tv_sure = findViewById(R.id.tv_sure);
        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);
        newAssignAdapter = new NewAssignAdapter(context);
        ls.setAdapter(newAssignAdapter);
        newAssignAdapter.setOnclickToSelect(this);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused with a toast while no service is selected.
                if (dataBeans.size() == 0) {
                    CommToast.showMessage("请选择服务");
                    return;
                }
                // serviceId was overwritten from the selected row in OnClickToS, so the procedure
                // list is for the chosen service. It is a string here and must hold a decimal
                // integer, or Integer.parseInt throws.
                MyApiWrapper.getInstance().getServiceProcedureList(Integer.parseInt(assignBean.getServiceId())).execute(new BeanCallback<ServiceProcedureListBean>() {
                    @Override
                    protected void onSuccess(ServiceProcedureListBean response, int id) {
                        if (response.getData() == null || response.getData().size() == 0) {
                            //没有配置销售人员和提成，弹出配置销售人员窗口
                            new ServiceManDialog(context, assignBean, accountList, 1).show();
                        } else {
                            // Builds a single order line with count 1, the money fields set to the
                            // string "0", and fixed literal type and status codes. Only price,
                            // ids, names, extra charge, purchase id and achievements come from
                            // assignBean.
                            XhRepastOrderInfo goods = new XhRepastOrderInfo();
                            goods.setPrice(assignBean.getServicePrice());
                            goods.setCount(1);
                            goods.setSjTotalMoney("0");
                            goods.setSjMoney("0");
                            goods.setRemberSjMoeny("0");
                            goods.setGoodsId(Integer.parseInt(assignBean.getServiceId()));
                            goods.setServiceCardId(assignBean.getCardId());
                            goods.setGoodsType(7);
                            goods.setMakeStatus(1);
                            goods.setGoodName(assignBean.getCardName());
                            goods.setFwMoney(assignBean.getExtraCharge());
                            //默认服务卡为指定服务
                            goods.setSaleType(2);

                            goods.setServiceType(3);
                            goods.setPurchaseId(assignBean.getPurchaseId());
                            goods.setSingleUesToCard(assignBean.getAchievements());
                            //清单上单次内耗显示Consumer
                            goods.setConsumer(accountList.getMemberName());

                            goods.setIsNotProcedure(1);
                            // Only calcValue is copied from each procedure. For example, two
                            // procedures give a JSON array of two sale entries that carry only
                            // their calcValue, stored as a string in saleManList.
                            List<SaleListBean.DataBean> saleListBeans = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                SaleListBean.DataBean bean = new SaleListBean.DataBean();
                                bean.setCalcValue(response.getData().get(i).getCalcValue());
                                saleListBeans.add(bean);
                            }
                            goods.setSaleManList(GsonUtils.objectToJson(saleListBeans));
                            // The row is inserted before "Dbdata" is posted, so a subscriber
                            // reloading on that event can read it. "closeAssgin" then reaches
                            // getString here and dismisses this dialog.
                            GreenDaoForXhOrder.getInstance().getDao().insert(goods);
                            EventBus.getDefault().post("Dbdata");
                            EventBus.getDefault().post("closeAssgin");
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        // On failure the dialog stays open and nothing is stored.
                        Progress.dismiss();
                    }
                });


            }
        });
    }


    @Override
    public void OnClickToS(NewAssignServiceBean.DataBean bean, int position) {
        if (bean.isCheck()) {
            bean.setCheck(false);
            if (dataBeans.contains(bean)) {
                dataBeans.remove(bean);
            }
        } else {
            for (NewAssignServiceBean.DataBean dataBean : newAssignAdapter.getAllData()) {
                dataBean.setCheck(false);
            }

            bean.setCheck(true);
            dataBeans.clear();
            dataBeans.add(bean);
            if (bean.isCheck()) {
                assignBean.setServicePrice(bean.getPrice() + "");
                assignBean.setServiceId(bean.getServiceId() + "");
                assignBean.setServiceName(bean.getServiceName());
            }
        }
        // Redraws all rows, since tapping one row can uncheck another.
        newAssignAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String user) {
        try {
            switch (user) {
                case "closeAssgin":
                    dismiss();
                    break;
            }

        } catch (Exception ex) {
            Logging.e(ex.toString());
        }
    }

}
