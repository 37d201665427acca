/*
 * Shows a right-hand filter panel with three single-choice tag groups: bill type (zd), bill status
 * (zt) and shop (hy). Each group is tracked by an index into its list. The indices start from the
 * constructor, change on tag taps, and are reset by the clear button. The shop list is fetched for
 * the current user's merchant and gets an extra leading entry. When the dialog is dismissed in any
 * way, the dismiss listener converts the three indices into their codes and reports codes and
 * indices together through callBack.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.CommonBean;
import com.calratix.smartcitypad.entity.ShopByMerchantIdBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillMangageTagAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class BillManageDialog extends Dialog {
    Context context;
    private FlowTagLayout fl_zd;
    private FlowTagLayout fl_zt;
    private FlowTagLayout fl_hy;
    /**
     * These are positions in list_zd, list_zt and list_hy, not the codes that are sent. The codes
     * are looked up by position on dismiss.
     */
    int type_zd, type_zt, type_hy;
    private List<CommonBean> list_zd;
    private List<CommonBean> list_zt;
    private List<CommonBean> list_hy;
    private BillMangageTagAdapter list_hy_adapter;

    /**
     * The three indices are the initial selections, so the caller can reopen the panel with the
     * values that were last reported.
     */
    public BillManageDialog(Context context, int type_zd, int type_zt, int type_hy) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.type_hy = type_hy;
        this.type_zd = type_zd;
        this.type_zt = type_zt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bill_manage);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        // The merchant id is passed as a string, with "-1" as the exceptStatus argument.
        initData(Constant.getUser().getMerchantId() + "", "-1");
    }


    private void initData(String merchantId, String exceptStatus) {
        Progress.show(context);
        MyApiWrapper.getInstance().listShopByMerchantId(merchantId, exceptStatus).execute(new BeanCallback<ShopByMerchantIdBean>() {
            @Override
            protected void onSuccess(ShopByMerchantIdBean response, int id) {
                Progress.dismiss();
                // Rebuilt from scratch on each response. Index 0 is the all-shops entry with an
                // empty code, so the shop at response position i ends up at index i + 1.
                list_hy.clear();
                list_hy.add(new CommonBean("全部", ""));
                // getData() is dereferenced without a check. When there are no shops the adapter
                // is not updated, and the shop group keeps whatever it showed before.
                if (response.getData().getShopList() != null && response.getData().getShopList().size() > 0) {
                    for (ShopByMerchantIdBean.DataBean.ShopListBean dataBean : response.getData().getShopList()) {
                        list_hy.add(new CommonBean(dataBean.getShopName(), dataBean.getId()));
                    }
                    list_hy_adapter.onlyAddAll(list_hy);
                    list_hy_adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(String error) {
                Progress.dismiss();
            }
        });
    }

    private void initView() {
        // Positions do not follow code order: "退款账单" at index 6 has code "5", and index 5 has code
        // "6". An empty code means no filter.
        list_zd = new ArrayList<>();
        list_zd.add(new CommonBean("全部", ""));
        list_zd.add(new CommonBean("充值账单", "1"));
        list_zd.add(new CommonBean("销售账单", "2"));
        list_zd.add(new CommonBean("服务账单", "3"));
        list_zd.add(new CommonBean("预售转账单", "4"));
        list_zd.add(new CommonBean("销账账单", "6"));
        list_zd.add(new CommonBean("退款账单", "5"));

        // Index 1 maps to code "1" and index 2 to code "0".
        list_zt = new ArrayList<>();
        list_zt.add(new CommonBean("全部", ""));
        list_zt.add(new CommonBean("正常账单", "1"));
        list_zt.add(new CommonBean("撤销账单", "0"));

        // Stays empty until the shop request succeeds, so a type_hy chosen before then is out of
        // range.
        list_hy = new ArrayList<>();

        fl_zd = (FlowTagLayout) findViewById(R.id.fl_zd);
        fl_zt = (FlowTagLayout) findViewById(R.id.fl_zt);
        fl_hy = (FlowTagLayout) findViewById(R.id.fl_hy);

        // single-choice mode
        fl_zd.setTagCheckedMode(1);
        fl_zt.setTagCheckedMode(1);
        fl_hy.setTagCheckedMode(1);
        BillMangageTagAdapter list_zd_adapter = new BillMangageTagAdapter(context);
        fl_zd.setAdapter(list_zd_adapter);
        list_zd_adapter.onlyAddAll(list_zd);
        BillMangageTagAdapter list_zt_adapter = new BillMangageTagAdapter(context);
        fl_zt.setAdapter(list_zt_adapter);
        list_zt_adapter.onlyAddAll(list_zt);
        list_hy_adapter = new BillMangageTagAdapter(context);
        fl_hy.setAdapter(list_hy_adapter);
        list_hy_adapter.onlyAddAll(list_hy);
        // The initial indices are applied only after each adapter has been filled.
        list_zd_adapter.setSelected(type_zd);
        list_zd_adapter.notifyDataSetChanged();
        list_zt_adapter.setSelected(type_zt);
        list_zt_adapter.notifyDataSetChanged();
        list_hy_adapter.setSelected(type_hy);
        list_hy_adapter.notifyDataSetChanged();

        fl_zd.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // Only the index is stored. Nothing is reported until the dialog is dismissed.
                type_zd = position;
                list_zd_adapter.setSelected(position);
            }
        });
        fl_zt.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                type_zt = position;
                list_zt_adapter.setSelected(position);
            }
        });
        fl_hy.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                type_hy = position;
                list_hy_adapter.setSelected(position);
            }
        });

        findViewById(R.id.tx_to_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting puts type and shop on index 0, which is "all", but puts status on
                // index 1 (code "1") rather than "all".
                type_zd = 0;
                type_zt = 1;
                type_hy = 0;
                list_zd_adapter.setSelected(0);
                list_zd_adapter.notifyDataSetChanged();
                list_zt_adapter.setSelected(1);
                list_zt_adapter.notifyDataSetChanged();
                list_hy_adapter.setSelected(0);
                list_hy_adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tx_to_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the panel. The choices are reported by the dismiss listener, so
                // any dismissal reports them, not just this button.
                dismiss();
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If type_hy is out of range, for example before the shops have loaded, the shop
                // code falls back to "" (all shops) so the other choices are still reported.
                try {
                    if(callBack!=null){
                        // type_zd and type_zt are not range-checked. If either is out of range,
                        // the lookup throws, the empty catch swallows the exception, and no
                        // callback is made.
                        String s_hy = type_hy >= 0 && type_hy < list_hy.size() ? list_hy.get(type_hy).getType() : "";
                        callBack.toChangeData(list_zd.get(type_zd).getType(),type_zd,list_zt.get(type_zt).getType(),type_zt,s_hy,type_hy);
                    }
                }catch (Exception ex){

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // Reapplied each time the dialog starts: the z1024 dimension sets the width, and the
        // height fills the screen.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Stays null unless setCallBack is called. While it is null, dismissal reports nothing.
     */
    callBack callBack;

    public BillManageDialog.callBack getCallBack() {
        return callBack;
    }

    public void setCallBack(BillManageDialog.callBack callBack) {
        this.callBack = callBack;
    }

    public interface callBack {
        /**
         * Receives the code and then the index for each group, in the order type, status, shop.
         * The shop code is "" when type_hy is out of range.
         */
        void toChangeData(String s, int zdType, String s_w, int ztType, String s_hy,int hyType);
    }

}
