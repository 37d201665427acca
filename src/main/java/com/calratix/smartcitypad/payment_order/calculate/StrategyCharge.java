/*
 * Base for the pricing strategies. It holds the shared data provider and supplies per-line summing
 * helpers that subclasses combine in calculateTotalPrice. Each helper takes a modified line's
 * actPrice as the whole line amount, not multiplied by purchaseNum. The helpers differ only in
 * which unit price an unmodified line gets. Helpers that take a list do not check it; the
 * subclasses check for empty first.
 */
package com.calratix.smartcitypad.payment_order.calculate;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>价格策略</p>
 */
public abstract class StrategyCharge {
    /**
     * Set once in the constructor; StrategyHelper gives the same provider to all three strategies.
     */
    private DateSourceprovider sourceprovider;

    public DateSourceprovider getSourceprovider() {
        return sourceprovider;
    }

    public StrategyCharge(DateSourceprovider sourceprovider) {
        this.sourceprovider = sourceprovider;
    }
    /** 计算商品总价 */
    public abstract double calculateTotalPrice();

    /** 获取原价的总价 */
    protected double getTotalPrice() {
        List<PayInfoEntity.InfoList> l = getSourceprovider().getInfoList();
        if (CheckNull.isEmpty(l)) return getZero();
        double orgPrice = 0;
        for (PayInfoEntity.InfoList list : l) {
            orgPrice += list.modifyPrice() ? list.actPrice : list.orgPriceUnit * list.purchaseNum;
        }
        return orgPrice;
    }

    /** 计算总价(改价的取改后价格)*/
    protected double actPrice(ArrayList<PayInfoEntity.InfoList> purList) {
        double actPrice = 0;
        for (PayInfoEntity.InfoList infoList : purList) {
            boolean modifyPrice = infoList.modifyPrice();
            actPrice += modifyPrice ? infoList.actPrice : infoList.price;
        }
        return actPrice;
    }

    /**
     * Returns int 0, which widens to 0.0 where a double is returned.
     */
    public int getZero() {
        return 0;
    }

    /** 获取有改原价得总价 */
    public double getModifyPrice() {
        List<PayInfoEntity.InfoList> l = getSourceprovider().getInfoList();
        if (CheckNull.isEmpty(l)) return getZero();
        double modifyCharge = 0;
        for (PayInfoEntity.InfoList list : l) {
            if (list.modifyPrice()) modifyCharge += list.actPrice;
        }
        return modifyCharge;
    }

    /** 计算原价或者改价 */
    protected double getModifyAndOrgPrice(List<PayInfoEntity.InfoList> l) {
        double amount = 0;
        //算出改价与原价之和
        for (PayInfoEntity.InfoList list : l) {
            amount += list.modifyPrice() ? list.actPrice : list.orgPriceUnit * list.purchaseNum;
        }
        return amount;
    }

    /** 计算改价与会员之和(无论会员还是非会员，都返回的是改价与会员价的和) */
    protected double getModifyAndMemberPrice(List<PayInfoEntity.InfoList> l) {
        double amount = 0;
        for (PayInfoEntity.InfoList list : l) {
            // Lines with neither a modified nor a member price add 0; e.g. modified 30, member 10
            // x 2, plain 15 x 1 sum to 50.
            amount += list.modifyPrice() ? list.actPrice : list.hasMemberPrice() ? list.actPriceUnit * list.purchaseNum : 0;
        }
        return amount;
    }

    /** 计算原价或者会员价 */
    protected double getMemberOrOrgPrice(List<PayInfoEntity.InfoList> l) {
        double amount = 0;
        for (PayInfoEntity.InfoList list : l) {
            if (list.modifyPrice()) {
                amount += list.actPrice;
            } else {
                // The member unit price applies only when payType is 0; other pay types take the
                // original unit price even where a member price exists.
                amount += list.hasMemberPrice() && sourceprovider.payType() == 0 ? list.actPriceUnit * list.purchaseNum : list.orgPriceUnit * list.purchaseNum;
            }
        }
        return amount;
    }

    /** 计算会员价或者现价 */
    protected double getMemberOrActPrice(List<PayInfoEntity.InfoList> l) {
        double amount = 0;
        for (PayInfoEntity.InfoList list : l) {
            // actPriceUnit is used whether or not the line has a member price.
            amount += list.modifyPrice() ? list.actPrice : list.actPriceUnit * list.purchaseNum;
        }
        return amount;
    }
}
