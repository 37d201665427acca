package com.calratix.smartcitypad.entity;

public class NewMarketBatchNumEntity {
    /**
     * isCheck and number are local selection state. Neither constructor sets them, so every new
     * instance starts unselected with a quantity of 0.
     */
    public boolean isCheck = false;                 //本地，是否选中
    /**
     * number holds whole units only, while remainderNum and totelNum may carry fractions such as
     * 2.5.
     */
    public int number = 0;                              //本地，出库数量
    public String createTime;                       //	DateTime	True	创建时间
    public int createrId;                           //	Long	True	创建人id
    public String createrName;                      //	String	True	创建人姓名
    public String expireTime;                       //	Date	True	过期时间
    public String goodsName;                        //	String	True	商品名称
    public int goodsId;                          //	Long	True	商品id
    public String goodsType;                        //	String	True	商品分类
    public double goodsPrice;                       //	Decimal	True	商品价格
    public int id;                               //	Long	True
    public int isLoss;                           //	Byte	True	是否报损
    public int merchantId;                       //	Long	True	商铺id
    public String openStock;                        //	DateTime	True	开库时间
    public String produceTime;                      //	DateTime	True	生产时间
    public String productNo;                        //	String	True	产品内码
    public int providerId;                       //	Long	True	供应商id
    public double remainderNum;                     //	Decimal	True	剩余数量
    public int shopId;                           //	Long	True	店铺id
    public int stockId;                          //	Long	True	商品规格id
    public double totelNum;                         //	Decimal	True	总数量
    public String updateTime;                       //	DateTime	True	更新时间
    public String updaterId;                        //	Long	True	更新人id
    public String updaterName;                      //	String	True	更新人姓名
    public int warehouseId;                      //	Long	True	库房Id


    /**
     * Takes goodsType first, then goodsName, the reverse of the assignment order. Every other
     * field stays at 0 or null.
     */
    public NewMarketBatchNumEntity(String goodsType, String goodsName) {
        this.goodsName = goodsName;
        this.goodsType = goodsType;
    }

    /**
     * Does not set goodsName or goodsType, so both stay null. createrId is int while updaterId is
     * String.
     */
    public NewMarketBatchNumEntity(String createTime, int createrId, String createrName, String expireTime, int goodsId, double goodsPrice, int id, int isLoss, int merchantId, String openStock, String produceTime, String productNo, int providerId, double remainderNum, int shopId, int stockId, double totelNum, String updateTime, String updaterId, String updaterName, int warehouseId) {
        this.createTime = createTime;
        this.createrId = createrId;
        this.createrName = createrName;
        this.expireTime = expireTime;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
        this.id = id;
        this.isLoss = isLoss;
        this.merchantId = merchantId;
        this.openStock = openStock;
        this.produceTime = produceTime;
        this.productNo = productNo;
        this.providerId = providerId;
        this.remainderNum = remainderNum;
        this.shopId = shopId;
        this.stockId = stockId;
        this.totelNum = totelNum;
        this.updateTime = updateTime;
        this.updaterId = updaterId;
        this.updaterName = updaterName;
        this.warehouseId = warehouseId;

    }
}
