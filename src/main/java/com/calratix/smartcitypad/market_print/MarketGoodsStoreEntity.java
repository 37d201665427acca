/*
 * Holds one goods-stock row as plain public fields, and turns the numeric type and status codes
 * into display labels.
 */
package com.calratix.smartcitypad.market_print;

public class MarketGoodsStoreEntity {

    public int id; // 商品ID
    public String barCode; // 商品条码
    public String goodsName; // 商品名称
    public int stockId; // 库存ID
    public String stockName;// 库存名称
    public String merchantName;// 商户名称
    public String bdName;// 品牌名称
    public String units;// 单位
    public int goodsType; // 商品类型
    public String categoryNameOne;// 品类名称一级
    public String categoryNameTwo;// 品类名称二级
    public String balance;// 余额
    public int status;//状态  1 正常 2 停售 3 隐藏
    public String shopNane;//店铺名称
    public String shopShortName;//店铺简称
    public String updateTime;//更新时间
    public String stockPrice;//价格
    public String stockMemberPrice;//会员价格
    public boolean check;//是否选中 默认未选择

    /**
     * Codes 1 to 6 each get their own label; any other value, including 0, reads as 商品.
     */
    public String getGoodsType() {
        switch (goodsType) {
            case 1:
                return "服务";
            case 2:
                return "服务卡";
            case 3:
                return "服务套餐";
            case 4:
                return "云店活动";
            case 5:
                return "赠品";
            case 6:
                return "套盒";
            default:
                return "商品";
        }
    }

    /**
     * Only 1, 2 and 3 are mapped; any other status, such as 0, gives an empty string rather than a
     * label.
     */
    public String getGoodsStatus() {
        if (status == 2) {
            return "停售";
        } else if (status == 3) {
            return "隐藏";
        }else if (status == 1) {
            return "正常";
        }
        return "";
    }
}
