package com.calratix.smartcitypad.payment_order.calculate;

import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.List;

/**
 * <p>数据源</p>
 */
public interface DateSourceprovider {
    /** 获取下单数据 */
    PayInfoEntity getInfoEntity();

    /** 获取购买商品列表 */
    List<PayInfoEntity.InfoList> getInfoList();

    /** 获取总金额 */
    double getTotalAmount();

    /** 获取支付方式 */
    int payType();

    /** 是否会员 */
    boolean isMember();

    /** 是否优惠券 */
    boolean isVoucher();

    /** 是否打折 */
    boolean isDiscount();

    /** 优惠券价格 */
    double getVoucherPrice();

    /** 是否提示支付全款 */
    boolean arrivalPrice();
}
