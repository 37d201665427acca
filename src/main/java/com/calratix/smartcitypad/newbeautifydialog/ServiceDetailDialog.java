/*
 * Shows a right-docked detail panel whose content is chosen once by Tag: 0 lists service
 * achievements, 1 salesman consumption achievements, 2 one member's cash payments. initView sets
 * the title and binds one of three adapters to the single RecyclerView over one of three lists.
 * initData then calls the matching API with the shop id, the time range and either the waiter id
 * or the member name and id. Each success callback refills its list in place and notifies the
 * adapter bound to that same list, so initView must run before initData.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberCashPayListBean;
import com.calratix.smartcitypad.entity.SalesmanAchInfoBean;
import com.calratix.smartcitypad.entity.ServiceHeadCountAndSortInfoBean;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceDialogAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceDialogXhAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ServiceDialogXjAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailDialog extends Dialog {

    Context context;
    private TextView tv_title;
    private RecyclerView rv;
    /**
     * These lists are handed to the adapters by reference in initView; the callbacks clear and
     * refill them rather than reassigning, so the bound adapter keeps seeing the same list object.
     */
    public List<ServiceHeadCountAndSortInfoBean.DataBean.GetAchInfoBean> data = new ArrayList<>();
    public List<SalesmanAchInfoBean.DataBean.GetSalesmanAchInfoBean> getSalesmanAchInfoBeans = new ArrayList<>();
    public List<MemberCashPayListBean.DataBean.GetMemberCashPayListBean> getMemberCashPayListBeans = new ArrayList<>();
    private ServiceDialogAdapter serviceDialogAdapter;
    String edtime;
    String bgtime;
    /**
     * Chooses the title, adapter and request together; a value other than 0, 1 or 2 sets no title,
     * binds no adapter and sends no request.
     */
    int Tag;
    private ServiceDialogXhAdapter serviceDialogXhAdapter;
    private ServiceDialogXjAdapter serviceDialogXjAdapter;
    String memberName;
    int memberId;
    int waiterId;
    /**
     * Right gravity docks the panel to the screen edge; its width is set later in onStart.
     */
    public ServiceDetailDialog(@NonNull Context context, String edtime, String bgtime, int Tag,String memberName, int memberId,int waiterId) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.edtime = edtime;
        this.bgtime = bgtime;
        this.Tag = Tag;
        this.memberId = memberId;
        this.memberName = memberName;
        this.waiterId = waiterId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width comes from a dimension resource and height fills the screen; the attributes are
        // applied in onStart, so they take effect each time the dialog starts.
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;// 设置高度
        getWindow().setAttributes(layoutParams);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_detail);
        initView();

        // The shop id is read from the shared Constant shop info at creation, and the stored range
        // and ids are passed on unchanged.
        initData(Constant.getShopInfo().getId(), edtime, bgtime,waiterId,memberName,memberId);
    }


    private void initData(int id, String edtime, String bgtime,int WaiterId,String memberName, int memberId) {
        // Only the adapter created for this same Tag in initView is non-null, which is why each
        // branch notifies just its own adapter.
        if (Tag==0)
            MyApiWrapper.getInstance().getServiceHeadCountAndSortInfo(id,
                    edtime,bgtime,WaiterId).execute(new BeanCallback<ServiceHeadCountAndSortInfoBean>() {

                @Override
                protected void onSuccess(ServiceHeadCountAndSortInfoBean response, int id) {
                    // A null response or a null list leaves the rows already shown unchanged.
                    if (response != null && response.getData().getGetAchInfo()!=null){
                        data.clear();
                        data.addAll(response.getData().getGetAchInfo());
                        serviceDialogAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                protected void onFailure(String message) {
                }
            });
        else if (Tag==1){
            MyApiWrapper.getInstance().getSalesmanAchInfo(id,
                    edtime,bgtime,WaiterId).execute(new BeanCallback<SalesmanAchInfoBean>() {
                @Override
                protected void onSuccess(SalesmanAchInfoBean response, int id) {
                    if (response != null && response.getData().getGetSalesmanAchInfo()!=null){
                        getSalesmanAchInfoBeans.clear();
                        getSalesmanAchInfoBeans.addAll(response.getData().getGetSalesmanAchInfo());
                        serviceDialogXhAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onFailure(String message) {
                }
            });
        } else if (Tag==2){
            // Unlike the two requests above, this one takes bgtime before edtime and filters by
            // member name and id instead of the waiter id.
            MyApiWrapper.getInstance().getMemberCashPayList(memberName,id,bgtime,edtime,memberId).execute(new BeanCallback<MemberCashPayListBean>() {

                @Override
                protected void onSuccess(MemberCashPayListBean response, int id) {
                    if (response != null && response.getData().getGetMemberCashPayList()!=null){
                        getMemberCashPayListBeans.clear();
                        getMemberCashPayListBeans.addAll(response.getData().getGetMemberCashPayList());
                        serviceDialogXjAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onFailure(String message) {
                }
            });
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        if (Tag==0){
            tv_title.setText("服务明细");
            serviceDialogAdapter = new ServiceDialogAdapter(context, data);
            rv.setAdapter(serviceDialogAdapter);
        } else if (Tag==1){
            tv_title.setText("消耗明细");
            serviceDialogXhAdapter = new ServiceDialogXhAdapter(context, getSalesmanAchInfoBeans);
            rv.setAdapter(serviceDialogXhAdapter);

        } else if (Tag==2){
            // The member name is appended in parentheses, so with memberName "A" the title ends in
            // "(A)".
            tv_title.setText("收入明细 ("+memberName+")");
            serviceDialogXjAdapter = new ServiceDialogXjAdapter(context, getMemberCashPayListBeans);
            rv.setAdapter(serviceDialogXjAdapter);
        }
    }
}
