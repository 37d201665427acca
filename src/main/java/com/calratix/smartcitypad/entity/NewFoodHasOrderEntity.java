/*
 * Holds an order header (payments, facility, staff, people count, remarks) and its line items,
 * each a public-field ScPresaleInfosBean that also carries package flags, status codes and a
 * TextWatcher slot. Line items compare equal by detailId and goodsSpecId alone.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.smartcitypad.config.SafeObject;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NewFoodHasOrderEntity implements Serializable {
    public int id;
    public int memberId;
    public String orderRemarks;
    public int facilityId;
    public String facilityName;
    public double shouldPay;
    public double actualPay;
    public String saleUserName;
    public int peopleNum;
    public String createTime;
    public List<ScPresaleInfosBean>  orderDetailDOS;

    public static class ScPresaleInfosBean implements Serializable {
       //是否是套餐子项
        public boolean isTc;
        public int stayGoodsId;
        public int packageId;
        //套餐是否已打单，1-已经打单
        public int state;
        private String packageTimeStamp;
        /**
         * Stores the argument unchanged, while getPackageTimeStamp passes it through
         * SafeObject.getString on each read instead of returning the field directly.
         */
        public void setPackageTimeStamp(String packageTimeStamp) {
            this.packageTimeStamp = packageTimeStamp;
        }
        public String getPackageTimeStamp() {
            return SafeObject.getString(packageTimeStamp);
        }

        public String unitId;
        public int detailId;
        public String imageUrl;
        public String goodsSpecId;
        public String goodsSpecName;
        public String goodsSpecRemarks;
        public double unitPrice;
        public String goodsPictureUrl;
        public String createTime;
        public String stockName;
        //商品全局状态：0-正常，1-删除或者下架
        public int goodsStatus;
        //在售商品状态：0-正常，1-下架
        public int goodsSpecStatus;
        //总数量
        public int allNum;
        //销售量
        public int sellNum;
        //已打单
        public int printStatus;
        //修改金额状态，0-未修改，1-已修改
        public int modifyStatus;
        //修改的金额信息
        public double modifyPrice;


        /**
         * Matches on equal detailId and on goodsSpecId under Objects.equals, which counts two
         * nulls as equal; price, counts and status are ignored, so items with detailId 7 and spec
         * "A" are equal even when modifyPrice differs.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ScPresaleInfosBean bean = (ScPresaleInfosBean) o;
            return detailId == bean.detailId &&
                    Objects.equals(goodsSpecId, bean.goodsSpecId);
        }

        /**
         * Built from the same two fields as equals, so equal items share a hash; changing detailId
         * or goodsSpecId while an item sits in a HashSet or HashMap leaves it under its old hash
         * and lookups can miss it.
         */
        @Override
        public int hashCode() {
            return Objects.hash(detailId, goodsSpecId);
        }

        public TextWatcher textWatcher;

    }

}
