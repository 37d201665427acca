/*
 * Shows one bill's consumption details in a right-side panel and lets staff add, edit and delete
 * the sales-performance rows attached to it. onCreate binds the views first, then initData fetches
 * the bill and fills the labels, the item list and the performance list; the permission check
 * started in initView decides whether those performance controls react to input. The input row
 * under the list builds an AchListsBean of type 2, while the adapter's row callbacks build type 1
 * (save) or type 3 (delete) beans. After a successful save the bill is fetched again, and every
 * successful change posts a BillManageEvent. The beans list and both adapters' lists are fields
 * shared by all these paths.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements the performance adapter's callback so that row edits, saves and deletes come back
 * here; the dialog registers itself as that callback only when the edit permission is granted.
 */
public class BillManageShopDetailDialog extends Dialog implements BillAchievementListAdapter.callBack {
    /**
     * Backs billManageShopAdapter, which receives this same list in initView; it is filled only on
     * the first load (pro == 0) and never cleared.
     */
    List<BillMarketBean> billMarketBeans = new ArrayList<>();
    /**
     * Performance rows shown in no_sellman, rebuilt from each detail response with rows of achType
     * 3 left out.
     */
    List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES = new ArrayList<>();
    /**
     * Request payload reused by every add, save and delete: it is cleared and then given exactly
     * one bean before each call.
     */
    List<AchListsBean> achListsBeans = new ArrayList<>();
    Context context;
    String orderId;
    /**
     * Chooses the header icon in initView: 0 gives one image and any other value gives the other.
     */
    private int tag;
    private TextView tv_xsyg, tv_yjlx, tv_add, tv_syhd, tv_dhmdy, tv_zk, tv_zdyh, tv_zffs;
    private TextView tv_name, tv_djq, tv_sale, tv_old_price, tv_new_price, tv_money, tv_yjsj,tv_remark;
    private ContainsEmojiEditText et_yjje;
    private NoScrollListView no_shop_detai;
    private NoScrollListView no_sellman;
    private TextView tv_cd;
    private LinearLayout ll_work;
    private BillManageShopAdapter billManageShopAdapter;
    private BillAchievementListAdapter billAchievementListAdapter;
    /**
     * Order type from the latest detail response, sent with every changeAchPay call; until the
     * first response arrives it keeps its default of 0.
     */
    private int orderType;
    private RelativeLayout rl_add_yg;
    /**
     * Staff id chosen in the add-row picker; it stays 0 until a choice is made, but the add button
     * refuses to send while the label still shows the placeholder.
     */
    private int saleId;
    /**
     * Performance type from the type picker, copied into the type-2 bean built by the add button.
     */
    private int achType;
    private String memberId;
    private String presaleId;
    /**
     * When it equals 2, the add row and the performance list are hidden in initView.
     */
    private int id_zt_one;
    private int saleChange;
    private ImageView iv_left;
    private int achTypeChange;
    private BillManageDetailBean.DataBean data;


    /**
     * Only stores the arguments; no view exists until onCreate, so nothing here may touch the
     * layout.
     */
    public BillManageShopDetailDialog(Context context,String orderId, String memberId, int tag, String presaleId, int id_zt_one) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.orderId = orderId;
        this.memberId = memberId;
        this.tag = tag;
        this.presaleId = presaleId;
        this.id_zt_one = id_zt_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bill_manage_shop_detail);
        // Combined with the fixed width and full height set in onStart, this docks the dialog as a
        // panel along the right edge.
        this.getWindow().setGravity(Gravity.RIGHT);
        initView();
        // initView must run first because the response handler writes into the views and adapters
        // it creates; pro 0 asks for the item list to be built.
        initData(orderId,Constant.getUser().getId()+"",Constant.getUser().getMerchantId(),0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width comes from the z1024 dimension resource, and height is MATCH_PARENT so the panel
        // spans the screen vertically.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    //本金消费详细数据回显
    private void initData(String OrderId, String CShopId,int tenant,int pro) {
        Progress.show(context);
        // Fetches the bill with the current user's id as text and the merchant id, then fills the
        // labels, the item list (only when pro is 0) and the performance list; the spinner shown
        // just above is dismissed in both callbacks.
        MyApiWrapper.getInstance().searchConsumeList(OrderId, CShopId,tenant)
                .execute(new BeanCallback<BillManageDetailBean>() {
                    @Override
                    protected void onSuccess(BillManageDetailBean response, int id) {
                        Progress.dismiss();
                        // A null response or null data only dismisses the spinner, leaving every
                        // view as it was.
                        if (response != null && response.getData() != null) {
                            // Any exception while filling is logged, and the rest of the filling
                            // is skipped, so views further down keep their earlier text.
                            try {
                                data = response.getData();
                                // Without a card the member name shows "散客" and the voucher field
                                // shows "无", the same "none" text used below for a missing account
                                // or promotion.
                                if (response.getData().getCard()!=null){
                                    tv_name.setText(response.getData().getCard().getMemberName());
                                    tv_djq.setText(response.getData().getCard().getUsableInterest()+"");
                                }else {
                                    tv_name.setText("散客");
                                    tv_djq.setText("无");
                                }

                                if (response.getData().getAccount() != null){
                                    tv_money.setText(response.getData().getAccount().getPrincipal()+ "");
                                }else {
                                    tv_money.setText("无");
                                }

                                if (response.getData().getPromotion()==null){
                                    tv_syhd.setText("无");
                                }else {
                                    tv_syhd.setText(response.getData().getPromotion().getAcName());
                                }
                                // Both 100 and 0 count as no discount; any other value is divided
                                // by ten, so 85 becomes "8.5折".
                                if (response.getData().getConsume().getDiscount() == 100||response.getData().getConsume().getDiscount() == 0) {
                                    tv_zk.setText("无折扣");
                                } else {
                                    tv_zk.setText(response.getData().getConsume().getDiscount() / 10.0 + "折");
                                }
                                tv_zdyh.setText(response.getData().getConsume().getDiscountMoney());
                                tv_remark.setText("备注:"+response.getData().getConsume().getOrderRemark());
                                // Status 0 hides the item list and shows tv_cd instead, filled
                                // with the first operation entry when one exists.
                                if (response.getData().getConsume().getOrderStatus()== 0){
                                    tv_cd.setVisibility(View.VISIBLE);
                                    no_shop_detai.setVisibility(View.GONE);
                                   if (response.getData().getOperationList()!=null&&response.getData().getOperationList().size()>0){
                                       tv_cd.setText(response.getData().getOperationList().get(0).getContent());
                                   }
                                }else {
                                    no_shop_detai.setVisibility(View.VISIBLE);
                                    tv_cd.setVisibility(View.GONE);
                                }

                                // Maps pay type codes 0 to 12 to display labels; any other code
                                // leaves the label's previous text.
                                switch (response.getData().getConsume().getPayType()) {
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
                                // Kept so that later add, save and delete requests send the order
                                // type of this bill.
                                orderType = response.getData().getConsume().getOrderType();
                                tv_sale.setText(response.getData().getConsume().getSalesman());
                                tv_yjsj.setText(response.getData().getConsume().getConsumeTime());
                                // Both prices are formatted by StringUtils.twoDecimal and prefixed
                                // with the yuan sign.
                                tv_old_price.setText("" + "¥" + StringUtils.twoDecimal(response.getData().getConsume().getShouldPay()));
                                tv_new_price.setText("" + "¥" + StringUtils.twoDecimal(response.getData().getConsume().getActualPay()));
                                //回显消费的商品名次
                                if (pro == 0) {
                                    // The item list is built only when pro is 0; reloads after a
                                    // save pass 1, because billMarketBeans is never cleared and
                                    // would otherwise gain a second copy of every item.
                                    if (response.getData().getGoodsList() != null && response.getData().getGoodsList().size() > 0) {
                                        for (BillManageDetailBean.DataBean.GoodsListBean goodsListBean : response.getData().getGoodsList()) {
                                            BillMarketBean billMarketBean = new BillMarketBean();
                                            billMarketBean.setName(goodsListBean.getPurchaseName());
                                            billMarketBean.setCount(goodsListBean.getPurchaseNum());
                                            // The original price for goods is unit price times
                                            // quantity, so 30.0 × 2 gives 60.0, while the new
                                            // price is the actual payment.
                                            billMarketBean.setOldPrice(goodsListBean.getUnitPrice() * goodsListBean.getPurchaseNum());
                                            billMarketBean.setNewPrice(goodsListBean.getActualPayment());
                                            billMarketBean.setUse(goodsListBean.getStoreRetention());
                                            billMarketBean.setPurchaseOrgPrice(goodsListBean.getPurchaseOrgPrice());
                                            billMarketBean.setType("商品");
                                            billMarketBeans.add(billMarketBean);
                                        }
                                    }
                                    if (response.getData().getRecordDetailList() != null && response.getData().getRecordDetailList().size() > 0) {
                                        for (BillManageDetailBean.DataBean.RecordDetailList recordDetailList : response.getData().getRecordDetailList()) {
                                            BillMarketBean billMarketBean = new BillMarketBean();
                                            billMarketBean.setName(recordDetailList.getPurchaseName());
                                            billMarketBean.setCount(recordDetailList.getPurchaseNum());
                                            billMarketBean.setOldPrice(recordDetailList.getPurchaseOrgPrice());
                                            billMarketBean.setPurchaseOrgPrice(recordDetailList.getPurchaseOrgPrice());
                                            // Items retained in store are listed with their
                                            // original price and a new price of 0.0.
                                            billMarketBean.setNewPrice(0.0);
                                            billMarketBean.setType("留店商品");
                                            billMarketBeans.add(billMarketBean);
                                        }
                                    }
                                    if (response.getData().getPackageList() != null && response.getData().getPackageList().size() > 0) {
                                        for (BillManageDetailBean.DataBean.PackageList packageList : response.getData().getPackageList()) {
                                            BillMarketBean billMarketBean = new BillMarketBean();
                                            billMarketBean.setName(packageList.getPackageName());
                                            billMarketBean.setCount(packageList.getPackageNum());
                                            billMarketBean.setOldPrice(packageList.getPurchaseOrgPrice());
                                            billMarketBean.setPurchaseOrgPrice(packageList.getPurchaseOrgPrice());
                                            billMarketBean.setNewPrice(packageList.getPurchasePrice());
                                            billMarketBean.setType("套餐");
                                            // Package detail lines are attached only when the list
                                            // is non-empty, so the bean's detail list is otherwise
                                            // left at its default.
                                            if (packageList.getPackageListDetail() != null && packageList.getPackageListDetail().size() > 0) {
                                                billMarketBean.setPackageListDetails(packageList.getPackageListDetail());
                                            }
                                            billMarketBeans.add(billMarketBean);
                                        }
                                    }
                                    if (response.getData().getPurchaseList() != null && response.getData().getPurchaseList().size() > 0) {
                                        for (BillManageDetailBean.DataBean.Purchaselist purchaseList : response.getData().getPurchaseList()) {
                                            BillMarketBean billMarketBean = new BillMarketBean();
                                            billMarketBean.setName(purchaseList.getCardName());
                                            billMarketBean.setCount(purchaseList.getPurchaseNum());
                                            billMarketBean.setOldPrice(purchaseList.getPurchaseOrgPrice());
                                            billMarketBean.setNewPrice(purchaseList.getPurchasePrice());
                                            billMarketBean.setPurchaseOrgPrice(purchaseList.getPurchaseOrgPrice());
                                            billMarketBean.setType("服务卡");
                                            billMarketBeans.add(billMarketBean);
                                        }
                                    }
                                    if (response.getData().getSetboxList() != null && response.getData().getSetboxList().size() > 0) {
                                        for (BillManageDetailBean.DataBean.SetBoxList setboxList : response.getData().getSetboxList()) {
                                            BillMarketBean billMarketBean = new BillMarketBean();
                                            billMarketBean.setName(setboxList.getSetboxName());
                                            billMarketBean.setCount(setboxList.getCardNumber());
                                            // A set-box line's original price is its unit price
                                            // times the card count, for example 120.0 × 3 = 360.0.
                                            billMarketBean.setOldPrice(setboxList.getSetboxPrice()*setboxList.getCardNumber());
                                            billMarketBean.setNewPrice(setboxList.getPurchasePrice());
                                            billMarketBean.setPurchaseOrgPrice(setboxList.getPurchaseOrgPrice());
                                            billMarketBean.setType("套盒");
                                            billMarketBeans.add(billMarketBean);
                                        }
                                    }
                                    // Each source list is added in a fixed order (goods, retained
                                    // goods, packages, service cards, set boxes), and that order
                                    // is the display order.
                                    billManageShopAdapter.Update(billMarketBeans);
                                }
                                // When the response has no performance rows, the previous rows and
                                // the adapter are left untouched.
                                if (response.getData().getAchievementList() != null && response.getData().getAchievementList().size() > 0) {
                                    achievementListBeanXES.clear();
                                    for (BillManageDetailBean.DataBean.AchievementListBeanX achievementList : response.getData().getAchievementList()) {
                                        // Rows with achType 3 are never shown.
                                        if (achievementList.getAchType()!=3){
                                            achievementListBeanXES.add(achievementList);
                                        }
                                    }
                                    billAchievementListAdapter.Update(achievementListBeanXES);
                                }
                            } catch (Exception e) {
                                Logging.d(e.toString());
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed load only hides the spinner; the views keep whatever they
                        // showed before.
                        Progress.dismiss();
                    }
                });
    }


    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_djq = findViewById(R.id.tv_djq);
        no_shop_detai = findViewById(R.id.no_shop_detai);
        no_sellman = findViewById(R.id.no_sellman);
        tv_xsyg = findViewById(R.id.tv_xsyg);
        tv_remark = findViewById(R.id.tv_remark);
        rl_add_yg = findViewById(R.id.rl_add_yg);
        // Hides or shows the add row and the performance list together, so the list is never shown
        // without its add controls.
        if (id_zt_one == 2) {
            rl_add_yg.setVisibility(View.GONE);
            no_sellman.setVisibility(View.GONE);
        } else {
            rl_add_yg.setVisibility(View.VISIBLE);
            no_sellman.setVisibility(View.VISIBLE);
        }
        tv_cd=findViewById(R.id.tv_cd);
        // The permission request is asynchronous, and its handler uses views assigned further down
        // in this method, so it must not complete before initView finishes.
        getPremissonStatus(this);


        //选择销售员工
        tv_xsyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the staff picker in mode 4; only the OnSelectCZYG callback acts, and the
                // other callbacks do nothing.
                MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean dataBean) {

                    }

                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                        // The picked id arrives as text and is parsed to int, so a non-numeric id
                        // throws here.
                        saleId = Integer.parseInt(dataBean.getId());
                        tv_xsyg.setText(dataBean.getBackUserName());

                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean dataBean) {
                    }
                });
            }
        });

        //业绩类型
        tv_yjlx = findViewById(R.id.tv_yjlx);
        tv_yjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen type's code goes to achType and its name replaces the placeholder,
                // which the add button checks.
                BillManagePerformanceTypeDialog dialog = new BillManagePerformanceTypeDialog(context, 0);
                dialog.show();
                dialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                        achType = billPerformanceTypeBean.getType();
                        tv_yjlx.setText(billPerformanceTypeBean.getName());
                    }
                });
            }
        });

        //业绩金额
        et_yjje = findViewById(R.id.et_yjje);
        //业绩时间
        tv_yjsj = findViewById(R.id.tv_yjsj);
        tv_yjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Lets the user pick a date and minute between a hundred years back and now;
                    // any failure while building the picker is only printed.
                    new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // Stored with seconds, which the add button sends unchanged as
                                    // the performance time.
                                    tv_yjsj.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_yjsj.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMDHM)
                            .setEndDate(Calendar.getInstance())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Every required field is checked against its placeholder text "请选择" or against an
                // empty amount, and the first failing field stops the add with a toast.
                if (tv_xsyg.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择销售员工");
                    return;
                }
                if (tv_yjlx.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择业绩类型");
                    return;
                }
                if (et_yjje.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                if (tv_yjsj.getText().toString().equals("请选择")) {
                    CommToast.showMessage("请选择业绩时间");
                    return;
                }
                AchListsBean achListsBean = new AchListsBean();
                // The order id is parsed to int here and again by save and delete, so a
                // non-numeric orderId throws on each of these paths.
                achListsBean.setOrderId(Integer.parseInt(orderId));
                // Text that is not a number is rejected like a blank amount.
                try {
                    achListsBean.setAchPay(Double.parseDouble(et_yjje.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                // Type 2 marks a new row; save sends 1 and delete sends 3.
                achListsBean.setType(2);
                achListsBean.setAchTime(tv_yjsj.getText().toString().trim());
                achListsBean.setConsumer(tv_name.getText().toString().trim());
                achListsBean.setConsumeId(Integer.parseInt(memberId));
                achListsBean.setUserId(saleId);
                achListsBean.setAchType(achType);

                // Shop and merchant come from the globally stored login state, not from the bill.
                achListsBean.setShopId(Constant.getShopInfo().getId());
                achListsBean.setMerchantId(Constant.getUser().getMerchantId());
                achListsBean.setUserName(tv_xsyg.getText().toString().trim());
                // Clearing first makes sure exactly one bean is sent per request.
                achListsBeans.clear();
                achListsBeans.add(achListsBean);
                addAchievementList(Constant.getUser().getId(), achListsBeans);

            }
        });

        tv_syhd = findViewById(R.id.tv_syhd);
        tv_dhmdy = findViewById(R.id.tv_dhmdy);
        tv_zk = findViewById(R.id.tv_zk);
        tv_zdyh = findViewById(R.id.tv_zdyh);
        tv_zffs = findViewById(R.id.tv_zffs);
        tv_sale = findViewById(R.id.tv_sale);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_new_price = findViewById(R.id.tv_new_price);
        // Each adapter receives the field list itself, so the dialog and the adapter work on the
        // same list object.
        billManageShopAdapter = new BillManageShopAdapter(context, billMarketBeans);
        no_shop_detai.setAdapter(billManageShopAdapter);
        billAchievementListAdapter = new BillAchievementListAdapter(context, achievementListBeanXES);
        no_sellman.setAdapter(billAchievementListAdapter);
        iv_left = findViewById(R.id.iv_left);
        // Only tag 0 selects the first icon; every other value selects the second.
        if (tag == 0) {
            iv_left.setImageResource(R.mipmap.icon_zd_xs_2x);

        } else {

            iv_left.setImageResource(R.mipmap.icon_zd_ys_2x);
        }

    }

    //查询业绩修改权限
    private void getPremissonStatus(BillManageShopDetailDialog billManageShopDetailDialog) {
        // Asks whether the current user holds the "achievementmodify" permission, and enables or
        // disables the performance controls to match the answer.
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "achievementmodify").execute(new BeanCallback<PermissonBean>() {
            @Override
            protected void onSuccess(PermissonBean response, int id) {
                // Granted: the pickers, amount field and add button become interactive, and the
                // add row gets an opaque white background.
                if (response.getData()) {
                    tv_xsyg.setClickable(true);
                    tv_yjlx.setClickable(true);
                    et_yjje.setFocusable(true);
                    et_yjje.setFocusableInTouchMode(true);
                    tv_yjsj.setClickable(true);
                    tv_add.setClickable(true);
                    tv_add.setBackgroundResource(R.mipmap.chaxun_2x);
                    rl_add_yg.setBackgroundColor(Color.parseColor("#ffffff"));
                    // The adapter only gets this dialog as its callback in the granted branch, so
                    // row edits reach the methods below only with permission.
                    billAchievementListAdapter.setCallBack(billManageShopDetailDialog);
                    billAchievementListAdapter.setCanClick(true);
                } else {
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
            protected void onFailure(String message) {
                // A failed check only shows the message, and the controls keep their layout
                // defaults.
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Earliest selectable date: now minus one hundred years.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }

    /**
     * Latest selectable date for row edits: now plus one hundred years. The add row's picker
     * instead stops at now.
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);
        return calendar;
    }

    @Override
    public void toChangeName(List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES, int position) {
        // Picks a new staff member for one row; only the in-memory row changes and is redrawn, and
        // nothing is sent until that row is saved.
        MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {

            }

            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                saleChange = Integer.parseInt(dataBean.getId());
                // The row's name and user id are both updated, so a later save sends the new staff
                // member.
                achievementListBeanXES.get(position).setUserName(dataBean.getBackUserName());
                achievementListBeanXES.get(position).setUserId(Integer.parseInt(dataBean.getId()));
                billAchievementListAdapter.Update(achievementListBeanXES);
            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean dataBean) {
            }
        });
    }

    @Override
    public void toChangeTime(List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES, int position) {
        try {
            // Row time edits allow dates only, a hundred years either side of now, and failures
            // while building the picker are only printed.
            new TimeSelectorHelper.Builder(context)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Row times are stored as date only, unlike the date-and-time text of
                            // the add row.
                            achievementListBeanXES.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd", date));
                            billAchievementListAdapter.Update(achievementListBeanXES);
                        }
                    })
                    .setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(achievementListBeanXES.get(position).getAchTime(), "yyyy-MM-dd"))
                    .setMode(TimeSelectorHelper.MODE.YMD)
                    .setEndDate(getEndLimit())
                    .build()
                    .showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toDelect(int achId, int position) {
        billAchievementListAdapter.Update(achievementListBeanXES);
        // The row itself is removed only after the server confirms, in delectAchievementList,
        // using the same position.
        AchListsBean achListsBean = new AchListsBean();
        // A delete needs only the row id and order id, plus type 3.
        achListsBean.setType(3);
        achListsBean.setId(achId);
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        delectAchievementList(Constant.getUser().getId(), achListsBeans, position);
    }

    @Override
    public void toSave(String et, int type, int position, BillManageDetailBean.DataBean.AchievementListBeanX achievementListBeanXES, List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanX) {
        // Builds a type-1 bean from the edited row with the new amount et, then sends it together
        // with the names and user ids of every listed row.
        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBean.setAchPay(Double.parseDouble(et));
        achListsBean.setType(1);
        achListsBean.setAchTime(achievementListBeanXES.getAchTime());
        achListsBean.setConsumer(tv_name.getText().toString().trim());
        achListsBean.setConsumeId(Integer.parseInt(memberId));
        achListsBean.setUserId(achievementListBeanXES.getUserId());
        achListsBean.setAchType(achievementListBeanXES.getAchType());
        achListsBean.setShopId(Constant.getShopInfo().getId());
        achListsBean.setMerchantId(Constant.getUser().getMerchantId());
        achListsBean.setUserName(achievementListBeanXES.getUserName());
        achListsBean.setId(achievementListBeanXES.getId());
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        // Joins all rows' names and user ids with commas, so rows (A, 5) and (B, 7) give "A,B" and
        // "5,7".
        StringBuilder userName = new StringBuilder();
        StringBuilder achListId = new StringBuilder();
        for (BillManageDetailBean.DataBean.AchievementListBeanX achievementList:achievementListBeanX){
            userName.append(achievementList.getUserName()).append(",");
            achListId.append(achievementList.getUserId()).append(",");
        }
        // Removes the trailing comma; with an empty row list the substring call throws, the
        // exception is swallowed, and no request is sent.
        try {
            String userNameList = userName.substring(0, userName.length() - 1);
            String achListIdList = achListId.substring(0, achListId.length() - 1);
            addAchievementList(Constant.getUser().getId(), achListsBeans,orderId,userNameList, achListIdList);
        }catch (Exception e){

        }
    }

    //删除销售业绩  operatorId 执行操作的用户id  achListsBeanList list类型
    public void delectAchievementList(final int operatorId, List<AchListsBean> achListsBeanList, int position) {
        // Sends the single type-3 bean; on success the row at position leaves the list that backs
        // the adapter.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(operatorId, achListsBeanList, 0, orderType).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                // Removes the deleted row and redraws.
                achievementListBeanXES.remove(position);
                billAchievementListAdapter.Update(achievementListBeanXES);
                CommToast.showMessage("删除成功");
                // Lets other screens refresh after the change.
                EventBus.getDefault().post(new BillManageEvent());
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });

    }


    //保存销售业绩
    public void addAchievementList(final int operatorId, List<AchListsBean> achListsBeanList, String orderId, String userNameList, String achListIdList) {
        Progress.show(context);
        // Uses the changeAchPay overload that also carries the order id and the joined name and id
        // lists.
        MyApiWrapper.getInstance().changeAchPay(operatorId, achListsBeanList, 0, orderType,orderId,userNameList,achListIdList).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                CommToast.showMessage("操作成功");
                // Reloads with pro 1, so the performance list is refreshed while the item list
                // stays as first built.
                initData(orderId,Constant.getUser().getId()+"",Constant.getUser().getMerchantId(),1);
                EventBus.getDefault().post(new BillManageEvent());
                // Puts the add row back to its placeholders, so the next add must pick every field
                // again.
                tv_xsyg.setText("请选择");
                tv_yjlx.setText("请选择");
                et_yjje.setHint("请输入金额");
                et_yjje.setText("");
                tv_yjsj.setText("请选择");
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    //保存销售业绩  operatorId 执行操作的用户id  achListsBeanList list类型
    public void addAchievementList(final int operatorId, List<AchListsBean> achListsBeanList) {
        Progress.show(context);
        // Used by the add button; it has the same success flow as the save path, without the
        // joined lists.
        MyApiWrapper.getInstance().changeAchPay(operatorId, achListsBeanList, 0, orderType).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                CommToast.showMessage("操作成功");
                tv_xsyg.setText("请选择");
                tv_yjlx.setText("请选择");
                // The amount hint set here differs from the one set after a row save.
                et_yjje.setHint("输入业绩");
                et_yjje.setText("");
                tv_yjsj.setText("请选择");
                // Reloads only the bill details and performance rows (pro 1), then notifies other
                // screens.
                initData(orderId,Constant.getUser().getId()+"",Constant.getUser().getMerchantId(),1);
                EventBus.getDefault().post(new BillManageEvent());

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });

    }
}
