package com.calratix.smartcitypad.newmarket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.scaler.AclasScaler;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.cashier.InputPhoneType;
import com.calratix.smartcitypad.cashier.NewFoodViewHost;
import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.cashier.store_good.StoreGoodContainerView;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketAccountEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketPayTypeEntity;
import com.calratix.smartcitypad.entity.NewMarketSalesManEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketCustomerOrderDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSelectListPopupWindow;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;
import java.util.ArrayList;

/**
 * Cashier home screen that wires up salesman and account selection, member lookup, goods search,
 * and code-scan payment.
 */
public class NewMarketFragment extends BaseFragment {

    private RelativeLayout rl_worker, rl_account;
    private ImageView iv_worker, iv_account;

    private TextView tv_worker,tv_pay_back;
    public EditText et_scan_code;
    private ContainsEmojiEditText et_search_goods;
    private TextView tv_search_sure;
    public EditText et_crash;

    private TextView tv_back;
    private TextView tv_suspend;

    private FrameLayout fl_goods_view;

    private NewMarketSelectListPopupWindow popupWindowWorkers;
    private NewMarketSelectListPopupWindow popupWindowCards;
    private ArrayList<NewMarketSalesManEntity> salesManList;
    private ArrayList<String> salesManNameList;
    private int selectManPosition;
    private NewMarketSalesManEntity selectSalesManEntity;

    private ArrayList<NewMarketAccountEntity> accountList;
    private ArrayList<String> accountNameList;
    private NewMarketAccountEntity selectAccountEntity;

    private LinearLayout ll_add_account, ll_order_finish, ll_active_meal, ll_active_order, ll_statistics, ll_order_manage;
    private ContainsEmojiEditText et_customer_search;
    private RecyclerView rv_coupon_info_list;
    private ArrayList<NewMarketCustomerGoodsCouponEntity> goodsCouponList;
    private NewMarketCustomerCouponAdapter customerCouponAdapter;
    private int goodsCouponPosition;

    private CheckBox cb_birthday_rights;
    private TextView tv_birthday_rights;
    private TextView tv_coupon_info_text;

    private TextView tv_write_off;

    //支付页面
    private ArrayList<NewMarketPayTypeEntity> payTypeList;
    /**
     * Entries are indices into payTypeList stored as strings. Its size of 1 or 2 decides which
     * payment rules apply.
     */
    private ArrayList<String> selectPayTypeList;
    private TextView tv_pay_sure;
    private CheckBox cb_surplus_money;
    private TextView tv_surplus_money_text;
    private NewMarketCustomerInfoEntity customerInfoEntity;
    private double allRealPrice;
    /**
     * The amount still due after the selected account's principal, 0 when the account covers
     * everything.
     */
    private double allSurplusCustomerPrice;

    private double customerPayPrice;
    /**
     * 0 means no coupon, 1 to 3 a goods coupon from goodsCouponList, and 4 the birthday right.
     */
    private int couponType;
    /**
     * Set to 3 when the scanned payment is combined with account balance or cash, and 4 when it
     * pays the remainder alone.
     */
    private int payType; //用户支付方式

    /**
     * Static, so every instance of this fragment shares one cart list.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();

    public EditText et_pay_other;
    /**
     * The last text each payment field's watcher handled. Both must be non-null before those
     * watchers fire.
     */
    private String payCrash, payCrashOther;
    private boolean isGoodsScan;

    private TextView tv_goods_name_focus;
    private TextView tv_customer_focus, tv_scan_focus;

    private AclasScaler m_scaler = null;
    private String host;

    /**
     * Attaches every listener. It must run after the views, lists and host are set, because the
     * handlers read them without null checks.
     */
    private void viewClick() {
        rl_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on first open only, so its width comes from rl_worker at that
                // moment and its listener indexes into salesManList.
                if (popupWindowWorkers == null) {
                    popupWindowWorkers = new NewMarketSelectListPopupWindow(context, salesManNameList);
                    popupWindowWorkers.setListener(new NewMarketSelectListPopupWindow.NewMarketSelectListListener() {
                        @Override
                        public void onItemClick(int position) {
                            tv_worker.setText(salesManNameList.get(position));
                            selectSalesManEntity = salesManList.get(position);
                            selectManPosition = position;
                        }
                    });
                    popupWindowWorkers.setWidth(rl_worker.getWidth());
                    popupWindowWorkers.init();
                }
                // -1 means no salesman chosen yet. Otherwise the last choice is highlighted again
                // on reopen.
                if (selectManPosition != -1) {
                    popupWindowWorkers.setSelectPosition(selectManPosition);
                }
                iv_worker.setImageResource(R.mipmap.shouqi_dialog_2x);
                popupWindowWorkers.showAsDropDown(rl_worker, 0, 10);
                // The dismiss listener is reattached on every open. It swaps the arrow icon back
                // to the collapsed state.
                popupWindowWorkers.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_worker.setImageResource(R.mipmap.zhankai_shop_2x);
                    }
                });
            }
        });

        rl_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowCards == null) {
                    popupWindowCards = new NewMarketSelectListPopupWindow(context, accountNameList);
                    popupWindowCards.setListener(new NewMarketSelectListPopupWindow.NewMarketSelectListListener() {
                        @Override
                        public void onItemClick(int position) {
                            // logInfo is built before selectAccountEntity is replaced, so it
                            // records both the old and the new account. With no previous account
                            // it logs "".
                            AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                                    .add("source","超市收银机")
                                    .add("pageName","智能收银首页")
                                    .add("pageCode","sc_znsysy")
                                    .add("eventNo",8)
                                    .add("eventDescribe","点击了切换顾客账户按钮")
                                    .add("moreMessage",new ApiParameter<>().add("logInfo",selectAccountEntity==null?"":"原账户："+selectAccountEntity.accountName+selectAccountEntity.id+",切换到账户："+accountList.get(position).accountName+accountList.get(position).id))
                            );
                            selectAccountEntity = accountList.get(position);
                            setCustomerPrincipal(accountList.get(position));
                            // allSurplusCustomerPrice becomes the shortfall after the account's
                            // principal. Example: total 50, principal 30 gives 20; a principal of
                            // 50 or more gives 0. It is only recomputed while a customer is
                            // loaded.
                            if (customerInfoEntity!=null && selectAccountEntity != null) {
                                if (selectAccountEntity.principal < allRealPrice) {
                                    allSurplusCustomerPrice = allRealPrice - selectAccountEntity.principal;
                                } else {
                                    allSurplusCustomerPrice = 0;
                                }
                            }
                        }
                    });
                    popupWindowCards.setWidth(rl_account.getWidth());
                    popupWindowCards.init();
                }
                iv_account.setImageResource(R.mipmap.shouqi_dialog_2x);
                popupWindowCards.showAsDropDown(rl_account, 0, 10);
                popupWindowCards.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        iv_account.setImageResource(R.mipmap.zhankai_shop_2x);
                    }
                });
            }
        });

        ll_add_account.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击新办会员按钮")
            @Override
            public void onClick(View view) {
                loadWebView("");
            }
        });

        ll_order_finish.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击订单结算按钮")
            @Override
            public void onClick(View view) {
                // host must end in one separator character. It is joined directly before the path
                // and dropped for backWebRoot. An empty host makes substring throw. The three
                // settlement URLs differ only in the route after '#'.
                String url = host + "newdynastySettlement/index.html?backUserName=" + BaseCommonConstant.getUser().getUsername()
                        + "&merchantId=" + BaseCommonConstant.getUser().getMerchantId()
                        + "&backUserId=" + Constant.getUser().getId()
                        + "&shopId=" + Constant.getShopInfo().getId() + "&backWebRoot="
                        + host.substring(0, host.length() - 1) + "&platform=pad#/orderSettlement";
                loadWebView(url);
            }
        });

        ll_active_meal.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击活动套餐按钮")
            @Override
            public void onClick(View view) {
                NewMarketCustomerOrderDialog dialog = new NewMarketCustomerOrderDialog(getContext(), 1);
                dialog.setListener(new NewMarketCustomerOrderDialog.NewMarketCustomerOrderListener() {
                    @Override
                    public void onLoadUrl(String url) {
                        loadWebView(url);
                    }
                });
                dialog.show();
            }
        });

        ll_active_order.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击全平台套餐按钮")
            @Override
            public void onClick(View view) {
                NewMarketCustomerOrderDialog dialog = new NewMarketCustomerOrderDialog(getContext(), 2);
                dialog.setListener(new NewMarketCustomerOrderDialog.NewMarketCustomerOrderListener() {
                    @Override
                    public void onLoadUrl(String url) {
                        loadWebView(url);
                    }
                });
                dialog.show();
            }
        });

        ll_statistics.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击统计按钮")
            @Override
            public void onClick(View view) {
                String url = host + "newdynastySettlement/index.html?backUserName=" + BaseCommonConstant.getUser().getUsername()
                        + "&merchantId=" + BaseCommonConstant.getUser().getMerchantId()
                        + "&backUserId=" + Constant.getUser().getId()
                        + "&shopId=" + Constant.getShopInfo().getId() + "&backWebRoot="
                        + host.substring(0, host.length() - 1) + "&platform=pad#/flowStatistics";
                loadWebView(url);
            }
        });

        ll_order_manage.setOnClickListener(new View.OnClickListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 6,
                    eventDescribe = "点击账单管理按钮")
            @Override
            public void onClick(View view) {
                String url = host + "newdynastySettlement/index.html?backUserName=" + BaseCommonConstant.getUser().getUsername()
                        + "&merchantId=" + BaseCommonConstant.getUser().getMerchantId()
                        + "&backUserId=" + Constant.getUser().getId()
                        + "&shopId=" + Constant.getShopInfo().getId() + "&backWebRoot="
                        + host.substring(0, host.length() - 1) + "&platform=pad#/billManagement";
                loadWebView(url);
            }
        });

        tv_write_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectAccountEntity is dereferenced directly, so an account must be selected
                // before write-off. The customer id becomes 0 when no customer is loaded.
                StoreGoodContainerView storeGoodContainerView = new StoreGoodContainerView(context, selectAccountEntity.id,
                        customerInfoEntity == null ? 0 : customerInfoEntity.id == 0 ? 0 : customerInfoEntity.id, new NewFoodViewHost() {
                    @Override
                    public void billManager() {

                    }

                    @Override
                    public void printInsertOrder(String s, Function<Boolean> function) {

                    }

                    @Override
                    public void appendInsertOrder(String s, Function<Boolean> function) {

                    }

                    @Override
                    public void openPayView(TableInfoEntity tableInfoEntity) {

                    }

                    @Override
                    public void loadPlatformView() {

                    }

                    @Override
                    public void renderMainViewAndReload() {

                    }

                    @Override
                    public void loadCustomerActivityManager(String s) {

                    }

                    @Override
                    public void openNewFoodMenuView(OpenTableParams openTableParams, TableInfoEntity tableInfoEntity) {

                    }

                    @Override
                    public void renderMainView() {

                    }

                    @Override
                    public void jumpStoreProducts(int i, int i1) {

                    }

                    // This is the only host callback that acts. It closes the store view by
                    // emptying and hiding the container; the rest are no-ops.
                    @Override
                    public void renderParentView() {
                        fl_goods_view.removeAllViews();
                        fl_goods_view.setVisibility(View.GONE);
                    }
                });
                fl_goods_view.addView(storeGoodContainerView.getRootView());
                fl_goods_view.setVisibility(View.VISIBLE);
            }
        });

        et_customer_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Accepts the ACTION_DOWN of a hardware Enter or a soft-keyboard action (null
                // event). The matching ACTION_UP lands in the else branch and is only logged.
                // Returning true consumes both.
                if ((!TextUtils.isEmpty(view.getText().toString())) && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || keyEvent == null)) {
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",12)
                            .add("eventDescribe","登陆框扫码枪扫码")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","顾客登录框扫码："+et_customer_search.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                    // Only UNSPECIFIED or NEXT actions are handled. Input of exactly 11
                    // characters, or any other action, gets the format-error toast instead of a
                    // member lookup.
                    if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) && view.getText().toString().length() != 11) {
                        NewMarketEditTextUtils.checkSendCode(et_customer_search, InputPhoneType.SCAN, new Function<String>() {
                            @Override
                            public void run(String s) {
                                memberDataLoading(s);
                            }
                        });
                    } else {
                        ToastUitl.showShort("扫码格式出错");
                    }
                }else{
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",12)
                            .add("eventDescribe","登陆框扫码枪扫码异常")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","顾客登录框扫码："+et_customer_search.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                }
                return true;
            }
        });

        et_search_goods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // The same down-or-null filter as the customer field. The ACTION_UP of the same
                // press is logged as an anomaly.
                if ((!TextUtils.isEmpty(v.getText().toString())) && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || keyEvent == null)) {
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",11)
                            .add("eventDescribe","商品框扫码枪扫码")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","商品搜索框:"+et_search_goods.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (et_search_goods.getText().toString().trim().equals("")) {
                            ToastUitl.showShort("请输入搜索内容！");
                            return false;
                        }
                        ViewUtils.hideSoftInput(et_search_goods);
                        et_search_goods.clearFocus();
                        Progress.show(getContext());
                        // 13-digit codes starting with 9: first 7 digits are the goods code, the following digits
                        // (without the last one) the weight
                        if (et_search_goods.getText().toString().trim().length() == 13 && et_search_goods.getText().toString().trim().startsWith("9")) {
                            String replace = et_search_goods.getText().toString().trim().substring(7, et_search_goods.getText().toString().trim().length() - 1);
                            int notZeroIndex = 0;
                            for (int i = 0; i < replace.length(); i++) {
                                if (!replace.substring(i, i + 1).equals("0")) {
                                    notZeroIndex = Integer.parseInt(replace.substring(i, replace.length()));
                                    break;
                                }
                            }
                            getIntelligenceGoodsPage(et_search_goods.getText().toString().trim().substring(0, 7), notZeroIndex, true, et_search_goods.getText().toString().trim());
                        } else {
                            getIntelligenceGoodsPage(et_search_goods.getText().toString().trim(), 0, true, "");
                        }
                        // An Enter key press arrives as IME_ACTION_UNSPECIFIED. For those and for
                        // NEXT the field is cleared right after the search, which has already read
                        // the text, and isGoodsScan is set. DONE keeps the text.
                        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NEXT) {
                            isGoodsScan = true;
                            et_search_goods.setText("");
                        } else {
                            isGoodsScan = false;
                        }
                    }
                }else{
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",11)
                            .add("eventDescribe","商品框扫码枪扫码异常")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","商品搜索框:"+et_search_goods.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                }
                return true;
            }
        });

        et_scan_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Unlike the other two fields, the up event and empty input return false here, so
                // they are not consumed.
                if ((!TextUtils.isEmpty(view.getText().toString())) && ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || keyEvent == null)) {
                    AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                            .add("source","超市收银机")
                            .add("pageName","智能收银首页")
                            .add("pageCode","sc_znsysy")
                            .add("eventNo",13)
                            .add("eventDescribe","支付码扫码枪扫码")
                            .add("moreMessage",new ApiParameter<>().add("logInfo","扫码支付框:"+et_scan_code.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                    );
                    // Only IME_ACTION_UNSPECIFIED starts a payment here. Other actions with text
                    // return false and are not consumed. Progress stays shown only on the paths
                    // that reach micropay; every other exit dismisses it.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && !view.getText().toString().equals("")) {
                        Progress.show(getContext());
                        // With a customer and an account, only the part the account cannot cover
                        // goes to the scanned code. If the principal covers the total, the order
                        // is closed at once and the scanned code is not used.
                        if (customerInfoEntity != null && selectAccountEntity != null) {
                            if (selectAccountEntity.principal < allRealPrice) {
                                customerPayPrice = selectAccountEntity.principal;
                                // selectPayTypeList holds indices into payTypeList as strings.
                                // With one type selected, it must be type 4 or 5. With two, the
                                // second entry must be. Example: total 50, principal 30 gives sub
                                // 20, cash "0", and 20 charged to the scanned code.
                                if (selectPayTypeList.size() == 1 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 5))) {
                                    payType = selectAccountEntity.principal > 0 ? 3 : 4;
                                    double sub = MathHelper.sub(allRealPrice, selectAccountEntity.principal);
                                    // These setText calls fire the et_crash and et_pay_other
                                    // watchers whenever two pay types are selected. et_pay_other
                                    // is written last here so that it shows the charged amount.
                                    et_crash.setText("0");
                                    et_pay_other.setText(String.valueOf(sub));
                                    micropay(view.getText().toString().trim(), StringUtils.twoDecimal(sub));
                                } else if (selectPayTypeList.size() == 2 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 5))) {
                                    // With two types, the amount typed in et_pay_other is charged,
                                    // capped at the remainder, and the rest goes to cash. Example:
                                    // remainder 20 with 25 typed charges 20, cash 0. With 15
                                    // typed, it charges 15, cash 5.
                                    if (!TextUtils.isEmpty(et_pay_other.getText().toString().trim()) && Double.valueOf(et_pay_other.getText().toString().trim()) > 0) {
                                        payType = 3;
                                        double otherCost = Double.valueOf(et_pay_other.getText().toString().trim());
                                        double suplus = MathHelper.sub(allRealPrice, selectAccountEntity.principal);
                                        if (otherCost > suplus) {
                                            otherCost = suplus;
                                            et_crash.setText("0");
                                        } else {
                                            et_crash.setText(StringUtils.twoDecimal(MathHelper.sub(Double.valueOf(suplus), Double.valueOf(otherCost)).doubleValue()));
                                        }
                                        et_pay_other.setText(String.valueOf(otherCost));
                                        micropay(view.getText().toString().trim(), StringUtils.twoDecimal(otherCost));
                                    } else {
                                        ToastUitl.showShort("请输入正确金额");
                                        Progress.dismiss();
                                    }
                                } else {
                                    ToastUitl.showShort("请选择微信或者支付宝进行支付");
                                    Progress.dismiss();
                                }
                            } else {
                                Progress.dismiss();
                                closeAccount();
                            }
                        } else {
                            // Without a customer or account, a single scan type pays allRealPrice
                            // in full. Two types split it between et_pay_other and cash, with the
                            // same cap.
                            if (selectPayTypeList.size() == 1 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type == 5))) {
                                payType = 4;
                                double sub = allRealPrice;
                                micropay(view.getText().toString().trim(), StringUtils.twoDecimal(sub));
                            } else if (selectPayTypeList.size() == 2 && ((payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 4) || (payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type == 5))) {
                                if (!TextUtils.isEmpty(et_pay_other.getText().toString().trim()) && Double.valueOf(et_pay_other.getText().toString().trim()) > 0) {
                                    payType = 3;
                                    double otherCost = Double.valueOf(et_pay_other.getText().toString().trim());
                                    if (otherCost > allRealPrice) {
                                        otherCost = allRealPrice;
                                        et_crash.setText("0");
                                    } else {
                                        et_crash.setText(StringUtils.twoDecimal(MathHelper.sub(Double.valueOf(allRealPrice), Double.valueOf(otherCost)).doubleValue()));
                                    }
                                    et_pay_other.setText(String.valueOf(otherCost));
                                    micropay(view.getText().toString().trim(), StringUtils.twoDecimal(otherCost));
                                } else {
                                    ToastUitl.showShort("请输入正确金额");
                                    Progress.dismiss();
                                }
                            } else {
                                ToastUitl.showShort("请选择微信或者支付宝进行支付");
                                Progress.dismiss();
                            }
                        }
                        // The field is cleared and unfocused after every attempt, including
                        // rejected ones, so the next scan starts empty.
                        et_scan_code.setText("");
                        et_scan_code.clearFocus();
                        return true;
                    }
                    return false;
                }
                AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                        .add("source","超市收银机")
                        .add("pageName","智能收银首页")
                        .add("pageCode","sc_znsysy")
                        .add("eventNo",13)
                        .add("eventDescribe","支付码扫码枪扫码异常")
                        .add("moreMessage",new ApiParameter<>().add("logInfo","扫码支付框:"+et_scan_code.getText().toString().trim()+", 事件类型："+(keyEvent==null?"null":keyEvent.getAction())))
                );
                return false;
            }
        });

        et_crash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (selectPayTypeList.size() == 2) {
                    // The check against payCrash is what ends the loop between the two watchers.
                    // Say cash "5" is typed with allSurplusCustomerPrice 20. This watcher writes
                    // "15" to et_pay_other. That watcher writes 20 - 15 back here, and that text
                    // equals payCrash, so nothing more happens. payCrash must be non-null before
                    // any edit while two pay types are selected, because this check sits outside
                    // the try.
                    if (!et_crash.getText().toString().trim().equals("") && (!payCrash.equals(et_crash.getText().toString().trim()))) {
                        try {
                            payCrash = editable.toString().trim();
                            // A negative entry is replaced by its absolute value, e.g. "-5"
                            // becomes "5.0". That setText re-enters this watcher, which does the
                            // real work on the new text.
                            if (payCrash.startsWith("-")) {
                                et_crash.setText(Math.abs(Double.valueOf(editable.toString().trim())) + "");
                                return;
                            }
                            double wechar = Double.valueOf(payCrash);
                            double other;
                            // The upper clamp compares with allRealPrice, but the complement is
                            // taken from allSurplusCustomerPrice. With no account,
                            // allSurplusCustomerPrice must hold the full due amount for the two
                            // fields to add up.
                            if (wechar > allRealPrice) {
                                et_crash.setText(StringUtils.twoDecimal(allRealPrice));
                                et_pay_other.setText("0");
                            } else {
                                other = MathHelper.sub(allSurplusCustomerPrice, wechar);
                                et_pay_other.setText(subZeroAndDot(StringUtils.twoDecimal(other)));
                            }
                            // More than two decimals are rounded by rewriting the field, e.g.
                            // "3.456" becomes twoDecimal(3.456). This fires the watcher again with
                            // the new text.
                            if (payCrash.contains(".")) {
                                String[] s = payCrash.split("\\.");
                                if (s.length == 2) {
                                    if (s[1].length() > 2) {
                                        et_crash.setText(StringUtils.twoDecimal(wechar));
                                    }
                                }
                            }
                            et_crash.setSelection(et_crash.getText().toString().length());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        et_pay_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (selectPayTypeList.size() == 2) {
                    // This mirrors the et_crash watcher with the roles swapped. payCrashOther must
                    // be non-null before any edit while two pay types are selected.
                    if (!et_pay_other.getText().toString().trim().equals("") && (!payCrashOther.equals(et_pay_other.getText().toString().trim()))) {
                        try {
                            payCrashOther = et_pay_other.getText().toString().trim();
                            if (payCrashOther.startsWith("-")) {
                                et_pay_other.setText(Math.abs(Double.valueOf(editable.toString().trim())) + "");
                                return;
                            }
                            double other = Double.valueOf(payCrashOther);
                            if (other > allRealPrice) {
                                et_pay_other.setText(StringUtils.twoDecimal(allRealPrice));
                                if (et_crash.getText().toString().equals("")) {
                                    et_crash.setText("0");
                                }
                            } else {
                                double crash = MathHelper.sub(allSurplusCustomerPrice, other);
                                et_crash.setText(subZeroAndDot(StringUtils.twoDecimal(crash)));
                            }
                            if (payCrashOther.contains(".")) {
                                String[] s = payCrashOther.split("\\.");
                                if (s.length == 2) {
                                    if (s[1].length() > 2) {
                                        et_pay_other.setText(StringUtils.twoDecimal(other));
                                    }
                                }
                            }
                            et_pay_other.setSelection(et_pay_other.getText().toString().length());
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        tv_search_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            AppViewClickAspect.postServer(String.valueOf(this.hashCode()),new ApiParameter()
                    .add("source","超市收银机")
                    .add("pageName","智能收银首页")
                    .add("pageCode","sc_znsysy")
                    .add("eventNo",11)
                    .add("eventDescribe","商品框扫码枪扫码")
                    .add("moreMessage",new ApiParameter<>().add("logInfo","商品搜索框:"+et_search_goods.getText().toString().trim()))
            );
                // Button searches are never treated as scans, and the search text is kept
                // afterwards.
                isGoodsScan = false;
                if (et_search_goods.getText().toString().trim().equals("")) {
                    ToastUitl.showShort("请输入搜索内容！");
                    return;
                }
                // The scale is reconnected only if one exists and reports a lost connection; a
                // null m_scaler skips this.
                if (m_scaler != null && !m_scaler.AclasIsConnect()) {
                    balanceInit();
                }
                ViewUtils.hideSoftInput(et_search_goods);
                et_search_goods.clearFocus();
                Progress.show(getContext());
                // The same 13-digit weight-code split as the scan path, but with false as the
                // third argument.
                if (et_search_goods.getText().toString().trim().length() == 13 && et_search_goods.getText().toString().trim().startsWith("9")) {
                    String replace = et_search_goods.getText().toString().trim().substring(7, et_search_goods.getText().toString().trim().length() - 1);
                    int notZeroIndex = 0;
                    for (int i = 0; i < replace.length(); i++) {
                        if (!replace.substring(i, i + 1).equals("0")) {
                            notZeroIndex = Integer.parseInt(replace.substring(i, replace.length()));
                            break;
                        }
                    }
                    getIntelligenceGoodsPage(et_search_goods.getText().toString().trim().substring(0, 7), notZeroIndex, false, et_search_goods.getText().toString().trim());
                } else {
                    getIntelligenceGoodsPage(et_search_goods.getText().toString().trim(), 0, false, "");
                }
            }
        });

        tv_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMusic();
                setAllViewGone();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_customer_search.setText("");
                setCustomerGone();
                // Totals are recomputed for the same cart after the customer is cleared.
                getAllPrice(goodsList);
            }
        });

        tv_suspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsSuspend("", false);
            }
        });

        tv_surplus_money_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box fires its change listener, which recomputes the totals.
                cb_surplus_money.setChecked(!cb_surplus_money.isChecked());
            }
        });

        tv_pay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAccount();
            }
        });

        tv_goods_name_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_goods.setText("");
                et_search_goods.setCursorVisible(true);
                et_search_goods.requestFocus();
                et_search_goods.findFocus();
            }
        });

        tv_customer_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_customer_search.setText("");
                et_customer_search.requestFocus();
                et_customer_search.findFocus();
            }
        });

        tv_scan_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEtScanFocus();
            }
        });

        cb_surplus_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getAllPrice(goodsList);
            }
        });

        cb_birthday_rights.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AppViewClick(source = "超市收银机",
                    pageName = "智能收银首页",
                    pageCode = "sc_znsysy",
                    eventNo = 9,
                    eventDescribe = "点击了生日优惠券")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking clears couponType and marks every good coupon-eligible again.
                if (!b) {
                    tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray66));
                    tv_coupon_info_text.setVisibility(View.GONE);
                    rv_coupon_info_list.setVisibility(View.GONE);
                    couponType = 0;
                    if (goodsList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setCouponGoods(true);
                    }
                } else {
                    // The birthday right and a goods coupon (types 1 to 3) are exclusive. Checking
                    // the box deselects the chosen goods coupon in the list and sets couponType to
                    // 4.
                    if (couponType == 1 || couponType == 2 || couponType == 3) {
                        goodsCouponList.get(goodsCouponPosition).couponState = 0;
                        customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
                    }
                    tv_birthday_rights.setTextColor(getResources().getColor(R.color.color_activity_blue_bg));
                    couponType = 4;
                    // With an empty cart this returns before getAllPrice and setCustomerPrincipal,
                    // so totals are not recomputed.
                    if (goodsList.size() == 0) {
                        return;
                    }
                    // Every good is eligible unless it matches an entry of unBirthdayGoodsList on
                    // both goodsId and stockId. customerInfoEntity must be non-null whenever the
                    // box is checked with goods in the cart.
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setCouponGoods(true);
                        for (int j = 0; j < customerInfoEntity.unBirthdayGoodsList.size(); j++) {
                            if (goodsList.get(i).getGoodsId() == customerInfoEntity.unBirthdayGoodsList.get(j).goodsId &&
                                    goodsList.get(i).getStockId() == customerInfoEntity.unBirthdayGoodsList.get(j).stockId) {
                                goodsList.get(i).setCouponGoods(false);
                            }
                        }
                    }
                }
                getAllPrice(goodsList);
                if (customerInfoEntity != null) {
                    setCustomerPrincipal(selectAccountEntity);
                }
            }
        });
    }

}
