/*
 * Shows one order's bill in a dialog docked to the right of the screen. On create it finds the
 * views, asks the server whether the current user holds the "achievementmodify" permission, and
 * fetches the order detail; that callback fills the header text, the item list and the achievement
 * list. The item rows are built once into billMarketBeans from seven source lists, while
 * achievementListBeanXES is refilled on every reload that returns entries. Adding, saving and
 * deleting achievement entries each send a one-element AchListsBean list through changeAchPay,
 * then reload or trim the local list and post a BillManageEvent. Row edits reach this dialog
 * through the adapter's callBack methods, which are registered only when the permission check
 * answers yes.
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
 * The dialog is its own achievement-row callback: toChangeName and toChangeTime edit a row in
 * place, toSave sends a row, and toDelect removes one after the server accepts.
 */
public class BillManageSerivceAndShopDetailDialog extends Dialog implements BillAchievementListAdapter.callBack {

    Context context;
    /**
     * Sent as a string when loading, but parsed with Integer.parseInt whenever an AchListsBean is
     * built, so it must hold a decimal integer.
     */
    String orderId;

    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_djq;
    private ImageView iv_left;
    private NoScrollListView no_shop_detai;
    private NoScrollListView no_sellman;
    private TextView tv_xsyg;
    private TextView tv_yjlx;
    private TextView tv_yjsj;
    private TextView tv_add;
    private TextView tv_syhd;
    private TextView tv_zk;
    private TextView tv_zdyh;
    private TextView tv_dhmdy;
    private TextView tv_zffs;
    private TextView tv_sale;
    private TextView tv_old_price;
    private TextView tv_new_price;
    private String accountId;
    /**
     * Parsed to int as the consumer id of every added or saved entry; a non-numeric value throws
     * at that point.
     */
    private String memberId;
    private ContainsEmojiEditText et_yjje;
    /**
     * Set from the salesperson picker opened by tv_xsyg and stays 0 until a pick is made; the add
     * button refuses to send while tv_xsyg still reads "请选择".
     */
    private int saleId;
    /**
     * Last salesperson id picked while renaming an existing achievement row.
     */
    private int saleChange;
    /**
     * Type code chosen in BillManagePerformanceTypeDialog for a new entry; 0 until a type is
     * picked.
     */
    private int achType;
    private RelativeLayout rl_add_yg;
    private BillAchievementListAdapter billAchievementListAdapter;
    private BillManageShopAdapter billManageShopAdapter;
    private BillManageServiceAdapter billManageServiceAdapter;
    private TextView tv_remark;
    /**
     * The item adapter was built on this same list object, so rows added here appear once Update
     * is called.
     */
    List<BillMarketBean> billMarketBeans = new ArrayList<>();
    /**
     * Achievement entries whose achType is not 3; shared with billAchievementListAdapter and
     * trimmed by position after a delete.
     */
    List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXES = new ArrayList<>();
    /**
     * Reused request list; it is cleared before each send, so each request carries only the entry
     * just built.
     */
    List<AchListsBean> achListsBeans = new ArrayList<>();
    /**
     * Copied from the consume record on each successful load and passed to every changeAchPay
     * call; it stays 0 until the first load succeeds.
     */
    private int orderType;
    private TextView tv_cd;
    /**
     * Display mode from the caller; the value 2 hides the add row and the achievement list in
     * initView.
     */
    private int id_zt_one;
    /**
     * Turns true only when the permission request answers yes; it is handed to
     * WorkOrderDetailDialog when a service row is tapped.
     */
    private Boolean canChange = false;
    private BillManageDetailBean.DataBean data;

    /**
     * Only stores the ids and mode; views are created later in onCreate.
     */
    public BillManageSerivceAndShopDetailDialog(Context context, String orderId, String memberId, int id_zt_one) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.orderId = orderId;
        this.memberId = memberId;
        this.id_zt_one = id_zt_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the load callback writes into the views that
        // initView looks up.
        setContentView(R.layout.dialog_bill_manage_shop_detail);
        getWindow().setGravity(Gravity.RIGHT); //此处可以设置dialog显示的位置
        initView();
        // onCreate is the only caller that passes tag 0, which is what fills the item list; later
        // reloads pass 1 and refresh just the header and achievement list.
        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId(), 0);


    }

    /**
     * Loads the order detail for the current operator and merchant, then fills the views on
     * success. Any exception during the fill, such as a missing consume record, is logged and
     * leaves every view after that point as it was. With tag 0 the item rows are appended to
     * billMarketBeans without clearing it first, so that tag fits only the single first load.
     */
    private void initData(String orderId, String salesmanId, int merchantId, int tag) {
        // The progress indicator is dismissed on both the success and the failure path.
        Progress.show(context);
        MyApiWrapper.getInstance().searchConsumeList(orderId, salesmanId, merchantId)
                .execute(new BeanCallback<BillManageDetailBean>() {
                    @Override
                    protected void onSuccess(final BillManageDetailBean response, int id) {
                        Progress.dismiss();
                        if (response != null) {
                            if (response.getData() != null) {
                                try {
                                    // Without a member card the order shows under "散客" and the
                                    // voucher field shows "无".
                                    if (response.getData().getCard() != null) {
                                        tv_name.setText(response.getData().getCard().getMemberName());
                                        tv_djq.setText(response.getData().getCard().getUsableInterest() + "");
                                    } else {
                                        tv_name.setText("散客");
                                        tv_djq.setText("无");
                                    }
                                    if (response.getData().getAccount() != null) {
                                        tv_money.setText(response.getData().getAccount().getPrincipal() + "");
                                    } else {
                                        tv_money.setText("无");
                                    }
                                    if (response.getData().getPromotion() == null) {
                                        tv_syhd.setText("无");
                                    } else {
                                        tv_syhd.setText(response.getData().getPromotion().getAcName());
                                    }
                                    // Discount is stored as a whole percentage: 85 gives 85 / 10.0
                                    // = 8.5 and shows "8.5折", while both 100 and 0 are shown as no
                                    // discount.
                                    if (response.getData().getConsume().getDiscount() != 100 && response.getData().getConsume().getDiscount() != 0) {
                                        tv_zk.setText((response.getData().getConsume().getDiscount() / 10.0) + "折");
                                    } else {
                                        tv_zk.setText("无折扣");
                                    }
                                    tv_zdyh.setText(response.getData().getConsume().getDiscountMoney());
                                    // Saved for the later achievement requests, which all pass it
                                    // to changeAchPay.
                                    orderType = response.getData().getConsume().getOrderType();
                                    // Order status 0 replaces the item list with tv_cd, which
                                    // shows the content of the first operation record when one
                                    // exists.
                                    if (response.getData().getConsume().getOrderStatus() == 0) {
                                        tv_cd.setVisibility(View.VISIBLE);
                                        no_shop_detai.setVisibility(View.GONE);
                                        if (response.getData().getOperationList() != null && (response.getData().getOperationList().size() > 0))
                                            tv_cd.setText(response.getData().getOperationList().get(0).getContent());
                                    } else {
                                        tv_cd.setVisibility(View.GONE);
                                        no_shop_detai.setVisibility(View.VISIBLE);
                                    }


                                    // Maps payType codes 0 to 12 to labels; any other code leaves
                                    // tv_zffs with its previous text.
                                    switch (response.getData().getConsume().getPayType()) {
                                        case 0://本金支付
                                            tv_zffs.setText("本金支付");
                                            break;
                                        case 1://代金券支付
                                            tv_zffs.setText("代金券支付");
                                            break;
                                        case 2://现金支付
                                            tv_zffs.setText("现金支付");
                                            break;
                                        case 3://混合支付
                                            tv_zffs.setText("混合支付");
                                            break;
                                        case 4://微信支付
                                            tv_zffs.setText("微信支付");
                                            break;
                                        case 5://支付宝支付
                                            tv_zffs.setText("支付宝支付");
                                            break;
                                        case 6://信用卡支付
                                            tv_zffs.setText("信用卡支付");
                                            break;
                                        case 7://储蓄卡支付
                                            tv_zffs.setText("储蓄卡支付");
                                            break;
                                        case 8://收钱吧
                                            tv_zffs.setText("收钱吧");
                                            break;
                                        case 9://云店线上支付
                                            tv_zffs.setText("云店线上支付");
                                            break;
                                        case 10://优惠券
                                            tv_zffs.setText("优惠券");
                                            break;
                                        case 11://挂账
                                            tv_zffs.setText("挂账");
                                            break;
                                        case 12://商圈铁卡支付
                                            tv_zffs.setText("商圈铁卡支付");
                                            break;
                                    }
                                    tv_sale.setText(response.getData().getConsume().getSalesman());
                                    // A null remark shows nothing after the prefix.
                                    String orderRemark = response.getData().getConsume().getOrderRemark();
                                    tv_remark.setText("备注:" + (orderRemark == null ? "" : orderRemark));

                                    tv_yjsj.setText(response.getData().getConsume().getConsumeTime());
                                    // Both totals go through StringUtils.twoDecimal and get a "¥"
                                    // prefix.
                                    tv_old_price.setText("¥" + StringUtils.twoDecimal(response.getData().getConsume().getShouldPay()));
                                    tv_new_price.setText("¥" + StringUtils.twoDecimal(response.getData().getConsume().getActualPay()));
                                    // A null or empty achievement list neither clears nor redraws
                                    // the shown list, so entries from the previous load stay on
                                    // screen.
                                    if (response.getData().getAchievementList() != null && response.getData().getAchievementList().size() > 0) {
                                        achievementListBeanXES.clear();
                                        for (BillManageDetailBean.DataBean.AchievementListBeanX achievementListBean : response.getData().getAchievementList()) {
                                            // Entries of achType 3 are kept out of the list that
                                            // is shown and edited here.
                                            if (achievementListBean.getAchType() != 3) {
                                                achievementListBeanXES.add(achievementListBean);
                                            }
                                        }
                                        billAchievementListAdapter.Update(achievementListBeanXES);
                                    }

                                    // Item rows are appended in a fixed order by type: 商品, 留店商品,
                                    // 套餐, 服务卡, 套盒, 购买服务, 耗卡服务.
                                    if (tag == 0) {
                                        if (response.getData().getGoodsList() != null && response.getData().getGoodsList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.GoodsListBean GoodsListBean : response.getData().getGoodsList()) {
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(GoodsListBean.getPurchaseName());
                                                billMarketBean.setCount(GoodsListBean.getPurchaseNum());
                                                // Goods show the line total before discount: a unit
                                                // price of 30 with quantity 2 gives an old price of
                                                // 60, while the new price is the actual payment.
                                                billMarketBean.setOldPrice(GoodsListBean.getUnitPrice() * GoodsListBean.getPurchaseNum());
                                                billMarketBean.setPurchaseOrgPrice(GoodsListBean.getPurchaseOrgPrice());
                                                billMarketBean.setNewPrice(GoodsListBean.getActualPayment());
                                                billMarketBean.setUse(GoodsListBean.getStoreRetention());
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
                                                // Retained goods carry a fixed new price of 0.0.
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
                                                // Package contents are attached only when the detail
                                                // list is non-empty; otherwise that field is left
                                                // unset.
                                                if (packageList.getPackageListDetail() != null && packageList.getPackageListDetail().size() > 0) {
                                                    billMarketBean.setPackageListDetails(packageList.getPackageListDetail());
                                                }
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        if (response.getData().getPurchaseList() != null && response.getData().getPurchaseList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.Purchaselist purchaselist : response.getData().getPurchaseList()) {
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(purchaselist.getCardName());
                                                billMarketBean.setCount(purchaselist.getPurchaseNum());
                                                billMarketBean.setOldPrice(purchaselist.getPurchaseOrgPrice());
                                                billMarketBean.setNewPrice(purchaselist.getPurchasePrice());
                                                billMarketBean.setType("服务卡");
                                                billMarketBean.setPurchaseOrgPrice(purchaselist.getPurchaseOrgPrice());
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        if (response.getData().getSetboxList() != null && response.getData().getSetboxList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.SetBoxList setBoxList : response.getData().getSetboxList()) {
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(setBoxList.getSetboxName());
                                                billMarketBean.setCount(setBoxList.getCardNumber());
                                                // As with goods, the set-box old price is unit price
                                                // times count: 200 with cardNumber 3 gives 600.
                                                billMarketBean.setOldPrice(setBoxList.getSetboxPrice() * setBoxList.getCardNumber());
                                                billMarketBean.setPurchaseOrgPrice(setBoxList.getPurchaseOrgPrice());
                                                billMarketBean.setNewPrice(setBoxList.getPurchasePrice());
                                                billMarketBean.setType("套盒");
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        if (response.getData().getServiceList() != null && response.getData().getServiceList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.ServiceList serviceList : response.getData().getServiceList()) {
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(serviceList.getPurchaseName());
                                                // Each service line counts as one, and multiplying
                                                // by 1.0 turns the unit price into a double for
                                                // setOldPrice.
                                                billMarketBean.setCount(1);
                                                billMarketBean.setOldPrice(serviceList.getUnitPrice() * 1.0);
                                                billMarketBean.setNewPrice(serviceList.getActualPayment());
                                                billMarketBean.setWaiter(serviceList.getWaiter());
                                                billMarketBean.setActualPayment(serviceList.getActualPayment());
                                                billMarketBean.setConsumer(serviceList.getConsumer());
                                                // presaleInfoId is the key the item click later uses
                                                // to open the work order.
                                                billMarketBean.setPresaleInfoId(serviceList.getPresaleInfoId());
                                                billMarketBean.setType("购买服务");
                                                billMarketBean.setPurchaseOrgPrice(serviceList.getPurchaseOrgPrice());
                                                billMarketBean.setPresaleInfoId(serviceList.getPresaleInfoId());
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        if (response.getData().getConsumeRList() != null && response.getData().getConsumeRList().size() > 0) {
                                            for (BillManageDetailBean.DataBean.ConsumeRList consumeRList : response.getData().getConsumeRList()) {
                                                BillMarketBean billMarketBean = new BillMarketBean();
                                                billMarketBean.setName(consumeRList.getServiceName());
                                                billMarketBean.setCardName(consumeRList.getCardName());
                                                // Card-consumption rows set no new price; their
                                                // amount goes into actualPayment from servicePrice,
                                                // and consumeNum carries the used count.
                                                billMarketBean.setCount(1);
                                                billMarketBean.setOldPrice(consumeRList.getOldPrice() * 1.0);
                                                billMarketBean.setWaiter(consumeRList.getWaiterName());
                                                billMarketBean.setActualPayment(consumeRList.getServicePrice());
                                                billMarketBean.setConsumer(consumeRList.getConsumer());
                                                billMarketBean.setType("耗卡服务");
                                                billMarketBean.setPresaleInfoId(consumeRList.getPresaleInfoId());
                                                billMarketBean.setPurchaseOrgPrice(consumeRList.getPurchaseOrgPrice());
                                                billMarketBean.setConsumeNum(consumeRList.getConsumeNum());
                                                billMarketBeans.add(billMarketBean);
                                            }
                                        }
                                        // A single Update after all seven sources, so the list
                                        // redraws once with every row.
                                        billManageServiceAdapter.Update(billMarketBeans);
                                    }

                                } catch (Exception e) {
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

    /**
     * Finds every view, wires the pickers and the add button, binds both adapters, and starts the
     * permission request; inputs keep their layout defaults until that request answers.
     */
    private void initView() {
        accountId = "";
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_djq = findViewById(R.id.tv_djq);
        iv_left = findViewById(R.id.iv_left);
        iv_left.setImageResource(R.mipmap.icon_zd_hh_2x);
        no_shop_detai = findViewById(R.id.no_shop_detai);
        no_sellman = findViewById(R.id.no_sellman);
        tv_xsyg = findViewById(R.id.tv_xsyg);
        tv_remark = findViewById(R.id.tv_remark);

        rl_add_yg = findViewById(R.id.rl_add_yg);
        // Mode 2 hides the add row and the achievement list; the permission answer still decides
        // whether the inputs respond.
        if (id_zt_one == 2) {
            rl_add_yg.setVisibility(View.GONE);
            no_sellman.setVisibility(View.GONE);
        } else {
            rl_add_yg.setVisibility(View.VISIBLE);
            no_sellman.setVisibility(View.VISIBLE);
        }
        tv_cd = findViewById(R.id.tv_cd);
        // Started before the click listeners are wired; its answer arrives later on the callback
        // and then enables or disables those same views.
        getPremissonStatus(this);
        tv_xsyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list dialog in mode 4; of its four callbacks only OnSelectCZYG is
                // handled here.
                MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

                    }

                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                        // The picked id arrives as a string and must parse as an int.
                        saleId = Integer.parseInt(dataBean.getId());
                        tv_xsyg.setText(dataBean.getBackUserName());
                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean dataBean) {

                    }
                });
            }
        });
        tv_yjlx = findViewById(R.id.tv_yjlx);
        tv_yjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toSelect is used: the type code goes to achType and the name replaces the
                // "请选择" placeholder.
                BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(context, 0);
                billManagePerformanceTypeDialog.show();
                billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean billPerformanceTypeBean) {
                        achType = billPerformanceTypeBean.getType();
                        tv_yjlx.setText(billPerformanceTypeBean.getName());
                    }
                });
            }
        });

        et_yjje = findViewById(R.id.et_yjje);
        tv_yjsj = findViewById(R.id.tv_yjsj);

        tv_yjsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker runs in year-month-day-hour-minute mode between 100 years ago and
                    // now, and preselects a date by parsing the current text with "yyyy-MM-dd".
                    // Any exception while building or showing it is printed and the picker does
                    // not open.
                    new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The chosen time is written back as "yyyy-MM-dd HH:mm:ss",
                                    // the same text later sent as achTime.
                                    tv_yjsj.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_yjsj.getText().toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMDHM)
                            .setEndDate(Calendar.getInstance())//设置最大可选时间为当前
                            .build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Validation relies on the "请选择" placeholder the views hold until a pick; the
                // success callbacks write the same placeholder back, so these checks and that
                // reset must use identical text.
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
                // orderId and memberId must be decimal integer strings here, or parseInt throws.
                // An amount that is not a number gets the same message as a blank one.
                achListsBean.setOrderId(Integer.parseInt(orderId));
                try {
                    achListsBean.setAchPay(Double.parseDouble(et_yjje.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    CommToast.showMessage("请输入充值业绩");
                    return;
                }
                // Type 2 marks a new entry, against 1 in toSave and 3 in toDelect.
                achListsBean.setType(2);
                achListsBean.setAchTime(tv_yjsj.getText().toString().trim());
                // The consumer name is copied from the header view, so it reads "散客" for an order
                // without a card.
                achListsBean.setConsumer(tv_name.getText().toString().trim());
                achListsBean.setConsumeId(Integer.parseInt(memberId));
                achListsBean.setUserId(saleId);
                achListsBean.setAchType(achType);
                // Shop and merchant ids come from the global Constant state, which must already be
                // set when this runs.
                achListsBean.setShopId(Constant.getShopInfo().getId());
                achListsBean.setMerchantId(Constant.getUser().getMerchantId());
                achListsBean.setUserName(tv_xsyg.getText().toString().trim());
                achListsBeans.clear();
                achListsBeans.add(achListsBean);
                // Goes to the two-argument overload, which on success resets the inputs and
                // reloads the detail with tag 1.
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

        // Both adapters are bound to the field lists themselves, so the load callbacks fill those
        // lists and then call Update.
        billManageServiceAdapter = new BillManageServiceAdapter(context, billMarketBeans);
        no_shop_detai.setAdapter(billManageServiceAdapter);

        billAchievementListAdapter = new BillAchievementListAdapter(context, achievementListBeanXES);
        no_sellman.setAdapter(billAchievementListAdapter);

        no_shop_detai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows typed "购买服务" or "耗卡服务" open a work order, looked up by presaleInfoId.
                // These strings must match the types set in initData exactly. canChange is passed
                // as it stands and is still false if the permission request has not answered yet.
                if (billMarketBeans.get(position).getType().equals("购买服务") || billMarketBeans.get(position).getType().equals("耗卡服务")) {
                    WorkOrderDetailDialog workOrderDetailDialog = new WorkOrderDetailDialog(context, billMarketBeans.get(position).getPresaleInfoId(),
                            canChange);
                    workOrderDetailDialog.show();
                }
            }
        });
    }

    /**
     * Asks whether the current user holds "achievementmodify" and enables or disables the add
     * controls to match. Inside the anonymous callback, this would be the callback object, so the
     * dialog arrives as a parameter; it is registered as the adapter's callBack only in the
     * granted branch, so row edits reach this dialog only then.
     */
    private void getPremissonStatus(BillManageSerivceAndShopDetailDialog billManageSerivceAndShopDetailDialog) {
        MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(), "achievementmodify")
                .execute(new BeanCallback<PermissonBean>() {
                    @Override
                    protected void onSuccess(PermissonBean response, int id) {
                        if (response.getData()) {
                            canChange = true;
                            tv_xsyg.setClickable(true);
                            tv_yjlx.setClickable(true);
                            et_yjje.setFocusable(true);
                            et_yjje.setFocusableInTouchMode(true);
                            tv_yjsj.setClickable(true);
                            tv_add.setClickable(true);
                            tv_add.setBackgroundResource(R.mipmap.chaxun_2x);
                            // Plain white marks the granted state, against "#99ffffff", which
                            // carries alpha 0x99, in the denied state.
                            rl_add_yg.setBackgroundColor(Color.parseColor("#ffffff"));
                            billAchievementListAdapter.setCallBack(billManageSerivceAndShopDetailDialog);
                            billAchievementListAdapter.setCanClick(true);
                        } else {
                            canChange = false;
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
                        // On failure only the message is shown; the controls keep their layout
                        // defaults and canChange stays false.
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Earliest pickable date for both pickers: now minus 100 years, computed fresh on each call.
     */
    private Calendar getStartLimit() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, -100);
        return now;
    }

    /**
     * Latest pickable date for toChangeTime only: now plus 100 years. The new-entry picker ends at
     * the current time instead.
     */
    private Calendar getEndLimit() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, 100);
        return now;
    }

    /**
     * Runs on each start, after onCreate, so the width from R.dimen.z1024 and the full height are
     * applied every time the dialog shows; with right gravity this gives a full-height side panel.
     */
    @Override
    protected void onStart() {//此处设置dialog的长度和高度
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;  //这里设置充满高度
        getWindow().setAttributes(params);
    }

    /**
     * Opens the salesperson list and writes the pick into the row at position of the list passed
     * in, then redraws. Nothing is sent here; the change leaves only when toSave sends that row.
     */
    @Override
    public void toChangeName(final List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXJ, final int position) {
        MemberAcoountListDialog memberAcoountListDialog = new MemberAcoountListDialog(context, 4, "");
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

            }

            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                saleChange = Integer.parseInt(dataBean.getId());
                achievementListBeanXJ.get(position).setUserName(dataBean.getBackUserName());
                // The id string is parsed twice, once for saleChange and once for the row, and
                // must be a decimal integer both times.
                achievementListBeanXJ.get(position).setUserId(Integer.parseInt(dataBean.getId()));
                billAchievementListAdapter.Update(achievementListBeanXJ);
            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {

            }
        });
    }

    /**
     * Lets the user pick a new date for the row at position; it is stored as "yyyy-MM-dd" with no
     * time part, and only the local row changes until toSave sends it.
     */
    @Override
    public void toChangeTime(final List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXJ,
                             final int position) {
        try {
            // The row's current achTime, parsed with "yyyy-MM-dd", preselects the picker;
            // exceptions are printed and the picker does not open.
            new TimeSelectorHelper.Builder(context)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            achievementListBeanXJ.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd", date));
                            billAchievementListAdapter.Update(achievementListBeanXJ);
                        }
                    })
                    .setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(achievementListBeanXJ.get(position).getAchTime(), "yyyy-MM-dd"))
                    .setMode(TimeSelectorHelper.MODE.YMD)
                    .setEndDate(getEndLimit())
                    .build().showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one edited row as type 1 with its id, together with comma-joined names and ids of
     * every row in the list. The money text must parse as a double. Time, user and type come from
     * the edited row, while the consumer name is read from the header view.
     */
    @Override
    public void toSave(String money, int type, int position,
                       BillManageDetailBean.DataBean.AchievementListBeanX achievementListBeanXJ,
                       List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementListBeanXJLit) {
        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBean.setAchPay(Double.parseDouble(money));
        achListsBean.setType(1);
        achListsBean.setAchTime(achievementListBeanXJ.getAchTime());
        achListsBean.setConsumer(tv_name.getText().toString().trim());
        achListsBean.setConsumeId(Integer.parseInt(memberId));
        achListsBean.setUserId(achievementListBeanXJ.getUserId());
        achListsBean.setAchType(achievementListBeanXJ.getAchType());
        achListsBean.setShopId(Constant.getShopInfo().getId());
        achListsBean.setMerchantId(Constant.getUser().getMerchantId());
        achListsBean.setUserName(achievementListBeanXJ.getUserName());
        achListsBean.setId(achievementListBeanXJ.getId());
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        // For rows named A with id 7 and B with id 9, the builders end as "A,B," and "7,9,".
        for (BillManageDetailBean.DataBean.AchievementListBeanX achievementListBean : achievementListBeanXJLit) {
            stringBuilder.append(achievementListBean.getUserName());
            stringBuilder.append(",");
            stringBuilder2.append(achievementListBean.getUserId());
            stringBuilder2.append(",");
        }
        try {
            // Dropping the last character gives "A,B" and "7,9"; with an empty list substring(0,
            // -1) throws, the exception is swallowed and no request is sent.
            String salesman = stringBuilder.substring(0, stringBuilder.length() - 1);
            String salesmanId = stringBuilder2.substring(0, stringBuilder2.length() - 1);
            // The five-argument overload also carries the order id and both joined lists.
            addAchievementList(Constant.getUser().getId(), achListsBeans, orderId, salesman, salesmanId);
        } catch (Exception e) {

        }

    }

    /**
     * Sends a type 3 request for the entry with algId; the local row at position is removed only
     * in the success callback.
     */
    @Override
    public void toDelect(int algId, int position) {
        billAchievementListAdapter.Update(achievementListBeanXES);
        AchListsBean achListsBean = new AchListsBean();
        achListsBean.setType(3);
        achListsBean.setId(algId);
        achListsBean.setOrderId(Integer.parseInt(orderId));
        achListsBeans.clear();
        achListsBeans.add(achListsBean);
        delectAchievementList(Constant.getUser().getId(), achListsBeans, position);
    }

    /**
     * 删除业绩贡献人
     */
    public void delectAchievementList(int operatorId, List<AchListsBean> achListsBeans, final int postion) {
        // On success it removes the entry at postion from achievementListBeanXES, redraws, and
        // posts a BillManageEvent so EventBus subscribers can refresh. On failure only the
        // progress indicator goes away and the list is kept.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(operatorId, achListsBeans, 0,orderType)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        // The entry is removed locally only once the server has accepted the delete.
                        achievementListBeanXES.remove(postion);
                        // Redrawn from the same field list the adapter was given, now one entry
                        // shorter.
                        billAchievementListAdapter.Update(achievementListBeanXES);
                        CommToast.showMessage("删除成功");
                        EventBus.getDefault().post(new BillManageEvent());
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * 添加业绩贡献人
     */
    public void addAchievementList(int operatorId, List<AchListsBean> achListsBeans) {
        // On success it resets the four inputs to their placeholders and hint, reloads the detail
        // with tag 1 so the new entry appears in the achievement list, and posts a
        // BillManageEvent. On failure only the progress indicator is dismissed and the inputs keep
        // what was typed.
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(operatorId, achListsBeans, 0,orderType)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("添加成功");
                        tv_xsyg.setText("请选择");
                        tv_yjlx.setText("请选择");
                        et_yjje.setHint("输入业绩");
                        et_yjje.setText("");
                        tv_yjsj.setText("请选择");
                        // Tag 1 refreshes the header and achievement entries but leaves
                        // billMarketBeans alone, so the item rows are not added a second time.
                        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId(), 1);
                        EventBus.getDefault().post(new BillManageEvent());

                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * 添加业绩贡献人
     */
    public void addAchievementList(int operatorId, List<AchListsBean> achListsBeans, final String orderId, String
            salesman, String salesmanId) {
        // Also sends the order id and the comma-joined salesman names and ids built by toSave. Its
        // orderId parameter hides the field, and the reload after success uses the parameter.
        // Inputs go back to placeholders as in the other overload, but the amount hint becomes
        // "请输入金额".
        Progress.show(context);
        MyApiWrapper.getInstance().changeAchPay(operatorId, achListsBeans, 0,orderType, orderId, salesman, salesmanId)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("添加成功");
                        // Reloads before resetting the inputs; the reload only starts a request,
                        // so the reset below still runs at once.
                        initData(orderId, Constant.getUser().getId() + "", Constant.getUser().getMerchantId(), 1);
                        EventBus.getDefault().post(new BillManageEvent());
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
}
