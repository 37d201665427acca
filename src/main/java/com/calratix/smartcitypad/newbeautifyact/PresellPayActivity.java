/*
 * Runs the payment screen for a presale order. initView reads the order id and member id from the
 * launching Intent, wires the views and the deposit-type popup, and attaches a PayTypeView that
 * supplies the chosen pay method. initData then loads the order's items and the member's principal
 * and interest into the list, the PayTypeView and the balance label. The deposit box, the popup
 * and the pay-method callbacks keep inputMoney, ysType and the summary labels in step. The confirm
 * button checks the amounts, builds the request and hands it to toPresellPay, which on success
 * posts an AccountDetailEvent and closes the screen.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.projectdetail.ViewStubCompatView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.MenuListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.PresellOrderPayBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresellOrderPayAdapter;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;
import com.calratix.smartcitypad.payment_order.PayTypeView;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 预售订单支付
 */
public class PresellPayActivity extends BaseActivity {
    private EasyRecyclerView rv_pay;
    /**
     * Shows the chosen pay-method name and amount; only setPrincipalMoney writes it.
     */
    private TextView principalPayment;
    private PresellOrderPayAdapter presellOrderPayAdapter;
    private List<PresellOrderPayBean.DataBean.PresaleInfoListBean> presaleInfoListBeans = new ArrayList<>();
    private int id;//订单ID
    private TextView tv_should_pay;//应付金额
    private TextView tv_should_pay_ys;//预付金额
    private ContainsEmojiEditText et_ys_money;//预收金额
    private ContainsEmojiEditText et_zf_remark;//支付备注
    private TextView tv_yffs, tv_sure;//订金方式；确认支付按钮
    private RelativeLayout rl_change_yf;//订金方式
    private TextView tv_bj_price;//本金余额
    /**
     * Cache for getAllMoney: it keeps the last parsed box value, so an empty box returns the
     * previous amount (0 before any parse).
     */
    private double parseDouble;
    /**
     * Entry positions match the popup rows: position 0 is the deposit (type 0) and position 1 is
     * full payment (type 1).
     */
    private List<PayTypeBean> list = new ArrayList<>();//定金方式是定金预付还是全款付款
    NewRegisterPopAdapter newRegisterPopAdapter;//预付款类型适配器
    private int ysType = 0;//预收类型 （0 定金预交 1 全款付款）
    /**
     * Taken from the load response and sent in the AccountDetailEvent after a successful payment.
     */
    private String mobile;
    private int member_id;
    /**
     * PayTypeView reads this through getParentAmount. It starts at "0" so parsing it works before
     * the user types anything.
     */
    private String inputMoney = "0";//输入的支付金额
    /**
     * Rebuilt from the adapter on each confirm click and cleared first, so a retried submit does
     * not carry items twice.
     */
    List<MenuListBean> menuListBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the load callback uses the adapter,
        // payTypeView and tv_bj_price, and the request uses the id that initView reads.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        Progress.show(this);
        // Loads the presale items and the member's balances for the order id. The progress dialog
        // is dismissed on both success and failure.
        MyApiWrapper.getInstance().purchasePresalesInit(id).execute(new BeanCallback<PresellOrderPayBean>() {
            @Override
            protected void onSuccess(PresellOrderPayBean response, int id) {
                Progress.dismiss();
                // If the response has no data, nothing on screen changes and the list stays empty.
                if (response.getData() != null) {
                    List<PresellOrderPayBean.DataBean.PresaleInfoListBean> list = response.getData().getPresaleInfoList();
                    if (list != null) {
                        // The adapter is cleared before the items are added, so a reload replaces
                        // the old rows instead of adding to them.
                        presellOrderPayAdapter.clear();
                        presellOrderPayAdapter.addAll(list);
                        presellOrderPayAdapter.notifyDataSetChanged();
                    }
                    mobile = response.getData().getMobile();
                    // payInfoEntity stays null until this response arrives. The confirm handler
                    // treats a null entity as too little principal for principal payment.
                    payInfoEntity = new PayInfoEntity();
                    payInfoEntity.principal = response.getData().getPrincipal();
                    payInfoEntity.usableInterest = response.getData().getUsableInterest();
                    payTypeView.bindData(payInfoEntity);

                    tv_bj_price.setText("本金余额：" + response.getData().getPrincipal());
                    // Called after the adapter is filled, because calculateMoney sums the
                    // adapter's data.
                    calculateMoney();
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }

    private void initView() {
        // A missing extra gives 0. The keys must match those written by open.
        id = getIntent().getIntExtra("id", 0);
        list.add(new PayTypeBean("定金预付", 0));
        list.add(new PayTypeBean("全款付款", 1));
        member_id = getIntent().getIntExtra("member_id", 0);
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();

        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        rv_pay = (EasyRecyclerView) findViewById(R.id.rv_pay);
        principalPayment = (TextView) findViewById(R.id.pay_order_txt_principal_payment);
        rv_pay.setLayoutManager(new LinearLayoutManager(this));
        presellOrderPayAdapter = new PresellOrderPayAdapter(this);
        rv_pay.setAdapter(presellOrderPayAdapter);
        tv_should_pay = findViewById(R.id.tv_should_pay);
        tv_should_pay_ys = findViewById(R.id.tv_should_pay_ys);
        tv_sure = findViewById(R.id.tv_sure);
        rl_change_yf = findViewById(R.id.rl_change_yf);
        tv_bj_price = findViewById(R.id.tv_bj_price);
        rl_change_yf.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showShopPop();
            }
        });
        et_ys_money = findViewById(R.id.et_ys_money);
        et_zf_remark = findViewById(R.id.et_zf_remark);
        et_ys_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparseable text is ignored, so inputMoney keeps its last parseable
                // value and never becomes "".
                if (!s.toString().isEmpty()) {
                    try {
                        Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    inputMoney = s.toString();
                    // The pay view's remaining amount is refreshed first, then the pay-method
                    // label and the prepaid label get the new amount. For example, typing "80.5"
                    // shows "预付金额:¥80.5".
                    payTypeView.setRemainingMoney();
                    setPrincipalMoney(inputMoney.isEmpty() ? 0 : Double.parseDouble(inputMoney));

                    tv_should_pay_ys.setText(new SpanUtils().append("预付金额:")
                            .append("¥" + inputMoney)
                            .setForegroundColor(Color.parseColor("#333333"))
                            .create());
                }
            }
        });
        tv_yffs = findViewById(R.id.tv_yffs);
        // Bridges PayTypeView to this screen. getParentAmount returns the last valid typed amount,
        // e.g. 80.5 after "80.5" is typed, or 0 before any input. A change of pay method re-labels
        // the current box amount, with empty text counted as 0.
        payTypeView = new PayTypeView(this, new PayTypeView.DataProvider() {
            @Override
            public void getPriceBj(double bjMoney) {

            }

            @Override
            public double getParentAmount() {
                return Double.parseDouble(inputMoney);
            }

            @Override
            public void onPayTypeChange(int payType) {
                setPrincipalMoney(et_ys_money.getText().toString().trim().isEmpty() ? 0 : SafeObject.parseDouble(et_ys_money.getText().toString().trim()));
            }
        }, 1);
        // The member id and the defaults are set before the pay view's root is placed into the
        // stub layout.
        payTypeView.setMemberId(member_id);
        payTypeView.setDefaultValue();
        ViewStubCompatView stubPayType = findViewById(R.id.pay_order_stub_pay_type);
        stubPayType.inflate(payTypeView.getRootView());
        findViewById(R.id.tv_sure).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: empty box, deposit above the order total, the pay view's
                // own assembleValue, principal balance for type 0, and the entered amount for type
                // 3. The first failure shows a toast and stops the submit.
                menuListBeans.clear();
                ApiParameter<String, Object> parameter = new ApiParameter<>();
                if (et_ys_money.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请输入预付金额!");
                    return;
                }
                // The limit is the sum of item actual prices. With items at 100 and 50 the total
                // is 150, so entering 200 is rejected.
                if (Double.parseDouble(et_ys_money.getText().toString().trim()) > returnMoney()) {
                    ToastUitl.showShort("预售金额不能大于总金额！");
                    return;
                }
                if (!payTypeView.assembleValue(parameter)) {
                    return;
                }
                // The pay-method code placed in the parameters by assembleValue decides which
                // balance check applies.
                int type = (int) parameter.get("payType");
                String payMoney = getAllMoney() + "";
                // Principal payment needs principal at least equal to the typed deposit. With
                // principal 80 and a deposit of 100, the submit is blocked.
                if (type == 0 && (payInfoEntity == null || payInfoEntity.principal < SafeObject.parseDouble(payMoney))) {
                    ToastUitl.showShort("本金余额不足!");
                    return;
                }
                if (type == 3 && payTypeView.getInputPrice() < SafeObject.parseDouble(payMoney)) {
                    ToastUitl.showShort("支付金额不足!");
                    return;
                }
                payTypeView.setPayMoney(parameter, 0, payMoney, false, 0, 0);
                // actualPay is always the full order total from returnMoney, while imprest carries
                // the typed deposit.
                parameter.add("actualPay", returnMoney());
                parameter.add("presaleId", id);//预售Id
                parameter.add("presaleFrom", 1);//预售来源
                parameter.add("operator", Constant.getUser().getUsername());//操作者
                parameter.add("operatorId", Constant.getUser().getId());//运营者Id
                parameter.add("imprest", et_ys_money.getText().toString().trim());//预付金额
                parameter.add("remake", et_zf_remark.getText().toString().trim());//预售备注
                parameter.add("cardPay", 0);
                // Adds ysType (0 deposit, 1 full payment) under the same payType key that was read
                // above for the pay-method checks.
                parameter.add("payType", ysType);
                List<PresellOrderPayBean.DataBean.PresaleInfoListBean> beanList = presellOrderPayAdapter.getAllData();
                for (PresellOrderPayBean.DataBean.PresaleInfoListBean data : beanList) {
                    MenuListBean menuListBean = new MenuListBean();
                    menuListBean.setPresaleInfoId(data.getPresaleInfoId());
                    menuListBean.setActPrice(data.getActPrice());
                    menuListBean.setPurchaseNum(data.getPurchaseNum());
                    // Items of purchase type 2 send the performance value from countSingleMoney as
                    // servicePrice; all other items send their own service price.
                    if (data.getPurchaseType() == 2) {
                        menuListBean.setServicePrice(countSingleMoney(data));
                    } else {
                        menuListBean.setServicePrice(data.getServicePrice());
                    }
                    menuListBeans.add(menuListBean);
                }
                parameter.add("menuList", menuListBeans);//商品列表
                toPresellPay(parameter);
            }
        });
    }

    //提交支付
    public void toPresellPay(Map<String, Object> map) {
        Progress.show(this);
        MyApiWrapper.getInstance().purchasePresaleInfo(map).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("预售成功");
                EventBus.getDefault().post(new AccountDetailEvent(1, mobile));
                finish();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    //每个产品的价格
    public double countSingleMoney(PresellOrderPayBean.DataBean.PresaleInfoListBean data) {
        if (data.getPerformanceCalc().equals("1")) {
            double acted = data.getActPrice();//实际销售金额
            double orgPrice = data.getOrgPrice();
            if (orgPrice == 0) {
                return orgPrice;
            }
            double num = acted / orgPrice;
            double price = data.getServicePerformance();
            return price * num;
        } else {
            return data.getServicePerformance();
        }
    }


    private PayInfoEntity payInfoEntity;
    private PayTypeView payTypeView;

    /**
     * Returns the pay-method code selected in payTypeView, or -1 when nothing is chosen.
     */
    public int payType() {
        PayTypeView.PayTypeEntity entity = payTypeView.getChoseEntity();
        return entity == null ? -1 : entity.type;
    }

    /**
     * Maps the pay-method code to its label and writes "name:¥amount". Codes without a case, such
     * as -1 or 1, leave the name empty, so the text starts with ":". Code 2 with a price of 30
     * shows "现金支付:¥" followed by 30 as formatted by MathHelper.
     */
    private void setPrincipalMoney(double price) {
        int payType = payType();
        String name = "";

        switch (payType) {
            case 0:
                name = "本金支付";
                break;
            case 2:
                name = "现金支付";
                break;
            case 4:
                name = "微信支付";
                break;
            case 5:
                name = "支付宝支付";
                break;
            case 6:
                name = "信用卡支付";
                break;
            case 7:
                name = "储蓄卡支付";
                break;
            case 3:
                name = "混合支付";
                break;

        }
        principalPayment.setText(name + ":" + "¥" + MathHelper.decimalFormat(price));
    }

    /**
     * Treats the window as having a soft keyboard open when more than a quarter of the root view's
     * height lies below the visible frame. It then scrolls main down by the z300 dimension, and
     * scrolls it back to the top otherwise. For example, with a root height of 2000 and a visible
     * bottom of 1200, the hidden 800 is more than 500, so it scrolls.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    int height = getResources().getDimensionPixelOffset(R.dimen.z300);
                    main.scrollTo(0, height);
                } else {
                    main.scrollTo(0, 0);
                }

            }
        });
    }

    /**
     * Starts this screen with the extras that initView reads back.
     */
    public static void open(Context context, int id, int member_id) {
        Intent intent = new Intent(context, PresellPayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("member_id", member_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_presell_pay;
    }

    /**
     * 计算金额
     */
    public void calculateMoney() {
        double moeny = 0;
        List<PresellOrderPayBean.DataBean.PresaleInfoListBean> list = presellOrderPayAdapter.getAllData();
        if (list != null && list.size() > 0) {
            for (PresellOrderPayBean.DataBean.PresaleInfoListBean bean : list) {
                moeny = moeny + bean.getActPrice();
            }
            tv_should_pay.setText(new SpanUtils().append("应付金额:")
                    .append("¥" + moeny)
                    .setForegroundColor(Color.parseColor("#333333"))
                    .create());

            // In full-payment mode the deposit equals the total. Writing the total into the box
            // fires the text watcher, so inputMoney becomes "150.0".
            if (ysType == 1) {
                tv_should_pay_ys.setText(new SpanUtils().append("预付金额:")
                        .append("¥" + moeny)
                        .setForegroundColor(Color.parseColor("#333333"))
                        .create());
                et_ys_money.setText(moeny + "");
                setPrincipalMoney(moeny);
            }
        }
    }

    /**
     * 计算金额
     *
     * @return 总金额
     */
    public double returnMoney() {
        double moeny = 0;
        List<PresellOrderPayBean.DataBean.PresaleInfoListBean> list = presellOrderPayAdapter.getAllData();
        if (list != null && list.size() > 0) {
            for (PresellOrderPayBean.DataBean.PresaleInfoListBean bean : list) {
                moeny = moeny + bean.getActPrice();
            }
        }
        return moeny;
    }

    /*
     * 获取输入框中预收金额
     */
    public double getAllMoney() {
        String nums = et_ys_money.getText().toString();
        if (!nums.isEmpty()) {
            parseDouble = Double.parseDouble(nums);
        }
        return parseDouble;
    }

    /**
     * Builds a new popup and adapter on each click. Because the popup is focusable and accepts
     * outside touches, a tap outside it dismisses it.
     */
    private void showShopPop() {
        PopupWindow popupWindow = new PopupWindow(this);
        View shopView = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(shopView);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(rl_change_yf, 0, 0);
        ListView ls_shop = shopView.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(this, list);
        ls_shop.setAdapter(newRegisterPopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_yffs.setText(list.get(position).getName());
                ysType = list.get(position).getType();
                // Full payment locks the box and fills it with the total. Choosing the deposit
                // unlocks it and resets it to "0.00", which the watcher stores in inputMoney. The
                // label then shows "¥0.0" because the text is parsed back to a double before
                // display. Both branches clear the pay view's data afterward.
                if (position == 1) {
                    et_ys_money.setEnabled(false);
                    calculateMoney();
                    payTypeView.clenData();
                } else {
                    et_ys_money.setEnabled(true);
                    et_ys_money.setText("0.00");
                    tv_should_pay_ys.setText(new SpanUtils().append("预付金额:")
                            .append("¥" + Double.parseDouble(et_ys_money.getText().toString().trim()))
                            .setForegroundColor(Color.parseColor("#333333"))
                            .create());
                    setPrincipalMoney(et_ys_money.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(et_ys_money.getText().toString().trim()));
                    payTypeView.clenData();
                }
                popupWindow.dismiss();
            }
        });
    }
}
