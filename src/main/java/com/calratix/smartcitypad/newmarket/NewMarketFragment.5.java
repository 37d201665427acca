package com.calratix.smartcitypad.newmarket;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.entity.NewMarketAccountEntity;
import com.calratix.smartcitypad.entity.NewMarketBatchEntity;
import com.calratix.smartcitypad.entity.NewMarketBatchNumEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponEntity;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketMenuGoodsEntity;
import com.calratix.smartcitypad.entity.NewMarketPayTypeEntity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketPayTypeDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 零售收银界面
 */
public class NewMarketFragment extends BaseFragment {

    public static ArrayList<NewMarketIntelligenceGoodsEntity> goodsList = new ArrayList<>();
    public EditText et_crash, et_pay_other;
    private double allPrice, allPlatformPrice, allRealPrice, allSurplusPrice, allCouponPrice,
            allSurplusCustomerPrice, customerPayPrice;
    private NewMarketAccountEntity selectAccountEntity;
    private NewMarketCustomerGoodsCouponEntity selectGoodsCouponEntity;
    private NewMarketCustomerInfoEntity customerInfoEntity;
    private ArrayList<NewMarketPayTypeEntity> payTypeList;
    private ArrayList<String> selectPayTypeList;
    private int payType, payTypeOther, couponType;
    private CheckBox cb_surplus_money;
    private TextView tv_platform_price, tv_retail_price, tv_real_pay_price, tv_real_all_price, tv_deduct_price,
            tv_surplus_money;

    /**
     * 计算总价格
     */
    private void getAllPrice(ArrayList<NewMarketIntelligenceGoodsEntity> goodsListEntity) {
        // Every total is reset so each call recomputes from the list alone; otherwise sums from
        // earlier calls would pile up.
        allPrice = 0.00;
        allPlatformPrice = 0.00;
        allCouponPrice = 0.00;
        allSurplusPrice = 0.00;
        allRealPrice = 0.00;
        allSurplusCustomerPrice = 0.00;
        for (int i = 0; i < goodsListEntity.size(); i++) {
            NewMarketIntelligenceGoodsEntity entity = goodsListEntity.get(i);
            if (entity.getHasGram() == 1) {
                // Weighed goods are priced per gram unit: price × weigh / gram, e.g. 12.00 × 250 /
                // 500 = 6.00. The double cast keeps the ratio fractional if weigh and gram are
                // integers, where 250 / 500 would be 0. Each line is rounded to two decimals
                // before it is added.
                allPrice = MathHelper.add(Double.valueOf(allPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPrice() * ((double) entity.getWeigh() / entity.getGram()))));
                allPlatformPrice = MathHelper.add(Double.valueOf(allPlatformPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * ((double) entity.getWeigh() / entity.getGram()))));
            } else {
                allPrice = MathHelper.add(Double.valueOf(allPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPrice() * entity.getWeigh())));
                allPlatformPrice = MathHelper.add(Double.valueOf(allPlatformPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * entity.getWeigh())));
            }
            // The coupon base counts only goods flagged as coupon goods, and always at platform
            // price, even for a walk-in sale.
            if (couponType != 0 && entity.isCouponGoods()) {
                if (entity.getHasGram() == 1) {
                    allCouponPrice = MathHelper.add(Double.valueOf(allCouponPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * ((double) entity.getWeigh() / entity.getGram()))));
                } else {
                    allCouponPrice = MathHelper.add(Double.valueOf(allCouponPrice), Double.valueOf(StringUtils.twoDecimal(entity.getPlatformPrice() * entity.getWeigh())));
                }
            }
        }
        // A customer pays the platform price, anyone else the retail price.
        allRealPrice = customerInfoEntity != null ? allPlatformPrice : allPrice;
        if (couponType != 0) {
            if (couponType == 1) {
                if (selectGoodsCouponEntity != null) {
                    // Type 1 needs the base to be strictly above amountMin, then deducts the fixed
                    // amount. With base 120, amountMin 100 and amount 20, 20 comes off; a base of
                    // exactly 100 gets nothing.
                    if (allCouponPrice > selectGoodsCouponEntity.amountMin) {
                        allCouponPrice = selectGoodsCouponEntity.amount;
                        allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
                    } else {
                        allCouponPrice = 0.00;
                    }
                }
            } else if (couponType == 2) {
                if (selectGoodsCouponEntity != null) {
                    if (selectGoodsCouponEntity.useRatio < 1) {
                        // Type 2 takes useRatio of the base, capped by availablBalance. With base
                        // 80, ratio 0.5 and balance 30, 40 is capped to 30. A ratio of 1 or more
                        // uses the whole base, still capped.
                        allCouponPrice = MathHelper.mul(Double.valueOf(allCouponPrice), Double.valueOf(selectGoodsCouponEntity.useRatio)) > selectGoodsCouponEntity.availablBalance ?
                                selectGoodsCouponEntity.availablBalance : MathHelper.mul(Double.valueOf(allCouponPrice), Double.valueOf(selectGoodsCouponEntity.useRatio));
                    } else {
                        allCouponPrice = allCouponPrice > selectGoodsCouponEntity.availablBalance ? selectGoodsCouponEntity.availablBalance : allCouponPrice;
                    }
                    // The deduction is skipped when nothing is left to pay.
                    if (allRealPrice > 0) {
                        allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
                    }
                }
            } else if (couponType == 3) {
                if (selectGoodsCouponEntity != null) {
                    // Type 3 treats discount as the percentage still paid, so the deduction is the
                    // rest: base 50, discount 80 gives 50 × 0.2 = 10.
                    allCouponPrice = allCouponPrice * ((100 - selectGoodsCouponEntity.discount) / 100f);
                    allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
                }
            } else if (couponType == 4) {
                // Type 4 reads its rule from the selected account, not the coupon. The base is
                // capped at fullDecrementAmount and then discounted: base 150, amount 100,
                // discount 90 gives 100 × 0.1 = 10.
                if (selectAccountEntity.fullDecrementAmount > 0 && selectAccountEntity.fullDecrementDiscount < 100) {
                    if (allCouponPrice > selectAccountEntity.fullDecrementAmount) {
                        allCouponPrice = selectAccountEntity.fullDecrementAmount;
                    }
                    allCouponPrice = allCouponPrice * ((100 - selectAccountEntity.fullDecrementDiscount) / 100f);
                } else {
                    allCouponPrice = 0.00;
                }
                allRealPrice = MathHelper.sub(allRealPrice, allCouponPrice);
            }
            tv_deduct_price.setText("-" + StringUtils.twoDecimal(allCouponPrice));
        } else {
            tv_deduct_price.setText("-" + "0.00");
        }
        if (cb_surplus_money.isChecked()) {
            // Building the BigDecimal from the two-decimal string rather than the double keeps
            // binary noise out. Truncating to one decimal drops the cents and keeps them as
            // surplus: 23.47 pays 23.40, surplus 0.07.
            BigDecimal bigDecimal = new BigDecimal(StringUtils.twoDecimal(allRealPrice));
            BigDecimal result = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
            allSurplusPrice = MathHelper.sub(allRealPrice, result.doubleValue());
            allRealPrice = result.doubleValue();
        } else {
            allRealPrice = MathHelper.add(Double.valueOf(allRealPrice), Double.valueOf(allSurplusPrice));
        }
        tv_platform_price.setText("平台价：" + StringUtils.twoDecimal(allPlatformPrice));
        tv_retail_price.setText("零售价：" + StringUtils.twoDecimal(allPrice));
        tv_real_pay_price.setText(StringUtils.twoDecimal(allRealPrice));
        tv_real_all_price.setText("合计优惠：" + StringUtils.twoDecimal(allCouponPrice));
        tv_surplus_money.setText(StringUtils.twoDecimal(allSurplusPrice));
        if (customerInfoEntity != null && selectAccountEntity != null) {
            // Only the part above the account principal is left to pay: total 100 with principal
            // 60 leaves 40. Without a customer and account, the whole total is outstanding.
            allSurplusCustomerPrice = selectAccountEntity.principal < allRealPrice ? allRealPrice - selectAccountEntity.principal : 0.00;
        } else {
            allSurplusCustomerPrice = allRealPrice;
        }
    }

    /**
     * 计算每个商品实际支付价格
     */
    private void getItemRealPrice(NewMarketIntelligenceGoodsEntity goodsListEntity) {
        if (goodsListEntity.getHasGram() == 1) {
            // Same per-line formula as the totals. Both prices are stored so the order can later
            // send the platform or retail line price.
            goodsListEntity.setRealPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPrice() * ((double) goodsListEntity.getWeigh() / goodsListEntity.getGram()))));
            goodsListEntity.setRealPlatformPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPlatformPrice() * ((double) goodsListEntity.getWeigh() / goodsListEntity.getGram()))));
        } else {
            goodsListEntity.setRealPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPrice() * goodsListEntity.getWeigh())));
            goodsListEntity.setRealPlatformPrice(Double.valueOf(StringUtils.twoDecimal(goodsListEntity.getPlatformPrice() * goodsListEntity.getWeigh())));
        }
    }

    /**
     * 零售收银结账方式
     */
    private void closeAccount() {
        try {
            // An empty cart stops before the dialog is built.
            if (goodsList.size() == 0) {
                ToastUitl.showShort("请选择商品或者套餐");
                return;
            }
            NewMarketPayTypeDialog newMarketPayTypeDialog = new NewMarketPayTypeDialog(getContext());
            if (customerInfoEntity != null && selectAccountEntity != null) {
                newMarketPayTypeDialog.setCustomer(true);
                newMarketPayTypeDialog.setCustomerMoney(selectAccountEntity.principal);
            }
            // Branch order matters. A walk-in with no pay type selected gets -1, and a customer
            // gets 0 when no type is selected or the principal covers the total. Only after that
            // do the selected types apply.
            if (selectPayTypeList.size() == 0 && customerInfoEntity == null) {
                payType = -1;
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
            } else if (customerInfoEntity != null && (selectPayTypeList.size() == 0 || allRealPrice <= selectAccountEntity.principal)) {
                payType = 0;
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
                newMarketPayTypeDialog.setOtherPrice(Double.valueOf(StringUtils.twoDecimal(selectAccountEntity.principal - allPrice)));
            } else if (selectPayTypeList.size() == 1) {
                // selectPayTypeList holds indices into payTypeList as strings.
                payType = payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).type;
                newMarketPayTypeDialog.setText(payTypeList.get(Integer.parseInt(selectPayTypeList.get(0))).name + "支付：");
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
            } else if (selectPayTypeList.size() == 2) {
                // Two selected types mean mixed payment, type 3. The second entry is the other
                // type.
                payType = 3;
                payTypeOther = payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type;
                // At least one amount field must be filled; an empty field is then sent as 0.
                if (et_crash.getText().toString().equals("") && et_pay_other.getText().toString().equals("")) {
                    ToastUitl.showShort("请输入金额");
                    return;
                }
                newMarketPayTypeDialog.setText(payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).name + "支付：");
                newMarketPayTypeDialog.setOtherPayType(payTypeList.get(Integer.parseInt(selectPayTypeList.get(1))).type);
                newMarketPayTypeDialog.setPayMoney(allSurplusCustomerPrice);
                newMarketPayTypeDialog.setAllPrice(allRealPrice);
                newMarketPayTypeDialog.setFirstPrice(et_crash.getText().toString().trim().equals("") ? 0 :
                        Double.parseDouble(et_crash.getText().toString().trim()));
                newMarketPayTypeDialog.setOtherPrice(!et_pay_other.getText().toString().trim().equals("") ? Double.parseDouble(et_pay_other.getText().toString().trim()) : 0);
            }
            newMarketPayTypeDialog.setType(payType);
            newMarketPayTypeDialog.setListener(new NewMarketPayTypeDialog.NewMarketPayTypeClickListener() {
                @Override
                public void onSureClick(boolean isCustomer, int paytype, int otherPayType, String ashPrice,
                                        String otherPrice, boolean isCustomerNoMoney) {
                    // This runs when the dialog is confirmed, outside the surrounding try, so its
                    // exceptions are not caught there. The dialog's chosen type replaces the one
                    // set above.
                    payType = paytype;
                    if (isCustomer) {
                        // When the balance is short, the whole principal is used and the rest goes
                        // through another type, which forces mixed mode 3. If the dialog named no
                        // other type, the chosen one becomes the other type. Its amount goes into
                        // et_crash when that type is 2, otherwise into et_pay_other.
                        if (isCustomerNoMoney) {
                            customerPayPrice = selectAccountEntity.principal;
                            if (otherPayType != -1) {
                                payType = 3;
                            } else {
                                payTypeOther = payType;
                                payType = 3;
                                if (payTypeOther == 2) {
                                    et_crash.setText(ashPrice);
                                    et_pay_other.setText("0");
                                } else {
                                    et_crash.setText("0");
                                    et_pay_other.setText(ashPrice);
                                }
                            }
                        } else {
                            if (payType == 3) {
                                payTypeOther = otherPayType;
                            } else {
                                // For a single non-mixed payment, the cash field receives the
                                // outstanding amount.
                                et_crash.setText(String.valueOf(allSurplusCustomerPrice));
                            }
                        }
                    }
                    ArrayList<NewMarketMenuGoodsEntity> entitys = new ArrayList<>();
                    for (int i = 0; i < goodsList.size(); i++) {
                        // 选中的出库批次
                        ArrayList<NewMarketBatchEntity> newMarketBatchEntities = new ArrayList<>();
                        NewMarketIntelligenceGoodsEntity entity = goodsList.get(i);
                        // A zero quantity on any line aborts the whole order, and nothing is
                        // submitted.
                        if (entity.getWeigh() == 0) {
                            ToastUitl.showShort("数量/重量 不能为空");
                            return;
                        } else {
                            if (entity.getBatchNumList() != null && entity.getBatchNumList().size() > 0) {
                                boolean flag = false;
                                int totalNum = 0;
                                for (int j = 0; j < entity.getBatchNumList().size(); j++) {
                                    NewMarketBatchNumEntity stockEntity = entity.getBatchNumList().get(j);
                                    if (stockEntity.isCheck) {
                                        flag = true;
                                        totalNum += stockEntity.number;
                                        newMarketBatchEntities.add(new NewMarketBatchEntity(stockEntity.id, String.valueOf(stockEntity.number)));
                                    }
                                }
                                // Checked batches must add up exactly to the sold quantity: weigh
                                // 5 with batches of 2 and 3 passes. With none checked, an empty
                                // batch list is sent.
                                if (flag && totalNum == 0) {
                                    ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量不能为空");
                                    return;
                                } else if (flag && totalNum != entity.getWeigh()) {
                                    ToastUitl.showShort("您选择的出库的" + entity.getGoodsName() + ", 批次数量与销售数量不一致");
                                    return;
                                }
                            }
                        }
                        // Weighed goods fill one quantity slot and counted goods the other. For
                        // goods type 3 the id moves to a separate slot and goodsId is sent as 0.
                        NewMarketMenuGoodsEntity entity1 = new NewMarketMenuGoodsEntity(entity.getGoodsType(),
                                entity.getPrice(), customerInfoEntity != null ? entity.getRealPlatformPrice() : entity.getRealPrice(),
                                entity.getGoodsType() != 3 ? entity.getGoodsId() : 0, entity.getHasGram() == 1 ? entity.getWeigh() : 0,
                                entity.getStockId(), entity.getPlatformPrice(), entity.getHasGram() == 0 ? entity.getWeigh() : 0, entity.getGoodsName(),
                                entity.getGoodsType() == 3 ? entity.getGoodsId() : 0, 0, newMarketBatchEntities);
                        entity1.isModify = "";
                        entitys.add(entity1);
                    }
                    intelligenceShipOrder(entitys);
                }
            });
            newMarketPayTypeDialog.show();
        } catch (Exception ex) {
            ToastUitl.showShort("数据异常，请重试");
        }
    }
}
