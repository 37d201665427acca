/*
 * Runs the checkout screen that pays for a member's presale items from their balance, shown as 余额.
 * On create it reads the ids and member from the intent, loads the checkout data, fills the item
 * list, and shortly afterwards totals the items into needPay and shouldPayToNet. A second request
 * decides whether the item adapter allows price edits. Salesperson rows live in saleNewBeans, and
 * each change splits needPay evenly again in the amount box. Confirming compares needPay with the
 * balance, then either offers a reload dialog or posts the order. Success and back both return to
 * the member detail screen.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.CloasePageEvent;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.CheckoutInitNewBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.PresaleInfListBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.newbeautifyadapter.PayTicarAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresellPayOrderSaleAdapter;
import com.calratix.smartcitypad.newbeautifydialog.NotMoneyToPayTicarDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellPayOrderSaleListDialog;
import com.calratix.smartcitypad.payment_order.PaySuccessEvent;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 支付-铁卡支付
 */
public class PayTicarActivity extends BaseActivity implements PresellPayOrderSaleAdapter.CallBack {
    /**
     * Holds the salesperson picked in the dialog, until tv_add turns it into a row and clears it.
     */
    private TextView tv_sale_name;

    private TextView tv_add;

    private ContainsEmojiEditText et_input_money;
    private NoScrollEasyRecycle rv_sale_list;

    private PresellPayOrderSaleAdapter presellPayOrderSaleAdapter;

    /**
     * Id of the salesperson picked in the dialog; reset to "" after each row is added.
     */
    private String saleId = "";
    /**
     * Backing list for the salesperson adapter; add and delete change this list, then refill the
     * adapter from it.
     */
    private List<SaleNewBean> saleNewBeans = new ArrayList<>();
    private RecyclerView rv_pay;
    private PayTicarAdapter payTicarAdapter;

    /**
     * Last successful checkout response; null until the first load, which toSure and onBack check
     * before using it.
     */
    private CheckoutInitNewBean.DataBean data;
    private TextView tv_price_tk;

    private int memberId;
    private int districtMemberId;

    /**
     * Passed unchanged to the checkout request; it comes from the "ids" extra.
     */
    private String ids;
    //应付金额 网络
    private double shouldPayToNet;
    //应付金额 本地
    private double needPay;

    private TextView tv_should_pay;
    private TextView tv_should_pay_ys;

    private SupportTextView pay_order_txt_principal_payment;
    private double usableInterest;
    /**
     * Balance from the checkout response; the confirm button compares needPay against it.
     */
    private double principal;

    /**
     * Scratch list shared by every presale item in initData; its elements are copied into each
     * item's own package list.
     */
    public List<CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean> packDetailEntityList = new ArrayList<>();


    /**
     * initView must run first, because it reads the intent extras and creates the adapters that
     * both requests and their callbacks use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        getPremissonStatus();

        initData();

    }


    /**
     * Shows a progress indicator and fetches the checkout data. On success it rebuilds package
     * details, refills the item adapter, stores interest and balance, schedules the totals and
     * shows the balance. A response with null data changes nothing apart from dismissing the
     * indicator, and so does a failure. The insufficient-balance dialog calls this again to
     * reload.
     */
    private void initData() {
        Progress.show(this);
        MyApiWrapper.getInstance().checkoutInitNew(ids, memberId, districtMemberId).execute(new BeanCallback<CheckoutInitNewBean>() {
            @Override
            protected void onSuccess(CheckoutInitNewBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    data = response.getData();
                    // The list is cleared once per response, and again for each presale item.
                    packDetailEntityList.clear();
                    if (response.getData().getPresaleInfoList() != null) {
                        for (CheckoutInitNewBean.DataBean.PresaleInfoListBean presaleInfoListBean :
                                response.getData().getPresaleInfoList()) {
                            // Only purchaseType 8 items get orgPrice and actPrice copied from
                            // originalPrice and actualPay; other items keep the values they
                            // arrived with, and calculateMoney sums these fields for every item.
                            if (presaleInfoListBean.getPurchaseType() == 8) {
                                presaleInfoListBean.setOrgPrice(presaleInfoListBean.getOriginalPrice());
                                presaleInfoListBean.setActPrice(presaleInfoListBean.getActualPay());
                                if (presaleInfoListBean.getFindPackageDetailList() != null && presaleInfoListBean.getFindPackageDetailList().size() > 0) {
                                    // Clearing here gives each item only its own details, since
                                    // the same list object would otherwise carry entries from
                                    // earlier items into this one.
                                    packDetailEntityList.clear();
                                    for (CheckoutInitNewBean.DataBean.FindPackageDetailList findPackageDetailList : presaleInfoListBean.findPackageDetailList) {
                                        CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean packageDetailListBean = new CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean();
                                        packageDetailListBean.setGoodsId(findPackageDetailList.goodsId);
                                        packageDetailListBean.setPackNumber(findPackageDetailList.packNumber);
                                        packageDetailListBean.setType(findPackageDetailList.type);
                                        packageDetailListBean.setServiceCardNumber(findPackageDetailList.serviceCardNumber);
                                        packDetailEntityList.add(packageDetailListBean);
                                        // These are overwritten on every pass, so the item ends up
                                        // with the presaleId and presaleInfoId of its last detail
                                        // entry.
                                        presaleInfoListBean.setPresaleId(findPackageDetailList.presaleId);
                                        presaleInfoListBean.setPresaleInfoId(findPackageDetailList.presaleInfoId);
                                    }
                                    presaleInfoListBean.getPackageDetailList().addAll(packDetailEntityList);
                                }
                            }
                        }
                    }


                    // Replaces all rows at once, so a reload never leaves items from the previous
                    // response behind.
                    payTicarAdapter.clear();
                    List<CheckoutInitNewBean.DataBean.PresaleInfoListBean> presaleInfoList = response.getData().getPresaleInfoList();
                    payTicarAdapter.addAll(presaleInfoList);
                    payTicarAdapter.notifyDataSetChanged();


                    usableInterest = response.getData().getUsableInterest();
                    principal = response.getData().getPrincipal();


                    // calculateMoney reads the rows back from the adapter, so it runs 100 ms later
                    // through a Handler post instead of inline.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculateMoney();
                        }
                    }, 100);


                    // Shows the balance (principal), not the amount due; the amount due is shown
                    // by calculateMoney.
                    tv_price_tk.setText(new SpanUtils().append("余额:")
                            .append("¥" + StringUtils.twoDecimal(response.getData().getPrincipal()))
                            .setForegroundColor(Color.parseColor("#FE4849")).create()

                    );


                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });

    }

    private void initView() {
        // Both ids default to 0 when the extra is missing; the two-argument Open never sets
        // districtMemberId.
        memberId = getIntent().getIntExtra("memberId", 0);
        ids = getIntent().getStringExtra("ids");
        districtMemberId = getIntent().getIntExtra("districtMemberId", 0);
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        tv_sale_name = findViewById(R.id.tv_sale_name);
        tv_add = findViewById(R.id.tv_add);
        et_input_money = findViewById(R.id.et_input_money);
        rv_sale_list = findViewById(R.id.rv_sale_list);
        rv_sale_list.setLayoutManager(new LinearLayoutManager(this));
        presellPayOrderSaleAdapter = new PresellPayOrderSaleAdapter(this);
        rv_sale_list.setAdapter(presellPayOrderSaleAdapter);
        presellPayOrderSaleAdapter.setCallBack(this);
        rv_pay = findViewById(R.id.rv_pay);
        rv_pay.setLayoutManager(new LinearLayoutManager(this));
        payTicarAdapter = new PayTicarAdapter(this);
        rv_pay.setAdapter(payTicarAdapter);
        tv_price_tk = findViewById(R.id.tv_price_tk);
        tv_should_pay = findViewById(R.id.tv_should_pay);
        tv_should_pay_ys = findViewById(R.id.tv_should_pay_ys);
        pay_order_txt_principal_payment = findViewById(R.id.pay_order_txt_principal_payment);

        // Called last, because the listeners use views that are only assigned above.
        initListenter();
    }

    private void initListenter() {
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());

                // Builds a salesperson row, refills the adapter from saleNewBeans, then clears the
                // picker and suggests an even share in the amount box.
                SaleNewBean saleNewBean = new SaleNewBean();
                // The row takes whatever name and saleId are current. Both are cleared
                // afterwards.
                saleNewBean.setSalesman(tv_sale_name.getText().toString().trim());


                saleNewBean.setSalesmanId(saleId);
                saleNewBean.setSalesmanval("");
                // Only the date is kept, formatted as yyyy-MM-dd.
                saleNewBean.setAchTime(DateUtils.formatDate("yyyy-MM-dd", curDate));

                // Each new row starts with the whole needPay, not a share; calculateMoney later
                // overwrites every row's total with the new sum.
                saleNewBean.setTotalMoeny(needPay);
                saleNewBeans.add(saleNewBean);

                presellPayOrderSaleAdapter.clear();
                presellPayOrderSaleAdapter.addAll(saleNewBeans);
                presellPayOrderSaleAdapter.notifyDataSetChanged();

                tv_sale_name.setText("");
                saleId = "";
                // The divisor counts the existing rows plus one for the next; e.g. needPay 300
                // with two rows gives 300 / 3 = 100.00.
                et_input_money.setText(StringUtils.twoDecimal(needPay / (presellPayOrderSaleAdapter.getAllData().size() + 1)));

            }
        });

        tv_sale_name.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PresellPayOrderSaleListDialog presellPayOrderSaleListDialog = new PresellPayOrderSaleListDialog(PayTicarActivity.this);
                presellPayOrderSaleListDialog.show();
                presellPayOrderSaleListDialog.setCallback(new PresellPayOrderSaleListDialog.Callback() {
                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean czyg) {
                        tv_sale_name.setText(czyg.getBackUserName());
                        saleId = czyg.getId();
                    }
                });
            }
        });

        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needPay stays 0 until calculateMoney runs, so a tap before the first load skips
                // the dialog, and toSure returns at once because data is still null.
                if (needPay > principal) {
                    NotMoneyToPayTicarDialog notMoneyToPayTicarDialog = new NotMoneyToPayTicarDialog(PayTicarActivity.this);
                    notMoneyToPayTicarDialog.show();
                    notMoneyToPayTicarDialog.setCallBack(new NotMoneyToPayTicarDialog.callBack() {
                        @Override
                        public void toLoadData() {
                            // Reloading fetches the balance again and recalculates; the user must
                            // then tap confirm again.
                            initData();
                            notMoneyToPayTicarDialog.dismiss();
                        }
                    });

                } else {
                    toSure();
                }


            }
        });

    }

    private void onBack() {
        // Posts CloasePageEvent before opening the member detail screen. CLEAR_TOP clears the
        // activities above an existing instance. The "input" extra carries the member's mobile
        // number, or "" if nothing has loaded yet.
        EventBus.getDefault().post(new CloasePageEvent());
        Intent intent = new Intent(this, NewMemberDetailActivity.class);

        String mobile = data == null ? "" : data.getMobile();
        intent.putExtra("input", mobile);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


        finish();
    }

    /**
     * Starts this screen with all three extras that initView reads.
     */
    public static void Open(Context context, String ids, int memberId, int districtMemberId) {
        Intent intent = new Intent(context, PayTicarActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("memberId", memberId);
        intent.putExtra("districtMemberId", districtMemberId);
        context.startActivity(intent);
    }

    /**
     * Leaves out districtMemberId, so initView reads it as 0.
     */
    public static void Open(Context context, String ids, int memberId) {
        Intent intent = new Intent(context, PayTicarActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_pay_ticar;
    }

    /**
     * Builds one PresaleInfListBean per adapter row and a flat request map. actualPay is needPay
     * and shouldPay is shouldPayToNet, while the other channels are sent as 0. On success it shows
     * the message, posts PaySuccessEvent and leaves through onBack. On failure it shows the
     * message and stays on the screen.
     */
    public void toSure() {
        if (data == null) {
            return;
        }
        Progress.show(this);
        List<PresaleInfListBean> presaleInfList = new ArrayList<>();
        for (CheckoutInitNewBean.DataBean.PresaleInfoListBean presaleInfoListBean : payTicarAdapter.getAllData()) {

            PresaleInfListBean presaleInfListBean = new PresaleInfListBean();
            // An edited price (isModify 1) uses actPrice as it stands; otherwise unit price times
            // quantity, e.g. singleActprice 25 with purchaseNum 3 gives 75.
            presaleInfListBean.setActualPay(presaleInfoListBean.getIsModify() == 1 ? presaleInfoListBean.getActPrice() : (presaleInfoListBean.getSingleActprice() * presaleInfoListBean.getPurchaseNum()));
            presaleInfListBean.setPresaleId(presaleInfoListBean.getPresaleId());
            presaleInfListBean.setPresaleInfoId(presaleInfoListBean.getPresaleInfoId());
            presaleInfListBean.setPurchaseNum(presaleInfoListBean.getPurchaseNum());
            // The waiter list is sent as a JSON string, not as nested objects.
            presaleInfListBean.setWaiterList(GsonUtils.objectToJson(presaleInfoListBean.waiterList));
            presaleInfListBean.setPurchaseType(presaleInfoListBean.getPurchaseType());
            // For purchaseType 2 the service price comes from countSingleMoney, scaled by the
            // discount ratio; other types send the item's servicePrice unchanged.
            if (presaleInfoListBean.getPurchaseType() == 2) {
                presaleInfListBean.setServicePrice(countSingleMoney(presaleInfoListBean));
            } else {
                presaleInfListBean.setServicePrice(presaleInfoListBean.getServicePrice());
            }
            presaleInfList.add(presaleInfListBean);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("actualPay", needPay);
        map.put("ailiPay", 0);
        map.put("backUserList", presellPayOrderSaleAdapter.getAllData());
        map.put("busidistrictMemeberId", data.getDistrictMemberId());
        map.put("busidistrictSubaccountId", data.getDistrictSubaccount());
        map.put("cardPay", 0);
        map.put("cashPay", 0);
        map.put("creditPay", 0);
        map.put("depositPay", 0);
        map.put("differentiatedVersion", 1);
        map.put("discountMoney", 0);
        map.put("hangUp", 0);
        map.put("isForce", 1);
        map.put("isNotDistrictMember",data.getIsDistrictMember());
        map.put("memberId", memberId);
        map.put("merchantId", Constant.getUser().getMerchantId());
        map.put("operator", Constant.getUser().getUsername());
        map.put("operatorId", Constant.getUser().getId());
        map.put("orderRemark", "");
        map.put("payType", 12);
        // Only the first item's presaleId goes here; the other items reach the server through
        // presaleInfList.
        map.put("presaleIds", data.getPresaleInfoList().get(0).getPresaleId());
        map.put("presaleInfList", presaleInfList);
        map.put("principalPay", 0);
        map.put("promotionId", "");
        map.put("redeemCode", "");
        map.put("saleType", 0);
        map.put("shopId", Constant.getShopInfo().getId());
        // shouldPay is the sum of orgPrice and actualPay is the sum of actPrice, both set by
        // calculateMoney.
        map.put("shouldPay", shouldPayToNet);
        map.put("subaccountId", data.getSubaccountId());
        map.put("weixinPay", 0);


        MyApiWrapper.getInstance().orderCheckOutTk(map).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                ToastUitl.showShort(response.getMsg());
                EventBus.getDefault().post(new PaySuccessEvent());
                onBack();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });


    }


    /**
     * The back key goes through onBack, so it returns to member detail the same way as the back
     * button; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return false;
    }

    /**
     * Removes the row by equals from saleNewBeans, refills the adapter, and splits needPay again
     * over the remaining rows plus one.
     */
    @Override
    public void toDelete(SaleNewBean saleNewBean) {
        saleNewBeans.remove(saleNewBean);
        presellPayOrderSaleAdapter.clear();
        presellPayOrderSaleAdapter.addAll(saleNewBeans);
        presellPayOrderSaleAdapter.notifyDataSetChanged();
        et_input_money.setText(StringUtils.twoDecimal(needPay / (presellPayOrderSaleAdapter.getAllData().size() + 1)));
    }

    /**
     * Sums actPrice into total and orgPrice into total2 over all adapter rows, then updates the
     * three labels, the even share, needPay, shouldPayToNet and every salesperson row's total.
     * E.g. rows of 80 and 120 give 200.00 on all labels; with one salesperson row the amount box
     * shows 100.00.
     */
    public void calculateMoney() {
        double total = 0;
        double total2 = 0;
        for (CheckoutInitNewBean.DataBean.PresaleInfoListBean presaleInfoListBean : payTicarAdapter.getAllData()) {
            total2 += presaleInfoListBean.getOrgPrice();
            total += presaleInfoListBean.getActPrice();
        }
        tv_should_pay.setText("应付金额： ¥" + StringUtils.twoDecimal(total));
        tv_should_pay_ys.setText(
                new SpanUtils().append("铁卡支付：")
                        .append("¥" + StringUtils.twoDecimal(total))
                        .setForegroundColor(Color.parseColor("#FE4849")).create()
        );
        pay_order_txt_principal_payment.setText("实收金额： ¥" + StringUtils.twoDecimal(total));

        // Uses the local total instead of needPay, so it is correct even though needPay is only
        // assigned on the next line.
        et_input_money.setText(StringUtils.twoDecimal(total / (presellPayOrderSaleAdapter.getAllData().size() + 1)));
        this.needPay = total;
        this.shouldPayToNet = total2;

        // Every existing row gets the full total again, so a row added before loading finished no
        // longer holds 0.
        for (SaleNewBean saleNewBean : presellPayOrderSaleAdapter.getAllData()) {
            saleNewBean.setTotalMoeny(total);
        }
        presellPayOrderSaleAdapter.notifyDataSetChanged();
    }

    /**
     * Edits the chosen row in place with the newly picked salesperson; only a redraw is needed,
     * and the amounts are left alone.
     */
    @Override
    public void toChangeName(final SaleNewBean saleNewBean) {
        PresellPayOrderSaleListDialog presellPayOrderSaleListDialog = new PresellPayOrderSaleListDialog(PayTicarActivity.this);
        presellPayOrderSaleListDialog.show();
        presellPayOrderSaleListDialog.setCallback(new PresellPayOrderSaleListDialog.Callback() {
            @Override
            public void OnSelectCZYG(SaleListBean.DataBean czyg) {
                saleNewBean.setSalesman(czyg.getBackUserName());
                saleNewBean.setSalesmanId(czyg.getId());
                presellPayOrderSaleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 修改售价权限
     */
    private void getPremissonStatus() {
        // Asks whether the current user holds "account:priceModify" and passes the answer to the
        // item adapter's setCanChange. On failure it only shows the message, and the adapter keeps
        // its own default.
        MyApiWrapper.getInstance()
                .hasPermission(Constant.getUser().getId(), "account:priceModify")
                .execute(new BeanCallback<PermissonBean>() {
                    @Override
                    protected void onSuccess(PermissonBean response, int id) {
                        payTicarAdapter.setCanChange(response.getData());
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }

                });

    }

    //自身算单个计算逻辑
    public double countSingleMoney(CheckoutInitNewBean.DataBean.PresaleInfoListBean presaleInfoListBean) {
        // When performanceCalc is "1", servicePerformance is scaled by actPrice / orgPrice, e.g.
        // 80 / 100 = 0.8 times 50 gives 40. An orgPrice of 0 returns 0 so that nothing is divided
        // by zero. Any other value returns servicePerformance unchanged.
        if (presaleInfoListBean.getPerformanceCalc().equals("1")) {
            double actPrice = presaleInfoListBean.getActPrice();
            double orgPrice = presaleInfoListBean.getOrgPrice();
            if (orgPrice == 0) {
                return orgPrice;
            }
            double ratio = actPrice / orgPrice;
            return presaleInfoListBean.getServicePerformance() * ratio;
        } else {
            return presaleInfoListBean.getServicePerformance();
        }
    }
}
