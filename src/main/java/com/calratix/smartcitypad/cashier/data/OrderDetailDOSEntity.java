/*
 * Holds one order or bill line with its quantity, prices, spec, salesperson, facility and flags
 * for UI state. Money appears both as doubles (goodsShouldPay, unitPrice) and as strings
 * (shouldPay, actualPay). The three int fields modifyStatus, printStatus and enableMemberStatus
 * are read and written by Gson through Boolean2IntTypeAdapter.
 */
package com.calratix.smartcitypad.cashier.data;

import com.google.gson.annotations.JsonAdapter;
import com.calratix.common.utils.Boolean2IntTypeAdapter;

import java.util.List;

public class OrderDetailDOSEntity {
    public int orderDetailId;
    public int detailId;
    public int orderId;
    public int goodsSpecId;
    public int goodsId;
    public int peopleNum;
    public int sellNum;
    public double unitPrice;
    public double value;
    public String goodsSpecName;
    public double goodsShouldPay;
    public double goodsActualPay;
    public String from;
    public String shouldPay;
    public String actualPay;
    public String createTime;
    public int saleUserId;
    public String saleUserName;
    /**
     * The JsonAdapter annotation makes Gson handle this field through Boolean2IntTypeAdapter
     * instead of its default int handling. The same applies to printStatus and enableMemberStatus.
     */
    @JsonAdapter(Boolean2IntTypeAdapter.class)
    public int modifyStatus;
    public String remake;
    public boolean isMember;
    public String stockName;
    public double packagePrice;
    public int packageId;
    public long packageTimeStamp;
    public String orderRemarks;
    public double memberUnitPrice;
    public String utilName;
    public double packPrice;

    public double modifyPrice;
    public int cookBackUserId;
    public String cookBackUserName;
    public int facilityId;
    public String facilityName;
    public boolean select;

    //选择规格
    public List<GoodsEntity.StockEntity> stocks;
    public boolean isSpokesperson;
    public boolean showMenu;

    public int unitId;

    public String goodsSpecRemarks;

    public int stayGoodsId;
    public int availableNum;

    public int priceChangeStatus;

    public int billId;

    public String detailCreateTime;
    public int oldSellNum;
    @JsonAdapter(Boolean2IntTypeAdapter.class)
    public int printStatus;

    //是否增加了会员价的菜品
    @JsonAdapter(Boolean2IntTypeAdapter.class)
    public int enableMemberStatus;
}
