/*
 * Shows a service bill's detail in a dialog docked to the right and lets staff manage the sales
 * achievement entries attached to it. onCreate builds the views and adapters first, then initData
 * loads the order detail. That load fills the header fields, the service rows in no_shop_detai and
 * the achievement rows in no_sellman. A permission request started from initView decides whether
 * the add row and the adapter's row actions are active. Add, edit and delete each clear the shared
 * achListsBeans, put one AchListsBean in it and send it through changeAchPay with the orderType
 * saved by the last load. Success either reloads the detail or changes the local rows, then posts
 * a BillManageEvent.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AchListsBean;
import com.calratix.smartcitypad.entity.BillManageDetailBean;
import com.calratix.smartcitypad.entity.BillManageEvent;
import com.calratix.smartcitypad.entity.BillMarketBean;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillAchievementListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.BillManageServiceAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.BillManageShopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the achievement adapter's callback so that row actions (rename, redate, save, delete)
 * come back into this dialog. getPremissonStatus registers that callback only when the permission
 * check answers true.
 */
public class BillManageSerivceDetailDialog extends Dialog implements BillAchievementListAdapter.callBack{
    Context context;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_djq;
    private ImageView iv_left;
    private TextView tv_zk;
    private TextView tv_zdyh;
    private TextView tv_zffs;
    private TextView tv_sale;
    private TextView tv_old_price;
    private TextView tv_new_price;
    private TextView tv_yjsj;
    /**
     * Backs billManageServiceAdapter, which receives this same list object. Rows are appended only
     * on a load with tag 0 and the list is never cleared, so any further tag 0 load would append a
     * second copy of every row.
     */
    List<BillMarketBean> billMarketBeans=new ArrayList<>();
    private BillManageServiceAdapter billManageServiceAdapter;
    private BillManageShopAdapter billManageShopAdapter;
    /**
     * Backs billAchievementListAdapter and holds only rows whose achType is not 3. Delete
     * positions index into this list, and a successful delete removes the row from it.
     */
    List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES=new ArrayList<>();
    private BillAchievementListAdapter billAchievementListAdapter;
    private NoScrollListView no_shop_detai;
    private NoScrollListView no_sellman;
    private RelativeLayout rl_add_yg;
    private TextView tv_add;
    private TextView tv_cd;
    private ContainsEmojiEditText et_yjje;
    private TextView tv_syhd;
    private TextView tv_xsyg;
    private TextView tv_yjlx;
    private TextView tv_dhmdy;
    /**
     * When it is 2, initView hides the add row and the achievement list; any other value shows
     * them.
     */
    private int id_zt_one;
    /**
     * Taken from the consume record on each load and passed to every changeAchPay call. It stays 0
     * until the first load succeeds.
     */
    private int orderType;
    private String memberId;
    private TextView tv_remark;

    /**
     * orderId and memberId are kept as strings but later go through Integer.parseInt when entries
     * are built, so both must hold decimal integers or those handlers throw NumberFormatException.
     */
    public BillManageSerivceDetailDialog(Context context, String orderId,
                                         String memberId, int id_zt_one) {
        super(context,R.style.circle_base_dialog_style);
         this.context=context;
         this.orderId=orderId;
         this.memberId=memberId;
         this.id_zt_one=id_zt_one;
    }
    private BillManageDetailBean.DataBean data;

    String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because the load callback writes into the views and
        // adapters that initView creates. The initial load uses tag 0, so the service rows are
        // built once.
        setContentView(R.layout.dialog_bill_manage_shop_detail);
        // Together with the fixed width and full height set in onStart, this places the dialog as
        // a full-height panel on the right edge.
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        initData(orderId,Constant.getUser().getId()+"",Constant.getUser().getMerchantId(),0);
    }
    private int tag;

    /**
     * tag 0 builds the service rows as well. tag 1, used after an add or save succeeds, refreshes
     * only the header and the achievement rows, so service rows are not appended twice.
     */
    private void initData(String orderId, String user_id, int merchantId,final int tag) {
        // Both callbacks dismiss this indicator, so it stays up until the request ends either way.
        Progress.show(context);
        MyApiWrapper.getInstance().searchConsumeList(orderId,user_id, merchantId)
                .execute(new BeanCallback<BillManageDetailBean>() {
                    @Override
                    protected void onSuccess(BillManageDetailBean response, int id) {
                        Progress.dismiss();
                        if (response!=null){
                            if (response.getData()!=null){
                                // Any exception thrown while filling the views, such as a null
                                // consume record, is logged and ends the fill. Views not reached
                                // by then keep their earlier text.
                                try {
                                    // Without a card the customer is shown as a walk-in with no
                                    // voucher balance. That name text is later sent as the
                                    // consumer of new entries.
                                    if (response.getData().getCard()!=null){
                                        tv_name.setText(response.getData().getCard().getMemberName());
                                        tv_djq.setText(response.getData().getCard().getUsableInterest()+"");
                                    }else {
                                        tv_name.setText("散客");
                                        tv_djq.setText("无");
                                    }
                                    if (response.getData().getAccount()!=null){
                                        tv_money.setText(response.getData().getAccount().getPrincipal()+"");
                                    }else {
                                        tv_money.setText("无");
                                    }
                                    if (response.getData().getPromotion()==null){
                                        tv_syhd.setText("无");
                                    }else {
                                        tv_syhd.setText(response.getData().getPromotion().getAcName());
                                    }
                                    // Values 100 and 0 both show as no discount. Any other value
                                    // is divided by 10.0 and suffixed: 85 gives "8.5折" and 90
                                    // gives "9.0折".
                                    if (response.getData().getConsume().getDiscount()==100||response.getData().getConsume().getDiscount()==0){
                                        tv_zk.setText("无折扣");
                                    }else {
                                        tv_zk.setText(response.getData().getConsume().getDiscount()/10.+"折");
                                    }
                                    tv_zdyh.setText(response.getData().getConsume().getDiscountMoney());

                                    // When orderStatus is 0, the first operation's content is
                                    // shown in tv_cd and the service list is hidden; the text is
                                    // only set if operationList has entries. Otherwise tv_cd is
                                    // hidden and the service list is shown.
                                    if (response.getData().getConsume().getOrderStatus()==0){
                                        tv_cd.setVisibility(View.VISIBLE);
                                        if (response.getData().getOperationList()!=null&&response.getData().getOperationList().size()>0) {
                                            tv_cd.setText(response.getData().getOperationList().get(0).getContent());
                                        }
                                        no_shop_detai.setVisibility(View.GONE);
                                    }else {
                                        tv_cd.setVisibility(View.GONE);
                                        no_shop_detai.setVisibility(View.VISIBLE);
                                    }
                                    // Maps payType 0 to 12 to its label. A value outside that
                                    // range matches no case and leaves tv_zffs with whatever text
                                    // it had.
                                    switch (response.getData().getConsume().getPayType()){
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
                                    tv_sale.setText(response.getData().getConsume().getSalesman());
                                    // Saved here because the add, save and delete requests send it
                                    // without reloading.
                                    orderType= response.getData().getConsume().getOrderType();
                                    tv_yjsj.setText(response.getData().getConsume().getConsumeTime());
                                    // Both prices go through StringUtils.twoDecimal and are
                                    // prefixed with the yuan sign.
                                    tv_old_price.setText("¥"+ StringUtils.twoDecimal(response.getData().getConsume().getShouldPay()));
                                    tv_new_price.setText("¥"+StringUtils.twoDecimal(response.getData().getConsume().getActualPay()));
                                    String orderRemark = response.getData().getConsume().getOrderRemark();
                                    // A null remark becomes an empty string, so the label never
                                    // shows "null".
                                    tv_remark.setText("备注:" + (orderRemark == null ? "" : orderRemark));
                                    // The list is rebuilt only when the server returns at least
                                    // one achievement. With a null or empty list, the rows already
                                    // shown stay as they are.
                                    if (response.getData().getAchievementList() != null && response.getData().getAchievementList().size() > 0) {
                                        achievementListBeanXES.clear();
                                        for (BillManageDetailBean.DataBean.AchievementListBeanX item : response.getData().getAchievementList()) {
                                            // Rows with achType 3 are left out, so they are
                                            // neither listed nor reachable through the row
                                            // actions.
                                            if (item.getAchType()!=3){
                                                achievementListBeanXES.add(item);
                                            }
                                        }
                                        billAchievementListAdapter.Update(achievementListBeanXES);
                                    }
                                    // On a tag 1 reload this whole block is skipped, which keeps
                                    // the never-cleared billMarketBeans from growing on every add.
                                    if (tag==0){
                                        if (response.getData().getServiceList() != null && response.getData().getServiceList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.ServiceList item : response.getData().getServiceList()) {
                                                // Purchased services become rows of type "购买服务". The
                                                // count is fixed at 1, and the new price and the
                                                // actual payment both take the service's actual
                                                // payment.
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(item.getPurchaseName());
                                                billMarketBean.setCount(1);
                                                billMarketBean.setOldPrice(item.getUnitPrice() * 1.0);
                                                billMarketBean.setNewPrice(item.getActualPayment());
                                                billMarketBean.setWaiter(item.getWaiter());
                                                billMarketBean.setActualPayment(item.getActualPayment());
                                                billMarketBean.setConsumer(item.getConsumer());
                                                billMarketBean.setPresaleInfoId(item.getPresaleInfoId());
                                                billMarketBean.setPurchaseOrgPrice(item.getPurchaseOrgPrice());
                                                billMarketBean.setType("购买服务");
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        if (response.getData().getConsumeRList() != null && response.getData().getConsumeRList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.ConsumeRList item : response.getData().getConsumeRList()) {
                                                // Card-consumption services become rows of type
                                                // "耗卡服务". The count is still 1, and the number
                                                // consumed is carried separately in consumeNum.
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(item.getServiceName());
                                                billMarketBean.setCardName(item.getCardName());
                                                billMarketBean.setCount(1);
                                                billMarketBean.setOldPrice(item.getOldPrice() * 1.0);
                                                billMarketBean.setWaiter(item.getWaiterName());
                                                billMarketBean.setActualPayment(item.getServicePrice());
                                                billMarketBean.setConsumer(item.getConsumer());
                                                billMarketBean.setType("耗卡服务");
                                                billMarketBean.setPresaleInfoId(item.getPresaleInfoId());
                                                billMarketBean.setPurchaseOrgPrice(item.getPurchaseOrgPrice());
                                                billMarketBean.setConsumeNum(item.getConsumeNum());
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        billManageServiceAdapter.Update(billMarketBeans);
                                    }
                                }catch (Exception e){

                                    Logging.d(e.toString());
                                }

                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    private int achType;
    private int saleId;
    private void initView() {
        tv_name=findViewById(R.id.tv_name);
        tv_money=findViewById(R.id.tv_money);
        tv_djq=findViewById(R.id.tv_djq);
        iv_left=findViewById(R.id.iv_left);
        iv_left.setImageResource(R.mipmap.icon_zd_fw_2x);
        no_shop_detai=findViewById(R.id.no_shop_detai);
        no_sellman=findViewById(R.id.no_sellman);
        tv_xsyg=findViewById(R.id.tv_xsyg);
        tv_remark=findViewById(R.id.tv_remark);
        rl_add_yg=findViewById(R.id.rl_add_yg);
        tv_cd=findViewById(R.id.tv_cd);
        // The add row and the achievement list are shown or hidden together.
        if (id_zt_one==2){
            rl_add_yg.setVisibility(View.GONE);
            no_sellman.setVisibility(View.GONE);
        }else {
            rl_add_yg.setVisibility(View.VISIBLE);
            no_sellman.setVisibility(View.VISIBLE);
        }
        // This request runs in parallel with the detail load started in onCreate. Until it
        // answers, the add controls keep the clickability and focusability set by the layout.
        getPremissonStatus(BillManageSerivceDetailDialog.this);
        tv_xsyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberAcoountListDialog memberAcoountListDialog=new MemberAcoountListDialog(context,4,"");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean item) {
                        // The chosen employee's id string is parsed to an int and kept in saleId
                        // for the next add. A non-numeric id throws here.
                        saleId=Integer.parseInt(item.getId());
                        tv_xsyg.setText(item.getBackUserName());
                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean item) {

                    }
                });

            }
        });
        tv_yjlx=findViewById(R.id.tv_yjlx);
        tv_yjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillManagePerformanceTypeDialog billManagePerformanceTypeDialog=new BillManagePerformanceTypeDialog(context,0);
                billManagePerformanceTypeDialog.show();
                billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                        // achType is only set through this picker. The add handler's check of the
                        // label text stops it from sending the default 0 while the label still
                        // reads "请选择".
                        achType=billPerformanceTypeBean.getType();
                        tv_yjlx.setText(billPerformanceTypeBean.getName());
                    }
                });
            }
        });
        et_yjje=findViewById(R.id.et_yjje);
        tv_yjsj = findViewById(R.id.tv_yjsj);
        tv_yjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exception handler also covers building the picker, so a failure there only
                // prints a stack trace.
                try {
                    new TimeSelectorHelper.Builder(context).setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The text field keeps seconds, and the add handler sends this text
                            // unchanged as the achievement time.
                            tv_yjsj.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                        }
                    }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_yjsj.getText().toString(), "yyyy-MM-dd")).setMode(TimeSelectorHelper.MODE.YMDHM).setEndDate(getEndLimit()).build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_add=findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each picker field is judged unset while it still shows its placeholder "请选择".
                // After a successful add, addAchievementList writes that text back into all of
                // them.
                if(tv_xsyg.getText().toString().equals("请选择")){
                    CommToast.showMessage("请选择销售员工");
                    return;
                }
                if(tv_yjlx.getText().toString().equals("请选择")){
                    CommToast.showMessage("请选择业绩类型");
                    return;
                }
                if(et_yjje.getText().toString().trim().isEmpty()){
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                if(tv_yjsj.getText().toString().equals("请选择")){
                    CommToast.showMessage("请选择业绩时间");
                    return;
                }
                AchListsBean achListsBean=new AchListsBean();
                achListsBean.setOrderId(Integer.parseInt(orderId));
                // Text such as "." or "1.2.3" passes the empty check but fails here. It gets the
                // same prompt as an empty amount and nothing is sent.
                try {
                    achListsBean.setAchPay(Double.parseDouble(et_yjje.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                // Within this class, type 2 marks a new entry, type 1 an edited entry (toSave) and
                // type 3 a deletion (toDelect).
                achListsBean.setType(2);
                achListsBean.setAchTime(tv_yjsj.getText().toString().trim());
                // The consumer is whatever the header shows, which is "散客" for an order without a
                // card.
                achListsBean.setConsumer(tv_name.getText().toString().trim());
                achListsBean.setConsumeId(Integer.parseInt(memberId));
                achListsBean.setUserId(saleId);
                achListsBean.setAchType(achType);
                achListsBean.setShopId(Constant.getShopInfo().getId());
                achListsBean.setMerchantId(Constant.getUser().getMerchantId());
                //业绩增加
                achListsBean.setUserName(tv_xsyg.getText().toString().trim());
                // achListsBeans is shared by add, save and delete. Each request clears it first,
                // so every call sends exactly one entry.
                achListsBeans.clear();
                achListsBeans.add(achListsBean);
                addAchievementList(Constant.getUser().getId(), achListsBeans);
            }
        });
        tv_syhd=findViewById(R.id.tv_syhd);
        tv_dhmdy=findViewById(R.id.tv_dhmdy);
        tv_zk=findViewById(R.id.tv_zk);
        tv_zdyh=findViewById(R.id.tv_zdyh);
        tv_zffs=findViewById(R.id.tv_zffs);
        tv_sale=findViewById(R.id.tv_sale);
        tv_old_price=findViewById(R.id.tv_old_price);
        tv_new_price=findViewById(R.id.tv_new_price);
        billManageServiceAdapter=new BillManageServiceAdapter(context,billMarketBeans);
        no_shop_detai.setAdapter(billManageServiceAdapter);
        billAchievementListAdapter=new BillAchievementListAdapter(context,achievementListBeanXES);
        no_sellman.setAdapter(billAchievementListAdapter);
        no_shop_detai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row that initData builds carries one of these two types, so each row opens
                // its work order. canChange is read at click time, so the dialog reflects the
                // permission answer if it has already arrived.
                if (billMarketBeans.get(position).getType().equals("购买服务")||billMarketBeans.get(position).getType().equals("耗卡服务")) {
                    WorkOrderDetailDialog workOrderDetailDialog=new WorkOrderDetailDialog(context,billMarketBeans.get(position).getPresaleInfoId(),canChange);
                    workOrderDetailDialog.show();
                }
            }
        });
    }
    /**
     * Stays false until hasPermission answers, and is passed as is to WorkOrderDetailDialog.
     */
    private Boolean canChange = false;
    /**
     * 获取修改业绩权限
     */
    private void getPremissonStatus(final BillManageSerivceDetailDialog billManageSerivceDetailDialog) {
        // Asks the server whether the current user holds the "achievementmodify" permission. The
        // answer switches the add controls, the add button's look and the adapter's row actions on
        // or off together.
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "achievementmodify")
                .execute(new BeanCallback<PermissonBean>() {
                    @Override
                    protected void onSuccess(PermissonBean permissonBean, int id) {
                        // getData is unboxed to a boolean here.
                        if (permissonBean.getData()){
                            canChange=true;
                            tv_xsyg.setClickable(true);
                            tv_yjlx.setClickable(true);
                            et_yjje.setFocusable(true);
                            et_yjje.setFocusableInTouchMode(true);
                            tv_yjsj.setClickable(true);
                            tv_add.setClickable(true);
                            tv_add.setBackgroundResource(R.mipmap.chaxun_2x);
                            rl_add_yg.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The adapter gets this dialog as its callback only in the permitted
                            // branch. In the denied branch it is not set, and setCanClick(false)
                            // is applied instead.
                            billAchievementListAdapter.setCallBack(billManageSerivceDetailDialog);
                            billAchievementListAdapter.setCanClick(true);
                        }else {
                            canChange=false;
                            tv_xsyg.setClickable(false);
                            tv_yjlx.setClickable(false);
                            et_yjje.setFocusable(false);
                            et_yjje.setFocusableInTouchMode(false);
                            tv_yjsj.setClickable(false);
                            tv_add.setClickable(false);
                            tv_add.setBackgroundResource(R.drawable.bg_shape_gray);
                            rl_add_yg.setBackgroundColor(Color.parseColor("#99ffffff"));
                            billAchievementListAdapter.setCanClick(false);

                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        // On failure only a toast is shown. canChange stays false and the controls
                        // keep their layout state.
                        ToastUitl.showShort(s);

                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has set the content. It applies a fixed width from
        // the z1024 dimension and full height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
    /**
     * Returns now minus 100 years. It serves as the earliest selectable date for both time
     * pickers.
     */
    private Calendar getStartLimit() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        return startDate;
    }

    /**
     * Returns now plus 100 years. Only the add row's picker uses it; row edits are capped at the
     * current time.
     */
    private Calendar getEndLimit() {
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 100);
        return endDate;
    }

    @Override
    public void toChangeName(List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanX, int position) {
        MemberAcoountListDialog memberAcoountListDialog=new MemberAcoountListDialog(context,4,"");
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectCZYG(SaleListBean.DataBean item) {
                // Keeps the parsed id of the last chosen employee. The same id is also written
                // into the row.
                saleChange=Integer.parseInt(item.getId());
                achievementListBeanX.get(position).setUserName(item.getBackUserName());
                achievementListBeanX.get(position).setUserId(Integer.parseInt(item.getId()));
                billAchievementListAdapter.Update(achievementListBeanX);
            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean item) {

            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean item) {

            }

            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean item) {

            }
        });
    }

    @Override
    public void toChangeTime(List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanX, int position) {
        try {
            // Row dates are limited to today or earlier and stored as yyyy-MM-dd. The preselected
            // value is the edited row's own date.
            new TimeSelectorHelper.Builder(context).setOnTimeSelectorListener(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Only the in-memory row changes and the list is redrawn. No request is made
                    // here.
                    achievementListBeanX.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd", date));
                    billAchievementListAdapter.Update(achievementListBeanX);
                }
            }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(achievementListBeanX.get(position).getAchTime(), "yyyy-MM-dd")).setMode(TimeSelectorHelper.MODE.YMD).setEndDate(Calendar.getInstance()).build().showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private int saleChange;

    @Override
    public void toSave(String yjje, int id, int position, BillManageDetailBean.DataBean.AchievementListBeanX achievementListBeanX, List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanX_List) {
        AchListsBean achListsBean=new AchListsBean();
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBean.setAchPay(Double.parseDouble(yjje));
        achListsBean.setType(1);
        achListsBean.setAchTime(achievementListBeanX.getAchTime());
        achListsBean.setConsumer(tv_name.getText().toString().trim());
        achListsBean.setConsumeId(Integer.parseInt(memberId));
        achListsBean.setUserId(achievementListBeanX.getUserId());
        achListsBean.setAchType(achievementListBeanX.getAchType());
        achListsBean.setShopId(Constant.getShopInfo().getId());
        achListsBean.setMerchantId(Constant.getUser().getMerchantId());
        achListsBean.setUserName(achievementListBeanX.getUserName());
        achListsBean.setId(achievementListBeanX.getId());
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        StringBuilder sb = new StringBuilder();
        StringBuilder saleID = new StringBuilder();
        // Joins every row's user name and user id with trailing commas. For rows (Li, 7) and
        // (Wang, 9) this gives "Li,Wang," and "7,9,", and the substrings below trim these to
        // "Li,Wang" and "7,9".
        for (BillManageDetailBean.DataBean.AchievementListBeanX item : achievementListBeanX_List) {
            sb.append(item.getUserName());
            sb.append(",");
            saleID.append(item.getUserId());
            saleID.append(",");
        }
        // With an empty row list both builders are empty, so substring(0, -1) throws. The empty
        // handler swallows it and no request is sent.
        try {
            String saleName = sb.substring(0, sb.length() - 1);
            String saleIDString = saleID.substring(0, saleID.length() - 1);
            addAchievementList(Constant.getUser().getId(),achListsBeans, orderId, saleName, saleIDString);
        }catch (Exception e){
        }
    }
    List<AchListsBean> achListsBeans=new ArrayList<>();
    @Override
    public void toDelect(int id, int position) {
        billAchievementListAdapter.Update(achievementListBeanXES);
        AchListsBean achListsBean=new AchListsBean();
        achListsBean.setType(3);
        achListsBean.setId(id);
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        delectAchievementList(Constant.getUser().getId(),achListsBeans, position);
    }
    /**
     * Sends the single delete entry. On success it removes the row at position, refreshes the
     * list and notifies EventBus subscribers.
     */
    public void delectAchievementList(int userId, List<AchListsBean> achListsBeans,int position) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achListsBeans,0,orderType).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean okBean, int id) {
                Progress.dismiss();
                // position is the index into achievementListBeanXES that the adapter reported when
                // delete was requested.
                achievementListBeanXES.remove(position);
                billAchievementListAdapter.Update(achievementListBeanXES);
                CommToast.showMessage("删除成功");
                // BillManageEvent is posted after every successful add, save or delete so that
                // EventBus subscribers can refresh.
                EventBus.getDefault().post(new BillManageEvent());
            }

            @Override
            protected void onFailure(String s) {
                Progress.dismiss();
            }

        });
    }


    /**
     * Sends a new entry. On success it resets the add row to its placeholders and reloads with tag
     * 1, which rebuilds the achievement rows without appending the service rows again.
     */
    public void addAchievementList(int userId, List<AchListsBean> achListsBeans) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achListsBeans,0,orderType).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean okBean, int id) {
                Progress.dismiss();
                CommToast.showMessage("添加成功");
                // Writing "请选择" back is what makes the add handler's checks require fresh
                // selections next time. saleId and achType keep their old values, but they can
                // only be sent once the labels change again.
                tv_xsyg.setText("请选择");
                tv_yjlx.setText("请选择");
                et_yjje.setHint("输入业绩");
                et_yjje.setText("");
                tv_yjsj.setText("请选择");
                initData(orderId,Constant.getUser().getId()+"",Constant.getUser().getMerchantId(),1);
                EventBus.getDefault().post(new BillManageEvent());
            }

            @Override
            protected void onFailure(String s) {
                Progress.dismiss();
            }

        });
    }

    /**
     * 增加业绩
     */

    public void addAchievementList(int userId, List<AchListsBean> achListsBeans, final String orderId, String yuangong, String yuangongMemberId) {
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(userId, achListsBeans,0,orderType,orderId,yuangong,yuangongMemberId).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean okBean, int id) {
                Progress.dismiss();
                CommToast.showMessage("添加成功");
                // orderId here is the parameter, which toSave fills from the field, so the reload
                // targets the same order.
                initData(orderId,Constant.getUser().getId()+"",Constant.getUser().getMerchantId(),1);
                EventBus.getDefault().post(new BillManageEvent());
                tv_xsyg.setText("请选择");
                tv_yjlx.setText("请选择");
                et_yjje.setHint("请输入金额");
                et_yjje.setText("");
                tv_yjsj.setText("请选择");
            }

            @Override
            protected void onFailure(String s) {
                Progress.dismiss();
            }

        });
    }


}
