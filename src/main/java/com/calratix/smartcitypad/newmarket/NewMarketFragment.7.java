package com.calratix.smartcitypad.newmarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketAccountEntity;
import com.calratix.smartcitypad.entity.NewMarketBatchNumEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceShipOrderEntity;
import com.calratix.smartcitypad.entity.NewMarketMenuGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketSalesManEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;
import com.calratix.smartcitypad.market_print.MarketPrintClient;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketGoodsBalanceInsufficientDialog;
import com.calratix.smartcitypad.newmarketevent.NewMarketAddGoodsEvent;
import com.calratix.smartcitypad.newmarketevent.NewMarketScanCodeEvent;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMarketFragment extends BaseFragment {

    /**
     * Static, so it outlives a single fragment instance; onDestroy clears it so the next instance
     * starts with no goods.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();
    private NewMarketGoodsAdapter goodsAdapter;
    public EditText et_crash, et_pay_other;
    private ContainsEmojiEditText et_customer_search;
    private TextView tv_worker;
    private ArrayList<NewMarketSalesManEntity> salesManList;
    private ArrayList<String> salesManNameList;
    private int selectManPosition;
    private NewMarketSalesManEntity selectSalesManEntity;
    /**
     * 会员信息
     */
    private NewMarketCustomerInfoEntity customerInfoEntity;
    /**
     * 选中的账户
     */
    private NewMarketAccountEntity selectAccountEntity;
    /**
     * 所有的账户
     */
    private ArrayList<NewMarketAccountEntity> accountList;
    /**
     * 选择的优惠券
     */
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity;
    /**
     * 商品总价
     */
    private double allPrice;
    /**
     * 折扣后价格
     */
    private double allPlatformPrice;
    /**
     * 实付金额
     */
    private double allRealPrice;
    /**
     * 优惠金额
     */
    private double allCouponPrice;
    /**
     * 标识优惠类型
     * 1、2、3 使用优惠券
     * 4 计入优惠金额，折扣类型为1
     * 0 无优惠
     */
    private int couponType;
    /**
     * 当前支付方式
     * 0 余额支付
     * 2 现金支付
     * 3 多方式支付
     * 4 微信支付
     * 5 支付宝支付
     */
    private int payType;
    /**
     * 是否线上支付
     */
    private int isOnlinePay;
    /**
     * 订单编号
     */
    private String tradeOrderNo;
    /**
     * 预售单id
     */
    private int presaleId;
    /**
     * 多方式支付时的其他支付方式
     * （4微信，微信输入金额）
     * （5支付宝，支付宝输入金额）
     */
    private int payTypeOther;
    /**
     * 顾客支付的金额
     */
    private double customerPayPrice;
    private KingKeyboard kingKeyboardCustomer;//顾客搜索框键盘
    private NewMarketFragmentLister lister;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewMarketScanCodeEvent(NewMarketScanCodeEvent event) {
        if (event.isCustomer()) {
            payType = 3;
            // A customer-initiated scan forces multi-method payment (3). Double.valueOf throws if
            // the customer price is not numeric.
            customerPayPrice = Double.valueOf(event.getCustomerPrice());
            //顾客填写了现金金额
            if (event.getCrashPrice() != null && !event.getCrashPrice().equals("")) {
                et_crash.setText(event.getCrashPrice());
            } else {
                et_crash.setText("0");
            }
            et_pay_other.setText(event.getPrice());
        }
        Progress.show(getContext());
        // The scanned price is rounded to two decimals before the payment call.
        micropay(event.getCode(), StringUtils.twoDecimal(Double.valueOf(event.getPrice())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addOneGoods(NewMarketAddGoodsEvent event) {
        NewMarketIntelligenceGoodsEntity entity = event.getEntity();
        // The warning appears only when stock tracking is on (openStock 1) and the balance is
        // below the requested weight. Cancel adds nothing; confirm adds anyway.
        if (entity.getBalance() < entity.getWeigh() && entity.getOpenStock() == 1) {
            //新增商品时判断是否会超出库存范围
            NewMarketGoodsBalanceInsufficientDialog dialog = new NewMarketGoodsBalanceInsufficientDialog(context, entity.getBalance());
            dialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                @Override
                public void onSureClick() {
                    setOneGood(entity);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        } else {
            setOneGood(entity);
        }
    }

    /**
     * 增加商品，库存不足时先弹窗确认
     */
    private void addOneGood(NewMarketIntelligenceGoodsEntity entity) {
        if (entity.getBalance() < entity.getWeigh() && entity.getOpenStock() == 1) {
            NewMarketGoodsBalanceInsufficientDialog dialog = new NewMarketGoodsBalanceInsufficientDialog(context, entity.getBalance());
            dialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                @Override
                public void onSureClick() {
                    setOneGood(entity);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        } else {
            setOneGood(entity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        goodsList.clear();
        // Unregistering stops scan and add-goods events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载员工列表
     */
    private void loadSalesmanList() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("salesman", "");
        map.put("shopType", 1);
        HttpManager.buildPostRequest("memberCard/salesmanList", "memberCard/salesmanList", map).execute(new SubscriberNetCallBack<List<NewMarketSalesManEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketSalesManEntity> response, int id) {
                // Both lists are cleared first so repeated loads do not duplicate entries.
                salesManList.clear();
                salesManNameList.clear();
                // Index 0 is always a placeholder with id 0, so position 0 means no salesman
                // chosen.
                NewMarketSalesManEntity entity = new NewMarketSalesManEntity();
                entity.backUserName = "未选择销售员工";
                entity.username = "未选择销售员工";
                entity.id = 0;
                salesManList.add(entity);
                if (response != null && !response.isEmpty()) {
                    salesManList.addAll(response);
                }
                for (int i = 0; i < salesManList.size(); i++) {
                    salesManNameList.add(salesManList.get(i).username);
                    // Matching is by username; if several entries match, the last one wins.
                    if (salesManList.get(i).username.equals(BaseCommonConstant.getUser().getUsername())) {
                        selectManPosition = i;
                    }
                }
                //如果默认列表中没有默认员工则创建新得员工加进去
                if (selectManPosition == -1) {
                    NewMarketSalesManEntity entity1 = new NewMarketSalesManEntity();
                    entity1.backUserName = BaseCommonConstant.getUser().getUsername();
                    entity1.username = BaseCommonConstant.getUser().getUsername();
                    entity1.id = BaseCommonConstant.getUser().getId();
                    salesManList.add(entity1);
                    salesManNameList.add(entity1.username);
                    selectManPosition = salesManNameList.size() - 1;
                    selectSalesManEntity = entity1;
                }
                // selectManPosition must be a valid index into salesManNameList at this point.
                tv_worker.setText(salesManNameList.get(selectManPosition));
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * 智能提交商品，挂起状态
     */
    private void shipOrderPending(ArrayList<NewMarketMenuGoodsEntity> menuList, String url, boolean isJump) {
        Progress.show(getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("subaccountId", customerInfoEntity != null && selectAccountEntity != null ? String.valueOf(selectAccountEntity.id) : "");
        map.put("memberId", customerInfoEntity != null ? String.valueOf(customerInfoEntity.id) : "");
        map.put("menuList", menuList);
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("operatorId", BaseCommonConstant.getUser().getId());
        map.put("operator", BaseCommonConstant.getUser().getUsername());
        // The pending order sends raw doubles, while intelligenceShipOrder rounds prices with
        // twoDecimal first.
        map.put("memberShipPrice", allPlatformPrice);
        map.put("retailPrice", allPrice);
        if (!TextUtils.isEmpty(tradeOrderNo)) {
            map.put("tradeOrderNo", tradeOrderNo);
        }
        // A presaleId of 0 means no presale order, so the key is left out.
        if (presaleId != 0) {
            map.put("presaleId", presaleId);
        }
        HttpManager.buildPostRequest("intelligenceCash/shipOrderPending", "intelligenceCash/shipOrderPending", map).execute(new SubscriberNetCallBack<String>() {
            @Override
            protected void onSuccess(String response, int id) {
                Progress.dismiss();
                setAllViewGone();
                ToastUitl.showShort("挂起成功");
                // While goodsList still holds items and menuList is null or empty, the callback
                // returns here and the page jump below does not happen.
                if (goodsList.size() != 0) {
                    if (goodsList.size() <= 0) {
                        return;
                    }
                    if (menuList == null || menuList.size() <= 0) {
                        return;
                    }
                }
                // The jump happens only when the caller asked for it and a listener is set.
                if (lister != null && isJump) {
                    lister.onWebViewClick(url);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * 智能提交商品
     */
    private void intelligenceShipOrder(ArrayList<NewMarketMenuGoodsEntity> menuList) {
        Progress.show(getContext());
        Map<String, Object> map = new HashMap<>();
        // The account id goes in unconverted here, while shipOrderPending sends it as a String. It
        // is sent only when both a member and an account are selected, otherwise an empty string.
        map.put("subaccountId", customerInfoEntity != null && selectAccountEntity != null ? selectAccountEntity.id : "");
        map.put("memberId", customerInfoEntity != null ? String.valueOf(customerInfoEntity.id) : "");
        map.put("menuList", menuList);
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("operatorId", BaseCommonConstant.getUser().getId());
        map.put("operator", BaseCommonConstant.getUser().getUsername());
        // A salesman with id 0, such as the "未选择销售员工" placeholder, or none selected, falls back to
        // the logged-in user's id and name.
        map.put("salesmanId", selectSalesManEntity != null && selectSalesManEntity.id != 0 ? selectSalesManEntity.id : BaseCommonConstant.getUser().getId());
        map.put("salesman", selectSalesManEntity != null && selectSalesManEntity.id != 0 ? selectSalesManEntity.backUserName : BaseCommonConstant.getUser().getUsername());
        map.put("memberShipPrice", StringUtils.twoDecimal(allPlatformPrice));
        map.put("retailPrice", StringUtils.twoDecimal(allPrice));
        map.put("actualPay", StringUtils.twoDecimal(allRealPrice));
        // A coupon id is sent only for coupon types 1 to 3 with a coupon selected; otherwise 0.
        map.put("couponId", couponType == 1 || couponType == 2 || couponType == 3 ? selectGoodsCouponEntity != null ? selectGoodsCouponEntity.couponId : 0 : 0);
        // Types 1 to 4 report allCouponPrice as the discount; type 0 sends "0".
        map.put("discountMoney", couponType == 1 || couponType == 2 || couponType == 3 || couponType == 4 ? StringUtils.twoDecimal(allCouponPrice) : "0");
        map.put("payType", payType);
        // When payType is 3, each non-cash channel (Alipay 5, WeChat 4, credit 6, deposit 7) takes
        // the amount in et_pay_other only if it matches payTypeOther. A single method puts the
        // whole allRealPrice in its own field. Example: payType 3, payTypeOther 4, et_pay_other
        // "30", et_crash "20" gives weixinPay 30.0, cashPay 20.0 and 0.0 elsewhere. An empty or
        // non-numeric field makes Double.parseDouble throw NumberFormatException.
        map.put("ailiPay", payType == 5 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 5 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        map.put("weixinPay", payType == 4 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 4 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        // Balance in a multi-method payment counts only with a loaded member and a positive
        // customerPayPrice; otherwise it is 0.0.
        map.put("principalPay", payType == 0 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 ? customerInfoEntity != null ? customerPayPrice > 0 ? customerPayPrice : 0.00 : 0.00 : 0.00);
        map.put("creditPay", payType == 6 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 6 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        // In payType 3 the cash amount is always parsed from et_crash. The scan-code event writes
        // "0" there when the customer gave no cash, so the parse gets a number.
        map.put("cashPay", payType == 2 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 ? Double.parseDouble(et_crash.getText().toString().trim()) : 0.00);
        map.put("depositPay", payType == 7 ? StringUtils.twoDecimal(allRealPrice) : payType == 3 && payTypeOther == 7 ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0.00);
        // Only type 4, a discount counted as money off, marks discountType 1.
        map.put("discountType", couponType == 4 ? 1 : 0);
        map.put("isOnlinePay", 0);
        map.put("cardPay", 0);
        map.put("isOnlinePay", isOnlinePay);//是否线上支付
        if (!TextUtils.isEmpty(tradeOrderNo)) {
            map.put("tradeOrderNo", tradeOrderNo);
        }
        if (presaleId != 0) {
            map.put("presaleId", presaleId);
        }
        HttpManager.buildPostRequest("intelligenceCash/intelligenceShipOrder", "intelligenceCash/intelligenceShipOrder", map).execute(new SubscriberNetCallBack<NewMarketIntelligenceShipOrderEntity>() {

            @Override
            protected void onSuccess(NewMarketIntelligenceShipOrderEntity response, int id) {
                if (response != null) {
                    setAllViewGone();
                    // The receipt is skipped only when SHOW_PRINT is stored and is not true. When
                    // the key is absent or true, a print task is queued.
                    if (SpUtils.contains(getContext(), NewMarketConstant.SHOW_PRINT) && (!SpUtils.contains(getContext(), NewMarketConstant.SHOW_PRINT) || !SpUtils.get(getContext(), NewMarketConstant.SHOW_PRINT, false).equals(true))) {
                        Progress.dismiss();
                        //直接提示结账完成
                        ToastUitl.showShort("结账完成!");
                    } else {
                        MarketPrintConfig config = new MarketPrintConfig();
                        config.printType = MarketPrintType.ORDER;
                        config.orderId = response.consumeAccountId;
                        MarketPrintClient.getInstance().addTask(config);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // The dialog only informs; its button just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("结算异常，请退出页面重新下单（" + message + "）");
                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 搜索顾客信息
     */
    private void memberDataLoading(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("mobile", phone);
        map.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("intelligenceCash/memberDataLoading", "intelligenceCash/memberDataLoading", map).execute(new SubscriberNetCallBack<NewMarketCustomerInfoEntity>() {

            @Override
            protected void onSuccess(NewMarketCustomerInfoEntity response, int id) {
                if (response != null) {
                    et_customer_search.setText("");
                    et_customer_search.clearFocus();
                    kingKeyboardCustomer.hide();
                    // A customer counts as loaded when birthday or createTime is non-empty;
                    // otherwise a web page is opened instead.
                    if ((response.birthday != null && !response.birthday.equals("")) || (response.createTime != null && !response.createTime.equals(""))) {
                        //加载数据
                        if (response.accountList == null || response.accountList.size() == 0) {
                            //没有账户列表
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("该顾客在本店账户列表为空，请检查顾客账户信息。");
                            builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                            // With no accounts the previous customerInfoEntity is kept.
                            return;
                        }
                        customerInfoEntity = response;
                        initCustomerData(customerInfoEntity);
                    } else {
                        //加载网页
                        loadWebView("");
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 获取商品批次信息
     */
    private void getInBatchNumList(int goodsId, int stockId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("warehouseId", 0);
        map.put("stockId", stockId);
        map.put("sort", 0);
        map.put("isLoss", 0);
        HttpManager.buildPostRequest("stockBoot/goodsTaking/getInBatchNumList", "stockBoot/goodsTaking/getInBatchNumList", map).execute(new SubscriberNetCallBack<ArrayList<NewMarketBatchNumEntity>>() {

            @Override
            protected void onSuccess(ArrayList<NewMarketBatchNumEntity> list, int id) {
                // A null or empty result leaves every row unchanged.
                if (list != null && list.size() > 0) {
                    //查询到的批次信息保存到对应商品中显示出来
                    for (int i = 0; i < goodsList.size(); i++) {
                        //保存上批次信息时同时确保前面商品和入库id一致，保证商品数据完整以及入库信息匹配
                        //避免在这个过程中商品已经被删除或者切换过入库
                        if (goodsList.get(i).getGoodsId() == goodsId && goodsList.get(i).getStockId() == stockId) {
                            //判断当前商品是否有已经选择的批次信息，如果有则为当前获取到的批次加上已选择属性
                            if (goodsList.get(i).getBatchSelectList() != null && goodsList.get(i).getBatchSelectList().size() > 0) {
                                // Fetched batches that were already selected are marked checked
                                // and given the stored count. Integer.parseInt throws if batchNum
                                // is not an integer.
                                for (int j = 0; j < goodsList.get(i).getBatchSelectList().size(); j++) {
                                    for (int k = 0; k < list.size(); k++) {
                                        if (goodsList.get(i).getBatchSelectList().get(j).batchId == list.get(k).id) {
                                            list.get(k).isCheck = true;
                                            list.get(k).number = Integer.parseInt(goodsList.get(i).getBatchSelectList().get(j).batchNum);
                                        }
                                    }
                                }
                            }
                            // Every matching row receives the same list instance.
                            goodsList.get(i).setBatchNumList(list);

                            //刷新对应的商品
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }


}
