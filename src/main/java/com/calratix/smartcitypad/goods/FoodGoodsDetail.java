/*
 * Plain data holder for a food goods' video, extra pictures and HTML description.
 */
package com.calratix.smartcitypad.goods;

/**
 * 餐饮商家的商品详情
 */
public class FoodGoodsDetail {
    public String goodsVideo;
    public String goodsVideoImg;
    public String goodsMorePicture;
    public String goodsMoreDetails;
}
