package com.calratix.smartcitypad.newmarket;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.calratix.common.UserManager;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.Md5Utils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.cashier.InputPhoneType;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketAccountEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketPayTypeEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponGoodsAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketPayTypeAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketScanCodeDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSendCodeDialog;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;
import java.util.ArrayList;

/**
 * Checkout screen that holds the cart, customer coupons, payment method choice and two custom
 * numeric keyboards.
 */
public class NewMarketFragment extends BaseFragment {
    private KingKeyboard kingKeyboard, kingKeyboardCustomer;

    private LinearLayout ll_crash, ll_pay_other, ll_key_board_customer, ll_key_board_goods, ll_pay_type, ll_info, ll_empty, ll_key_board;

    private ContainsEmojiEditText et_search_goods, et_customer_search;
    private ImageView iv_pay_other;
    public EditText et_crash, et_pay_other;

    private RecyclerView rv_coupon_list,rv_goods,rv_coupon_info_list,rv_pay_type;
    private NewMarketCustomerCouponAdapter customerCouponAdapter;
    private NewMarketGoodsAdapter goodsAdapter;
    private NewMarketCustomerCouponGoodsAdapter customerCouponGoodsAdapter;
    private NewMarketPayTypeAdapter payTypeAdapter;

    /**
     * Static, so the cart is shared by every instance of this fragment and outlives any one of
     * them.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();
    private ArrayList<NewMarketPayTypeEntity> payTypeList;
    /**
     * Adapter positions (0 to 4) of the chosen payment methods, stored as Strings, not the entity
     * type codes.
     */
    private ArrayList<String> selectPayTypeList;

    private NewMarketAccountEntity selectAccountEntity;

    private ArrayList<NewMarketIntelligenceGoodsEntity> couponShowGoodsList;

    private ArrayList<NewMarketCustomerGoodsCouponEntity> goodsCouponList;
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity;
    /**
     * Index into goodsCouponList of the last tapped coupon. It stays set after the coupon is
     * removed.
     */
    private int goodsCouponPosition;
    /**
     * 0 means no coupon applied; 1, 2 and 3 come from the selected coupon's code.
     */
    private int couponType;

    private NewMarketCustomerInfoEntity customerInfoEntity;


    /**
     * Wires the adapters, their listeners and the keyboards. The views and lists must already be
     * set up before this runs.
     */
    private void initView() {
        rv_goods.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        goodsAdapter = new NewMarketGoodsAdapter(getContext(), goodsList);
        goodsAdapter.setActivity(getActivity());
        goodsAdapter.setViewGroup(ll_key_board_goods);

        goodsAdapter.setListener(new NewMarketGoodsAdapter.NewMarketGoodsClickListener() {
            @Override
            public void onItemDeleteClick(NewMarketIntelligenceGoodsEntity entity, int pos) {
                try {
                    goodsList.remove(pos);
                    goodsAdapter.notifyDataSetChanged();
                    // Split amounts typed for the old total are cleared because the total changes.
                    et_crash.setText("");
                    et_pay_other.setText("");
                    getAllPrice(goodsList);
                    if (goodsList.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.GONE);
                        rv_goods.setVisibility(View.GONE);
                        // When the cart becomes empty, coupons of type 1 and 3 at the current
                        // position are set to state 2. Type 2 coupons keep their state.
                        if (couponType == 1 || couponType == 3) {
                            goodsCouponList.get(goodsCouponPosition).couponState = 2;
                            customerCouponAdapter.notifyItemChanged(goodsCouponPosition);
                        }
                    }
                    // Runs even when the cart is empty, so the coupon reduction display matches
                    // the new total.
                    couponReductionView(goodsCouponPosition);
                } catch (Exception e) {
                    ToastUitl.showShort("数据异常，请重试");
                }
            }

            @Override
            public void onItemWeighChange(int pos, int weigh) {
                try {
                    // The callback can arrive for a row that was already removed, so an
                    // out-of-range position is ignored.
                    if (pos >= goodsList.size()) {
                        return;
                    }
                    goodsList.get(pos).setWeigh(weigh);
                    // The item price must be recomputed before the cart total is summed.
                    getItemRealPrice(goodsList.get(pos));
                    goodsAdapter.setCurrentPosition(pos);
                    goodsAdapter.notifyDataSetChanged();
                    et_crash.setText("");
                    et_pay_other.setText("");
                    getAllPrice(goodsList);
                    // Coupon reduction is only refreshed while a customer is logged in.
                    if (customerInfoEntity != null) {
                        couponReductionView(goodsCouponPosition);
                        customerCouponAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    ToastUitl.showShort("数据异常，请重试");
                }
            }

            @Override
            public void onCloseAccount() {
                closeAccount();
            }

            @Override
            public void onKeyWordCancel() {
                et_search_goods.setText("");
                et_search_goods.setCursorVisible(true);
                et_search_goods.requestFocus();
                et_search_goods.findFocus();
            }
        });
        rv_goods.setAdapter(goodsAdapter);


        rv_coupon_list.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        customerCouponAdapter = new NewMarketCustomerCouponAdapter(getContext(), goodsCouponList);
        customerCouponAdapter.setListener(new NewMarketCustomerCouponAdapter.NewMarketCustomerCouponClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Saved before the toggle so that deleting an item or changing a weight can
                // refresh this coupon later.
                goodsCouponPosition =pos;
                selectGoodsCouponEntity = goodsCouponList.get(pos);

                //埋点
                AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                        .add("pageCode", "sc_znsysy").add("eventNo",9)
                        .add("eventDescribe","点击了优惠券")
                        .add("moreMessage",new ApiParameter<String>().add("logInfo",selectGoodsCouponEntity.name+"："+selectGoodsCouponEntity.couponId)));

                for (int i = 0; i < goodsCouponList.size(); i++) {
                    // Resets only the first other coupon found in state 1 or 2, then stops, so a
                    // single previous selection is cleared.
                    if (i!=pos&&(goodsCouponList.get(i).couponState==1||goodsCouponList.get(i).couponState==2)) {
                        goodsCouponList.get(i).couponState=0;
                        break;
                    }
                }

                // State 0 means the tapped coupon is not selected, so this applies it. Any other
                // state removes it.
                if (goodsCouponList.get(pos).couponState==0) {
                    //选择
                    if (goodsList.size()>0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            // A coupon with an empty goods list applies to every item in the cart.
                            if (selectGoodsCouponEntity.goodsList.size()==0) {
                                goodsList.get(i).setCouponGoods(true);
                            }else {
                                goodsList.get(i).setCouponType(-1);
                                if (selectGoodsCouponEntity.goodsList.size()==0) {
                                    goodsList.get(i).setCouponGoods(true);
                                }else if (selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId == 0) {
                                    goodsList.get(i).setCouponGoods(false);
                                }else if (selectGoodsCouponEntity.goodsList.size()>0&&selectGoodsCouponEntity.goodsList.get(0).typeId == 1) {
                                    goodsList.get(i).setCouponGoods(true);
                                }
                                for (int j = 0; j < selectGoodsCouponEntity.goodsList.size(); j++) {
                                    // A cart item matches on goods id and stock id. For the
                                    // merchant id 546675357 the stock id check is skipped and
                                    // goods id alone decides.
                                    if (goodsList.get(i).getGoodsId() == selectGoodsCouponEntity.goodsList.get(j).goodsId&&selectGoodsCouponEntity.goodsList.get(0).typeId == 0&&(goodsList.get(i).getStockId() == selectGoodsCouponEntity.goodsList.get(j).stockId||Constant.getUser().getMerchantId() == 546675357)) {
                                        goodsList.get(i).setCouponGoods(true);
                                        goodsList.get(i).setCouponType(0);
                                    }else if (goodsList.get(i).getGoodsId() == selectGoodsCouponEntity.goodsList.get(j).goodsId&&selectGoodsCouponEntity.goodsList.get(0).typeId == 1&&(goodsList.get(i).getStockId() == selectGoodsCouponEntity.goodsList.get(j).stockId||Constant.getUser().getMerchantId() == 546675357)) {
                                        goodsList.get(i).setCouponGoods(false);
                                        goodsList.get(i).setCouponType(1);
                                    }
                                }
                            }
                        }
                    }
                    // Maps the coupon code to couponType: "01" to 1, "02" to 2, "09" to 3. Any
                    // other code leaves the previous couponType in place.
                    if (selectGoodsCouponEntity.couponType.equals("01")) {
                        couponType = 1;
                    }else if (selectGoodsCouponEntity.couponType.equals("02")) {
                        couponType =2;
                    }else if (selectGoodsCouponEntity.couponType.equals("09")) {
                        couponType = 3;
                    }
                    getAllPrice(goodsList);
                    couponReductionView(pos);
                    customerCouponAdapter.notifyDataSetChanged();
                    // The customer's principal only needs recalculating once a customer is logged
                    // in.
                    if (customerInfoEntity==null) {
                        return;
                    }
                    setCustomerPrincipal(selectAccountEntity);
                }else {
                    couponType = 0;
                    goodsCouponList.get(pos).couponState=0;
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setCouponGoods(false);
                    }
                    getAllPrice(goodsList);
                    customerCouponAdapter.notifyDataSetChanged();
                    if (customerInfoEntity==null) {
                        return;
                    }
                    setCustomerPrincipal(selectAccountEntity);
                }
            }
        });
        rv_coupon_list.setAdapter(customerCouponAdapter);

        rv_pay_type.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        // The first constructor argument is the type code (2, 4, 5, 6, 7). Click handling uses it,
        // while the selection list stores list positions, so reordering these adds changes which
        // position is cash.
        NewMarketPayTypeEntity cash = new NewMarketPayTypeEntity(2,false,"现金",R.drawable.pay_type_xianjin);
        NewMarketPayTypeEntity weixin = new NewMarketPayTypeEntity(4,false,"微信",R.drawable.pay_type_weixin);
        NewMarketPayTypeEntity zhifubao = new NewMarketPayTypeEntity(5,false,"支付宝",R.drawable.pay_type_zhifubao);
        NewMarketPayTypeEntity bankCard = new NewMarketPayTypeEntity(6,false,"信用卡",R.drawable.pay_type_yinlian);
        NewMarketPayTypeEntity chuzhika = new NewMarketPayTypeEntity(7,false,"储蓄卡",R.drawable.pay_type_yinlian);
        payTypeList.add(cash);
        payTypeList.add(weixin);
        payTypeList.add(zhifubao);
        payTypeList.add(bankCard);
        payTypeList.add(chuzhika);
        payTypeAdapter = new NewMarketPayTypeAdapter(getContext(),payTypeList);
        payTypeAdapter.setListener(new NewMarketPayTypeAdapter.NewMarketPayTypeClickListener() {
            @Override
            public void onItemClick(NewMarketPayTypeEntity entity, int position) {
                // WeChat (4) and Alipay (5) are paid by scanning, so focus moves to the scan
                // input.
                if (entity.type == 4||entity.type == 5) {
                    getEtScanFocus();
                }
                boolean containsKey = selectPayTypeList.contains(String.valueOf(position));
                if (containsKey) {

                    AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                            .add("pageCode", "sc_znsysy").add("eventNo",10)
                            .add("eventDescribe","点击了支付方式按钮")
                            .add("moreMessage",new ApiParameter<String>().add("logInfo","取消了"+entity.name)));

                    //取消
                    payTypeList.get(position).chose = false;
                    // The list holds positions as Strings, so this removes the matching element;
                    // with an int argument it would remove by index instead.
                    selectPayTypeList.remove(String.valueOf(position));
                    payTypeAdapter.notifyItemChanged(position);
                }else {
                    //选择
                    AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                            .add("pageCode", "sc_znsysy").add("eventNo",10)
                            .add("eventDescribe","点击了支付方式按钮")
                            .add("moreMessage",new ApiParameter<String>().add("logInfo","选中了"+entity.name)));

                    // At most two methods can be active, and cash (position 0) may only be first.
                    // A lone non-cash choice is replaced, and with two the second is replaced.
                    // E.g. cash then WeChat gives ["0","1"], and Alipay next gives ["0","2"];
                    // WeChat then Alipay gives ["2"].
                    if (selectPayTypeList.size() == 1&&!selectPayTypeList.get(0).equals("0")) {
                        payTypeList.get(Integer.valueOf(selectPayTypeList.get(0))).chose = false;
                        payTypeAdapter.notifyItemChanged(Integer.valueOf(selectPayTypeList.get(0)));
                        selectPayTypeList.clear();
                    }else if (selectPayTypeList.size()==2) {
                        payTypeList.get(Integer.valueOf(selectPayTypeList.get(1))).chose = false;
                        payTypeAdapter.notifyItemChanged(Integer.valueOf(selectPayTypeList.get(1)));
                        //替换
                        selectPayTypeList.remove(1);
                    }
                    selectPayTypeList.add(String.valueOf(position));
                    payTypeList.get(position).chose = true;
                    payTypeAdapter.notifyItemChanged(position);
                }
                // The split-amount panel appears only when two methods are chosen.
                ll_pay_type.setVisibility(selectPayTypeList.size()==2?View.VISIBLE:View.GONE);
                ll_crash.setVisibility(selectPayTypeList.size()==2?View.VISIBLE:View.GONE);
                ll_pay_other.setVisibility(selectPayTypeList.size()==2?View.VISIBLE:View.GONE);
                if (selectPayTypeList.size()==2) {
                    // The second chosen method's icon labels the "other" amount field, and both
                    // amounts restart empty.
                    iv_pay_other.setImageResource(payTypeList.get(Integer.valueOf(selectPayTypeList.get(1))).icon);
                    et_crash.setText("");
                    et_pay_other.setText("");
                }
            }
        });
        rv_pay_type.setAdapter(payTypeAdapter);

        rv_coupon_info_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        customerCouponGoodsAdapter = new NewMarketCustomerCouponGoodsAdapter(getContext(), couponShowGoodsList);
        rv_coupon_info_list.setAdapter(customerCouponGoodsAdapter);


        //支付金额数字键盘
        kingKeyboard = new KingKeyboard(getActivity(), ll_key_board, 1);
        // Both amount fields share one keyboard. Its done key settles the bill and its cancel key
        // returns focus to scanning.
        kingKeyboard.register(et_pay_other, 770);
        kingKeyboard.register(et_crash, 770);

        kingKeyboard.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
            @Override
            public void onKey(View editText, int primaryCode) {
                // -4: 完成键
                if (primaryCode == -4) {
                    closeAccount();
                }
            }
        });

        kingKeyboard.setOnKeyCancelListener(new KingKeyboard.OnKeyListener() {
            @Override
            public void onKey(View editText, int primaryCode) {
                getEtScanFocus();
            }
        });

        // Posted so the customer keyboard is built later on the UI thread, after the current
        // layout work, rather than during initView.
        et_customer_search.post(new Runnable() {
            @Override
            public void run() {
                kingKeyboardCustomer = new KingKeyboard(getActivity(), ll_key_board_customer, 1);
                // The customer field has its own keyboard instance, separate from the one for the
                // payment amounts.
                kingKeyboardCustomer.register(et_customer_search, 4100);

                kingKeyboardCustomer.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
                    @Override
                    public void onKey(View editText, int primaryCode) {
                        // Eleven characters is taken as a phone number and goes through SMS code
                        // login. Input starting with the check key goes through passphrase login.
                        // Anything else is a format error.
                        if (et_customer_search.getText().toString().length() == 11) {

                            AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                                    .add("pageCode", "sc_znsysy").add("eventNo",12)
                                    .add("eventDescribe","登陆框手机号登录")
                                    .add("moreMessage",new ApiParameter<String>().add("logInfo","顾客登录框手输："+et_customer_search.getText().toString().trim())));

                            NewMarketEditTextUtils.checkMarketSendCode(et_customer_search, InputPhoneType.SCAN, new Function<String>() {
                                @Override
                                public void run(String phone) {
                                    NewMarketSendCodeDialog sendCodeDialog = new NewMarketSendCodeDialog(getContext());
                                    sendCodeDialog.setListener(new NewMarketSendCodeDialog.NewMarketSendCodeClickListener() {
                                        @Override
                                        public void onSendCodeClick() {
                                            sendAirClassAuthCode(phone);
                                        }

                                        @Override
                                        public void onSubmitCodeClick(String authCode) {
                                            airClassCodeLogin(phone, authCode, sendCodeDialog);
                                        }
                                    });
                                    // The scan dialog opens first. Its send-code button sends the
                                    // code and then opens the code entry dialog.
                                    NewMarketScanCodeDialog scanCodeDialog = new NewMarketScanCodeDialog(getContext());
                                    scanCodeDialog.setListener(new NewMarketScanCodeDialog.NewMarketScanCodeClickListener() {
                                        @Override
                                        public void onSendCodeClick() {
                                            sendAirClassAuthCode(phone);
                                            sendCodeDialog.show();
                                        }
                                    });

                                    scanCodeDialog.show();
                                }
                            });
                        } else if (et_customer_search.getText().toString().trim().startsWith(UserManager.getInstance().getCheckKey())) {
                            AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                                    .add("pageCode", "sc_znsysy").add("eventNo",12)
                                    .add("eventDescribe","登陆框口令登录")
                                    .add("moreMessage",new ApiParameter<String>().add("logInfo","口令内容："+Md5Utils.encrypt(et_customer_search.getText().toString().trim()))));

                            NewMarketEditTextUtils.checkMarketSendCode(et_customer_search, InputPhoneType.ENTER, new Function<String>() {
                                @Override
                                public void run(String data) {
                                    memberDataLoading(data);
                                }
                            });
                        } else {
                            AppViewClickAspect.postServer(String.valueOf(hashCode()),(new ApiParameter()).add("source", "超市收银机").add("pageName","智能收银首页")
                                    .add("pageCode", "sc_znsysy").add("eventNo",12)
                                    .add("eventDescribe","登陆框格式错误异常")
                                    .add("moreMessage",new ApiParameter<String>().add("logInfo","格式错误内容："+Md5Utils.encrypt(et_customer_search.getText().toString().trim()))));
                            ToastUitl.showShort("格式错误!");
                        }
                        // In all three branches the field loses focus and both the system and
                        // custom keyboards are hidden.
                        et_customer_search.clearFocus();
                        ViewUtils.hideSoftInput(et_customer_search);
                        kingKeyboardCustomer.hide();
                    }
                });
            }
        });
    }
}
