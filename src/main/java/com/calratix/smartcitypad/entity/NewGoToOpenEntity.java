/*
 * Holds a presale result: a presaleIds string, an int orderNum, and the list presaleListss, whose
 * entries each carry a saleType string and an int presaleId. The ids thus exist in two forms, one
 * combined String and one int per entry, and nothing here keeps the two consistent.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewGoToOpenEntity extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String presaleIds;
        private int orderNum;
        private List<NewGoToOpenEntity.DataBean.PresaleListssBean> presaleListss;

        public String getPresaleIds() {
            return presaleIds;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public List<NewGoToOpenEntity.DataBean.PresaleListssBean> getPresaleListss() {
            return presaleListss;
        }

        public static class PresaleListssBean {
            private String saleType;
            private int presaleId;

            public String getSaleType() {
                return saleType;
            }

            public int getPresaleId() {
                return presaleId;
            }
        }
    }
}
