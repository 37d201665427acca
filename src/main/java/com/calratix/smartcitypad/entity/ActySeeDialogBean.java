/*
 * Holds one DataBean whose list gives, for each entry, a goods name, an int receiveStatus and a
 * receiveTime kept as text.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ActySeeDialogBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has only a getter, and that getter returns the list itself rather than a copy.
         */
        private List<ActySeeDialogBean.DataBean.ShopBusinessReceivablesInfoListBean> shopBusinessReceivablesInfoList;

        public List<ActySeeDialogBean.DataBean.ShopBusinessReceivablesInfoListBean> getShopBusinessReceivablesInfoList() {
            return shopBusinessReceivablesInfoList;
        }

        public static class ShopBusinessReceivablesInfoListBean {
            private String goodsName;
            private int receiveStatus;
            /**
             * The time stays a string; no parsing or format is applied here.
             */
            private String receiveTime;

            public String getGoodsName() {
                return goodsName;
            }

            public int getReceiveStatus() {
                return receiveStatus;
            }

            public String getReceiveTime() {
                return receiveTime;
            }
        }
    }
}
