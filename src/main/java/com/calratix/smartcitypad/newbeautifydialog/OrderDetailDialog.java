/*
 * Shows a right-aligned, full-height panel with the details of one consumption record, fetched by
 * id when the dialog is created. onCreate binds the views in initView and then calls initData,
 * whose asynchronous success callback fills the header texts and turns the record's line items
 * into OrderShopMoreMyBean rows for the list adapter. The header texts cover member, contact,
 * amounts, discount, payment method and remark. Recharge orders list their change entries and hide
 * the goods header, while all other orders list goods followed by services. A progress indicator
 * covers the request and is dismissed on success, on failure and when filling the views throws.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewDialogOrderDetailBean;
import com.calratix.smartcitypad.entity.OrderShopMoreMyBean;
import com.calratix.smartcitypad.newbeautifyadapter.OrderDetailAdapterForMore;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDialog extends Dialog {
    private TextView tv_name,tv_tell,tv_id,tv_time,tv_hj,tv_hyzk,tv_ml,tv_fk_money,tv_zffs,tv_sjzf,tv_remark;
    private LinearLayout ll_shop;
    private ListView ls_order_detail;
    private ImageView iv_to_dy;
    Context context;
    private int id;
    public OrderDetailDialog( Context context,int id) {
        super(context, R.style.circle_base_dialog_style);
        // Only gravity is set on the window here; width and height are applied later in onStart.
        getWindow().setGravity(Gravity.RIGHT);
        this.context=context;
        this.id=id;
        }

    /**
     * Runs each time the dialog is shown, so the fixed width from dimension z1024 and the
     * full-parent height are reapplied on every show.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //设置窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_order_detail);
        initView();
        // initView must run first, because the request callback writes into the view fields it
        // assigns.
        initData(id);
    }
    /**
     * Rows from the whole response accumulate here; this class only appends to the list and never
     * clears it.
     */
    private List<OrderShopMoreMyBean> orderShopMoreMyBeans =new ArrayList<>();
    private OrderDetailAdapterForMore orderDetailAdapterForMore;
    private void initData(int id) {
        // Shown before the request and dismissed on every path of the callback below.
        Progress.show(context);
        MyApiWrapper.getInstance().getConsumeAccountInfo(id).execute(new BeanCallback<NewDialogOrderDetailBean>() {
            @Override
            protected void onSuccess(NewDialogOrderDetailBean response, int id) {
             Progress.dismiss();
             try {
                 // With no data object nothing is filled, and the progress indicator has already
                 // been dismissed, so the layout's default texts stay visible.
                 if (response.getData()!=null){
                     tv_name.setText(response.getData().getMemberName());
                     tv_tell.setText(response.getData().getMobile());
                     // A null or empty remark still shows the label with nothing after it.
                     if (response.getData().getOrderRemark()!=null&&!response.getData().getOrderRemark().isEmpty()){
                         tv_remark.setText("备注:"+response.getData().getOrderRemark()+"");
                     }else {
                         tv_remark.setText("备注:");
                     }
                     tv_id.setText(response.getData().getId()+"");
                     tv_time.setText(response.getData().getConsumeTime());
                     tv_hj.setText("¥"+StringUtils.twoDecimal(response.getData().getShouldPay())+"");
                     // 0 and 100 both display as no discount. Any other value is divided by 10.0,
                     // so 85 is shown as 8.5折 and 90 as 9.0折.
                     tv_hyzk.setText((response.getData().getDiscount()==0||response.getData().getDiscount()==100)?"无折扣":(response.getData().getDiscount()/10.0)+"折");
                     tv_ml.setText("-¥"+StringUtils.twoDecimal(response.getData().getDiscountMoney())+"");
                     // The payment amount and the actual-paid field both show getActualPay,
                     // formatted to two decimals by StringUtils.twoDecimal.
                     tv_fk_money.setText("¥"+StringUtils.twoDecimal(response.getData().getActualPay()));
                     tv_sjzf.setText("¥"+StringUtils.twoDecimal(response.getData().getActualPay()));
                     // Payment type codes 0 to 12 map to fixed labels. Any other code leaves
                     // tv_zffs with the text it already had.
                     switch (response.getData().getPayType()) {
                         case 0:
                             tv_zffs.setText("本金支付");
                             break;
                         case 1:
                             tv_zffs.setText("代金券支付");
                             break;
                         case 2:
                             tv_zffs.setText("现金支付");
                             break;
                         case 3:
                             tv_zffs.setText("混合支付");
                             break;
                         case 4:
                             tv_zffs.setText("微信支付");
                             break;
                         case 5:
                             tv_zffs.setText("支付宝支付");
                             break;
                         case 6:
                             tv_zffs.setText("信用卡支付");
                             break;
                         case 7:
                             tv_zffs.setText("储蓄卡支付");
                             break;
                         case 8:
                             tv_zffs.setText("收钱吧");
                             break;
                         case 9:
                             tv_zffs.setText("云店线上支付");
                             break;
                         case 10:
                             tv_zffs.setText("优惠券");
                             break;
                         case 11:
                             tv_zffs.setText("挂账");
                             break;
                         case 12:
                             tv_zffs.setText("商圈铁卡支付");
                             break;
                     }
                     // Order type 1 hides the goods header. Each change entry becomes a row
                     // flagged isCZ 1 that carries only the recharge amount and the business name.
                     if (response.getData().getOrderType() == 1) {
                         ll_shop.setVisibility(View.GONE);
                         List<NewDialogOrderDetailBean.DataBean.ChangeListBean> changeLists = response.getData().getChangeLists();
                         if (changeLists != null && changeLists.size() > 0) {
                             for (NewDialogOrderDetailBean.DataBean.ChangeListBean bean : changeLists) {
                                 OrderShopMoreMyBean bean1 = new OrderShopMoreMyBean();
                                 bean1.setRecharge(bean.getRecharge());
                                 bean1.setBusinessName(bean.getBusinessName());
                                 bean1.setIsCZ(1);
                                 orderShopMoreMyBeans.add(bean1);

                             }
                         }
                     } else {
                         // Any other order type shows the goods header and appends goods rows
                         // first, then service rows, all flagged isCZ 0.
                         ll_shop.setVisibility(View.VISIBLE);
                         List<NewDialogOrderDetailBean.DataBean.GoodsListBean> goodsLists = response.getData().getGoodsLists();
                         if (goodsLists != null && goodsLists.size() > 0) {
                             for (NewDialogOrderDetailBean.DataBean.GoodsListBean bean : goodsLists) {
                                 OrderShopMoreMyBean bean1 = new OrderShopMoreMyBean();
                                 bean1.setName(bean.getGoodsName());
                                 bean1.setCount(bean.getNum());
                                 bean1.setMoney(bean.getShouldPay());
                                 bean1.setIsCZ(0);
                                 // Goods types 0, 1, 2, 3 and 6 get a label. Other values, such as
                                 // 4 or 5, leave the row's type unset.
                                 if (bean.getGoodsType() == 0) {
                                     bean1.setType("商品");
                                 } else if (bean.getGoodsType() == 1) {
                                     bean1.setType("服务");
                                 } else if (bean.getGoodsType() == 2) {
                                     bean1.setType("服务卡");
                                 } else if (bean.getGoodsType() == 3) {
                                     bean1.setType("服务套餐");
                                 } else if (bean.getGoodsType() == 6) {
                                     bean1.setType("套盒");
                                 }
                                 orderShopMoreMyBeans.add(bean1);

                             }
                         }
                         List<NewDialogOrderDetailBean.DataBean.ServiceListBean> serviceList = response.getData().getServiceList();
                         if (serviceList != null && serviceList.size() > 0) {
                             for (NewDialogOrderDetailBean.DataBean.ServiceListBean bean : serviceList) {
                                 OrderShopMoreMyBean bean1 = new OrderShopMoreMyBean();
                                 // When isNotUseConsumeCard is 1, the row shows the associated
                                 // service name instead of the service's own name.
                                 if (bean.getIsNotUseConsumeCard()==1){
                                     bean1.setName(bean.getAssociatedServiceName());
                                 }else {
                                     bean1.setName(bean.getServiceName());
                                 }
                                 bean1.setCount(bean.getNum());
                                 bean1.setMoney(bean.getShouldPay());
                                 bean1.setIsCZ(0);
                                 // Service rows use the same type mapping as goods rows, so
                                 // unmatched types again leave the type unset.
                                 if (bean.getGoodsType() == 0) {
                                     bean1.setType("商品");
                                 } else if (bean.getGoodsType() == 1) {
                                     bean1.setType("服务");
                                 } else if (bean.getGoodsType() == 2) {
                                     bean1.setType("服务卡");
                                 } else if (bean.getGoodsType() == 3) {
                                     bean1.setType("服务套餐");
                                 } else if (bean.getGoodsType() == 6) {
                                     bean1.setType("套盒");
                                 }
                                 orderShopMoreMyBeans.add(bean1);

                             }
                         }
                     }
                     // A new adapter is built over the same list, and Update is then called with
                     // that list as well.
                     orderDetailAdapterForMore = new OrderDetailAdapterForMore(context,orderShopMoreMyBeans);
                     ls_order_detail.setAdapter(orderDetailAdapterForMore);
                     orderDetailAdapterForMore.Update(orderShopMoreMyBeans);
                 }        }catch (Exception e){
                 Progress.dismiss();
                 Log.e("OrderDetailDialog", "Failed to fill order detail", e);
                }
            }

            @Override
            protected void onFailure(String message) {
              // On failure the dialog stays open with its default texts, and no message is shown.
              Progress.dismiss();
            }
        });

    }

    /**
     * Must run after setContentView, because each lookup searches the dialog's inflated layout.
     */
    private void initView() {
        tv_name=findViewById(R.id.tv_name);
        tv_tell=findViewById(R.id.tv_tell);
        tv_id=findViewById(R.id.tv_id);
        tv_time=findViewById(R.id.tv_time);
        tv_hj=findViewById(R.id.tv_hj);
        tv_hyzk=findViewById(R.id.tv_hyzk);
        tv_remark=findViewById(R.id.tv_remark);
        tv_ml=findViewById(R.id.tv_ml);
        tv_fk_money=findViewById(R.id.tv_fk_money);
        tv_zffs=findViewById(R.id.tv_zffs);
        tv_sjzf=findViewById(R.id.tv_sjzf);
        iv_to_dy=findViewById(R.id.iv_to_dy);
        ls_order_detail=findViewById(R.id.ls_order_detail);
        ll_shop=findViewById(R.id.ll_shop);

    }
}
