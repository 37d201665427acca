package com.calratix.common.entity;

import android.text.TextWatcher;

import com.google.gson.Gson;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity
public class XhRepastOrderInfo {
    @Id
    private Long id;
    //    店铺ID
    private int shopId;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getShopId() {
        return this.shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }


    @Convert(columnType = String.class, converter = Temp_Converter.class)
    public TextWatcher watcher;
    @Convert(columnType = String.class, converter = Temp_Converter.class)
    public TextWatcher singleWatcher;

    @Convert(columnType = String.class, converter = Temp_Converter.class)
    public TextWatcher sfWatcher;
    @Convert(columnType = String.class, converter = Temp_Converter.class)
    public TextWatcher xfzWatcher;
    private String remberSjMoeny;
    private int count;

    public TextWatcher getWatcher() {
        return this.watcher;
    }

    public void setWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public TextWatcher getSingleWatcher() {
        return this.singleWatcher;
    }

    public void setSingleWatcher(TextWatcher singleWatcher) {
        this.singleWatcher = singleWatcher;
    }


    public TextWatcher getSfWatcher() {
        return this.sfWatcher;
    }

    public void setSfWatcher(TextWatcher sfWatcher) {
        this.sfWatcher = sfWatcher;
    }

    public TextWatcher getXfzWatcher() {
        return this.xfzWatcher;
    }

    public void setXfzWatcher(TextWatcher xfzWatcher) {
        this.xfzWatcher = xfzWatcher;
    }

    public String getRemberSjMoeny() {
        return this.remberSjMoeny == null ? "0" : this.remberSjMoeny;
    }

    public void setRemberSjMoeny(String remberSjMoeny) {
        this.remberSjMoeny = remberSjMoeny;
    }

    /**
     * TextWatcher 与 String 之间的转换器
     */

    public static class Temp_Converter implements PropertyConverter<TextWatcher, String> {
        @Override
        public TextWatcher convertToEntityProperty(String databaseValue) {
            //将数据库中的String类型转换
            try {
                return new Gson().fromJson(databaseValue, TextWatcher.class);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String convertToDatabaseValue(TextWatcher entityProperty) {
            //将TextWatcher类型转换为String类型
            return new Gson().toJson(entityProperty);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int stockNum;

    public String stockPrice;

    public int getStockNum() {
        return stockNum;
    }

    public String getStockPrice() {
        return stockPrice == null ? "" : stockPrice;
    }

    public void setStockPrice(String stockPrice) {
        this.stockPrice = stockPrice;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    private int stockId;

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    // 1:常规商品 2：套组商品 3:卡项商品 4：服务项商品 5:实体卡
    private int goodsType;

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    //规格名字
    private String stockName;

    public String getStockName() {
        return this.stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    //单人实消
    public String singleConsumption;

    public String getSingleConsumption() {
        return singleConsumption;
    }

    public void setSingleConsumption(String singleConsumption) {
        this.singleConsumption = singleConsumption;
    }

    //原价
    public String originalMoney;

    public String getOriginalMoney() {
        return originalMoney;
    }

    public void setOriginalMoney(String originalMoney) {
        this.originalMoney = originalMoney;
    }

    //实际售价
    public String practicalMoney;

    public String getPracticalMoney() {
        return practicalMoney;
    }

    public void setPracticalMoney(String practicalMoney) {
        this.practicalMoney = practicalMoney;
    }

    //商品名字
    public String goodName;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    //类别名字
    public String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    //商品id
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    //服务商品名字
    private String serviceGoodName;

    public String getServiceGoodName() {
        return serviceGoodName;
    }

    public void setServiceGoodName(String serviceGoodName) {
        this.serviceGoodName = serviceGoodName;
    }

    //服务项目id
    private int serviceGoodsId;

    public int getServiceGoodsId() {
        return serviceGoodsId;
    }

    public void setServiceGoodsId(int serviceGoodsId) {
        this.serviceGoodsId = serviceGoodsId;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    //对应主表其中的子项id
    //goodsItemId
    private int itemId;

    private String boxGoodName;//盒子商品名字

    public String getBoxGoodName() {
        return boxGoodName;
    }

    public void setBoxGoodName(String boxGoodName) {
        this.boxGoodName = boxGoodName;
    }

    private String boxName;

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    //卡项名字
    private String cardName;

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    private String goodPackInfo;

    public String getGoodPackInfo() {
        return goodPackInfo;
    }

    public void setGoodPackInfo(String goodPackInfo) {
        this.goodPackInfo = goodPackInfo;
    }

    //实付金额
    private String sjMoney;

    public String getSjMoney() {
        return sjMoney;
    }

    public void setSjMoney(String sjMoney) {
        this.sjMoney = sjMoney;
    }

    //展示的盒子名字
    private String showBoxName;

    public String getShowBoxName() {
        return showBoxName;
    }

    public void setShowBoxName(String showBoxName) {
        this.showBoxName = showBoxName;
    }

    //服务开卡采购卡项ID 类型 1普通消费 2续费 3购买服务卡
    private String serviceCardId;

    public String getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    //服务采购ID 1普通消费 2续费 3购买服务卡
    private String purchaseId;

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    //业绩比例
    private String servicePerformance;

    public String getServicePerformance() {
        return servicePerformance;
    }

    public void setServicePerformance(String servicePerformance) {
        this.servicePerformance = servicePerformance;
    }

    //业绩计算方式   1金额计算 2百分比计算
    private String performanceCalc;

    public String getPerformanceCalc() {
        return performanceCalc;
    }

    public void setPerformanceCalc(String performanceCalc) {
        this.performanceCalc = performanceCalc;
    }


    //服务金额
    private String fwMoney;

    public String getFwMoney() {
        return fwMoney;
    }

    public void setFwMoney(String fwMoney) {
        this.fwMoney = fwMoney;
    }

    //单人使用金额
    private String singleUesToCard;

    public String getSingleUesToCard() {
        return singleUesToCard;
    }

    public void setSingleUesToCard(String singleUesToCard) {
        this.singleUesToCard = singleUesToCard;
    }

    //选择的销售员工列表
    public String saleManList;

    public String getSaleManList() {
        return saleManList;
    }

    public void setSaleManList(String saleManList) {
        this.saleManList = saleManList;
    }

    //是否开启库存销售
    private int openStock;

    public int getOpenStock() {
        return openStock;
    }

    public void setOpenStock(int openStock) {
        this.openStock = openStock;
    }

    //实际总金额
    private String sjTotalMoney;

    public String getSjTotalMoney() {
        return sjTotalMoney;
    }

    public void setSjTotalMoney(String sjTotalMoney) {
        this.sjTotalMoney = sjTotalMoney;
    }

    //销售类型
    //1-常规商品 2-卡项商品 3-服务项商品 4-会员充值
    //100-普通消费 101-续费 102-购买服务卡
    private int saleType;

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    //消费者
    private String consumer;

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    //需要支付的金额
    private double needPay;

    public double getNeedPay() {
        return needPay;
    }

    public void setNeedPay(double needPay) {
        this.needPay = needPay;
    }

    //需要支付的的总金额
    private double AllShouldPay;

    public double getAllShouldPay() {
        return AllShouldPay;
    }

    public void setAllShouldPay(double AllShouldPay) {
        this.AllShouldPay = AllShouldPay;
    }

    public int isChangeMoney;

    public int getIsChangeMoney() {
        return isChangeMoney;
    }

    public void setIsChangeMoney(int isChangeMoney) {
        this.isChangeMoney = isChangeMoney;
    }

    public int discount;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    //会员名字
    private String memberName;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    private int storeRetention;

    public int getStoreRetention() {
        return storeRetention;
    }

    public void setStoreRetention(int storeRetention) {
        this.storeRetention = storeRetention;
    }

    private int accountRecordId;

    public int getAccountRecordId() {
        return accountRecordId;
    }

    public void setAccountRecordId(int accountRecordId) {
        this.accountRecordId = accountRecordId;
    }

    private int consumeNum;// 已使用次数

    public int getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(int consumeNum) {
        this.consumeNum = consumeNum;
    }

    private int purchaseNum;// 消费次数

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    private int isStock;//0 关闭库存  1 开启

    public int getIsStock() {
        return isStock;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    private int remainNum;//卡项 剩余次数

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    private int balance;// 卡项项目余额

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    //套组内 卡项 制作状态 0 ~ 1
    private int makeStatus;

    public int getMakeStatus() {
        return makeStatus;
    }

    public void setMakeStatus(int makeStatus) {
        this.makeStatus = makeStatus;
    }

    private int isNewData;

    public int getIsNewData() {
        return isNewData;
    }

    public void setIsNewData(int isNewData) {
        this.isNewData = isNewData;
    }

    private int isNotProcedure;

    public int getIsNotProcedure() {
        return isNotProcedure;
    }

    public void setIsNotProcedure(int isNotProcedure) {
        this.isNotProcedure = isNotProcedure;
    }

    private boolean isChangeData;

    public boolean getIsChangeData() {
        return isChangeData;
    }

    public void setIsChangeData(boolean isChangeData) {
        this.isChangeData = isChangeData;
    }

    private int isReduceWaiter;// 1有师傅重消 / 0 无师傅重消

    public int getIsReduceWaiter() {
        return isReduceWaiter;
    }

    public void setIsReduceWaiter(int isReduceWaiter) {
        this.isReduceWaiter = isReduceWaiter;
    }

    private int serviceType;//1-普通消费 2-礼品 3-赠品

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    @Generated(hash = 1423218784)
    public XhRepastOrderInfo(Long id, String typeName, String goodName,
            String practicalMoney, String originalMoney, String singleConsumption,
            String stockName, int goodsType, int stockId, int stockNum, int goodsId,
            int serviceGoodsId, String serviceGoodName, String price, int itemId,
            String boxName, String boxGoodName, String cardName, String goodPackInfo,
            String serviceCardId, String purchaseId, String performanceCalc,
            String servicePerformance, int accountRecordId, int storeRetention,
            int balance, int remainNum, int isStock, int purchaseNum, int consumeNum,
            int isNewData, int makeStatus, int isNotProcedure, int isReduceWaiter,
            int activityId, TextWatcher watcher, TextWatcher singleWatcher,
            TextWatcher xfzWatcher, TextWatcher sfWatcher, String remberSjMoeny,
            String stockPrice, int discount, String saleManList, int isChangeMoney,
            int shopId, int count, String sjMoney, String showBoxName, String fwMoney,
            String singleUesToCard, String sjTotalMoney, int saleType, int openStock,
            String consumer, double AllShouldPay, double needPay, String memberName,
            boolean isChangeData, int serviceType) {
        this.id = id;
        this.typeName = typeName;
        this.goodName = goodName;
        this.practicalMoney = practicalMoney;
        this.originalMoney = originalMoney;
        this.singleConsumption = singleConsumption;
        this.stockName = stockName;
        this.goodsType = goodsType;
        this.stockId = stockId;
        this.stockNum = stockNum;
        this.goodsId = goodsId;
        this.serviceGoodsId = serviceGoodsId;
        this.serviceGoodName = serviceGoodName;
        this.price = price;
        this.itemId = itemId;
        this.boxName = boxName;
        this.boxGoodName = boxGoodName;
        this.cardName = cardName;
        this.goodPackInfo = goodPackInfo;
        this.serviceCardId = serviceCardId;
        this.purchaseId = purchaseId;
        this.performanceCalc = performanceCalc;
        this.servicePerformance = servicePerformance;
        this.accountRecordId = accountRecordId;
        this.storeRetention = storeRetention;
        this.balance = balance;
        this.remainNum = remainNum;
        this.isStock = isStock;
        this.purchaseNum = purchaseNum;
        this.consumeNum = consumeNum;
        this.isNewData = isNewData;
        this.makeStatus = makeStatus;
        this.isNotProcedure = isNotProcedure;
        this.isReduceWaiter = isReduceWaiter;
        this.activityId = activityId;
        this.watcher = watcher;
        this.singleWatcher = singleWatcher;
        this.xfzWatcher = xfzWatcher;
        this.sfWatcher = sfWatcher;
        this.remberSjMoeny = remberSjMoeny;
        this.stockPrice = stockPrice;
        this.discount = discount;
        this.saleManList = saleManList;
        this.isChangeMoney = isChangeMoney;
        this.shopId = shopId;
        this.count = count;
        this.sjMoney = sjMoney;
        this.showBoxName = showBoxName;
        this.fwMoney = fwMoney;
        this.singleUesToCard = singleUesToCard;
        this.sjTotalMoney = sjTotalMoney;
        this.saleType = saleType;
        this.openStock = openStock;
        this.consumer = consumer;
        this.AllShouldPay = AllShouldPay;
        this.needPay = needPay;
        this.memberName = memberName;
        this.isChangeData = isChangeData;
        this.serviceType = serviceType;
    }

    @Generated(hash = 1687390318)
    public XhRepastOrderInfo() {
    }


}
