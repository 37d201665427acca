package com.calratix.smartcitypad.newmarket;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketAccountEntity;
import com.calratix.smartcitypad.entity.NewMarketBatchEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketMenuGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketPayTypeEntity;
import com.calratix.smartcitypad.entity.NewMarketSalesManEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketCustomerCouponGoodsAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsAdapter;
import com.calratix.smartcitypad.newmarketadapter.NewMarketPayTypeAdapter;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSearchDialog;
import com.calratix.smartcitypad.newmarketdialog.NewMarketSelectListPopupWindow;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen: resets the goods, customer, payment and price views, applies customer
 * account and coupon rules, and builds the order menu before it is submitted.
 */
public class NewMarketFragment extends BaseFragment {
    private RecyclerView rv_goods,rv_coupon_info_list;

    private TextView tv_worker;
    private TextView tv_platform_price; //平台价格
    private TextView tv_retail_price; //零售价格
    private TextView tv_coupon_info_text;

    private ContainsEmojiEditText et_customer_search,et_search_goods;

    private TextView tv_pay_type_text,tv_other_pay_type_text,tv_customer_goods_values,tv_customer_name, tv_customer_phone, tv_customer_birthday, tv_account, tv_birthday_rights, tv_pay_type_money,tv_real_all_price;
    private TextView tv_surplus_money,tv_real_pay_price;
    private LinearLayout ll_pay_type,ll_info,ll_empty;
    private ConstraintLayout cl_customer_info;
    private CheckBox cb_check,cb_surplus_money,cb_birthday_rights;

    /**
     * This list is static, so every instance of the fragment shares it and it outlives any single
     * instance.
     */
    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();
    private NewMarketGoodsAdapter goodsAdapter;

    private ArrayList<NewMarketIntelligenceGoodsEntity> couponGoodsList,couponShowGoodsList;
    private RecyclerView rv_pay_type; //支付方式

    private ArrayList<String> salesManNameList;
    private int selectManPosition;
    private NewMarketSalesManEntity selectSalesManEntity;

    private ArrayList<NewMarketAccountEntity> accountList;
    private ArrayList<String> accountNameList;
    private NewMarketAccountEntity selectAccountEntity;

    private NewMarketSelectListPopupWindow popupWindowCards;

    private ArrayList<NewMarketCustomerGoodsCouponEntity> goodsCouponList;
    private NewMarketCustomerCouponAdapter customerCouponAdapter;
    private NewMarketCustomerCouponGoodsAdapter customerCouponGoodsAdapter;
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity;

    private NewMarketPayTypeAdapter payTypeAdapter;
    private ArrayList<NewMarketPayTypeEntity> payTypeList;
    private ArrayList<String> selectPayTypeList;

    private String tradeOrderNo;
    private int presaleId;
    private NewMarketFragmentLister lister;


    //用户信息
    private NewMarketCustomerInfoEntity customerInfoEntity;

    private double allPrice,allPlatformPrice,allRealPrice,allSurplusPrice,allCouponPrice,allSurplusCustomerPrice;
    private double customerPayPrice;


    private int couponType;
    private boolean isGoodsScan;//是否是扫描的商品
    private int isOnlinePay;


    public interface NewMarketFragmentLister{
        void onWebViewClick(String url);
    }

    /**
     * This resets goods, customer, payment, totals and salesman, then clears the pending order
     * number and presale id.
     */
    private void setAllViewGone() {
        setGoodsListGone();
        setCustomerGone();
        setPayGone();
        setAllPriceGone();
        setWorkerGone();

        tradeOrderNo = "";
        presaleId = 0;
        customerPayPrice = 0.00;
    }

    private void setWorkerGone() {
        // This selects the salesman whose name equals the logged-in username, and the last match
        // wins. With no match, the previous selection and text stay.
        for (int i = 0; i < salesManNameList.size(); i++) {
            if (salesManNameList.get(i).equals(BaseCommonConstant.getUser().getUsername())){
                selectManPosition = i;
                tv_worker.setText(salesManNameList.get(i));
            }
        }
    }

    private void setGoodsListGone() {
        et_search_goods.setText("");
        ll_empty.setVisibility(View.VISIBLE);
        ll_info.setVisibility(View.GONE);
        rv_goods.setVisibility(View.GONE);
        // The adapter is notified only when something was actually removed.
        if (goodsList.size() > 0) {
            goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private void setCustomerGone() {
        et_customer_search.setVisibility(View.VISIBLE);
        cl_customer_info.setVisibility(View.GONE);
        rv_pay_type.setVisibility(View.VISIBLE);
        cb_check.setVisibility(View.GONE);
        tv_other_pay_type_text.setVisibility(View.GONE); //不是会员其他支付方式文字
        tv_pay_type_text.setText("支付方式");
        tv_pay_type_money.setVisibility(View.GONE); //可用余额text
        tv_coupon_info_text.setVisibility(View.GONE);
        rv_coupon_info_list.setVisibility(View.GONE);

        cb_surplus_money.setChecked(false);
        cb_birthday_rights.setChecked(false);
        goodsAdapter.setCustomer(false);
        goodsAdapter.notifyDataSetChanged();
        couponShowGoodsList.clear();
        customerCouponGoodsAdapter.notifyDataSetChanged();
        couponType = 0;

        customerInfoEntity = null;
        selectAccountEntity = null;
        selectSalesManEntity = null;
    }

    private void setPayGone() { //已选择支付方式隐藏，取消所有支付方式选择
        for (int i = 0; i < payTypeList.size(); i++) {
            payTypeList.get(i).chose = false;
        }
        payTypeAdapter.notifyDataSetChanged();
        selectPayTypeList.clear();
        ll_pay_type.setVisibility(View.GONE);
    }

    private void setAllPriceGone() {
        isOnlinePay = 0;
        allPrice = 0.00;
        allPlatformPrice = 0.00;
        allCouponPrice = 0.00;
        allRealPrice = 0.00;
        allSurplusPrice = 0.00;
        allSurplusCustomerPrice = 0.00;

        tv_platform_price.setText("平台价："+ StringUtils.twoDecimal(allPlatformPrice));
        tv_retail_price.setText("零售价："+ StringUtils.twoDecimal(allPrice));

        tv_real_pay_price.setText(StringUtils.twoDecimal(allRealPrice));
        tv_real_all_price.setText("合计优惠："+StringUtils.twoDecimal(allCouponPrice));

        tv_surplus_money.setText(StringUtils.twoDecimal(allSurplusPrice));
    }



    /**
     * Any exception in this block leaves the views partly updated and shows a generic toast.
     */
    private void initCustomerData(NewMarketCustomerInfoEntity entity) {//客户信息
        try {
            cb_check.setVisibility(View.VISIBLE);
            tv_pay_type_text.setText("本金支付");
            rv_pay_type.setVisibility(View.GONE);
            selectPayTypeList.clear();

            et_customer_search.setVisibility(View.GONE);
            cl_customer_info.setVisibility(View.VISIBLE);

            tv_customer_name.setText(entity.memberName);
            tv_customer_birthday.setText(entity.birthday);
            tv_customer_phone.setText(entity.mobile);

            accountList = entity.accountList;//账户返回的是list
            // An empty account list leaves the account name list and the current selection as they
            // were.
            if (accountList.size() > 0) {
                accountNameList.clear();//账户名称
                if (accountList != null && accountList.size() > 0) {
                    for (int i = 0; i < accountList.size(); i++) {
                        accountNameList.add(accountList.get(i).accountName);
                    }
                }
                selectAccountEntity = accountList.get(0);
                setCustomerPrincipal(accountList.get(0));
            }

            goodsCouponList.clear();
            goodsCouponList.addAll(entity.couponList);
            customerCouponAdapter.notifyDataSetChanged();

            goodsAdapter.setCustomer(true);
            goodsAdapter.notifyDataSetChanged();
            // Totals are recomputed after the adapter switches to customer mode.
            getAllPrice(goodsList);

            selectPayTypeList.clear();
        } catch (Exception e) {
            ToastUitl.showShort("数据异常，请重试");
        }
    }

    private void setCustomerPrincipal(NewMarketAccountEntity selectAccountEntity) {
        // Birthday rights are offered only when the account has a positive purchase limit, a
        // discount other than 100, and a birthday whose month (characters 5–7 of a yyyy-MM-dd
        // string) matches the current month. The null and empty checks must stay ahead of
        // substring, which throws on a string shorter than 7 characters.
        if (selectAccountEntity.fullDecrementAmount <= 0 || selectAccountEntity.fullDecrementDiscount == 100 || //无购买限额、特惠无折扣
                customerInfoEntity.birthday == null || customerInfoEntity.birthday.equals("") || //生日的时间不存在
                !customerInfoEntity.birthday.substring(5,7).equals(DateUtils.getTime("yyyy-MM-dd").substring(5,7))){ //生日的月份不是当前月份
            tv_birthday_rights.setText("不可用");
            tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray_2));
            tv_birthday_rights.setEnabled(false);
            cb_birthday_rights.setEnabled(false);
        }else {
            tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray66));
            // The discount is stored out of 100 and shown in tenths; for example, 85 is displayed
            // as "打8.5折".
            tv_birthday_rights.setText("当月购买"+selectAccountEntity.fullDecrementAmount+"内 打"+selectAccountEntity.fullDecrementDiscount/10F+"折");
            tv_birthday_rights.setEnabled(true);
            cb_birthday_rights.setEnabled(true);
        }
        tv_account.setText(selectAccountEntity.accountName);
        if (popupWindowCards!=null){
            popupWindowCards.setSelectPosition(0);
        }

        tv_customer_goods_values.setText("余额："+StringUtils.twoDecimal(selectAccountEntity.principal));
        tv_pay_type_money.setVisibility(View.VISIBLE);
        tv_pay_type_money.setText("可用余额：" + StringUtils.twoDecimal(selectAccountEntity.principal));
        // The order total is compared with the principal after formatting to two decimals. For
        // example, a principal of 10.004 becomes 10.00, so a total of 10.00 still counts as
        // covered.
        if (selectAccountEntity != null && allRealPrice > Double.valueOf(StringUtils.twoDecimal(selectAccountEntity.principal))) {//余额不足
            tv_pay_type_text.setText("本金支付");
            tv_other_pay_type_text.setVisibility(View.VISIBLE);
            rv_pay_type.setVisibility(View.VISIBLE);
            // When the balance is short, other payment types are shown with every choice unticked,
            // but selectPayTypeList is kept. The covered branch clears it instead.
            for (int i = 0; i < payTypeList.size(); i++) {
                payTypeList.get(i).chose = false;
            }
            payTypeAdapter.notifyDataSetChanged();
        } else {//余额充足
            tv_pay_type_text.setText("本金支付");
            tv_other_pay_type_text.setVisibility(View.GONE);
            rv_pay_type.setVisibility(View.GONE);
            selectPayTypeList.clear();
        }
        ll_pay_type.setVisibility(View.GONE);
    }

    private void couponReductionView(int position) {
        // 收集优惠券商品并判断所选优惠券是否可用
        if (couponType == 1 || couponType == 3 || couponType == 2) {
            tv_coupon_info_text.setVisibility(View.VISIBLE);
            rv_coupon_info_list.setVisibility(View.VISIBLE);
            couponGoodsList.clear();
            couponShowGoodsList.clear();
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).isCouponGoods()) {
                    couponGoodsList.add(goodsList.get(i));
                }
                /*
                *  指定商品优惠券处理
                * */
                if (selectGoodsCouponEntity.goodsList.size() > 0 && selectGoodsCouponEntity.goodsList.get(0).typeId == 0 && goodsList.get(i).getCouponType() == 0) {
                    couponShowGoodsList.add(goodsList.get(i));
                }else if (selectGoodsCouponEntity.goodsList.size() > 0 && selectGoodsCouponEntity.goodsList.get(0).typeId == 1 && goodsList.get(i).getCouponType() == 1) {
                    couponShowGoodsList.add(goodsList.get(i));
                }
            }
            if (couponShowGoodsList.size() > 0){
                // The heading text follows the couponType of the first listed line.
                if (couponShowGoodsList.get(0).getCouponType() == 0) {
                    tv_coupon_info_text.setText("其中可使用指定商品优惠券的商品如下：");
                }else {
                    tv_coupon_info_text.setText("其中不可使用指定商品优惠券的商品如下：");
                }
            }else {
                tv_coupon_info_text.setVisibility(View.GONE);
                rv_coupon_info_list.setVisibility(View.GONE);
            }
            customerCouponGoodsAdapter.notifyDataSetChanged();
            if (couponGoodsList.size() > 0) {
                // Types 2 and 3 need only one coupon good in the cart. Type 1 also needs the
                // amountMin threshold to be reached.
                if (couponType == 3 || couponType == 2) {
                    goodsCouponList.get(position).couponState = 1;
                } else if (couponType == 1) {
                    double couponAmount = 0;
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).isCouponGoods()) {
                            // Coupon goods are valued at platform price × weigh for a customer and
                            // at retail price × weigh otherwise. For example, 5.00 × 3 = 15.00
                            // against an amountMin of 20 marks the coupon with state 2.
                            couponAmount += (customerInfoEntity != null ? goodsList.get(i).getPlatformPrice() : goodsList.get(i).getPrice()) * goodsList.get(i).getWeigh();
                        }
                    }
                    if (couponAmount < selectGoodsCouponEntity.amountMin) {
                        goodsCouponList.get(position).couponState = 2;
                    } else {
                        goodsCouponList.get(position).couponState = 1;
                    }
                }
            } else {
                // With no coupon goods in the cart, the selected coupon always gets state 2.
                goodsCouponList.get(position).couponState = 2;
            }
            tv_birthday_rights.setTextColor(getResources().getColor(R.color.gray66));
        }
        // Without a customer there is no account to refresh. Otherwise the principal view is rerun
        // so the balance check reflects the new total.
        if (customerInfoEntity == null) return;
        setCustomerPrincipal(selectAccountEntity);

    }

    private void showSerachGoodsDialog(String searchText, List<NewMarketIntelligenceGoodsEntity> response) {
        NewMarketSearchDialog dialog = new NewMarketSearchDialog(getContext(), searchText);
        dialog.setLister(new NewMarketSearchDialog.NewMarketSearchLister() {
            @Override
            public void onSearchTextChange(String search) {
                // In scan mode, text typed in the dialog is not copied back to the search field.
                if (!isGoodsScan) {
                    et_search_goods.setText(search);
                    et_search_goods.clearFocus();
                }
            }

            @Override
            public void addOneGoods(NewMarketIntelligenceGoodsEntity entity) {
                addOneGood(entity);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // After a scan, focus returns to the search field so the next scan lands there.
                if (isGoodsScan) {
                    et_search_goods.requestFocus();
                    et_search_goods.findFocus();
                }else {
                    et_search_goods.clearFocus();
                }
            }
        });
        dialog.show();
        dialog.setList(response);
    }


    /**
     * This returns null when a line has zero quantity/weight, and an empty list when a checked
     * batch fails validation. Either result stops the caller from submitting.
     */
    private ArrayList<NewMarketMenuGoodsEntity> getMenuList() {
        ArrayList<NewMarketMenuGoodsEntity> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            NewMarketIntelligenceGoodsEntity entity = goodsList.get(i);
            if (entity.getWeigh() == 0) {
                ToastUitl.showShort("数量/重量 不能为空");
                return null;
            }
            ArrayList<NewMarketBatchEntity> list1 = new ArrayList<>();
            if (entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
                for (int j = 0; j < entity.getBatchNumList().size(); j++) {
                    // Every checked batch must have a positive number equal to the line's weigh. A
                    // failure clears any entries already collected and aborts the whole menu.
                    if (entity.getBatchNumList().get(j).isCheck && entity.getBatchNumList().get(j).number > 0) {
                        list1.add(new NewMarketBatchEntity(entity.getBatchNumList().get(j).id, String.valueOf(entity.getBatchNumList().get(j).number)));
                    }
                    if (entity.getBatchNumList().get(j).isCheck && entity.getBatchNumList().get(j).number == 0) {
                        ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量不能为空");
                        list.clear();
                        return list;
                    }
                    if (entity.getBatchNumList().get(j).isCheck && entity.getBatchNumList().get(j).number != entity.getWeigh()) {
                        ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量与销售数量不一致");
                        list.clear();
                        return list;
                    }
                }
            }
            // Which quantity argument receives weigh depends on hasGram (1 or 0), and the other
            // gets 0. For goodsType 3, the goods id moves to a later argument and 0 is passed in
            // its usual place. The unit price is the real platform price for a customer and the
            // real retail price otherwise.
            list.add(new NewMarketMenuGoodsEntity(entity.getGoodsType(), entity.getPrice(), customerInfoEntity != null ? entity.getRealPlatformPrice() : entity.getRealPrice(),
                    entity.getGoodsType() == 3 ? 0 : entity.getGoodsId(), entity.getHasGram() == 1 ? entity.getWeigh() : 0,
                    entity.getStockId(), entity.getPlatformPrice(), entity.getHasGram() == 0 ? entity.getWeigh() : 0, entity.getGoodsName(), entity.getGoodsType() == 3 ? entity.getGoodsId() : 0, 0, list1));
        }
        return list;
    }

    /**
     * An empty cart resets the whole screen first. It then opens the url only when isJump is set
     * and a listener exists; otherwise it asks the user to add goods.
     */
    private void goodsSuspend(String url,boolean isJump) {
        //挂起订单
        if (goodsList.size() == 0) {
            setAllViewGone();
            if (lister != null&& isJump){
                lister.onWebViewClick(url);
            }else {
                ToastUitl.showShort("请添加挂起商品");
            }
            return;
        }
        ArrayList<NewMarketMenuGoodsEntity> menuList = getMenuList();
        // Both the null and the empty result from getMenuList skip shipOrderPending.
        if (menuList != null && menuList.size() > 0) {
            shipOrderPending(menuList,url,isJump);
        }
    }


}
