/*
 * Drives the checkout panel for a dining order. It loads the order for a table, lists its items,
 * shows totals and change, and settles the bill by a single pay type, the member card or combined
 * payment, or waives it. Every figure on screen comes from one DiningCalculations instance, whose
 * provider reads live widget values and the member, coupon, spokesperson and deposit state held by
 * FoodPaymentDelegate. The delegate reports changes to that state through the DateSourceProvider
 * callbacks, and each callback recalculates and resets the tendered amount. A successful settle,
 * waiver or item change posts to the server and broadcasts a FoodMessage through
 * FoodConnectionManager; settling and waiving also queue a checkout ticket with
 * NewFoodPrintClient. setTableInfo must run first, because loading, item actions and their
 * broadcasts read the table info it stores.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.MoneyFilter;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.data.BookingInformationEntity;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.FoodPayment;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.PaymentTypeEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.cashier.widget.NewFoodPayView;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.view.Progress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements LifeCycleProvider so onDestroy can cancel the order request and release the delegate,
 * and implements DateSourceProvider so the payment delegate can read the order and push member,
 * coupon, deposit and spokesperson changes back.
 */
public class NewFoodPayContainerView extends BaseViewContainer<Object> implements LifeCycleProvider, FoodPaymentDelegate.DateSourceProvider {
    private TextView shouldPayTextView;
    private TextView shouldPayRightTextView;
    /**
     * Amount tendered in single-pay mode, hidden in combined mode. Its watcher calls
     * calculatePrice on every change, so code elsewhere refreshes the totals simply by setting
     * this text.
     */
    private EditText inputMoneyEdt;
    private TextView goodsCountText;
    private TextView goodsAmountText;
    /**
     * Operator discount as a money value. Its watcher caps it at 200 and at the order total, and
     * settleAccounts sends it as operatorPreferential.
     */
    private EditText discountEdit;
    /**
     * Shows either the shortfall or the change, depending on the sign of the remaining amount.
     */
    private TextView balanceTextView;
    private NewFoodPayView foodPayView;
    private PayViewGoodsItemAdapter foodListAdapter;
    /**
     * Combined-payment panel. Its total feeds getCombinedPrice, and its own pay button settles
     * through the COMPOSE route.
     */
    private FoodComposePayView composePayView;

    /**
     * Order fetched by loadData, null until the first successful load. Printing, waiving, settling
     * and spokesperson updates all return early while it is null.
     */
    private FoodOrderDetailEntity detailEntity;
    /**
     * Table stored by setTableInfo. loadData and the return and gift broadcasts read its orderId
     * and facilityId without checking for null.
     */
    private TableInfoEntity infoEntity;

    private NewFoodPanelHeadView headView;

    private TextView packagePayText;
    private TextView packageOuterPayText;
    private TextView depositText;
    private FoodPayTypeDelegate payTypeDelegate;
    /**
     * Selected pay type, starting at WeChat. The calculations provider reads it, and
     * settleAccounts uses it to decide whether the remaining amount must be exactly zero or only
     * non-negative.
     */
    private FoodPayTypeMenu currentPayType = FoodPayTypeMenu.WE_CHAT;

    /**
     * Assigned in createView. It holds the member account, coupon, deposit and spokesperson state
     * and calls back into this view when any of them changes.
     */
    private FoodPaymentDelegate paymentDelegate;
    private NewFoodViewHost viewHost;

    public NewFoodPayContainerView(Context context) {
        super(context);
        // Gives the delegate the same DiningCalculations this view uses, so both work from one set
        // of inputs.
        paymentDelegate.setCalculations(calculations);
    }

    public void setViewHost(NewFoodViewHost viewHost) {
        this.viewHost = viewHost;
    }

    private void setAmount(String amount) {
        goodsAmountText.setText("合计: " + MathHelper.decimalFormat(amount));
    }

    private void setGoodsCount(int count) {
        goodsCountText.setText("商品总数: " + count);
    }

    /**
     * Writes the same receivable to both labels so the two sides of the panel always agree.
     */
    private void setShouldPay(String money) {
        shouldPayTextView.setText("应收: " + MathHelper.decimalFormat(money));
        shouldPayRightTextView.setText("应收: " + MathHelper.decimalFormat(money));
    }

    /**
     * Drops the fractional part of the actual pay. The digits after the point of the formatted
     * amount become a discount of 0.<digits>, whose watcher lowers the tendered amount, and the
     * tendered amount is then set to the recalculated receivable. The position of the point is
     * taken from the raw actualPay string and applied to the formatted one. Nothing changes when
     * those digits parse to zero.
     */
    private void wipeZero() {
        if (detailEntity != null) {
            int index = detailEntity.actualPay.indexOf(".");
            String num = MathHelper.decimalFormat(detailEntity.actualPay).substring(index + 1);
            if (SafeObject.parseInt(num) > 0) {
                discountEdit.setText("0." + num);
                inputMoneyEdt.setText(MathHelper.decimalFormat(calculations.getShouldPrice()));
            }
        }
    }

    /**
     * Feeds DiningCalculations with current inputs. Each getter reads widget text or delegate
     * state at the moment it is called, so results track what is on screen instead of a stored
     * snapshot.
     */
    private final DiningCalculationsProvider calculationsProvider = new DiningCalculationsProvider() {
        @Override
        public FoodOrderDetailEntity getOrderDetailEntity() {
            return NewFoodPayContainerView.this.detailEntity;
        }

        @Override
        public MemberEntity.CouponEntity getCouponEntity() {
            return paymentDelegate.getCouponEntity();
        }

        @Override
        public MemberEntity.AccountEntity getMemberAccount() {
            return paymentDelegate.getMemberAccount();
        }

        @Override
        public SpokespersonEntity getSpokespersonEntity() {
            return paymentDelegate.getSpokesmanCoupon();
        }

        @Override
        public String getDiscountedPrice() {
            // Returns the trimmed text as typed, which may be empty. Parsing is left to callers,
            // as the print paths do with SafeObject.parseDouble.
            return discountEdit.getText().toString().trim();
        }

        @Override
        public FoodPayTypeMenu getPayType() {
            return currentPayType;
        }

        @Override
        public String getInputPrice() {
            return inputMoneyEdt.getText().toString().trim();
        }

        @Override
        public double getDepositMoney() {
            BookingInformationEntity depositInfo = paymentDelegate.getDepositInfo();
            // No reservation counts as a deposit of zero.
            return depositInfo == null ? 0 : depositInfo.deposit;
        }

        @Override
        public double getCombinedPrice() {
            return composePayView.getAmount();
        }

        @Override
        public double getCombinedPriceIgnoreMember() {
            return composePayView.getAmountIgnoreMember();
        }
    };
    
    /**
     * Declared after the provider because field initializers run in textual order, so the provider
     * is already assigned when it is passed in here.
     */
    private final DiningCalculations calculations = new DiningCalculations(calculationsProvider);  

    @Override
    protected View createView() {
        View view = View.inflate(mContext, R.layout.view_new_food_pay, null);
        // The delegate is built before any listener is wired, because several listeners below read
        // from it.
        paymentDelegate = new FoodPaymentDelegate(mContext, view, this);
        //预结单打印
        view.findViewById(R.id.new_food_order_print)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A pre-statement ticket needs a loaded order. The print template's
                        // previous info is cleared before the new task is queued.
                        if (detailEntity == null) return;
                        NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
                        Progress.show(mContext);
                        FoodPrintConfig config = new FoodPrintConfig();
                        config.ticketType = "预结单";
                        config.detailEntity = SafeObject.copyObject(detailEntity, FoodOrderDetailEntity.class);
                        config.documentType = DocumentType.PRE_STATEMENT;
                        // An empty or unparsable discount goes through SafeObject.parseDouble
                        // rather than being passed as text.
                        config.discountedPrice =
                                SafeObject.parseDouble(calculationsProvider.getDiscountedPrice());
                        config.memberInfo = calculationsProvider.getMemberAccount();
                        config.memberEntity = paymentDelegate.getMemberEntity();
                        config.couponEntity = calculationsProvider.getCouponEntity();
                        config.spokesperson = calculationsProvider.getSpokespersonEntity();
                        config.deposit = calculationsProvider.getDepositMoney();
                        NewFoodPrintClient.getInstance().addTask(config);
                        // The progress indicator is dismissed on the main thread after a fixed two
                        // seconds, not when printing finishes.
                        BaseApplication.getMainThreadHandler().postDelayed(Progress::dismiss, 2000);
                    }
                });
        depositText = view.findViewById(R.id.depositText);

        composePayView = view.findViewById(R.id.composePayView);
        // Every amount edit in the compose panel refreshes the totals, so the balance line stays
        // current while the operator splits the bill.
        composePayView.setOnPayClickListener(v -> settleAccounts(FoodPayment.COMPOSE));
        composePayView.setInputPriceChangeListener(payEntity -> calculatePrice());
        packageOuterPayText = view.findViewById(R.id.packageOuterPayText);
        packagePayText = view.findViewById(R.id.packagePayText);
        payTypeDelegate = new FoodPayTypeDelegate(mContext, view.findViewById(R.id.foodPayTypeList));
        //免单
        view.findViewById(R.id.freeAccountText)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the permission check yields true, a confirmation dialog runs before
                        // the waiver. When it yields false, freeAccount runs at once.
                        new NewFoodPermission().check(mContext, "catering:chargefree", new Function<Boolean>() {
                            @Override
                            public void run(Boolean aBoolean) {
                                if (aBoolean) {
                                    new AlertDialog.Builder(mContext)
                                            .setCancelable(false)
                                            .setMessage("是否执行操作?")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定", (dialog, which) -> {
                                                dialog.dismiss();
                                                freeAccount();
                                            })
                                            .show();
                                } else {
                                    freeAccount();
                                }
                            }
                        });
                    }
                });
        //选择支付方式
        payTypeDelegate.setOnPayTypeChangeListener(payEntity -> {
            // Reselecting the current type returns here, skipping the panel swap and the
            // recalculation.
            if (currentPayType == payEntity.menuType) return;
            currentPayType = payEntity.menuType;
            // Combined mode hides the tendered field and the keypad and shows the compose panel
            // instead.
            if (payEntity.menuType == FoodPayTypeMenu.COMBINED_PAYMENT) {
                inputMoneyEdt.setVisibility(View.GONE);
                foodPayView.setVisibility(View.GONE);
                composePayView.setVisibility(View.VISIBLE);

                double remainingPriceIgnoreMember = calculations.getRemainingPriceIgnoreMember();

                MemberEntity.AccountEntity memberAccount = paymentDelegate.getMemberAccount();
                // Resets the compose panel with an empty card list and seeds it with the amount
                // still owed, ignoring the member card. A remaining of -80 seeds 80, and a
                // remaining of zero or more seeds 0.
                composePayView.addPayType(new ArrayList<>(),
                        memberAccount,
                        remainingPriceIgnoreMember < 0 ? Math.abs(remainingPriceIgnoreMember) : 0);
            } else {
                MemberEntity.AccountEntity memberAccount = paymentDelegate.getMemberAccount();
                // On leaving combined mode, a member whose balance is below the receivable, for
                // example 50 against 120, has multi-card payment switched off in the delegate.
                if (memberAccount != null && memberAccount.principal < calculations.getShouldPrice()) {
                    paymentDelegate.setEnableMultiCardPayment(false);
                }
                inputMoneyEdt.setVisibility(View.VISIBLE);
                foodPayView.setVisibility(View.VISIBLE);
                composePayView.setVisibility(View.GONE);
            }
            // Recalculates after either branch because the provider's pay type has just changed.
            calculatePrice();
        });
        balanceTextView = view.findViewById(R.id.balanceText);
        view.findViewById(R.id.wipeZeroText)
                .setOnClickListener(v -> wipeZero());
        goodsCountText = view.findViewById(R.id.food_order_goods_count);
        shouldPayTextView = view.findViewById(R.id.shouldPayText);
        shouldPayRightTextView = view.findViewById(R.id.shouldPayRightText);
        inputMoneyEdt = view.findViewById(R.id.inputMoneyEdt);
        inputMoneyEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatePrice();
            }
        });
        discountEdit=view.findViewById(R.id.discountEdit);
        // MoneyFilter limits what can be typed as a money amount.
        discountEdit.setFilters(new InputFilter[]{new MoneyFilter()});
        discountEdit.addTextChangedListener(new TextWatcherCompat(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any discount edit first clears the keypad's pending value.
                foodPayView.cleanValue();
                String editString=s.toString().trim();
                // Values above 200 are replaced with 200, and the cursor is placed after its three
                // characters. setText re-enters this watcher with 200, which is not above the cap
                // and so takes the else branch.
                if (SafeObject.parseDouble(editString)> SafeObject.parseDouble("200")){
                    discountEdit.setText("200");
                    discountEdit.setSelection(3);
                }else{
                    if(!TextUtils.isEmpty(editString)) {
                        double totalAmount = calculations.getTotalAmount();
                        double shouldPrice = SafeObject.parseDouble(editString);
                        BigDecimal totalBigDicimal = BigDecimal.valueOf(totalAmount);
                        BigDecimal shouldBigDicimal = BigDecimal.valueOf(shouldPrice);
                        // A discount above the order total is reset to the total. For a total of
                        // 150 and a discount of 180 the text becomes 150, and the re-entered
                        // watcher then sets the tendered amount to 0.
                        if (shouldBigDicimal.compareTo(totalBigDicimal) > 0) {
                            SafeObject.setEditValue(discountEdit,  MathHelper.formatPrice(MathHelper.decimalFormat(totalAmount)));
                        } else {
                            // Otherwise the tendered amount becomes total minus discount, computed
                            // in BigDecimal so the subtraction is exact: 150 minus 20.5 gives
                            // 129.5. Setting that text fires the tendered field's watcher and so
                            // calls calculatePrice.
                            double inputPrice = BigDecimal.valueOf(totalAmount).subtract(BigDecimal.valueOf(shouldPrice)).doubleValue();
                            inputMoneyEdt.setText(MathHelper.formatPrice(MathHelper.decimalFormat(inputPrice)));
                        }
                    }else{
                        // Clearing the discount only recalculates and leaves the tendered amount
                        // as it was.
                        calculatePrice();
                    }
                }
            }
        });
        goodsAmountText = view.findViewById(R.id.food_order_goods_amount);
        headView = new NewFoodPanelHeadView(view);
        RecyclerView foodListView = view.findViewById(R.id.foodListView);
        foodListAdapter = new PayViewGoodsItemAdapter(mContext);
        foodListAdapter.setInfoListener(new PayViewGoodsItemAdapter.NewFoodOrderItemInfoListener() {
            @Override
            public void returnFood(int position, OrderDetailDOSEntity item) {
                // The permission result is handed to the quantity dialog's show call. The quantity
                // the operator picks goes to returnFoodByServer.
                new NewFoodPermission().check(mContext, "catering:foodWithdraw", new Function<Boolean>() {
                    @Override
                    public void run(Boolean aBoolean) {
                        EditSellNumHelper editSellNumHelper = new EditSellNumHelper(mContext, item.sellNum);
                        editSellNumHelper.setCallback(new Function<Integer>() {
                            @Override
                            public void run(Integer aInt) {
                                returnFoodByServer(position, item, aInt);
                            }
                        });
                        editSellNumHelper.show(aBoolean);
                    }
                });
            }

            @Override
            public void giveAway(int position, OrderDetailDOSEntity item) {
                // A gift of an item is confirmed by name before the request is sent.
                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage("是否赠送[" + item.goodsSpecName + "]")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> giveAwayByServer(position, item))
                        .show();
            }
        });
        foodListView.setAdapter(foodListAdapter);
        foodPayView = view.findViewById(R.id.payKeyboardView);
        foodPayView.setOnKeyBordClickListener(new NewFoodPayView.OnKeyBordClickListener() {
            @Override
            public void clean() {
                // Clearing on the keypad empties the tendered field, and its watcher then
                // recalculates.
                inputMoneyEdt.setText("");
            }

            @Override
            public void inputValue(String value) {
                inputMoneyEdt.setText(value);
                // Moves the cursor to the end so further typing appends.
                inputMoneyEdt.setSelection(inputMoneyEdt.length());
            }

            @Override
            public void pay() {
                // The keypad's pay key passes through the member prompt before settling.
                showMemberDialog();
            }
        });

        view.findViewById(R.id.food_pay_nav_home)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to the main view only when a host has been set.
                        NullSafeObject.execute(viewHost, NewFoodViewHost::renderMainView);
                    }
                });
        return view;
    }

    /**
     * With no member account, the normal route runs at once. With an account, the operator chooses
     * member-card settlement on the negative button or normal settlement on the positive button.
     */
    private void showMemberDialog() {

        MemberEntity.AccountEntity accountEntity = paymentDelegate.getMemberAccount();
        if (accountEntity == null) {
            settleAccounts(FoodPayment.NORMAL);
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage("已登录会员,是否直接结账?")
                    .setNegativeButton("会员结账", (dialog, which) -> {
                        dialog.dismiss();
                        settleAccounts(FoodPayment.MEMBER);
                    })
                    .setPositiveButton("直接结账", (dialog, which) -> {
                        dialog.dismiss();
                        settleAccounts(FoodPayment.NORMAL);
                    })
                    .show();
        }
    }

    /**
     * Refreshes every derived label from the calculations: total, receivable, balance line and
     * package split. A negative remaining is a shortfall, shown in red after 还差. Zero or more is
     * change, shown after 找零.
     */
    private void calculatePrice() {
        setAmount(MathHelper.decimalFormat(calculations.getTotalAmount()));
        setShouldPay(MathHelper.decimalFormat(calculations.getShouldPrice()));
        double remainingPrice = calculations.getRemainingPrice();

        if (remainingPrice < 0) {
            balanceTextView.setTextColor(Color.parseColor("#ffff6d6d"));
            balanceTextView.setText("还差: ￥" + MathHelper.decimalFormat(remainingPrice));
        } else {
            balanceTextView.setTextColor(Color.parseColor("#333333"));
            balanceTextView.setText("找零: ￥" + MathHelper.decimalFormat(remainingPrice));
        }

        double packagePrice = calculations.getPackagePrice();
        if (packagePrice > 0) {
            // The part of the original receivable outside the package is shown separately. An
            // original receivable of 200 with a package of 120 shows a package of 120 and an
            // outside amount of 80. Math.abs keeps the label positive if the package exceeds the
            // original.
            double outerNum = this.calculations.getOriginShouldPrice() - packagePrice;
            packagePayText.setVisibility(View.VISIBLE);
            packageOuterPayText.setVisibility(View.VISIBLE);
            packageOuterPayText.setText("套外菜品: ￥" + MathHelper.decimalFormat(Math.abs(outerNum)));
            packagePayText.setText("套餐: ￥" + MathHelper.decimalFormat(packagePrice));
        } else {
            packagePayText.setVisibility(View.GONE);
            packageOuterPayText.setVisibility(View.GONE);
        }
    }

    /**
     * 免单
     */
    private void freeAccount() {
        // Waives the order by posting a settlement with zero actual pay, no operator discount,
        // payment id 2 and a single payment line of 0. The member's phone and sub-account are
        // added only when an account is logged in.
        if (detailEntity == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", detailEntity.id);
        map.put("facilityId", detailEntity.facilityId);

        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        map.put("merchantId", shopInfo.getMerchantId());
        map.put("shopId", shopInfo.getId());
        map.put("paymentId", 2);

        UserEntity.DataBean.ScSysBackUserBean userEntity = Constant.getUser();
        map.put("operatorId", userEntity.getId());
        map.put("operatorUserId", userEntity.getId());
        map.put("userId", userEntity.getId());
        map.put("operatorUserName", userEntity.getUsername());
        map.put("userName", userEntity.getUsername());
        map.put("actualPay", 0);
        map.put("operatorPreferential", 0);
        map.put("payFrom", "1");
        map.put("operatorDiscount", 1);

        MemberEntity.AccountEntity memberAccount = paymentDelegate.getMemberAccount();
        if (memberAccount != null) {
            map.put("phone", paymentDelegate.getPhone());
            map.put("subaccountId", memberAccount.id);
        }

        List<Map<String, Object>> payments = new ArrayList<>();
        Map<String, Object> paymentData = new HashMap<>();
        paymentData.put("paymentId", 2);
        paymentData.put("activityId", 0);
        paymentData.put("paymentAmount", 0);
        payments.add(paymentData);

        map.put("foodBillPayments", payments);

        Progress.show(mContext);

        // The request tag equals the path.
        HttpManager.buildPostRequest("miniappOrder/order/freeAccounts", "miniappOrder/order/freeAccounts", map)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        Progress.dismiss();
                        FoodMessage message = new FoodMessage();
                        message.orderId = detailEntity.id;
                        message.facilityId = detailEntity.facilityId;
                        message.type = FoodRemoteType.PAY;
                        // Tells connected clients that this order has been paid.
                        FoodConnectionManager.getInstance().sendMessage(message);
                        showSuccessDialog("免单付款成功", "找零¥0.00");
                        // Prints a checkout ticket whose single payment line is 现金 at 0.
                        printByFree("结账单(免单)", FoodPayment.FREE);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Queues a checkout ticket whose payment lines depend on the route. FREE prints one 现金 line of
     * 0. MEMBER prints one line named after the account for the full receivable. COMPOSE prints
     * the compose panel's lines. Any other route prints the selected pay type's lines for the
     * receivable. The remaining fields are filled the same way as for the pre-statement print.
     */
    private void printByFree(String tickName, FoodPayment payment) {
        if (detailEntity == null) return;
        NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
        FoodPrintConfig config = new FoodPrintConfig();
        config.ticketType = tickName;
        config.detailEntity = SafeObject.copyObject(detailEntity, FoodOrderDetailEntity.class);
        config.documentType = DocumentType.CHECKOUT;
        if (payment == FoodPayment.FREE) {
            config.payments = new ArrayList<>();
            PaymentTypeEntity paymentTypeEntity = new PaymentTypeEntity();
            paymentTypeEntity.paymentName = "现金";
            paymentTypeEntity.amount = 0;
            config.payments.add(paymentTypeEntity);
        } else if (payment == FoodPayment.MEMBER) {
            config.payments = new ArrayList<>();
            PaymentTypeEntity paymentTypeEntity = new PaymentTypeEntity();
            MemberEntity.AccountEntity memberAccount = paymentDelegate.getMemberAccount();
            if (memberAccount != null) {
                // With no account, the line has no name but still carries the receivable.
                paymentTypeEntity.paymentName = memberAccount.accountName;
            }
            paymentTypeEntity.amount = calculations.getShouldPrice();
            config.payments.add(paymentTypeEntity);
        } else if (payment == FoodPayment.COMPOSE) {
            config.payments = composePayView.getPayments(paymentDelegate.getMemberAccount());
        } else {
            config.payments = payTypeDelegate.getPayments(calculations.getShouldPrice());
        }
        config.discountedPrice = SafeObject.parseDouble(calculationsProvider.getDiscountedPrice());
        config.memberEntity = paymentDelegate.getMemberEntity();
        config.memberInfo = paymentDelegate.getMemberAccount();
        config.couponEntity = paymentDelegate.getCouponEntity();
        config.spokesperson = calculationsProvider.getSpokespersonEntity();
        config.deposit = calculationsProvider.getDepositMoney();
        NewFoodPrintClient.getInstance().addTask(config);
    }

    /**
     * Checks that the payment covers the bill, builds the settlement request and posts it. On
     * success it broadcasts the payment, shows the success dialog and prints the checkout ticket.
     */
    private void settleAccounts(FoodPayment payment) {
        if (detailEntity == null) {
            return;
        }
        MemberEntity.AccountEntity memberAccount = paymentDelegate.getMemberAccount();
        double shouldPrice = calculations.getShouldPrice();
        // Member-card settlement needs an account whose principal covers the receivable. A
        // principal of 90 against a receivable of 100 is refused.
        if (payment == FoodPayment.MEMBER) {
            if (memberAccount == null) {
                ToastUitl.showShort("会员卡异常");
                return;
            } else {
                if (memberAccount.principal < shouldPrice) {
                    ToastUitl.showShort("商品套餐剩余金额不足!");
                    return;
                }
            }
        } else {
            // Other routes compare the remaining amount with zero in BigDecimal. Combined payment
            // must balance exactly: -3 is refused as a shortfall of 3 and +2 as an overflow of 2.
            // Single pay types accept any non-negative remaining, which is returned as change.
            double remainingPrice = calculations.getRemainingPrice();
            BigDecimal target = BigDecimal.valueOf(remainingPrice);

            int compareResult = target.compareTo(BigDecimal.valueOf(0d));
            boolean isInvalid = compareResult < 0;
            if (currentPayType == FoodPayTypeMenu.COMBINED_PAYMENT) {
                String amount = MathHelper.decimalFormat(Math.abs(remainingPrice));
                if (isInvalid) {
                    ToastUitl.showShort("还差" + amount + "元,无法结账!");
                    return;
                }
                if (compareResult > 0) {
                    ToastUitl.showShort("溢出" + amount + "元,无法结账!");
                    return;
                }
            } else {
                if (isInvalid) {
                    ToastUitl.showShort("金额不足，无法结账!");
                    return;
                }
            }
        }

        // Sent as typed, formatted through decimalFormat below.
        String operatorPreferential = discountEdit.getText().toString().trim();

        Map<String, Object> map = new HashMap<>();
        map.put("orderId", detailEntity.id);
        map.put("facilityId", detailEntity.facilityId);

        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        map.put("merchantId", shopInfo.getMerchantId());
        map.put("shopId", shopInfo.getId());

        UserEntity.DataBean.ScSysBackUserBean userEntity = Constant.getUser();
        map.put("operatorId", userEntity.getId());
        map.put("operatorUserId", userEntity.getId());
        map.put("userId", userEntity.getId());
        map.put("operatorUserName", userEntity.getUsername());
        map.put("userName", userEntity.getUsername());
        // The receivable is sent as actual pay for every route.
        map.put("actualPay", MathHelper.decimalFormat(shouldPrice));
        map.put("operatorPreferential", MathHelper.decimalFormat(operatorPreferential));
        map.put("payFrom", "1");

        // The phone comes from the member entity. Whether that entity exists also picks the member
        // endpoint below, whichever route was chosen.
        MemberEntity memberEntity = paymentDelegate.getMemberEntity();
        if (memberEntity != null) {
            map.put("phone", memberEntity.mobile);
        }

        map.put("operatorDiscount", 1);
        map.put("spokesmanCouponCode", paymentDelegate.getSpokesmanCouponCode());
        map.put("spokesmanCouponOrderDiscount", paymentDelegate.getSpokesmanCouponOrderDiscount());
        map.put("orderDetailCouponInfoFroms", paymentDelegate.getSpokesmanCouponForms(detailEntity));

        // Without a reservation, an empty reservation id and a deposit of 0 are sent.
        BookingInformationEntity depositInfo = paymentDelegate.getDepositInfo();
        if (depositInfo != null) {
            map.put("reservationId", depositInfo.id);
            map.put("deposit", depositInfo.deposit);
        } else {
            map.put("reservationId", "");
            map.put("deposit", 0);
        }

        List<Map<String, Object>> payments;
        // Member settlement sends payment id 3 and one line charging the whole receivable to the
        // account.
        if (payment == FoodPayment.MEMBER) {
            map.put("paymentId", 3);
            payments = new ArrayList<>();
            Map<String, Object> memberPayMap = new HashMap<>();
            memberPayMap.put("paymentId", 3);
            memberPayMap.put("subaccountId", memberAccount.id);
            memberPayMap.put("paymentAmount", shouldPrice);
            payments.add(memberPayMap);
        } else if (payment == FoodPayment.COMPOSE) {
            // Combined settlement sends payment id 1, and the compose panel supplies the lines.
            map.put("paymentId", 1);
            payments = composePayView.getBillPayments(memberAccount);
        } else {
            // Single pay types take their id and lines from the selected type, and every line is
            // tagged with the member's sub-account when one is logged in.
            map.put("paymentId", payTypeDelegate.getPayment().type);
            payments = payTypeDelegate.getBillPayments(shouldPrice);

            if (memberAccount != null) {
                for (Map<String, Object> dpMap : payments) {
                    dpMap.put("subaccountId", memberAccount.id);
                }
            }
        }

        // Every payment line, from any route, carries activity id 0.
        for (Map<String, Object> payMap : payments) {
            payMap.put("activityId", 0);
        }

        map.put("foodBillPayments", payments);
        if (memberAccount != null) {
            map.put("subaccountId", memberAccount.id);
            MemberEntity.CouponEntity couponEntity = paymentDelegate.getCouponEntity();
            if (couponEntity != null) {
                // The coupon is sent only with a member account. Its deduction is sent formatted
                // when the coupon reports support, and 0 otherwise.
                map.put("couponId", couponEntity.couponId);
                double deductionPrice = getMemberDeductionPrice();
                map.put("discountMoney", couponEntity.isSupport() ? MathHelper.decimalFormat(deductionPrice) : 0);
            }
        }

        // No per-item settlement details are sent; the list is always empty.
        map.put("settleAccountsOrderDetailFroms", new ArrayList<>());

        Progress.show(mContext);

        String url = memberEntity != null ? "miniappOrder/order/memberSettleAccounts"
                : "miniappOrder/order/settleAccounts";

        // The tag is unique to this view instance because it includes hashCode.
        HttpManager.buildPostRequest("view_pay" + hashCode(), url, map)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        Progress.dismiss();
                        FoodMessage message = new FoodMessage();
                        message.orderId = detailEntity.id;
                        message.facilityId = detailEntity.facilityId;
                        message.type = FoodRemoteType.PAY;
                        FoodConnectionManager.getInstance().sendMessage(message);

                        String leftString;
                        if (payment == FoodPayment.MEMBER) {
                            leftString = "会员结账成功";
                        } else {
                            // The success text names the route: member, combined, or the selected
                            // type's name.
                            leftString = currentPayType == FoodPayTypeMenu.COMBINED_PAYMENT ? "组合支付付款成功" : currentPayType.name + "付款成功";
                        }
                        // Combined payment must balance exactly, so it always shows zero change.
                        // Other routes show the remaining amount at this moment.
                        String rightString = currentPayType == FoodPayTypeMenu.COMBINED_PAYMENT ? "找零¥0.00" : getSettleApuTip();
                        showSuccessDialog(leftString, rightString);
                        printByFree("结账单", payment);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Passes both texts to the dialog. When its timer finishes, the host returns to the main view
     * and reloads.
     */
    private void showSuccessDialog(String gravity, String desc) {
        FoodPaySuccessDialog dialog = new FoodPaySuccessDialog(mContext, gravity, desc);
        dialog.setOnTimerFinishListener((v) -> viewHost.renderMainViewAndReload());
        dialog.show();
    }

    private String getSettleApuTip() {
        // Reads the remaining amount at call time, so it reflects the inputs present when the
        // settlement succeeded.
        return "找零¥" + MathHelper.decimalFormat(calculations.getRemainingPrice());
    }

    @Override
    public void onDestroy() {
        // Cancels the order-detail load by its tag and hides the keyboard before the delegate
        // releases its own resources.
        HttpManager.cancel("miniappOrder/order/selOrderDetailByOrderId");
        ViewUtils.hideSoftInput(rootView);
        if (paymentDelegate != null) {
            paymentDelegate.onDestroy();
        }
    }

    @Override
    public void onCreate(Object obj) {

    }

    /**
     * Left empty; data arrives through setTableInfo.
     */
    @Override
    public void bindData(Object obj) {
    }

    @Override
    public void refreshPage(Object orderEntity) {
    }

    @Override
    public void stopAll() {
    }

    /**
     * Returns num units of an order line. On success it reloads the order and broadcasts
     * RETURN_FOOD for the table.
     */
    private void returnFoodByServer(int position, OrderDetailDOSEntity item, int num) {
        Progress.show(mContext);
        int operatorId = Constant.getUser().getId();
        HttpManager.buildPostRequest("miniappOrder/order/anyNumReturnDish",
                "miniappOrder/order/anyNumReturnDish",
                new ApiParameter()
                        .add("orderDetailId", item.detailId)
                        .add("returnNum", num)
                        .add("operatorId", operatorId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object r, int id) {
                        Progress.dismiss();
                        loadData();
                        FoodMessage message = new FoodMessage();
                        message.orderId = infoEntity.orderId;
                        message.facilityId = infoEntity.facilityId;
                        message.type = FoodRemoteType.RETURN_FOOD;
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Gives an order line away for free. On success it reloads the order and broadcasts GIVE_FOOD
     * for the table.
     */
    private void giveAwayByServer(int position, OrderDetailDOSEntity item) {
        Progress.show(mContext);
        int operatorId = Constant.getUser().getId();
        HttpManager.buildPostRequest("miniappOrder/order/dishGive",
                "miniappOrder/order/dishGive",
                new ApiParameter()
                        .add("orderDetailId", item.detailId)
                        .add("operatorId", operatorId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        loadData();
                        FoodMessage message = new FoodMessage();
                        message.orderId = infoEntity.orderId;
                        message.facilityId = infoEntity.facilityId;
                        message.type = FoodRemoteType.GIVE_FOOD;
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Expects a non-null table. A positive member id loads that member into the delegate before
     * the order is fetched.
     */
    public void setTableInfo(TableInfoEntity infoEntity) {
        this.infoEntity = infoEntity;
        if (infoEntity.memberId > 0) {
            paymentDelegate.updateByMember(infoEntity.memberId);
        }
        loadData();
    }

    /**
     * Fetches the order detail, using the path as the tag so onDestroy can cancel it.
     */
    private void loadData() {
        HttpManager.buildPostRequest("miniappOrder/order/selOrderDetailByOrderId",
                "miniappOrder/order/selOrderDetailByOrderId",
                new ApiParameter()
                        .add("orderId", infoEntity.orderId))
                .execute(new SubscriberNetCallBack<FoodOrderDetailEntity>() {
                    @Override
                    protected void onSuccess(FoodOrderDetailEntity response, int id) {
                        // Assigned even when the response is null. The panel is refreshed only
                        // when both the head view and the response exist.
                        detailEntity = response;
                        if (headView != null && response != null) {
                            headView.refreshPage(infoEntity);
                            headView.setPeopleNum(response.peopleNum);
                            headView.showPayOrderHead();
                            foodListAdapter.setNewData(response.orderDetailDOS);
                            // The count is the number of order lines, not the sum of their
                            // quantities.
                            setGoodsCount(response.orderDetailDOS.size());

                            calculatePrice();
                            // Setting the tendered amount to the receivable fires its watcher,
                            // which recalculates once more.
                            setInputMoney(calculations.getShouldPrice());
                            MemberEntity.AccountEntity entity = paymentDelegate.getMemberAccount();
                            if (entity != null) {
                                // Gives the adapter the member's principal so it can show items
                                // against the balance.
                                foodListAdapter.setPrincipal(entity.principal);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public FoodOrderDetailEntity getOrderDetailEntity() {
        return detailEntity;
    }

    //定金
    @Override
    public void onDepositInfoChange(BookingInformationEntity depositInfo) {
        if (depositInfo == null) {
            depositText.setVisibility(View.GONE);
        } else {
            depositText.setVisibility(View.VISIBLE);
            depositText.setText("定金: -￥" + MathHelper.decimalFormat(depositInfo.deposit));
        }
        calculatePrice();

        setInputMoney(calculations.getShouldPrice());
    }

    @Override
    public void onMemberPay() {
        // Triggered by the delegate, it settles through the member-card route with the usual
        // balance check.
        settleAccounts(FoodPayment.MEMBER);
    }

    @Override
    public void onAccountChange(MemberEntity.AccountEntity entity) {
        if (entity == null) {
            // With no account, -1 is passed as the principal.
            foodListAdapter.setPrincipal(-1d);
        } else {
            foodListAdapter.setPrincipal(entity.principal);
        }
        setInputMoney(calculations.getShouldPrice());
    }

    @Override
    public void onMultiCardPaymentChange(List<MemberEntity.AccountEntity> list, MemberEntity.AccountEntity curAccount, boolean enableMultiCardPayment) {
        if (currentPayType != FoodPayTypeMenu.COMBINED_PAYMENT && curAccount != null) {
            double shouldPrice = calculations.getShouldPrice();
            if (curAccount.principal < shouldPrice) {
                //小于应收
                if (enableMultiCardPayment) {
                    payTypeDelegate.selectByType(FoodPayTypeMenu.COMBINED_PAYMENT);
                }
            }
        }

        double remainingPriceIgnoreMember = calculations.getRemainingPriceIgnoreMember();

        composePayView.addPayType(list, curAccount, remainingPriceIgnoreMember < 0 ? Math.abs(remainingPriceIgnoreMember) : 0);
        setInputMoney(calculations.getShouldPrice());
    }

    @Override
    public void onCouponChange(MemberEntity.CouponEntity entity) {
        // A coupon change alters the receivable, so the totals and the tendered amount are
        // refreshed.
        calculatePrice();
        setInputMoney(calculations.getShouldPrice());
    }

    private void setInputMoney(double money) {
        // Every callback resets the tendered amount through this method, and its watcher performs
        // the recalculation.
        inputMoneyEdt.setText(MathHelper.formatPrice(MathHelper.decimalFormat(money)));
    }

    @Override
    public void onSpokespersonChange(List<SpokespersonEntity> response) {
        if (SafeObject.getList(response).isEmpty()) {
            foodListAdapter.updateSpokesperson(null);
            updateSpokesperson(null);
        } else {
            SpokespersonEntity entity = response.get(0);
            updateSpokesperson(entity);
            foodListAdapter.updateSpokesperson(entity);
        }
        setInputMoney(calculations.getShouldPrice());
    }

    @Override
    public double getMemberDeductionPrice() {
        return calculations.getMemberDeductionPrice();
    }

    @Override
    public void jumpStoreProducts(int facilityId, int tagId) {
        if (viewHost != null) {
            viewHost.jumpStoreProducts(facilityId, tagId);
        }
    }

    /**
     * Marks each order line as a spokesperson product or not, then recalculates. A null entity is
     * passed through to NewFoodHelper for every line.
     */
    private void updateSpokesperson(SpokespersonEntity spokespersonEntity) {
        if (detailEntity == null) return;
        for (OrderDetailDOSEntity itemEntity : detailEntity.orderDetailDOS) {
            itemEntity.isSpokesperson = NewFoodHelper.isSpokespersonProduct(spokespersonEntity, itemEntity);
        }
        calculatePrice();
    }
}
