package com.calratix.smartcitypad.newmarket;

import android.os.Handler;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.Result;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.JsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketOrderDetailEntity;
import com.calratix.smartcitypad.entity.NewMarketPayMoneyEntity;
import com.calratix.smartcitypad.entity.NewMarketSendCodeUserEntity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketGoodsBalanceInsufficientDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSendCodeDialog;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.Progress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Cashier screen for the new market: looks up goods, takes scan-code payments and polls the pay
 * centre until each trade settles. tradeOrderNo holds the trade in progress and is reset to ""
 * whenever that trade ends without shipping.
 */
public class NewMarketFragment extends BaseFragment {

    public interface NewMarketFragmentLister {
        void onWebViewClick(String url);
    }

    /**
     * Each pay channel has its own query handler and cancel handler. They are recreated in
     * micropay4Supermarket each time a payment comes back pending.
     */
    private Handler wxQueryHandler;
    private Runnable wxQueryRunnable;

    private Handler wxCancelHandler;
    private Runnable wxCancelRunnable;

    private Handler aliQueryHandler;
    private Runnable aliQueryRunnable;

    private Handler aliCancelHandler;
    private Runnable aliCancelRunnable;

    private String tradeOrderNo;
    private int isOnlinePay;
    private NewMarketCustomerInfoEntity customerInfoEntity;

    /**
     * payType keeps 3 when it is already 3, and the scanned channel then goes into payTypeOther.
     * Otherwise payType itself takes 4 or 5.
     */
    private int payType;
    private int payTypeOther;

    private void sendAirClassAuthCode(String phone) {

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        HttpManager.buildPostRequest("airClass/sendAirClassAuthCode", "airClass/sendAirClassAuthCode", map)
                .execute(new SubscriberNetCallBack<String>() {

                    @Override
                    protected void onSuccess(String response, int id) {
                        if (response != null) {
                            ToastUitl.showShort("验证码发送成功");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });

    }


    /**
     * The code dialog closes only on a non-null login result. On failure it stays open so the code
     * can be entered again.
     */
    private void airClassCodeLogin(String phone, String authCode, NewMarketSendCodeDialog sendCodeDialog) {

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("authCode", authCode);
        HttpManager.buildPostRequest("airClass/airClassCodeLogin", "airClass/airClassCodeLogin", map)
                .execute(new SubscriberNetCallBack<NewMarketSendCodeUserEntity>() {
                    @Override
                    protected void onSuccess(NewMarketSendCodeUserEntity response, int id) {
                        if (response != null) {
                            sendCodeDialog.dismiss();

                            // Member data is loaded by the phone that was just verified, not by
                            // any field of the login response.
                            memberDataLoading(phone);

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });

    }


    /**
     * The trade number must be fetched before paying because micropay4Supermarket sends it as
     * tradeNo. The progress indicator stays up on success and is dismissed later along the pay
     * flow.
     */
    private void getOrderSerNoForMarket(String userPayCode, String price) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        HttpManager.buildPostRequest("intelligenceCash/getOrderSerNoForMarket", "intelligenceCash/getOrderSerNoForMarket", map).execute(new SubscriberNetCallBack<String>() {
            @Override
            protected void onSuccess(String response, int id) {
                if (response != null) {
                    tradeOrderNo = response;
                    // This marks the current order as paid online.
                    isOnlinePay = 1;
                    micropay4Supermarket(userPayCode, price, response);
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
     * Only page 1 with 10 rows is requested. A match beyond the first 10 never reaches the result
     * dialog.
     */
    private void getIntelligenceGoodsPage(String searchName, int hasGram, boolean isScan, String clickBondcode) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("searchName", searchName);
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        map.put("barCode", clickBondcode);

        HttpManager.buildPostRequest("shopshow/pad/getIntelligenceGoodsPage", "shopshow/pad/getIntelligenceGoodsPage", map).execute(new SubscriberNetCallBack<List<NewMarketIntelligenceGoodsEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketIntelligenceGoodsEntity> response, int id) {
                Progress.dismiss();
                // Exactly one hit may be added directly. Zero hits, several hits, or a null
                // response all go to the search dialog.
                if (response != null && response.size() == 1) {
                    // A weighed item (hasGram == 1) is added directly only when it came from a
                    // scan. A typed search for it still opens the dialog so the cashier can pick
                    // it.
                    if (response.get(0).getHasGram() != 1 || isScan) {

                        // The scanned weight replaces the item's weigh only for weighed goods and
                        // only when it is positive. A 0 keeps the server's value.
                        if (response.get(0).getHasGram() == 1 && hasGram > 0) {
                            response.get(0).setWeigh(hasGram);
                        }

                        //单个商品时候判断库存是否不足
                        if (response.get(0).getBalance() < response.get(0).getWeigh() && response.get(0).getOpenStock() == 1) {
                            // This runs only when stock tracking is on (openStock == 1) and
                            // balance is below the quantity. For example, balance 2 with weigh 3
                            // asks first, and confirming adds the item anyway.
                            NewMarketGoodsBalanceInsufficientDialog insufficientDialog = new NewMarketGoodsBalanceInsufficientDialog(context, response.get(0).getBalance());
                            insufficientDialog.setListener(new NewMarketGoodsBalanceInsufficientDialog.NewMarketGoodsBalanceInsufficientClickListener() {
                                @Override
                                public void onSureClick() {
                                    setOneGood(response.get(0));

                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                            insufficientDialog.show();
                        } else {
                            setOneGood(response.get(0));
                        }

                    } else {
                        showSerachGoodsDialog(searchName, response);
                    }

                } else {
                    showSerachGoodsDialog(searchName, response);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    private void micropay4Supermarket(String userPayCode, String price, String orderSn) {
        Map<String, Object> map = new HashMap<>();
        map.put("userPayCode", userPayCode);
        map.put("tradeNo", orderSn);
        // "0" is sent as the member id when no customer is attached.
        map.put("memberId", customerInfoEntity != null ? String.valueOf(customerInfoEntity.id) : "0");
        map.put("storeId", Constant.getShopInfo().getId());
        map.put("amount", price);
        // terminalId is always sent empty.
        map.put("terminalId", "");
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());


        HttpManager.buildPostRequest("payCentreBoot/pay/micropay4Supermarket", "payCentreBoot/pay/micropay4Supermarket", map).execute(new SubscriberNetCallBack<NewMarketPayMoneyEntity>() {

            @Override
            protected void onSuccess(NewMarketPayMoneyEntity response, int id) {

                if (response != null) {

                    // A pay-centre payType of 1 maps to local type 5 and anything else to 4. The
                    // same value picks the Alipay query branch below (1) or the WeChat one
                    // (otherwise).
                    if (response.payType == 1) {
                        if (payType == 3) {
                            payTypeOther = 5;
                        } else {
                            payType = 5;
                        }
                    } else {
                        if (payType == 3) {
                            payTypeOther = 4;
                        } else {
                            payType = 4;
                        }
                    }

                    // payStatus 1 ships at once, and 2 starts polling. Any other status leaves the
                    // trade and the progress indicator as they are.
                    if (response.payStatus == 1) {
                        // Both channels' cancel helpers are run here, since this result may come
                        // from either channel.
                        wxHandlerCancel();
                        aliHandlerCancel();
                        //支付成功
                        ArrayList list = getMenuList();
                        if (list != null) {
                            intelligenceShipOrder(list);
                        }

                    } else if (response.payStatus == 2) {

                        if (response.payType == 1) {

                            aliQueryHandler = new Handler();
                            aliCancelHandler = new Handler();

                            // The cancel runnable is posted 30 000 ms after polling starts, while
                            // queries repeat every 3 000 ms. That allows roughly ten queries
                            // before it runs.
                            aliCancelHandler.postDelayed(aliCancelRunnable, 1000 * 30);

                            alipayPayOrderQuery();

                        } else {

                            wxQueryHandler = new Handler();
                            wxCancelHandler = new Handler();

                            wxCancelHandler.postDelayed(wxCancelRunnable, 1000 * 30);

                            wxPayOrderQuery();

                        }

                    }

                }

            }

            @Override
            protected void onFailure(String message) {
                // Clearing the trade number lets the next scan request a fresh one.
                tradeOrderNo = "";
                getEtScanFocus();
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });

    }

    /**
     * 查询微信订单支付状态
     */
    private void wxPayOrderQuery() {
        // Polls with the trade number stored by getOrderSerNoForMarket. That number must still be
        // set when this runs.
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);
        map.put("storeId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("payCentreBoot/pay/wxPayOrderQuery", "payCentreBoot/pay/wxPayOrderQuery", map)
                .execute(new StringCallback() {

                    // A transport error posts no further query, so the poll chain ends here. The
                    // 30 s cancel runnable is not removed on this path.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                Result result = JsonUtil.fromJsonObject(response, String.class);
                                // Codes: 1 ships the order, 6 undoes the trade, 7 queries again
                                // after 3 s. 9 and any other code clear the trade and ask the
                                // cashier to check the payment by hand.
                                if (result.code == 1) {
                                    wxHandlerCancel();
                                    //支付成功
                                    ArrayList list = getMenuList();
                                    if (list != null) {
                                        intelligenceShipOrder(list);
                                    }
                                } else if (result.code == 6) {
                                    wxHandlerCancel();
                                    wxUndoOrder();

                                } else if (result.code == 7) {
                                    //继续查询
                                    if (wxQueryHandler != null) {
                                        // The null check stops re-posting once the handler has not
                                        // been created for this trade.
                                        wxQueryHandler.postDelayed(wxQueryRunnable, 1000 * 3);
                                    }
                                } else if (result.code == 9) {
                                    wxHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                } else {
                                    wxHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                }

                            } catch (Exception exception) {
                                // A response that fails to parse ends the trade like an error code
                                // does, and shows the exception text.
                                wxHandlerCancel();
                                tradeOrderNo = "";
                                getEtScanFocus();
                                Progress.dismiss();
                                ToastUitl.showShort(exception.toString());
                            }

                        }
                    }


                });
    }

    /**
     * 查询支付宝订单支付状态
     */
    private void alipayPayOrderQuery() {
        // Same flow and result codes as wxPayOrderQuery, but on the Alipay endpoints.
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);
        map.put("storeId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("payCentreBoot/pay/alipayPayOrderQuery", "payCentreBoot/pay/alipayPayOrderQuery", map)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                Result result = JsonUtil.fromJsonObject(response, String.class);
                                if (result.code == 1) {
                                    aliHandlerCancel();
                                    //支付成功
                                    ArrayList list = getMenuList();
                                    if (list != null) {
                                        intelligenceShipOrder(list);
                                    }
                                } else if (result.code == 6) {
                                    aliHandlerCancel();
                                    alipayUndoOrder();

                                } else if (result.code == 7) {
                                    //继续查询
                                    if (aliQueryHandler != null) {
                                        // Reposts only while aliQueryHandler exists, 3 000 ms
                                        // apart.
                                        aliQueryHandler.postDelayed(aliQueryRunnable, 1000 * 3);
                                    }

                                } else if (result.code == 9) {
                                    aliHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                } else {
                                    aliHandlerCancel();
                                    tradeOrderNo = "";
                                    Progress.dismiss();
                                    DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝订单支付状态查询异常", "请确认顾客是否已经付款成功，如未成功请重新扫码，如已支付成功，请选择顾客对应的支付方式并点击结算按钮完成本单。", new Function<Void>() {
                                        @Override
                                        public void run(Void aVoid) {
                                            getEtScanFocus();
                                        }
                                    });
                                }

                            } catch (Exception exception) {
                                aliHandlerCancel();
                                tradeOrderNo = "";
                                getEtScanFocus();
                                Progress.dismiss();
                                ToastUitl.showShort(exception.toString());
                            }

                        }
                    }


                });
    }


    /**
     * Called after result code 6. Only the trade number is sent, with no storeId, unlike
     * wxUndoOrder.
     */
    private void alipayUndoOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);

        HttpManager.buildPostRequest("payCentreBoot/pay/alipayUndoOrder", "payCentreBoot/pay/alipayUndoOrder", map)
                .execute(new SubscriberNetCallBack<NewMarketPayMoneyEntity>() {
                    @Override
                    protected void onSuccess(NewMarketPayMoneyEntity response, int id) {
                        if (response != null) {
                            Progress.dismiss();
                            DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝支付超时", "请重新扫码支付。", new Function<Void>() {
                                @Override
                                public void run(Void aVoid) {
                                    // Here the trade number is cleared only when the dialog is
                                    // acknowledged. wxUndoOrder clears it as soon as the undo
                                    // succeeds.
                                    tradeOrderNo = "";
                                    getEtScanFocus();
                                }
                            });

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "支付宝支付异常", "请重新扫码支付", new Function<Void>() {
                            @Override
                            public void run(Void aVoid) {
                                tradeOrderNo = "";
                                getEtScanFocus();
                            }
                        });
                    }
                });
    }


    private void wxUndoOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeOrderNo);
        map.put("storeId", Constant.getShopInfo().getId());

        HttpManager.buildPostRequest("payCentreBoot/pay/wxUndoOrder", "payCentreBoot/pay/wxUndoOrder", map)
                .execute(new SubscriberNetCallBack<NewMarketPayMoneyEntity>() {
                    @Override
                    protected void onSuccess(NewMarketPayMoneyEntity response, int id) {
                        if (response != null) {
                            // The trade number is cleared before the dialog, so a new scan can
                            // start a fresh trade even while the dialog is showing.
                            tradeOrderNo = "";
                            Progress.dismiss();
                            DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信支付超时", "请重新扫码支付。", new Function<Void>() {
                                @Override
                                public void run(Void aVoid) {
                                    getEtScanFocus();
                                }
                            });

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        DialogUtils.getToastDialog(NewMarketFragment.this.getActivity(), "微信支付异常", "请重新扫码支付", new Function<Void>() {
                            @Override
                            public void run(Void aVoid) {
                                tradeOrderNo = "";
                                getEtScanFocus();
                            }
                        });

                    }
                });
    }

    /**
     * The order id is sent under the key presaleId. Only a non-null detail is applied through
     * setSuspendOrder.
     */
    public void orderDetailInfo(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("presaleId", orderId);
        HttpManager.buildPostRequest("intelligenceCash/orderDetailInfo", "intelligenceCash/orderDetailInfo", map).execute(new SubscriberNetCallBack<NewMarketOrderDetailEntity>() {

            @Override
            protected void onSuccess(NewMarketOrderDetailEntity response, int id) {
                if (response != null) {
                    setSuspendOrder(response);
                }
            }

            @Override
            protected void onFailure(String message) {
                // The progress indicator is dismissed only on failure. Success leaves it to
                // setSuspendOrder's flow.
                Progress.dismiss();
                ToastUitl.showShort(message);

            }
        });

    }

}
