/*
 * Entry point that builds the three pricing strategies over one shared data provider and picks
 * which one prices the order. getTotalAmount sends non-members to the original-price strategy and
 * sends members on by the entity's supportLimitBalance flag. The strategies read the provider on
 * every call, so results follow its current state.
 */
package com.calratix.smartcitypad.payment_order.calculate;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.List;

/**
 * <p>提供价格策略</p>
 */
public class StrategyHelper {
    private DateSourceprovider mDateSourceprovider;
    private OriginalPriceStrategy originalPriceStrategy;
    private BalanceOnlyStrategy balanceOnlyStrategy;
    private SupportAllStrategy  supportAllStrategy;

    public StrategyHelper(DateSourceprovider mDateSourceprovider) {
        this.mDateSourceprovider = mDateSourceprovider;
        originalPriceStrategy = new OriginalPriceStrategy(mDateSourceprovider);
        balanceOnlyStrategy = new BalanceOnlyStrategy(mDateSourceprovider);
        supportAllStrategy = new SupportAllStrategy(mDateSourceprovider);
    }

    /** 获取原价总价 */
    public double getOriginalPrice() {
        return originalPriceStrategy.calculateTotalPrice();
    }

    /** 商品总价-优惠后的价格 */
    public double getActPrice() {
        List<PayInfoEntity.InfoList> infoLists = mDateSourceprovider.getInfoList();
        if (CheckNull.isEmpty(infoLists)) return 0;

        double actPrice = 0;
        for (PayInfoEntity.InfoList infoList : infoLists) {
            boolean modifyPrice = infoList.modifyPrice();
            // Same per-line rule as StrategyCharge.getMemberOrActPrice, plus an empty-list check
            // that returns 0.
            actPrice += modifyPrice ? infoList.actPrice : infoList.actPriceUnit * infoList.purchaseNum;
        }
        return actPrice;
    }

    public double getTotalAmount() {
        PayInfoEntity entity = mDateSourceprovider.getInfoEntity();
        if (entity == null) {
            return 0;
        } else {
            // Returning 0 on an empty presale list here means the strategies' actPrice over that
            // list only runs on a non-empty one.
            if (CheckNull.isEmpty(entity.presaleInfoList)) return 0;
            if (!mDateSourceprovider.isMember()) return originalPriceStrategy.calculateTotalPrice();
            // Only the value 1 means balance-limited; any other value goes to SupportAllStrategy.
            if (entity.supportLimitBalance == 1) {//余额限购
                return balanceOnlyStrategy.calculateTotalPrice();
            } else {//不受限制
                return supportAllStrategy.calculateTotalPrice();
            }
        }
    }

}
