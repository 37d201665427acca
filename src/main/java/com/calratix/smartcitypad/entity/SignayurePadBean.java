/*
 * Response model extending BaseMode whose data describes one record: an id, a pay time, an
 * operator, a current-date string and a list of items. Each item has a name, a quantity and a
 * storeRetention int. The times and the quantity are strings, so any computation on them must
 * parse them first.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class SignayurePadBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private List<SignayurePadBean.DataBean.PresaleInfosBean> presaleInfos;
        private String payTime;
        private String operator;
        private String nowDate;

        public int getId() {
            return id;
        }

        public List<SignayurePadBean.DataBean.PresaleInfosBean> getPresaleInfos() {
            return presaleInfos;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getOperator() {
            return operator;
        }

        public String getNowDate() {
            return nowDate;
        }

        public static class PresaleInfosBean {
            private String purchaseName;
            private String purchaseNum;
            /**
             * An int, unlike the string quantity beside it; 0 when not filled.
             */
            private int storeRetention;

            public String getPurchaseName() {
                return purchaseName;
            }

            public String getPurchaseNum() {
                return purchaseNum;
            }

            public int getStoreRetention() {
                return storeRetention;
            }
        }
    }
}
