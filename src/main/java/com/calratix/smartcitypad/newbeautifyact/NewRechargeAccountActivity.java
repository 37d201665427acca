/*
 * Runs the member recharge screen. It reads the member's cards from the launching intent and keeps
 * in newData only those whose getIsBussidistrictCard() is 0. Staff then pick a card, a business,
 * an amount, staff shares, gift goods and a payment method before the recharge is posted. Loading
 * the first card or tapping one (OnclickTo) calls getAccountType, which fetches the merchant's
 * business list and fills the form; a pick in MemberAcoountListDialog through initDialog fills it
 * in a similar way. Both paths set et_czje, whose watcher resets the payment split fields and
 * recomputes the expiry in tv_time_fen from thresholdMoney, businessId and selectId. tv_sure posts
 * a direct recharge, and tv_gz_left posts one with hangup 1 after ChargeToTheRoomDialog returns an
 * amount; both go through initRecharge.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.ClientBean;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.MemberZSshopBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewMemberRCAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewMemberShopPresentAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ViewpagerReAdapterForRecharge;
import com.calratix.smartcitypad.newbeautifydialog.ChargeToTheRoomDialog;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.newbeautifydialog.MemberTipDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewClientDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员充值
 */
public class NewRechargeAccountActivity extends BaseActivity implements ViewpagerReAdapterForRecharge.OnclickViewPager, NewMemberRCAdapter.CallBack {
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_tell;
    private TextView tv_djq;
    private RecyclerView viewpager;
    private ViewpagerReAdapterForRecharge viewpagerReAdapter;
    private TextView tv_zhlx;
    private TextView tv_account_fen;
    private TextView tv_arr_time;
    private TextView tv_sure;
    private TextView tv_time_fen;
    private ContainsEmojiEditText et_czje;
    private TextView tv8;
    private ContainsEmojiEditText et_zsje;
    private TextView tv10;
    private TextView tv31;
    private TextView tv_gk, tv_gkly;
    private ContainsEmojiEditText et_hdjf_bottom;
    private ImageView iv_1;
    private boolean isCheck;
    private NewMemberRCAdapter newMemberRCAdapter;
    private NoScrollEasyRecycle ls_czyg;
    private NoScrollEasyRecycle ls_zssp;
    private RelativeLayout rl_count;
    private RelativeLayout rl_add;
    private NewMemberShopPresentAdapter newMemberShopPresentAdapter;
    private TextView tv_hdjf;
    private TextView tv_gz_left;
    private TextView tv_zjs;
    private RelativeLayout rl_zjs;
    private ContainsEmojiEditText tv_hlje;
    private TextView tv_pay_need;
    private MemberAcoountListDialog memberAcoountListDialog;
    private TextView tv_zffs;
    private ContainsEmojiEditText et_cash_pay,et_wx_pay,et_zfb_pay,et_xyk_pay,et_cxk_pay;
    /**
     * Last non-empty recharge amount read by getResidueMoney. When et_czje is cleared it keeps the
     * previous value, so the split fields are still measured against that amount.
     */
    private double allPrice;
    private NewRegisterPopAdapter newRegisterPopAdapter;
    private RelativeLayout rl_pay_type;
    /**
     * The six payment options listed by showShopPop, in display order. Each option's int is the
     * value payType takes: 2 for 现金支付 through 7 for 储蓄卡支付, with 3 (混合支付) opening the split panel.
     */
    private List<PayTypeBean> list = new ArrayList<>();
    /**
     * After getResidueMoney runs, each of these five holds the recharge amount minus the other
     * four split fields, which is the most that one field may still take.
     */
    private double cashPayCanMoney;
    private double wxPayCanMoney;
    private double zfbPayCanMoney;
    private double xykPayCanMoney;
    private double cxkPayCanMoney;
    /**
     * Deposit threshold of the business last applied. The et_czje watcher divides the amount by it
     * to get how many threshold units the recharge buys, so it has to be set before et_czje
     * changes.
     */
    private double thresholdMoney;
    private TextView tv_ywsm;
    /**
     * The kept cards. The card list, selectId and every newData.get call index into this list.
     */
    private List<MemberCardListBean.DataBean.SubaccountListBean> newData;
    /**
     * Business the form currently reflects. getAccountType sets it to the card's business and
     * initDialog to the picked one. The et_czje watcher compares it with the selected card's
     * business to decide whether the expiry counts from today or from the card's period.
     */
    private int businessId;
    private int businessType;
    /**
     * 1 when staff performance is recorded, set by ticking rl_count or by a staff pick; 0
     * otherwise. Only at 1 do the submit handlers demand a named staff member and a value on every
     * row. It is also sent with the recharge.
     */
    private int achType = 0;
    private int accountType = 0;
    private int isFans = 0;
    /**
     * Sent with the recharge. getAccountType stores the server value as it comes, while initDialog
     * maps 0, 1 and 2 to 0, 2 and 3. In initDialog, any other value leaves the previous one in
     * place.
     */
    private int referralType;
    private double referralMoney;
    /**
     * Selected option from list. It starts at 2 in initView to match the 现金支付 label set there.
     */
    private int payType = 0;
    private MemberCardListBean.DataBean accountList;
    /**
     * Staff rows for this recharge. After every add, delete or staff pick, the staff adapter is
     * cleared and refilled from this list, and submit validation walks this list. It is seeded
     * with one blank row.
     */
    private List<SaleNewBean> strings = new ArrayList<>();
    private List<MemberAccountBean.DataBean.GiveGoodsBean> giveGoods = new ArrayList<>();
    private String subaccountId;
    /**
     * Index into newData of the highlighted card, set by OnclickTo. The et_czje watcher reads that
     * card's business id and period time.
     */
    private int selectId = 0;
    private LinearLayout ll;
    /**
     * Gift goods in request form. Submit rebuilds this list from the gift adapter only when that
     * adapter has rows.
     */
    private List<MemberZSshopBean> memberZSshopBeans = new ArrayList<>();
    /**
     * Id of the business last picked in MemberAcoountListDialog. It is handed back to the dialog
     * each time the dialog is opened again.
     */
    private String accountId = "0";
    /**
     * Copies of the staff rows carrying their computed shares. The list is rebuilt on each submit
     * and passed to initRecharge as backUserList.
     */
    private List<SaleNewBean> saleNewBeanList = new ArrayList<>();

    /**
     * Set by the et_czje watcher: 1 when the expiry counts from today, 0 when it extends the
     * selected card's current period.
     */
    private int isUp;
    private int introducerId = 0;
    /**
     * 0 for a direct recharge from tv_sure and 1 for one sent through tv_gz_left. Each handler
     * sets it at its start and passes it to initRecharge.
     */
    private int hangup = 0;
    private int renewPerYears = 0;
    private LinearLayout ll_show_tip;
    private LinearLayout ll_arr_time;
    /**
     * Working value for the expiry month. It may exceed 12 until the watcher folds it back into
     * the range 1 to 12.
     */
    private int overMonth;
    private Calendar calendar;
    /**
     * Today's date, captured once in initView, with month 1-based. The expiry for a business other
     * than the card's counts from these values.
     */
    private int year,month,day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge_account;
    }

    private void initView() {

        // Today's date is read once for the expiry arithmetic. Calendar.MONTH is zero-based, so 1
        // is added to give 1 to 12.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The popup's click position indexes this list, so the order here is the order shown and
        // the int is what payType becomes.
        list.add(new PayTypeBean("现金支付", 2));
        list.add(new PayTypeBean("混合支付", 3));
        list.add(new PayTypeBean("微信支付", 4));
        list.add(new PayTypeBean("支付宝支付", 5));
        list.add(new PayTypeBean("信用卡支付", 6));
        list.add(new PayTypeBean("储蓄卡支付", 7));

        Intent intent = getIntent();
        // The launching intent must carry accountList, since its sub-account list is walked at
        // once. Only cards whose getIsBussidistrictCard() is 0 go into newData.
        accountList = (MemberCardListBean.DataBean) intent.getSerializableExtra("accountList");
        newData = new ArrayList<>();
        for (int i = 0; i < accountList.getSubaccountList().size(); i++) {
            if (accountList.getSubaccountList().get(i).getIsBussidistrictCard()==0){
                newData.add(accountList.getSubaccountList().get(i));
            }
        }


        // One blank staff row, so the list starts with a row to fill. ToDeleteData never lets the
        // list drop below one row.
        SaleNewBean saleNewBean = new SaleNewBean();
        saleNewBean.setSalesmanval("");
        saleNewBean.setSalesmanId("");
        saleNewBean.setSalesman("");
        strings.add(saleNewBean);

        ll = (LinearLayout) findViewById(R.id.ll);
        // Sets the status bar to white and makes the layout fit system windows before the views
        // are bound.
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The back, date, submit and hang-up clicks go through OnNoDoubleClickListener. The other
        // listeners in this method are plain click listeners.
        iv_back.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_tell = findViewById(R.id.tv_tell);
        tv_djq = findViewById(R.id.tv_djq);
        if (accountList!=null){
            tv_name.setText("顾客姓名："+accountList.getMemberName());
            tv_tell.setText("手机号码："+accountList.getMobile());
            tv_djq.setText("代金券："+accountList.getUsableInterest());
        }

        tv10 = findViewById(R.id.tv10);
        tv8 = findViewById(R.id.tv8);
        tv_zffs = findViewById(R.id.tv_zffs);
        // Cash is the default method. Setting payType to 2 together with the label keeps the two
        // in step; otherwise payType would stay 0, which matches no option.
        tv_zffs.setText("现金支付");
        payType = 2;

        tv_hdjf = findViewById(R.id.tv_hdjf);
        tv_gk = findViewById(R.id.tv_gk);
        tv_gkly = findViewById(R.id.tv_gkly);

        rl_zjs = (RelativeLayout) findViewById(R.id.rl_zjs);
        tv_zjs = (TextView) findViewById(R.id.tv_zjs);
        tv_zjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog as type 3 with no row. A result that comes back through
                // OnSelectZJS fills tv_zjs and introducerId.
                initDialog(3,-1);
            }
        });
        tv_hlje = (ContainsEmojiEditText) findViewById(R.id.tv_hlje);

        tv_gkly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewClientDialog newClientDialog = new NewClientDialog(NewRechargeAccountActivity.this);
                newClientDialog.show();
                newClientDialog.setCallback(new NewClientDialog.Callback() {
                    @Override
                    public void OnSelectedItem(ClientBean clientBean) {
                        // Choosing 门店员工 shows the staff rows with the rl_count and rl_add
                        // controls, hides rl_zjs, and gives every row the current amount as its
                        // total. Any other source reverses that and clears each row's value and
                        // total, so the shares computed on submit become 0.
                        tv_gkly.setText(clientBean.getName());
                        if (clientBean.getName().equals("门店员工")){
                            rl_zjs.setVisibility(View.GONE);
                            rl_add.setVisibility(View.VISIBLE);
                            rl_count.setVisibility(View.VISIBLE);
                            ls_czyg.setVisibility(View.VISIBLE);
                            for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                                saleNewBean.setTotalMoeny(SafeObject.parseDouble(et_czje.getText().toString()));
                            }
                            newMemberRCAdapter.notifyDataSetChanged();
                        }else {
                            ls_czyg.setVisibility(View.GONE);
                            rl_zjs.setVisibility(View.VISIBLE);
                            rl_count.setVisibility(View.GONE);
                            rl_add.setVisibility(View.GONE);
                            for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                                saleNewBean.setSalesmanval("");
                                saleNewBean.setTotalMoeny(0.0);
                            }
                            newMemberRCAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // The activity-funds label shows accountList.getFinance() only when the first kept card's
        // getIsFans() is non-zero. This reads newData.get(0) before the size checks further down,
        // so it relies on at least one kept card.
        if (newData.get(0).getIsFans()!=0){
            tv_hdjf.setVisibility(View.VISIBLE);
            tv_hdjf.setText("活动经费:"+accountList.getFinance());
        }else {
            tv_hdjf.setVisibility(View.INVISIBLE);
        }

        tv_account_fen = findViewById(R.id.tv_account_fen);
        tv_time_fen = findViewById(R.id.tv_time_fen);
        tv_time_fen.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The picker allows any day within 100 years of now and opens on the date parsed
                // from tv_time_fen with yyyy-MM-dd. The pick is written back as yyyy-MM-dd with no
                // time part. Any exception while building the picker is printed, and no dialog
                // appears.
                try {
                    //条件选择器（年月日都有）
                    TimeSelectorHelper.Builder helperBuilder = new TimeSelectorHelper.Builder(NewRechargeAccountActivity.this);
                    helperBuilder.setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            tv_time_fen.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                        }
                    })
                            //设置起始时间
                            .setStartDate(getStartLimit())
                            //设置选中时间
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time_fen.getText().toString(), "yyyy-MM-dd"))
                            //设置选择模式（年月日）
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(getEndLimit())
                            .build()
                            .showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                try {
                    // Reset here because a tap on tv_gz_left may have set it to 1.
                    hangup = 0;
                    // With mixed payment, tv_pay_need holds what the split fields leave uncovered,
                    // and any value above 0 blocks the submit. For example, an amount of 1000 with
                    // 600 cash and 300 WeChat leaves 100. An empty label counts as 0, and
                    // non-numeric text throws into the catch below.
                    if (payType == 3) {
                        double residueMoney = 0;
                        if (!tv_pay_need.getText().toString().trim().isEmpty()){
                            residueMoney =Double.parseDouble(tv_pay_need.getText().toString().trim());
                        }else {
                            residueMoney = 0;
                        }
                        if (residueMoney>0){
                            ToastUitl.showShort("金额不足，无法充值");
                            return;
                        }

                    }
                    // Validation walks strings. A row whose name is blank or still 充值员工 fails only
                    // when achType is 1. A named row with an empty value also fails only then, so
                    // with achType 0 every row passes.
                    for (SaleNewBean saleNewBean : strings) {
                        if (saleNewBean.getSalesman().equals("充值员工") || saleNewBean.getSalesman().isEmpty()) {
                            if (achType == 1) {
                                CommToast.showMessage("请选择充值员工");
                                return;
                            }

                        } else {
                            if (saleNewBean.getSalesmanval().isEmpty()&&achType==1) {
                                CommToast.showMessage("请输入充值业绩");
                                return;
                            }

                        }
                    }
                    // Each row's share is its value over the sum of all values. For example, 300
                    // and 700 give 0.3 and 0.7 before MathHelper formats them. A zero sum is
                    // divided by 1 instead. An empty value (a customer source other than 门店员工
                    // clears the rows' values) counts as 0.
                    saleNewBeanList.clear();
                    /**
                     * 员工百分比
                     */
                    double allMoney = 0;
                    for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                        allMoney = allMoney + SafeObject.parseDouble(saleNewBean.getSalesmanval());
                    }
                    for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                        SaleNewBean saleNewBean1 = new SaleNewBean();
                        saleNewBean1.setSalesman(saleNewBean.getSalesman());
                        saleNewBean1.setSalesmanId(saleNewBean.getSalesmanId());
                        saleNewBean1.setSalesmanval(saleNewBean.getSalesmanval());
                        if (allMoney != 0) {
                            saleNewBean1.setAchPercentage(MathHelper.getIntTwoString(SafeObject.parseDouble(saleNewBean.getSalesmanval()) / allMoney));
                        } else {
                            saleNewBean1.setAchPercentage(MathHelper.getIntTwoString(SafeObject.parseDouble(saleNewBean.getSalesmanval()) / 1));
                        }

                        saleNewBeanList.add(saleNewBean1);
                    }

                    // The method label is checked after the shares are built, so a failed check
                    // still leaves saleNewBeanList filled.
                    if (tv_zffs.getText().toString().equals("选择支付方式") || tv_zffs.getText().toString().isEmpty()) {
                        CommToast.showMessage("请选择支付方式");
                        return;
                    } else {

                        // Gift goods are copied into the request form only when the gift adapter
                        // has rows. Otherwise memberZSshopBeans keeps whatever it held before.
                        if (newMemberShopPresentAdapter.getAllData().size() > 0) {
                            memberZSshopBeans.clear();
                            for (MemberAccountBean.DataBean.GiveGoodsBean giveGoodsBean : newMemberShopPresentAdapter.getAllData()) {
                                MemberZSshopBean memberZSshopBean = new MemberZSshopBean();
                                memberZSshopBean.setGoodsId(giveGoodsBean.getGoods_id());
                                memberZSshopBean.setPurchaseName(giveGoodsBean.getGoods_name());
                                memberZSshopBean.setPurchaseNum(giveGoodsBean.getGoods_num());
                                memberZSshopBean.setStockId(giveGoodsBean.getStock_id());
                                memberZSshopBean.setUnitPrice(giveGoodsBean.getGoods_price());
                                memberZSshopBeans.add(memberZSshopBean);
                            }
                        }

                        // Empty funds, bonus and amount fields count as 0. A non-numeric entry
                        // throws into the catch, which shows the not-submitted notice. hangUpMoney
                        // is 0 for a direct recharge, and all five split values are read and sent
                        // whatever payType is.
                        initRecharge(et_hdjf_bottom.getText().toString().isEmpty() ? 0 : Double.parseDouble(et_hdjf_bottom.getText().toString()),
                                referralType,
                                referralMoney,
                                subaccountId,
                                businessId + "",
                                payType,
                                et_zsje.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(et_zsje.getText().toString().trim()),
                                hangup,
                                et_czje.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(et_czje.getText().toString()),
                                Constant.getUser().getUsername(),
                                Constant.getUser().getId(),
                                introducerId,
                                tv_zjs.getText().toString().trim(),
                                tv_time_fen.getText().toString().trim(),
                                memberZSshopBeans,
                                saleNewBeanList,
                                achType,
                                0,
                                SafeObject.parseDouble(et_cash_pay.getText().toString().trim()),
                                SafeObject.parseDouble(et_wx_pay.getText().toString().trim()),
                                SafeObject.parseDouble(et_zfb_pay.getText().toString().trim()),
                                SafeObject.parseDouble(et_xyk_pay.getText().toString().trim()),
                                SafeObject.parseDouble(et_cxk_pay.getText().toString().trim()));

                    }

                } catch (Exception e) {
                    CommToast.showMessage("输入有误，充值未提交");
                }
            }
        });
        // Cards appear in a horizontal RecyclerView. setId(0) highlights the first card, matching
        // the initial selectId of 0.
        viewpager = (RecyclerView) findViewById(R.id.viewpager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        viewpager.setLayoutManager(linearLayoutManager);
        viewpagerReAdapter = new ViewpagerReAdapterForRecharge(this);
        viewpager.setAdapter(viewpagerReAdapter);
        viewpagerReAdapter.setId(0);
        if (newData != null && newData.size() > 0) {
            initViewPager(newData);
        }
        // The first card's business loads asynchronously, and its response sets businessId,
        // thresholdMoney and et_czje. Setting et_czje fires the amount watcher that recomputes the
        // expiry. subaccountId is preset to the first card so a submit before any tap still
        // targets it.
        if (newData != null && newData.size() > 0) {
            getAccountType(newData.get(0).getBusinessId());
            subaccountId = newData.get(0).getId() + "";
        }
        // Card taps in the adapter are routed to OnclickTo.
        viewpagerReAdapter.setOnclickViewPager(this);

        tv_zhlx = (TextView)findViewById(R.id.tv_zhlx);
        tv_zhlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog(0,-1);
            }
        });

        tv_arr_time = (TextView)findViewById(R.id.tv_arr_time);
        ll_arr_time = findViewById(R.id.ll_arr_time);
        ll_show_tip = (LinearLayout) findViewById(R.id.ll_show_tip);
        // For a card whose getIsFans() is non-zero, the expiry rows are shown and tv_time_fen is
        // prefilled with the card's period moved on one year. A period whose year part is Y
        // becomes Y+1 with the same month and day. A malformed period is skipped without notice.
        if (newData!=null&&newData.size()>0){
            if (newData.get(0).getIsFans()==0){
                ll_show_tip.setVisibility(View.GONE);
                tv_arr_time.setVisibility(View.GONE);
                ll_arr_time.setVisibility(View.GONE);
            }else {
                try {
                    ll_show_tip.setVisibility(View.VISIBLE);
                    tv_arr_time.setVisibility(View.VISIBLE);
                    ll_arr_time.setVisibility(View.VISIBLE);
                    tv_account_fen.setText(newData.get(0).getBusinessName());
                    if (newData.get(0).getPeriodTime()!=null&&!newData.get(0).getPeriodTime().isEmpty()){
                        String[] split = newData.get(0).getPeriodTime().split("-");
                        int i = Integer.parseInt(split[0]);
                        tv_time_fen.setText(i+1+"-"+split[1]+"-"+split[2]);
                    }

                }catch (Exception ex){

                }
            }

        }else {
            ll_show_tip.setVisibility(View.GONE);
            tv_arr_time.setVisibility(View.GONE);
            ll_arr_time.setVisibility(View.GONE);
        }



        tv_ywsm = findViewById(R.id.tv_ywsm);
        et_czje = findViewById(R.id.et_czje);
        et_czje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each amount change pushes the new total into every staff row, or on empty input
                // clears each row's value and total. It then empties the five split fields. Each
                // of those setText calls fires that field's own watcher, which writes tv_pay_need.
                // The write to tv_pay_need below runs last, so it ends as the full amount.
                try {
                    if (!editable.toString().isEmpty()) {
                        for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                            saleNewBean.setTotalMoeny(Double.parseDouble(editable.toString()));
                        }
                        newMemberRCAdapter.notifyDataSetChanged();
                    } else {
                        for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                            saleNewBean.setSalesmanval("");
                            saleNewBean.setTotalMoeny(0);
                        }
                        newMemberRCAdapter.notifyDataSetChanged();
                    }
                    et_cash_pay.setText("");
                    et_cxk_pay.setText("");
                    et_xyk_pay.setText("");
                    et_zfb_pay.setText("");
                    et_wx_pay.setText("");
                    // onceUp is how many threshold units the amount buys; for example, 1500
                    // against a threshold of 1000 gives 1.5. A zero threshold makes onceUp
                    // infinite or NaN. The integer parse below then throws, the exception is only
                    // logged, and tv_time_fen keeps its old text.
                    double residueMoney = Double.parseDouble(et_czje.getText().toString().trim().isEmpty() ? "0.00" : et_czje.getText().toString().trim());
                    double threshold = thresholdMoney;
                    tv_pay_need.setText(residueMoney + "");
                    double onceUp = residueMoney / threshold;
                    // When the form's business differs from the selected card's, the expiry counts
                    // from today and ends at 23:59:59. Below one unit, whole twelfths become
                    // months. With month 11 and onceUp 0.25, overMonth is 14, the year advances by
                    // (14-1)/12 = 1, and the month folds to (14-1)%12+1 = 2, written zero-padded
                    // as 02.
                    if (businessId!= newData.get(selectId).getBusinessId()) {
                        isUp =1;
                        if (onceUp<1){
                            overMonth = month+(int)(onceUp*12);
                            int endYear = year+(overMonth-1)/12;
                            overMonth = (overMonth-1)%12+1;
                            if (overMonth>9)
                                tv_time_fen.setText(endYear+"-"+overMonth+"-"+day+" 23:59:59");
                            else
                                tv_time_fen.setText(endYear+"-0"+overMonth+"-"+day+" 23:59:59");
                        }else {
                            // At one unit or more, the whole part of onceUp's decimal text becomes
                            // years and the fraction becomes months. For example, 1.5 gives one
                            // year plus (int)(0.5*12) = 6 months. From month 8 that makes 14,
                            // which adds one more year and folds to 02, so the result lands two
                            // years on.
                            String[] split = (onceUp+"").split("\\.");
                            int endYear = year+Integer.parseInt(split[0]);
                            int endMonth = (int)((onceUp-Double.parseDouble(split[0]))*12);
                            overMonth = month+endMonth;
                            endYear += (overMonth-1)/12;
                            overMonth = (overMonth-1)%12+1;
                            if (overMonth>9)
                                tv_time_fen.setText(endYear+"-"+overMonth+"-"+day+" 23:59:59");
                            else
                                tv_time_fen.setText(endYear+"-0"+overMonth+"-"+day+" 23:59:59");
                        }


                    } else {
                        // Otherwise the recharge extends the card's current period. The base year,
                        // month and day come from getPeriodTime() split on '-', the day text is
                        // kept as it is, and no time is appended. For example, base month 10 with
                        // onceUp 0.5 gives 16, which folds to 04 of the following year.
                        isUp =0;
                        String periodTime = newData.get(selectId).getPeriodTime();
                        String[] split1 = periodTime.split("-");
                        if (onceUp<1){
                            overMonth = Integer.parseInt(split1[1])+(int)(onceUp*12);
                            int endYear = Integer.parseInt(split1[0])+(overMonth-1)/12;
                            overMonth = (overMonth-1)%12+1;
                            if (overMonth>9)
                                tv_time_fen.setText(endYear+"-"+overMonth+"-"+split1[2]);
                            else
                                tv_time_fen.setText(endYear+"-0"+overMonth+"-"+split1[2]);
                        }else {
                            String[] split = (onceUp+"").split("\\.");
                            int endYear = Integer.parseInt(split1[0])+Integer.parseInt(split[0]);
                            int endMonth = (int)((onceUp-Double.parseDouble(split[0]))*12);
                            overMonth = Integer.parseInt(split1[1])+endMonth;
                            endYear += (overMonth-1)/12;
                            overMonth = (overMonth-1)%12+1;
                            if (overMonth>9)
                                tv_time_fen.setText(endYear+"-"+overMonth+"-"+split1[2]);
                            else
                                tv_time_fen.setText(endYear+"-0"+overMonth+"-"+split1[2]);
                        }

                    }
                } catch (Exception ex) {
                    Logging.e(ex.toString());
                }
            }
        });

        et_zsje = findViewById(R.id.et_zsje);
        et_hdjf_bottom = findViewById(R.id.et_hdjf_bottom);
        rl_count = (RelativeLayout) findViewById(R.id.rl_count);
        iv_1 = findViewById(R.id.iv_1);
        rl_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles whether staff performance is recorded, keeping the icon and achType in
                // step. OnSelectCZYG also switches it on.
                if (isCheck) {
                    isCheck = false;
                    achType = 0;
                    iv_1.setImageResource(R.mipmap.weixuan_yuan_2x);
                } else {
                    isCheck = true;
                    achType = 1;
                    iv_1.setImageResource(R.mipmap.xuanzhong_yuan_2x);

                }
            }
        });

        ls_czyg =(NoScrollEasyRecycle) findViewById(R.id.ls_czyg);
        ls_zssp = (NoScrollEasyRecycle) findViewById(R.id.ls_zssp);
        ls_czyg.setNestedScrollingEnabled(false);
        ls_czyg.setLayoutManager(new LinearLayoutManager(this));
        ls_zssp.setNestedScrollingEnabled(false);
        ls_zssp.setLayoutManager(new LinearLayoutManager(this));
        // The staff adapter starts with the single blank row from strings. setCallBack routes row
        // deletes to ToDeleteData and staff-picker requests to toChangeSale.
        newMemberRCAdapter = new NewMemberRCAdapter(this, 1);
        ls_czyg.setAdapter(newMemberRCAdapter);
        newMemberRCAdapter.clear();
        newMemberRCAdapter.addAll(strings);
        newMemberRCAdapter.notifyDataSetChanged();
        newMemberRCAdapter.setCallBack(this);


        newMemberShopPresentAdapter = new NewMemberShopPresentAdapter(this);
        ls_zssp.setAdapter(newMemberShopPresentAdapter);

        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new row gets an empty name, so submit treats it as unselected, and the current
                // amount as its total. The row is added to strings and the adapter is refilled
                // from that list.
                SaleNewBean saleNewBean = new SaleNewBean();
                saleNewBean.setSalesman("");
                saleNewBean.setTotalMoeny(et_czje.getText().toString().isEmpty() ? 0 : Double.parseDouble(et_czje.getText().toString().trim()));
                strings.add(saleNewBean);
                newMemberRCAdapter.clear();
                newMemberRCAdapter.addAll(strings);
                newMemberRCAdapter.notifyDataSetChanged();

            }
        });

        tv_gz_left = (TextView) findViewById(R.id.tv_gz_left);
        tv_gz_left.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    // Hang-up submit. It runs the same staff validation, share computation and
                    // gift copy as tv_sure, but checks neither the method label nor the uncovered
                    // amount. et_czje must parse here, or the catch shows the not-submitted
                    // notice. The request is sent only from the dialog callback.
                    hangup = 1;
                    for (SaleNewBean saleNewBean : strings) {
                        if (saleNewBean.getSalesman().equals("充值员工") || saleNewBean.getSalesman().isEmpty()) {
                            if (achType == 1) {
                                CommToast.showMessage("请选择充值员工");
                                return;
                            }

                        } else {
                            if (saleNewBean.getSalesmanval().isEmpty()&&achType==1) {
                                CommToast.showMessage("请输入充值业绩");
                                return;
                            }

                        }
                    }
                    saleNewBeanList.clear();
                    /**
                     * 员工百分比
                     */
                    double allMoney = 0;
                    // Same share computation as in tv_sure: each row's value over the sum of all
                    // values, or over 1 when that sum is 0.
                    for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                        allMoney = allMoney + SafeObject.parseDouble(saleNewBean.getSalesmanval());
                    }
                    for (SaleNewBean saleNewBean : newMemberRCAdapter.getAllData()) {
                        SaleNewBean saleNewBean1 = new SaleNewBean();
                        saleNewBean1.setSalesman(saleNewBean.getSalesman());
                        saleNewBean1.setSalesmanId(saleNewBean.getSalesmanId());
                        saleNewBean1.setSalesmanval(saleNewBean.getSalesmanval());
                        if (allMoney != 0) {
                            saleNewBean1.setAchPercentage(MathHelper.getIntTwoString(SafeObject.parseDouble(saleNewBean.getSalesmanval()) / allMoney));
                        } else {
                            saleNewBean1.setAchPercentage(MathHelper.getIntTwoString(SafeObject.parseDouble(saleNewBean.getSalesmanval()) / 1));
                        }

                        saleNewBeanList.add(saleNewBean1);
                    }

                    if (newMemberShopPresentAdapter.getAllData().size() > 0) {
                        memberZSshopBeans.clear();
                        for (MemberAccountBean.DataBean.GiveGoodsBean giveGoodsBean : newMemberShopPresentAdapter.getAllData()) {
                            MemberZSshopBean memberZSshopBean = new MemberZSshopBean();
                            memberZSshopBean.setGoodsId(giveGoodsBean.getGoods_id());
                            memberZSshopBean.setPurchaseName(giveGoodsBean.getGoods_name());
                            memberZSshopBean.setPurchaseNum(giveGoodsBean.getGoods_num());
                            memberZSshopBean.setStockId(giveGoodsBean.getStock_id());
                            memberZSshopBean.setUnitPrice(giveGoodsBean.getGoods_price());
                            memberZSshopBeans.add(memberZSshopBean);
                        }
                    }
                    // The dialog receives the recharge amount. Its goUp callback supplies money,
                    // which is sent as hangUpMoney and also as the split value for whichever of
                    // types 2, 4, 5, 6 or 7 payType names. The other four split values are read
                    // from their fields. The request's payType argument is fixed at 2.
                    ChargeToTheRoomDialog chargeToTheRoomDialog = new ChargeToTheRoomDialog(NewRechargeAccountActivity.this,
                            Double.parseDouble(et_czje.getText().toString().trim()), "0", 0, null);
                    chargeToTheRoomDialog.show();
                    chargeToTheRoomDialog.setToUp(new ChargeToTheRoomDialog.goToUp() {
                        @Override
                        public void goUp(double money, boolean isCheckFor) {

                            initRecharge(et_hdjf_bottom.getText().toString().isEmpty() ? 0 : Double.parseDouble(et_hdjf_bottom.getText().toString()),
                                    referralType,
                                    referralMoney,
                                    subaccountId,
                                    businessId + "",
                                    2,
                                    et_zsje.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(et_zsje.getText().toString().trim()),
                                    hangup,
                                    et_czje.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(et_czje.getText().toString()),
                                    Constant.getUser().getUsername(),
                                    Constant.getUser().getId(),
                                    introducerId,
                                    tv_zjs.getText().toString().trim(),
                                    tv_time_fen.getText().toString().trim(),
                                    memberZSshopBeans,
                                    saleNewBeanList,
                                    achType,
                                    money,
                                    SafeObject.parseDouble(payType==2?money+"":et_cash_pay.getText().toString().trim()),
                                    SafeObject.parseDouble(payType==4?money+"":et_wx_pay.getText().toString().trim()),
                                    SafeObject.parseDouble(payType==5?money+"":et_zfb_pay.getText().toString().trim()),
                                    SafeObject.parseDouble(payType==6?money+"":et_xyk_pay.getText().toString().trim()),
                                    SafeObject.parseDouble(payType==7?money+"":et_cxk_pay.getText().toString().trim()));

                        }
                    });
                } catch (Exception e) {
                    CommToast.showMessage("输入有误，充值未提交");
                }
            }
        });

        /**
         * 选择支付方式
         */
        tv_zffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the payment popup. Picking 混合支付 there shows the split fields and disables
                // tv_gz_left.
                showShopPop();


            }
        });
        /**
         * 支付方式
         */
        rl_pay_type = (RelativeLayout) findViewById(R.id.rl_pay_type);
        et_cash_pay = (ContainsEmojiEditText) findViewById(R.id.et_cash_pay);
        et_wx_pay = (ContainsEmojiEditText) findViewById(R.id.et_wx_pay);
        et_zfb_pay = (ContainsEmojiEditText) findViewById(R.id.et_zfb_pay);
        et_xyk_pay = (ContainsEmojiEditText) findViewById(R.id.et_xyk_pay);
        et_cxk_pay = (ContainsEmojiEditText) findViewById(R.id.et_cxk_pay);
        tv_pay_need = (TextView) findViewById(R.id.tv_pay_need);
        et_cash_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the cash entry at what the other four fields leave of the amount. With
                // amount 1000 and 300 WeChat, typing 900 is cut to 700 and rewritten. The rewrite
                // fires this watcher again with 700, which is now within the cap, so it stops.
                // tv_pay_need then shows 1000-300-700 = 0, and clearing the field shows 700.
                if (!editable.toString().trim().isEmpty()) {
                    double inputMoney = SafeObject.parseDouble(editable.toString().trim());
                    if (inputMoney > getResidueMoney(1)) {
                        inputMoney = getResidueMoney(1);
                        et_cash_pay.setText(StringUtils.twoDecimal(inputMoney));

                    }
                    double residueMoney = getResidueMoney(1) - inputMoney;
                    tv_pay_need.setText(StringUtils.twoDecimal(residueMoney));
                } else {
                    tv_pay_need.setText(StringUtils.twoDecimal(getResidueMoney(1)));
                }
            }
        });


        et_wx_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same capping as the cash field, using cashType 2: the amount minus et_cash_pay,
                // et_zfb_pay, et_xyk_pay and et_cxk_pay. That cap minus this field's input equals
                // the amount minus all five fields, so tv_pay_need shows the total still
                // uncovered.
                if (!editable.toString().trim().isEmpty()) {
                    double inputMoney = SafeObject.parseDouble(editable.toString().trim());
                    if (inputMoney > getResidueMoney(2)) {
                        inputMoney = getResidueMoney(2);
                        et_wx_pay.setText(StringUtils.twoDecimal(inputMoney));

                    }
                    double residueMoney = getResidueMoney(2) - inputMoney;
                    tv_pay_need.setText(StringUtils.twoDecimal(residueMoney));
                } else {
                    tv_pay_need.setText(StringUtils.twoDecimal(getResidueMoney(2)));
                }

            }
        });

        et_zfb_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same capping, using cashType 3: the amount minus the other four split fields.
                // tv_pay_need again ends as the amount minus all five.
                if (!editable.toString().trim().isEmpty()) {
                    double inputMoney = SafeObject.parseDouble(editable.toString().trim());
                    if (inputMoney > getResidueMoney(3)) {
                        inputMoney = getResidueMoney(3);
                        et_zfb_pay.setText(StringUtils.twoDecimal(inputMoney));

                    }
                    double residueMoney = getResidueMoney(3) - inputMoney;
                    tv_pay_need.setText(StringUtils.twoDecimal(residueMoney));
                } else {
                    tv_pay_need.setText(StringUtils.twoDecimal(getResidueMoney(3)));
                }

            }
        });

        et_xyk_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same capping, using cashType 4 for et_xyk_pay. An input above the cap is
                // rewritten to the cap, and tv_pay_need shows what all five fields leave
                // uncovered.
                if (!editable.toString().trim().isEmpty()) {
                    double inputMoney = SafeObject.parseDouble(editable.toString().trim());
                    if (inputMoney > getResidueMoney(4)) {
                        inputMoney = getResidueMoney(4);
                        et_xyk_pay.setText(StringUtils.twoDecimal(inputMoney));

                    }
                    double residueMoney = getResidueMoney(4) - inputMoney;
                    tv_pay_need.setText(StringUtils.twoDecimal(residueMoney));
                } else {
                    tv_pay_need.setText(StringUtils.twoDecimal(getResidueMoney(4)));
                }

            }
        });

        et_cxk_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same capping, using cashType 5 for et_cxk_pay. An input above the cap is
                // rewritten to the cap, and tv_pay_need shows what all five fields leave
                // uncovered.
                if (!editable.toString().trim().isEmpty()) {
                    double inputMoney = SafeObject.parseDouble(editable.toString().trim());
                    if (inputMoney > getResidueMoney(5)) {
                        inputMoney = getResidueMoney(5);
                        et_cxk_pay.setText(StringUtils.twoDecimal(inputMoney));

                    }
                    double residueMoney = getResidueMoney(5) - inputMoney;
                    tv_pay_need.setText(StringUtils.twoDecimal(residueMoney));
                } else {
                    tv_pay_need.setText(StringUtils.twoDecimal(getResidueMoney(5)));
                }

            }
        });

        ll_show_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip dialog is built with the businessId held at the moment of the tap.
                MemberTipDialog memberTipDialog = new MemberTipDialog(NewRechargeAccountActivity.this, businessId);
                memberTipDialog.show();
            }
        });


    }


    /**
     * Earliest date the picker offers: 100 years before now.
     */
    private Calendar getStartLimit() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, -100);
        return instance;
    }

    /**
     * Latest date the picker offers: 100 years after now.
     */
    private Calendar getEndLimit() {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, 100);
        return instance;
    }

    /**
     * Returns, for one split field, the recharge amount minus the other four fields. cashType 1 is
     * et_cash_pay, 2 et_wx_pay, 3 et_zfb_pay, 4 et_xyk_pay and 5 et_cxk_pay; any other value
     * returns 0. Empty fields count as 0, and all five figures are recomputed on every call. With
     * amount 1000, et_wx_pay 300 and et_zfb_pay 200, type 1 returns 500 and type 2 returns 800.
     */
    public double getResidueMoney(int cashType) {

        // allPrice is refreshed only from a non-empty et_czje. When et_czje is empty, the previous
        // amount is used.
        if (!et_czje.getText().toString().trim().isEmpty()) {
            allPrice = SafeObject.parseDouble(et_czje.getText().toString().trim());
        }
        cashPayCanMoney = allPrice - SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        wxPayCanMoney = allPrice - SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        zfbPayCanMoney = allPrice - SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        xykPayCanMoney = allPrice - SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cxk_pay.getText().toString().trim().isEmpty() ? "0" : et_cxk_pay.getText().toString().trim());
        cxkPayCanMoney = allPrice - SafeObject.parseDouble(et_wx_pay.getText().toString().trim().isEmpty() ? "0" : et_wx_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_zfb_pay.getText().toString().trim().isEmpty() ? "0" : et_zfb_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_xyk_pay.getText().toString().trim().isEmpty() ? "0" : et_xyk_pay.getText().toString().trim())
                - SafeObject.parseDouble(et_cash_pay.getText().toString().trim().isEmpty() ? "0" : et_cash_pay.getText().toString().trim());

        if (cashType == 1) {
            return cashPayCanMoney;
        } else if (cashType == 2) {
            return wxPayCanMoney;
        } else if (cashType == 3) {
            return zfbPayCanMoney;
        } else if (cashType == 4) {
            return xykPayCanMoney;
        } else if (cashType == 5) {
            return cxkPayCanMoney;
        }
        return 0;

    }


    /**
     * Posts one recharge through MyApiWrapper.memberRechange, passing every argument through and
     * adding the current shop id from Constant.getShopInfo(). tv_sure calls it with hangup 0 and
     * hangUpMoney 0. tv_gz_left calls it with hangup 1 and the dialog's amount.
     */
    private void initRecharge(double finance, int referralType, double referralMoney, String subaccountId, String businessId, int payType, double usableInterest,
                              int hangup, double principal, String operator, int operatorId, int introducerId, String introducerName,
                              String periodTime, List<MemberZSshopBean> goodsList, List<SaleNewBean> backUserList,
                              int achType, double hangUpMoney,double cashPay,double weixinPay,double ailiPay,double creditPay,double depositPay) {

        // Both callbacks dismiss the progress indicator. On success, an event keyed by the
        // member's mobile refreshes the account detail and this screen closes. On failure a
        // notice is shown, the message is logged and the form stays open for another try.
        Progress.show(this);

        MyApiWrapper.getInstance()
                .memberRechange(finance,
                        referralType,
                        referralMoney,
                        subaccountId,
                        businessId,
                        payType,
                        usableInterest,
                        hangup,
                        principal,
                        operator,
                        operatorId,
                        introducerId,
                        introducerName,
                        periodTime,
                        goodsList,
                        backUserList,
                        achType,
                        Constant.getShopInfo().getId() + "",hangUpMoney,cashPay,weixinPay,ailiPay,creditPay,depositPay).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                CommToast.showMessage("充值成功");
                EventBus.getDefault().post(new AccountDetailEvent(1,accountList.getMobile()));
                finish();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                CommToast.showMessage("充值失败");
                Logging.e(message);
            }
        });


    }

    /**
     * Opens MemberAcoountListDialog with a type and the last picked accountId. tv_zhlx passes type
     * 0 and tv_zjs type 3, while a staff row's toChangeSale passes its tag as type and its index
     * as selectPoistion. The callbacks below act on whichever result comes back.
     */
    private void initDialog(int type,int selectPoistion) {
        memberAcoountListDialog = new MemberAcoountListDialog(this,type,accountId);
        memberAcoountListDialog.show();
        memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
            @Override
            public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {
                // Applies a picked business to the form, taking businessId, accountId, accountType
                // and businessType from the item. Any parse or view exception is swallowed, which
                // stops the update at the failing step.
                try {
                    businessType = dataBean.getBusinessType();
                    businessId = Integer.parseInt(dataBean.getId());
                    accountId = dataBean.getId();
                    accountType = dataBean.getAccountType();
                    // isFans follows a businessType of 0 or 1. Any other value leaves isFans
                    // unchanged.
                    if (businessType==0){
                        isFans = 0;
                    }else if (businessType==1){
                        isFans = 1;
                    }
                    // This maps referralType 1 to 2 and 2 to 3, whereas getAccountType stores the
                    // raw value.
                    if (dataBean.getReferralType()==0){
                        referralType = 0;
                    }else if (dataBean.getReferralType()==1){
                        referralType = 2;
                    }else if (dataBean.getReferralType()==2){
                        referralType = 3;
                    }

                    // A businessType of 0 hides the funds, customer-source, introducer, expiry and
                    // tip rows. Otherwise they are shown, except rl_zjs, which only the
                    // customer-source picker brings back. In that case the funds field gets
                    // getFunds() and tv_account_fen gets the business name.
                    if (dataBean.getBusinessType()==0){
                        tv10.setVisibility(View.GONE);
                        et_hdjf_bottom.setVisibility(View.GONE);
                        tv_gk.setVisibility(View.GONE);
                        tv_gkly.setVisibility(View.GONE);
                        rl_zjs.setVisibility(View.GONE);
                        tv_arr_time.setVisibility(View.GONE);
                        ll_arr_time.setVisibility(View.GONE);
                        ll_show_tip.setVisibility(View.GONE);
                    }else {
                        tv_account_fen.setText(dataBean.getBusinessName());
                        tv10.setVisibility(View.VISIBLE);
                        et_hdjf_bottom.setVisibility(View.VISIBLE);
                        et_hdjf_bottom.setText(dataBean.getFunds());
                        tv_gk.setVisibility(View.VISIBLE);
                        tv_gkly.setVisibility(View.VISIBLE);
                        tv_arr_time.setVisibility(View.VISIBLE);
                        ll_arr_time.setVisibility(View.VISIBLE);
                        ll_show_tip.setVisibility(View.VISIBLE);
                    }

                    tv_zhlx.setText(dataBean.getBusinessName());

                    // businessId was just set from this item, so this runs only for id 0 and shows
                    // the plain name. Each branch below requires a non-zero id before writing its
                    // longer text.
                    if (businessId==0){
                        tv_ywsm.setText(dataBean.getBusinessName());
                    }



                    // The description joins the business name and the discount. A discount of 100
                    // shows 无折扣, and any other value is divided by 10 before the 折 suffix. It adds
                    // the gift kind by accountType (0 代金券, 1 本金, 2 goods) and the payment support:
                    // getPaySupportType 0 means offline only and 1 adds online. Types 0 and 1 show
                    // the bonus field, while type 2 hides it and lists getGiveGoods() instead.
                    if (dataBean.getAccountType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                        tv8.setVisibility(View.VISIBLE);
                        et_zsje.setVisibility(View.VISIBLE);
                        ls_zssp.setVisibility(View.INVISIBLE);
                        if (dataBean.getPaySupportType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                            tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送代金券"+"   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1&&Integer.parseInt(dataBean.getId())!=0) {
                            tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送代金券"+"   支持线下支付和线上支付");
                        }
                    } else if (dataBean.getAccountType() == 1) {
                        tv8.setVisibility(View.VISIBLE);
                        et_zsje.setVisibility(View.VISIBLE);
                        ls_zssp.setVisibility(View.INVISIBLE);
                        if (dataBean.getPaySupportType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                            tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送本金"+"   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1&&Integer.parseInt(dataBean.getId())!=0) {
                            tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送本金"+"   支持线下支付和线上支付");
                        }
                    } else if (dataBean.getAccountType() == 2) {
                        tv8.setVisibility(View.INVISIBLE);
                        et_zsje.setVisibility(View.INVISIBLE);
                        giveGoods.clear();
                        giveGoods.addAll(dataBean.getGiveGoods());
                        newMemberShopPresentAdapter.clear();
                        newMemberShopPresentAdapter.addAll(giveGoods);
                        newMemberShopPresentAdapter.notifyDataSetChanged();
                        ls_zssp.setVisibility(View.VISIBLE);
                        if (dataBean.getPaySupportType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                            tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    (dataBean.getDiscount() != 100 ?(dataBean.getDiscount() / 10)+"" : "无折扣") + "折" + "  赠送商品"+"   支持线下支付");
                        } else if (dataBean.getPaySupportType() == 1&&Integer.parseInt(dataBean.getId())!=0) {
                            tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                    (dataBean.getDiscount() != 100 ?(dataBean.getDiscount() / 10)+"" : "无折扣") + "折" + "  赠送商品"+"   支持线下支付和线上支付");
                        }
                    }



                    // Setting the amount fires the et_czje watcher, which clears the split fields
                    // and recomputes the expiry. thresholdMoney is set first from this item, so
                    // that calculation uses the chosen business's threshold.
                    thresholdMoney = dataBean.getDepositThreshold();
                    et_czje.setText(dataBean.getDepositThreshold() + "");
                    tv_pay_need.setText(dataBean.getDepositThreshold() + "");
                    // Staff row totals follow the new amount, and et_zsje takes the business's
                    // getDepositInterest() as the bonus.
                    for (SaleNewBean saleNewBean : strings) {
                        saleNewBean.setTotalMoeny(Double.parseDouble(et_czje.getText().toString().trim()));
                    }
                    newMemberRCAdapter.notifyDataSetChanged();
                    et_zsje.setText(dataBean.getDepositInterest() + "");
                } catch (Exception ex) {
                }

            }

            @Override
            public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

            }

            @Override
            public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                // A staff pick is applied only for type 1. It writes the name and id into row
                // selectPoistion of strings, refills the adapter, and turns achType on with the
                // ticked icon. Submit then requires a value on every named row.
                if (type == 1) {
                    isCheck = true;
                    iv_1.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                    achType = 1;
                    strings.get(selectPoistion).setSalesman(dataBean.getBackUserName());
                    strings.get(selectPoistion).setSalesmanId(dataBean.getId());
                    newMemberRCAdapter.clear();
                    newMemberRCAdapter.addAll(strings);
                    newMemberRCAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void OnSelectZJS(ZJSBean.DataBean dataBean) {
                // The introducer's name is shown here and later sent as introducerName, and its
                // member id is sent as introducerId.
                tv_zjs.setText(dataBean.getMemberName());
                introducerId = dataBean.getMemberId();
            }

        });

    }


    private void showShopPop() {
        // Builds a fresh popup under tv_zffs on every call, listing the six payment options.
        // Picking type 3 shows the split panel and greys out and disables tv_gz_left. Any other
        // type hides the panel and re-enables tv_gz_left. The split fields keep their text when
        // the panel is hidden, and tv_sure still sends them.
        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z410));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z286));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and touchable outside, with a transparent background, so a tap outside closes
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_zffs, 0, 0);
        ListView ls_shop = view.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(this,list);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_zffs.setText(list.get(i).getName());
                payType = list.get(i).getType();
                if (payType==3){
                    rl_pay_type.setVisibility(View.VISIBLE);
                    tv_gz_left.setEnabled(false);
                    tv_gz_left.setBackgroundResource(R.drawable.shape_boder_cz_no_click);
                    tv_gz_left.setTextColor(Color.parseColor("#333333"));
                }else {
                    rl_pay_type.setVisibility(View.GONE);
                    tv_gz_left.setEnabled(true);
                    tv_gz_left.setBackgroundResource(R.drawable.shape_boder_cz);
                    tv_gz_left.setTextColor(Color.parseColor("#7781BB"));
                }
                popupWindow.dismiss();
            }
        });
    }




    /**
     * Replaces the card adapter's contents with the kept cards.
     */
    private void initViewPager(List<MemberCardListBean.DataBean.SubaccountListBean> newData) {
        viewpagerReAdapter.clear();
        viewpagerReAdapter.appendToList(newData);

    }

    @Override
    public void OnclickTo(int id) {
        // Handles a card tap from the adapter. It records the index and sub-account id, highlights
        // the card, and shows or hides the funds, expiry and tip rows by getIsFans(). For a
        // non-zero value it shows the raw period time. getAccountType then reloads the card's
        // business, and the et_czje change it makes recomputes tv_time_fen from that period.
        selectId = id;
        subaccountId = newData.get(id).getId() + "";
        viewpagerReAdapter.setId(id);
        if (newData.get(id).getIsFans()==0) {
            tv10.setVisibility(View.GONE);
            et_hdjf_bottom.setVisibility(View.GONE);
            tv_arr_time.setVisibility(View.GONE);
            ll_arr_time.setVisibility(View.GONE);
            rl_zjs.setVisibility(View.GONE);
            ll_show_tip.setVisibility(View.GONE);
            tv_hdjf.setVisibility(View.GONE);
        } else {
            tv_arr_time.setVisibility(View.VISIBLE);
            ll_arr_time.setVisibility(View.VISIBLE);
            ll_show_tip.setVisibility(View.VISIBLE);
            tv_account_fen.setText(newData.get(id).getBusinessName());
            tv_time_fen.setText(newData.get(id).getPeriodTime());
            tv10.setVisibility(View.VISIBLE);
            et_hdjf_bottom.setVisibility(View.VISIBLE);
            tv_hdjf.setVisibility(View.VISIBLE);

        }
        getAccountType(newData.get(id).getBusinessId());
    }


    /**
     * 商家的账户类型
     */
    public void getAccountType(int businessId) {
        Progress.show(this);
        MyApiWrapper.getInstance()
                .businessList(Constant.getUser().getMerchantId() + "")
                .execute(new BeanCallback<MemberAccountBean>() {
                    @Override
                    protected void onSuccess(MemberAccountBean response, int id) {

                        try {
                            Progress.dismiss();
                            List<MemberAccountBean.DataBean> data = response.getData();
                            if (data != null) {
                                for (MemberAccountBean.DataBean dataBean : data) {
                                    if (businessId != Integer.parseInt(dataBean.getId())) {
                                        continue;
                                    } else {
                                        referralType = dataBean.getReferralType();
                                        referralMoney = dataBean.getReferralMoney();
                                        // The parameter shadows the field, so the field is set
                                        // through the outer instance. The et_czje watcher fired
                                        // below compares against it. Because it now equals the
                                        // card's business, the expiry extends the card's period.
                                        NewRechargeAccountActivity.this.businessId = Integer.parseInt(dataBean.getId());
                                        if (dataBean.getBusinessType() == 0) {
                                            tv10.setVisibility(View.GONE);
                                            et_hdjf_bottom.setVisibility(View.GONE);
                                            ll_show_tip.setVisibility(View.GONE);
                                        } else {
                                            tv10.setVisibility(View.VISIBLE);
                                            et_hdjf_bottom.setVisibility(View.VISIBLE);
                                            et_hdjf_bottom.setText(dataBean.getFunds());
                                            ll_show_tip.setVisibility(View.VISIBLE);
                                        }

                                        // A referralType of 0 hides the customer-source row.
                                        // Otherwise tv_gk gets a left margin only when the funds
                                        // field is visible, and the source label is reset to
                                        // blank.
                                        if (dataBean.getReferralType() == 0) {
                                            tv_gk.setVisibility(View.GONE);
                                            tv_gkly.setVisibility(View.GONE);
                                            rl_zjs.setVisibility(View.GONE);
                                        }else {
                                            tv_gk.setVisibility(View.VISIBLE);
                                            if (et_hdjf_bottom.getVisibility() == View.GONE) {
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.setMargins(0, 0, 0, 0);
                                                tv_gk.setLayoutParams(layoutParams);
                                            } else {
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.z50), 0, 0, 0);
                                                tv_gk.setLayoutParams(layoutParams);
                                            }
                                            tv_gkly.setVisibility(View.VISIBLE);
                                            tv_gkly.setText("");
                                        }

                                        // As in initDialog, only id 0 gets the plain name. The
                                        // accountType branches below each require a non-zero id
                                        // before writing their longer description.
                                        if (Integer.parseInt(dataBean.getId()) == 0) {
                                            tv_ywsm.setText(dataBean.getBusinessName() );
                                        }



                                        if (dataBean.getAccountType() == 0) {
                                            tv8.setVisibility(View.VISIBLE);
                                            et_zsje.setVisibility(View.VISIBLE);
                                            ls_zssp.setVisibility(View.INVISIBLE);
                                            if (dataBean.getPaySupportType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                                                tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                                        (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送代金券"+"   支持线下支付");
                                            } else if (dataBean.getPaySupportType() == 1&&Integer.parseInt(dataBean.getId())!=0) {
                                                tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                                        (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送代金券"+"   支持线下支付和线上支付");
                                            }
                                        } else if (dataBean.getAccountType() == 1) {
                                            tv8.setVisibility(View.VISIBLE);
                                            et_zsje.setVisibility(View.VISIBLE);
                                            ls_zssp.setVisibility(View.INVISIBLE);
                                            if (dataBean.getPaySupportType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                                                tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                                        (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送本金"+"   支持线下支付");
                                            } else if (dataBean.getPaySupportType() == 1&&Integer.parseInt(dataBean.getId())!=0) {
                                                tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                                        (dataBean.getDiscount() != 100 ?dataBean.getDiscount() / 10+"" : "无折扣") + "折" + "  赠送本金"+"   支持线下支付和线上支付");
                                            }
                                        } else if (dataBean.getAccountType() == 2) {
                                            giveGoods.clear();
                                            giveGoods.addAll(dataBean.getGiveGoods());
                                            newMemberShopPresentAdapter.clear();
                                            newMemberShopPresentAdapter.addAll(giveGoods);
                                            newMemberShopPresentAdapter.notifyDataSetChanged();
                                            tv8.setVisibility(View.INVISIBLE);
                                            et_zsje.setVisibility(View.INVISIBLE);
                                            ls_zssp.setVisibility(View.VISIBLE);
                                            if (dataBean.getPaySupportType() == 0&&Integer.parseInt(dataBean.getId())!=0) {
                                                tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                                        (dataBean.getDiscount() != 100 ?(dataBean.getDiscount() / 10)+"" : "无折扣") + "折" + "  赠送商品"+"   支持线下支付");
                                            } else if (dataBean.getPaySupportType() == 1&&Integer.parseInt(dataBean.getId())!=0) {
                                                tv_ywsm.setText(dataBean.getBusinessName() + "  消费折扣" +
                                                        (dataBean.getDiscount() != 100 ?(dataBean.getDiscount() / 10)+"" : "无折扣") + "折" + "  赠送商品"+"   支持线下支付和线上支付");
                                            }
                                        }
                                        tv_zhlx.setText(dataBean.getBusinessName());
                                        // thresholdMoney is set before et_czje, so the watcher
                                        // fired by that setText uses this business's threshold.
                                        thresholdMoney = dataBean.getDepositThreshold();
                                        et_czje.setText(dataBean.getDepositThreshold() + "");
                                        tv_pay_need.setText(dataBean.getDepositThreshold() + "");
                                        et_zsje.setText(dataBean.getDepositInterest() + "");
                                        // For referralType 1 the referral money is shown as it is.
                                        // Otherwise it is a percentage of the threshold: 5 with a
                                        // threshold of 2000 gives 100.0.
                                        if (dataBean.getReferralType() == 1) {
                                            tv_hlje.setText(dataBean.getReferralMoney() + "");
                                        } else {
                                            tv_hlje.setText(dataBean.getReferralMoney() / 100 * dataBean.getDepositThreshold() + "");
                                        }
                                        break;
                                    }
                                }
                                // Runs after the loop whether or not a business matched. An empty
                                // or non-numeric et_czje throws here, and the exception is
                                // swallowed.
                                for (SaleNewBean saleNewBean : strings) {
                                    saleNewBean.setTotalMoeny(Double.parseDouble(et_czje.getText().toString().trim()));
                                }
                                newMemberRCAdapter.notifyDataSetChanged();

                            }
                        } catch (Exception ex) {

                        }


                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure only the indicator is dismissed, and the form keeps its
                        // previous values.
                        Progress.dismiss();
                    }
                });


    }


    @Override
    public void ToDeleteData(int id) {
        if (strings.size()>1){
            strings.remove(id);
            newMemberRCAdapter.clear();
            newMemberRCAdapter.addAll(strings);
            newMemberRCAdapter.notifyDataSetChanged();
        }else {
            ToastUitl.showShort("亲，不能再删了");
        }

    }

    @Override
    public void toChangeSale(int id, int tag) {
        // Staff-row request from the adapter. tag becomes the dialog type and id the row index,
        // which OnSelectCZYG writes to when tag is 1.
        initDialog(tag,id);
    }
}
