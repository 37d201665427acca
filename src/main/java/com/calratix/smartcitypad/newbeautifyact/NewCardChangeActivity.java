/*
 * Runs a card-exchange screen for one member. The user picks service cards the member already
 * holds and replacement cards, and the screen totals the difference before submitting the exchange
 * with payment or refund details. Card lists, sales rows and refund-performance rows live in
 * fields that dialog callbacks and adapter callbacks edit. Each edit rebuilds the matching
 * adapter, and card edits also call calculateMoney, which sets balance and switches between the
 * pay and refund panels. The submit listener gathers balance, the pay view's values and those
 * lists into one parameter map and hands it to initDataToNet, which closes the screen on success.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.projectdetail.ViewStubCompatView;
import com.galdara.cosmetology.util.LogUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;
import com.calratix.smartcitypad.entity.CancleAcoountBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.NewCardChangeAllDataBean;
import com.calratix.smartcitypad.entity.NewChangeCardHasBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.entity.ServiceCardsForChangeCardBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.CancleAccountChooseAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewCardChangeDetailAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewCardChangeNoDetailAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresellPayOrderSaleAdapter;
import com.calratix.smartcitypad.newbeautifydialog.BillManagePerformanceTypeDialog;
import com.calratix.smartcitypad.newbeautifydialog.ChangeAccountDialog;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewChangeCardHasDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellPayOrderSaleListDialog;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;
import com.calratix.smartcitypad.payment_order.PayTypeView;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the callback target of all four list adapters, so a delete or edit made on a row of
 * any list arrives here. That keeps the activity's lists and the adapters showing them in step.
 */
public class NewCardChangeActivity extends BaseActivity implements NewCardChangeDetailAdapter.CallBack, NewCardChangeNoDetailAdapter.CallBack, PresellPayOrderSaleAdapter.CallBack, CancleAccountChooseAdapter.CallBack {


    private NoScrollEasyRecycle rv_has, rv_change, rv_sale_list;
    private RelativeLayout rl_has, rl_member, rl_member_tk, rl_tkfs;
    private NewCardChangeDetailAdapter newCardChangeDetailAdapter;
    private NewCardChangeNoDetailAdapter newCardChangeNoDetailAdapter;
    /**
     * Held cards the user ticked in the held-card dialog. The held-card adapter is always refilled
     * from this list, so adapter positions index it directly.
     */
    List<NewChangeCardHasBean.DataBean.PackageCardTLCBean> checkHasData = new ArrayList<>();
    /**
     * Replacement cards chosen so far, in the order they were added. The replacement adapter is
     * always refilled from this list, which is why toDeleteDataNo can remove by the adapter
     * position.
     */
    List<NewCardChangeAllDataBean.DataBean> changeData = new ArrayList<>();
    private TextView tv_money, tv_need_money, tv_sure, tv_member_name, tv_member_name_tk;
    private ContainsEmojiEditText et_input_money, et_yj, et_remark, tv_tk_price;
    private PresellPayOrderSaleAdapter presellPayOrderSaleAdapter;
    private TextView tv1, tv_sale_name, tv_add, tv_add_account, tv_ye, principalPayment, tv_tkfs, tv_yg, tv_yjlx, tv_time;
    private LinearLayout ll_add, ll_subtract, ll_yg, ll_yjlx;
    /**
     * Performance type picked for the refund-performance row being built, copied into each row at
     * the add step.
     */
    private int achType;

    private PayInfoEntity payInfoEntity;
    private PayTypeView payTypeView;
    private static final String SYMBOL = "¥";
    private List<SaleNewBean> saleNewBeans = new ArrayList<>();
    private List<CancleAcoountBean> acoountBeanList = new ArrayList<>();
    /**
     * saleId holds the salesman picked for the next sales row. tellPhone is the member phone sent
     * with the refresh event after a successful exchange.
     */
    private String saleId, tellPhone;
    private NoScrollListView no_sellman;
    /**
     * Choices offered by the refund-method popup, each a label with the numeric type that ends up
     * in payTypeTk.
     */
    private List<PayTypeBean> list = new ArrayList<>();

    private CancleAccountChooseAdapter cancleAccountChooseAdapter;
    /**
     * Member record passed in through Open. Most of initView reads it without a null check, so the
     * screen depends on this extra being present.
     */
    private MemberCardListBean.DataBean accountList;
    private MemberCardListBean.DataBean.SubaccountListBean beanData;

    private NewRegisterPopAdapter newRegisterPopAdapter;
    /**
     * Refund method code, or -1 while none is chosen. The submit check uses -1 to demand a refund
     * method whenever balance is negative.
     */
    private int payTypeTk = -1;
    /**
     * Replacement total minus held-card remaining value, as set by calculateMoney. A positive
     * value means the member pays, a negative value means a refund, and zero means a plain swap.
     */
    private double balance;
    private FrameLayout fl_content;

    /**
     * Employee id for the refund-performance row being built. It is parsed from the id string
     * returned by the employee dialog.
     */
    private int tksaleId;
    /**
     * purchaseId is filled at submit from the first held card. subaccountId is the member
     * sub-account sent with the request, and both the payment-account picker and the
     * refund-account picker overwrite it, so the last pick wins.
     */
    private int purchaseId, subaccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view wiring happens here once, so every listener below is in place before the user
        // can touch the screen.
        initView();
    }

    private void initView() {
        // These entries feed only the refund-method popup. The pay view built further down keeps
        // its own list of methods.
        list.add(new PayTypeBean("本金支付", 0));
        list.add(new PayTypeBean("现金支付", 2));
        list.add(new PayTypeBean("微信支付", 4));
        list.add(new PayTypeBean("支付宝支付", 5));
        list.add(new PayTypeBean("信用卡支付", 6));
        list.add(new PayTypeBean("储蓄卡支付", 7));
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
        // Reads the member under the same extra key that Open writes.
        accountList = (MemberCardListBean.DataBean) getIntent().getSerializableExtra("accountList");
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        rl_has = findViewById(R.id.rl_has);
        rv_has = findViewById(R.id.rv_has);
        rv_has.setLayoutManager(new LinearLayoutManager(this));
        rv_change = findViewById(R.id.rv_change);
        rv_change.setLayoutManager(new LinearLayoutManager(this));
        rv_change.setVerticalScrollBarEnabled(false);
        newCardChangeDetailAdapter = new NewCardChangeDetailAdapter(this);
        rv_has.setAdapter(newCardChangeDetailAdapter);
        newCardChangeNoDetailAdapter = new NewCardChangeNoDetailAdapter(this);
        rv_change.setAdapter(newCardChangeNoDetailAdapter);
        newCardChangeDetailAdapter.setCallback(this);
        newCardChangeNoDetailAdapter.setCallBack(this);
        rl_has.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is opened in a different mode here than for replacement cards. For
                // held cards the picks come back through toBackDataHas, and the other callback is
                // left empty.
                NewChangeCardHasDialog newChangeCardHasDialog = new NewChangeCardHasDialog(NewCardChangeActivity.this, accountList.getId(), 0, null, -1);
                newChangeCardHasDialog.show();
                newChangeCardHasDialog.setTackDatasCallBack(new NewChangeCardHasDialog.TackDatasCallBack() {
                    @Override
                    public void toBackDataHas(List<NewChangeCardHasBean.DataBean.PackageCardTLCBean> data) {
                        // The held-card selection is replaced wholesale. Only entries still ticked
                        // in the dialog's returned list are kept, so unticking a card there drops
                        // it here.
                        checkHasData.clear();
                        for (NewChangeCardHasBean.DataBean.PackageCardTLCBean bean : data) {
                            if (bean.isCheck()) {
                                checkHasData.add(bean);
                            }
                        }
                        newCardChangeDetailAdapter.clear();
                        newCardChangeDetailAdapter.addAll(checkHasData);
                        newCardChangeDetailAdapter.notifyDataSetChanged();
                        //修改总价
                        calculateMoney();
                    }

                    @Override
                    public void toBackDataALL(List<NewCardChangeAllDataBean.DataBean> data) {

                    }
                });
            }
        });

        findViewById(R.id.rl_change).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Same dialog in its replacement-card mode; picks arrive through toBackDataALL.
                NewChangeCardHasDialog newChangeCardHasDialog = new NewChangeCardHasDialog(NewCardChangeActivity.this, accountList.getId(), 1, null, -1);
                newChangeCardHasDialog.show();
                newChangeCardHasDialog.setTackDatasCallBack(new NewChangeCardHasDialog.TackDatasCallBack() {
                    @Override
                    public void toBackDataHas(List<NewChangeCardHasBean.DataBean.PackageCardTLCBean> data) {

                    }

                    @Override
                    public void toBackDataALL(List<NewCardChangeAllDataBean.DataBean> data) {
                        // Unlike held cards, replacement picks are appended to changeData. When
                        // nothing is listed yet, every ticked card is taken as is.
                        if (newCardChangeNoDetailAdapter.getAllData().size() == 0) {
                            for (NewCardChangeAllDataBean.DataBean bean : data) {
                                if (bean.isCheck) {
                                    // Each new replacement card starts at quantity 1, with its
                                    // line total equal to its actual price. calculateMoney sums
                                    // these line totals.
                                    bean.setBuyNumber(1);
                                    bean.setAllPrice(bean.getActualPrice());
                                    changeData.add(bean);
                                }
                            }
                        } else {
                            // With cards already listed, each ticked pick is compared by id
                            // against the listed cards only. A match shows a toast and is skipped,
                            // which keeps duplicate ids out of the request.
                            for (NewCardChangeAllDataBean.DataBean bean : data) {
                                boolean selected = false;
                                for (NewCardChangeAllDataBean.DataBean bean1 : newCardChangeNoDetailAdapter.getAllData()) {
                                    if (bean.isCheck && bean.getId() == bean1.getId()) {
                                        ToastUitl.showShort("已经选择过了");
                                        selected = true;
                                        break;
                                    }
                                }
                                if (bean.isCheck && !selected) {
                                    bean.setBuyNumber(1);
                                    bean.setAllPrice(bean.getActualPrice());
                                    changeData.add(bean);
                                }
                            }

                        }
                        newCardChangeNoDetailAdapter.clear();
                        newCardChangeNoDetailAdapter.addAll(changeData);
                        newCardChangeNoDetailAdapter.notifyDataSetChanged();
                        // The difference is worked out only once at least one held card is chosen.
                        // Until then both amount labels show zero, and balance keeps whatever
                        // value it last had.
                        if (checkHasData.size() > 0) {
                            calculateMoney();
                        } else {
                            tv_money.setText(SYMBOL + "0");
                            tv_need_money.setText(SYMBOL + "0");
                        }
                    }
                });
            }
        });
        tv_money = findViewById(R.id.tv_money);
        tv_need_money = findViewById(R.id.tv_need_money);
        tv_sure = findViewById(R.id.tv_sure);
        rl_member = findViewById(R.id.rl_member);
        tv_ye = findViewById(R.id.tv_ye);
        tv_member_name = findViewById(R.id.tv_member_name);
        // The first sub-account becomes the default for display, for subaccountId and for the
        // refund account. Any exception while reading it is only logged.
        try {
            if (accountList.getSubaccountList() != null && accountList.getSubaccountList().size() > 0) {
                beanData = accountList.getSubaccountList().get(0);
                tellPhone = accountList.getTell();
                subaccountId = beanData.getId();
                tv_member_name.setText(beanData.getAccountName());
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
        if (beanData != null) if (beanData.getAccountName() != null && !beanData.getAccountName().isEmpty() && accountList.getSubaccountList().size() == 1) {
            tv_member_name.setText(beanData.getAccountName());
        }
        et_input_money = findViewById(R.id.et_input_money);
        rv_sale_list = findViewById(R.id.rv_sale_list);
        rv_sale_list.setLayoutManager(new LinearLayoutManager(this));
        presellPayOrderSaleAdapter = new PresellPayOrderSaleAdapter(this);
        rv_sale_list.setAdapter(presellPayOrderSaleAdapter);
        presellPayOrderSaleAdapter.setCallBack(this);
        tv1 = findViewById(R.id.tv1);
        ll_add = findViewById(R.id.ll_add);
        ll_subtract = findViewById(R.id.ll_subtract);
        tv_sale_name = findViewById(R.id.tv_sale_name);
        tv_add = findViewById(R.id.tv_add);
        principalPayment = findViewById(R.id.pay_order_txt_principal_payment);
        ll_yg = findViewById(R.id.ll_yg);
        tv_yg = findViewById(R.id.tv_yg);
        ll_yjlx = findViewById(R.id.ll_yjlx);
        tv_yjlx = findViewById(R.id.tv_yjlx);
        et_yj = findViewById(R.id.et_yj);
        tv_time = findViewById(R.id.tv_time);
        tv_add_account = findViewById(R.id.tv_add_account);
        rl_tkfs = findViewById(R.id.rl_tkfs);
        rl_tkfs.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showShopPop();
            }
        });
        rl_member_tk = findViewById(R.id.rl_member_tk);
        tv_member_name_tk = findViewById(R.id.tv_member_name_tk);
        // The refund-account label starts with the default sub-account's name. The submit check
        // for refunds to type 0 requires this label to be non-empty.
        tv_member_name_tk.setText(beanData.getAccountName());
        rl_member_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a refund account changes only subaccountId and this label. The
                // principal figures in payInfoEntity are left alone.
                ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog(NewCardChangeActivity.this, accountList, beanData);
                changeAccountDialog.show();
                changeAccountDialog.setCallback(new ChangeAccountDialog.Callback() {
                    @Override
                    public void getZHname(MemberCardListBean.DataBean.SubaccountListBean bean) {
                        subaccountId = bean.getId();
                        tv_member_name_tk.setText(bean.getAccountName());
                    }
                });
            }
        });
        fl_content = findViewById(R.id.fl_content);
        tv_tkfs = findViewById(R.id.tv_tkfs);
        no_sellman = findViewById(R.id.no_sellman);
        cancleAccountChooseAdapter = new CancleAccountChooseAdapter(NewCardChangeActivity.this, acoountBeanList);
        no_sellman.setAdapter(cancleAccountChooseAdapter);
        cancleAccountChooseAdapter.setCallBack(this);
        et_remark = findViewById(R.id.et_remark);
        tv_tk_price = findViewById(R.id.tv_tk_price);

        ll_yg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Picks the employee for the next refund-performance row. Only the employee
                // callback is used; its id arrives as a string and is parsed to an int.
                MemberAcoountListDialog dialog = new MemberAcoountListDialog(NewCardChangeActivity.this, 4, "");
                dialog.show();
                dialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean item) {
                        tksaleId = Integer.parseInt(item.getId());
                        tv_yg.setText(item.getBackUserName());
                    }

                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean idDate) {

                    }
                });
            }
        });
        ll_yjlx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Picks the performance type for the next refund-performance row. It stores both
                // the numeric type for the request and the name shown in the row.
                BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(NewCardChangeActivity.this, 2);
                billManagePerformanceTypeDialog.show();
                billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
                    @Override
                    public void toSelect(BillPerformanceTypeBean result) {
                        achType = result.getType();
                        tv_yjlx.setText(result.getName());
                    }
                });
            }
        });
        // The picker allows dates from 100 years back up to now. It writes the result with
        // seconds, which is the form later sent as achTime.
        tv_time.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(NewCardChangeActivity.this)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    tv_time.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(
                                    tv_time.getText().toString(),
                                    "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMDHM)
                            .setEndDate(Calendar.getInstance());
                    builder.build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_add_account.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each field counts as unset while its label still shows the placeholder text, so
                // the checks compare against the same strings the reset below writes back.
                if (tv_yg.getText().toString().equals("选择员工")) {
                    CommToast.showMessage("请选择销售员工");
                } else if (tv_yjlx.getText().toString().equals("选择业绩类型")) {
                    CommToast.showMessage("请选择业绩类型");
                } else if (et_yj.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入充值业绩");
                } else if (tv_time.getText().toString().equals("选择时间")) {
                    CommToast.showMessage("请选择业绩时间");
                } else {
                    // A complete entry becomes one refund-performance row. These rows are sent as
                    // results only when balance is negative, and adding one does not change
                    // balance.
                    CancleAcoountBean cancleAcoountBean = new CancleAcoountBean();
                    cancleAcoountBean.setUserName(tv_yg.getText().toString().trim());
                    cancleAcoountBean.setAchType(achType);
                    cancleAcoountBean.setAchPay(et_yj.getText().toString().trim());
                    cancleAcoountBean.setAchTime(tv_time.getText().toString().trim());
                    cancleAcoountBean.setUserId(tksaleId);
                    cancleAcoountBean.setActName(tv_yjlx.getText().toString().trim());
                    acoountBeanList.add(cancleAcoountBean);
                    // Putting every input back to its placeholder makes the checks above reject an
                    // empty second add.
                    tv_yg.setText("选择员工");
                    tv_yjlx.setText("选择业绩类型");
                    et_yj.setHint("输入业绩");
                    et_yj.setText("");
                    tv_time.setText("选择时间");
                    cancleAccountChooseAdapter.Update(acoountBeanList);
                }
            }
        });
        tv_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The formatter is not used; the row date comes from DateUtils in plain
                // year-month-day form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                SaleNewBean saleNewBean = new SaleNewBean();
                // A sales row is added with whatever salesman is picked, even none, and with an
                // empty amount. totalMoeny records the current balance, and calculateMoney
                // refreshes it on every later recalculation.
                saleNewBean.setSalesman(tv_sale_name.getText().toString().trim());
                saleNewBean.setSalesmanId(saleId);
                saleNewBean.setSalesmanval("");
                saleNewBean.setAchTime(DateUtils.formatDate("yyyy-MM-dd", curDate));
                saleNewBean.setTotalMoeny(balance);
                saleNewBeans.add(saleNewBean);
                presellPayOrderSaleAdapter.clear();
                presellPayOrderSaleAdapter.addAll(saleNewBeans);
                presellPayOrderSaleAdapter.notifyDataSetChanged();
                tv_sale_name.setText("");
                // The suggested share divides balance over the rows plus one more. For example,
                // balance 300 with one row already added gives 150.00.
                et_input_money.setText(StringUtils.twoDecimal((balance / (presellPayOrderSaleAdapter.getAllData().size() + 1))));
            }
        });
        tv_sale_name.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sets the salesman for the next sales row; saleId is read when the row is
                // created.
                PresellPayOrderSaleListDialog presellPayOrderSaleListDialog = new PresellPayOrderSaleListDialog(NewCardChangeActivity.this);
                presellPayOrderSaleListDialog.show();
                presellPayOrderSaleListDialog.setCallback(new PresellPayOrderSaleListDialog.Callback() {
                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean item) {
                        tv_sale_name.setText(item.getBackUserName());
                        saleId = item.getId();
                    }
                });
            }
        });
        // Shows the principal of the default sub-account. The payment-account picker below
        // replaces it.
        tv_ye.setText(SYMBOL + StringUtils.twoDecimal(accountList.getSubaccountList().get(0).getPrincipal()));
        rl_member.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Choosing the payment account also updates payInfoEntity.principal, so the submit
                // check for type 0 tests the funds of the account actually chosen. payInfoEntity
                // is already set by the time any click can run this.
                ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog(NewCardChangeActivity.this, accountList, beanData);
                changeAccountDialog.show();
                changeAccountDialog.setCallback(new ChangeAccountDialog.Callback() {
                    @Override
                    public void getZHname(MemberCardListBean.DataBean.SubaccountListBean bean) {
                        subaccountId = bean.getId();
                        payInfoEntity.principal = bean.getPrincipal();
                        tv_member_name.setText(bean.getAccountName());
                        tv_ye.setText(SYMBOL + StringUtils.twoDecimal(bean.getPrincipal()));
                    }
                });
            }
        });

        // The provider hands the pay view the live balance on every call. A change of pay method
        // only refreshes the hidden principal label text.
        payTypeView = new PayTypeView(this, new PayTypeView.DataProvider() {
            @Override
            public double getParentAmount() {
                return balance;
            }

            @Override
            public void onPayTypeChange(int payType) {
                setPrincipalMoney(balance);
            }

            @Override
            public void getPriceBj(double priceBj) {

            }
        }, 1);
        payTypeView.setMemberId(accountList.getId());
        payTypeView.setDefaultValue();
        // ViewStub转View, 然后添加到内容布局
        ViewStubCompatView stubCompatView = findViewById(R.id.pay_order_stub_pay_type);
        stubCompatView.inflate(payTypeView.getRootView());
        payTypeView.setRemainingMoney();
        // Seeds principal and usable interest from the default sub-account before binding, so the
        // pay view starts from the same account shown in the member row.
        payInfoEntity = new PayInfoEntity();
        payInfoEntity.principal = accountList.getSubaccountList().get(0).getPrincipal();
        payInfoEntity.usableInterest = accountList.getSubaccountList().get(0).getUsableInterest();
        payTypeView.bindData(payInfoEntity);
        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order and stop at the first failure: a held card, a replacement
                // card, then a refund method and refund account, which are needed only when
                // balance is negative.
                if (newCardChangeDetailAdapter.getAllData().size() == 0) {
                    ToastUitl.showShort("请选择已有服务卡！");
                } else if (newCardChangeNoDetailAdapter.getAllData().size() == 0) {
                    ToastUitl.showShort("请选择替换服务卡！");
                } else if (payTypeTk == -1 && balance < 0) {
                    ToastUitl.showShort("请选择退款方式！");

                } else if (balance < 0 && payTypeTk == 0 && tv_member_name_tk.getText().toString().isEmpty()) {
                    ToastUitl.showShort("请选择退款账户！");
                } else {
                    try {
                        ApiParameter<String, Object> pa = new ApiParameter<>();
                        // The pay view fills pa with its own fields, payType among them. If it
                        // reports the input invalid, nothing is sent.
                        if (!payTypeView.assembleValue(pa)) {
                            return;
                        }
                        int payType = (int) pa.get("payType");
                        // The amount checks reuse balance as text. For a refund, say -150, the
                        // parsed value is not above zero, so the principal check below never
                        // blocks it.
                        String price = balance + "";

                        if (payType == 0) {
                            // For type 0 with a positive amount, the chosen account's principal
                            // must cover it. For example, a principal of 200 against a balance of
                            // 300 stops here.
                            if (SafeObject.parseDouble(price) > 0 && payInfoEntity.principal < SafeObject.parseDouble(price)) {
                                ToastUitl.showShort("本金余额不足!");
                                return;
                            }
                        }
                        if (payType == 3) {
                            // For type 3, the amount typed into the pay view must reach the
                            // balance.
                            if (payTypeView.getInputPrice() < SafeObject.parseDouble(price)) {
                                ToastUitl.showShort("支付金额不足!");
                                return;
                            }
                        }
                        // Only the first held card's id is sent as purchaseId, however many held
                        // cards are listed.
                        if (newCardChangeDetailAdapter.getAllData().size() > 0)
                            purchaseId = newCardChangeDetailAdapter.getAllData().get(0).getId();
                        payTypeView.setPayMoney(pa, 0.00, price, false, 0.00, 0);
                        pa.add("purchaseId", purchaseId);
                        pa.add("remark", et_remark.getText().toString().trim());
                        // The amount goes out unsigned. The sign is carried by type instead.
                        pa.add("price", Math.abs(balance));
                        pa.add("subaccountId", subaccountId);
                        pa.add("userId", Constant.getUser().getId());
                        pa.add("shopId", Constant.getShopInfo().getId());
                        // For a refund, payTypeTk is added under payType after the pay view's own
                        // value, and principalPay is added empty.
                        if (balance < 0) {
                            /*退款参数*/
                            pa.add("payType", payTypeTk);
                            pa.add("principalPay", "");
                        }
                        // type follows the sign of balance: 3 when the member pays, 2 for a
                        // refund, 1 when the totals match.
                        if (balance > 0) {
                            /*充值参数*/
                            pa.add("type", 3);
                        } else if (balance < 0) {
                            /*退款参数*/
                            pa.add("type", 2);
                        } else if (balance == 0) {
                            pa.add("type", 1);
                        }
                        // Cleared on every attempt, so a submit that fails and is retried does not
                        // send rows twice.
                        saleNewBeanToNet.clear();
                        if (balance > 0) {
                            // When the member pays, sales rows become results, each with achType
                            // -1 and its typed amount.
                            for (SaleNewBean bean : presellPayOrderSaleAdapter.getAllData()) {
                                SaleNewBean saleNewBeanNew = new SaleNewBean();
                                saleNewBeanNew.setSalesmanId(bean.getSalesmanId());
                                saleNewBeanNew.setSalesman(bean.getSalesman());
                                // parseDouble throws on a blank amount; rows are created with an
                                // empty amount at the add button. The catch below then logs and
                                // shows a toast, and no request is made.
                                saleNewBeanNew.setAchPay(Double.parseDouble(bean.getSalesmanval()));
                                saleNewBeanNew.setAchTime(bean.getAchTime());
                                saleNewBeanNew.setAchType(-1);
                                saleNewBeanToNet.add(saleNewBeanNew);
                            }
                        } else if (balance < 0) {
                            // For a refund, the refund-performance rows become results instead. A
                            // zero balance sends an empty results list.
                            for (CancleAcoountBean bean : acoountBeanList) {
                                SaleNewBean saleNewBeanNew = new SaleNewBean();
                                saleNewBeanNew.setSalesmanId(bean.getUserId() + "");
                                saleNewBeanNew.setSalesman(bean.getUserName());
                                saleNewBeanNew.setAchPay(Double.parseDouble(bean.getAchPay()));
                                saleNewBeanNew.setAchTime(bean.getAchTime());
                                saleNewBeanNew.setAchType(bean.getAchType());
                                saleNewBeanToNet.add(saleNewBeanNew);
                            }
                        }
                        pa.add("results", saleNewBeanToNet);
                        // Each replacement card is sent with its quantity, id, line total and
                        // singleUse as achRatio.
                        serviceCardsForChangeCardBeans.clear();
                        for (NewCardChangeAllDataBean.DataBean dataBean : newCardChangeNoDetailAdapter.getAllData()) {
                            ServiceCardsForChangeCardBean serviceCardsForChangeCardBean = new ServiceCardsForChangeCardBean();
                            serviceCardsForChangeCardBean.setPurchaseNum(dataBean.getBuyNumber());
                            serviceCardsForChangeCardBean.setServiceCardId(dataBean.getId());
                            serviceCardsForChangeCardBean.setPurchasePrice(dataBean.getAllPrice());
                            serviceCardsForChangeCardBean.setAchRatio(dataBean.getSingleUse());
                            serviceCardsForChangeCardBeans.add(serviceCardsForChangeCardBean);
                        }
                        pa.add("serviceCards", serviceCardsForChangeCardBeans);
                        initDataToNet(pa);
                    } catch (Exception e) {
                        LogUtils.a((e.toString()));
                        ToastUitl.showShort("请检查输入信息！");

                    }


                }
            }
        });
    }

    private List<SaleNewBean> saleNewBeanToNet = new ArrayList<>();
    private List<ServiceCardsForChangeCardBean> serviceCardsForChangeCardBeans = new ArrayList<>();

    /*换卡请求*/
    public void initDataToNet(Map<String, Object> map) {
        // The progress indicator is dismissed in both outcomes, so it never stays on screen after
        // a reply.
        Progress.show(this);
        MyApiWrapper.getInstance().exchangePurchaseV2(map).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                ToastUitl.showShort(response.getMsg());
                // Success posts an account-detail event carrying the member phone before closing.
                // A failure only shows the message and keeps the screen open for another try.
                EventBus.getDefault().post(new AccountDetailEvent(1, tellPhone));
                finish();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });

    }

    /*获取当前支付方式*/
    public int payType() {
        // Returns -1 when the pay view has no method chosen.
        PayTypeView.PayTypeEntity entity = payTypeView.getChoseEntity();
        return entity == null ? -1 : entity.type;
    }

    private void showShopPop() {
        // A new popup is built on each tap. Its transparent background, focus and outside touch
        // let a tap elsewhere close it.
        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z286));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true); //是否响应PopupWindow区域的触摸
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(rl_tkfs, 0, 0);
        ListView ls_shop = view.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(NewCardChangeActivity.this, list);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_tkfs.setText(list.get(position).getName());
                // Choosing type 0 reveals the refund-account row. Any other choice hides it,
                // though the account already picked stays in subaccountId.
                payTypeTk = list.get(position).getType();
                if (payTypeTk == 0) {
                    rl_member_tk.setVisibility(View.VISIBLE);
                } else {
                    rl_member_tk.setVisibility(View.GONE);
                }
                popupWindow.dismiss();
            }
        });
    }

    /*设置本金支付*/
    private void setPrincipalMoney(double money) {
        // Unknown codes leave the label empty. The label is always hidden here, so only its text
        // is kept current.
        int payType = payType();
        String payName = "";
        switch (payType) {
            case 0:
                payName = "本金支付";
                break;
            case 2:
                payName = "现金支付";
                break;
            case 4:
                payName = "微信支付";
                break;
            case 5:
                payName = "支付宝支付";
                break;
            case 6:
                payName = "信用卡支付";
                break;
            case 7:
                payName = "储蓄卡支付";
                break;
            case 3:
                payName = "混合支付";
                break;
            default:
                break;
        }
        principalPayment.setVisibility(View.GONE);
        principalPayment.setText(payName + ":¥" + MathHelper.decimalFormat(money));
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_card_change;
    }

    /**
     * Entry point for this screen. The member record travels as a serializable extra under the key
     * initView reads back.
     */
    public static void Open(Context context, MemberCardListBean.DataBean accountList) {
        Intent intent = new Intent(context, NewCardChangeActivity.class);
        intent.putExtra("accountList", accountList);
        context.startActivity(intent);
    }

    @Override
    public void toDetele(int newPosition) {
        // The position comes from the adapter, which is always rebuilt from checkHasData, so it
        // indexes the same card. The totals are recomputed, or shown as zero when no held card
        // remains.
        checkHasData.remove(newPosition);
        newCardChangeDetailAdapter.clear();
        newCardChangeDetailAdapter.addAll(checkHasData);
        newCardChangeDetailAdapter.notifyDataSetChanged();
        if (checkHasData.size() > 0) {
            calculateMoney();
        } else {
            tv_money.setText(SYMBOL + "0");
            tv_need_money.setText(SYMBOL + "0");
        }
    }

    @Override
    public void toDeleteDataNo(int newPosition) {
        // Positions match changeData because the adapter is always rebuilt from it. The totals are
        // recalculated even when no held card remains.
        changeData.remove(newPosition);
        newCardChangeNoDetailAdapter.clear();
        newCardChangeNoDetailAdapter.addAll(changeData);
        newCardChangeNoDetailAdapter.notifyDataSetChanged();
        calculateMoney();
    }

    /**
     * Held cards count by remaining value and replacement cards by line total. For example, held
     * 300 + 200 and replacement 800 give balance 300, so the pay panel shows; replacement 350
     * alone against the same held cards gives -150, so the refund panel shows 150.00.
     */
    public void calculateMoney() {
        double noDetailTotal = 0;
        double hasTotal = 0;
        for (NewChangeCardHasBean.DataBean.PackageCardTLCBean dataBean : newCardChangeDetailAdapter.getAllData()) {
            hasTotal = hasTotal + dataBean.getRemainPrice();
        }
        for (NewCardChangeAllDataBean.DataBean bean : newCardChangeNoDetailAdapter.getAllData()) {
            noDetailTotal = noDetailTotal + bean.getAllPrice();
        }
        balance = noDetailTotal - hasTotal;
        if (balance > 0) {
            fl_content.setVisibility(View.VISIBLE);
            tv1.setText("还需支付");
            ll_add.setVisibility(View.VISIBLE);
            ll_subtract.setVisibility(View.GONE);
            principalPayment.setVisibility(View.GONE);
        } else if (balance < 0) {
            fl_content.setVisibility(View.VISIBLE);
            tv1.setText("还需退款");
            ll_add.setVisibility(View.GONE);
            ll_subtract.setVisibility(View.VISIBLE);
            principalPayment.setVisibility(View.GONE);
        } else if (balance == 0) {
            tv1.setText("还需支付");
            fl_content.setVisibility(View.GONE);
            principalPayment.setVisibility(View.GONE);
        }
        setPrincipalMoney(balance);
        tv_money.setText(SYMBOL + StringUtils.twoDecimal(balance));
        if (balance > 0) {
            tv_need_money.setText(SYMBOL + StringUtils.twoDecimal(balance));
            // Re-suggests the per-row share and writes the new balance into every sales row, so
            // rows added earlier follow later card changes.
            et_input_money.setText(StringUtils.twoDecimal((balance / (presellPayOrderSaleAdapter.getAllData().size() + 1))));
            for (SaleNewBean bean : presellPayOrderSaleAdapter.getAllData()) {
                bean.setTotalMoeny(balance);
            }
            presellPayOrderSaleAdapter.notifyDataSetChanged();
        } else {
            // For zero or negative balance, both the refund field and the amount due show the
            // unsigned value.
            tv_tk_price.setText(StringUtils.twoDecimal(Math.abs(balance)));
            tv_need_money.setText(SYMBOL + StringUtils.twoDecimal(Math.abs(balance)));
        }

    }

    @Override
    public void toDelete(SaleNewBean saleNewBean) {
        // Removes the row object the adapter handed back, rebuilds the adapter from saleNewBeans
        // and re-splits the suggested share over the remaining rows plus one.
        saleNewBeans.remove(saleNewBean);
        presellPayOrderSaleAdapter.clear();
        presellPayOrderSaleAdapter.addAll(saleNewBeans);
        presellPayOrderSaleAdapter.notifyDataSetChanged();
        et_input_money.setText(StringUtils.twoDecimal((balance / (presellPayOrderSaleAdapter.getAllData().size() + 1))));
    }


    /**
     * 时间选择的起始限制
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }

    /**
     * 时间选择的结束限制
     */
    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);
        return calendar;
    }

    @Override
    public void toChangeName(SaleNewBean saleNewBean) {
        // Renames the tapped sales row in place; the adapter shows the new salesman after the
        // refresh.
        PresellPayOrderSaleListDialog presellPayOrderSaleListDialog = new PresellPayOrderSaleListDialog(NewCardChangeActivity.this);
        presellPayOrderSaleListDialog.show();
        presellPayOrderSaleListDialog.setCallback(new PresellPayOrderSaleListDialog.Callback() {
            @Override
            public void OnSelectCZYG(SaleListBean.DataBean item) {
                saleNewBean.setSalesman(item.getBackUserName());
                saleNewBean.setSalesmanId(item.getId());
                presellPayOrderSaleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void toChgangeYjlx(List<CancleAcoountBean> acoountBeanList, int position) {
        // Changes the performance type of one existing refund-performance row, both the shown name
        // and the numeric type.
        BillManagePerformanceTypeDialog billManagePerformanceTypeDialog = new BillManagePerformanceTypeDialog(NewCardChangeActivity.this, 1);
        billManagePerformanceTypeDialog.show();
        billManagePerformanceTypeDialog.setCallBack(new BillManagePerformanceTypeDialog.callBack() {
            @Override
            public void toSelect(BillPerformanceTypeBean result) {
                acoountBeanList.get(position).setActName(result.getName());
                acoountBeanList.get(position).setAchType(result.getType());
                cancleAccountChooseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void toChangeName(List<CancleAcoountBean> acoountBeanList, int position) {
        // Reassigns the employee of one existing refund-performance row, storing the parsed id
        // next to the name.
        MemberAcoountListDialog dialog = new MemberAcoountListDialog(NewCardChangeActivity.this, 4, "");
        dialog.show();
        dialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean item) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean item) {
                acoountBeanList.get(position).setUserName(item.getBackUserName());
                acoountBeanList.get(position).setUserId(Integer.parseInt(item.getId()));
                cancleAccountChooseAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean item) {

            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean idDate) {

            }
        });
    }

    @Override
    public void toChangeTime(List<CancleAcoountBean> acoountBeanList, int position) {
        try {
            // Edits the time of one existing refund-performance row, within the same range as the
            // add-row picker.
            TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(NewCardChangeActivity.this)
                    .setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            acoountBeanList.get(position).setAchTime(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
                            cancleAccountChooseAdapter.notifyDataSetChanged();
                        }
                    })
                    .setStartDate(getStartLimit())
                    .setSelectedDate(TimeSelectorHelper.getCalendarByDate(
                            acoountBeanList.get(position).getAchTime(),
                            "yyyy-MM-dd"))
                    .setMode(TimeSelectorHelper.MODE.YMDHM)
                    .setEndDate(Calendar.getInstance());
            builder.build().showDialog();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(int position) {
        // Refund-performance rows do not feed balance, so removing one needs no recalculation.
        acoountBeanList.remove(position);
        cancleAccountChooseAdapter.notifyDataSetChanged();
    }
}
