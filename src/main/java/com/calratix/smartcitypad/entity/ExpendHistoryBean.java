/*
 * Extends BaseMode with a list of expense history entries, each holding a document number,
 * category name, amount, business and creation times, handler, shop, creator and an int status.
 * All fields are private with getters only, so they keep Java defaults (null, 0, 0.0) unless
 * populated reflectively.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ExpendHistoryBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String documentNumber;
        private String accountCategoryName;
        private double money;
        private String businessTime;
        private String handManName;
        private String shopName;
        private String creator;
        private String createTime;
        /**
         * A bare int code with no constants defined here; an unset value reads as 0, which looks
         * the same as a real 0.
         */
        private int status;

        public String getDocumentNumber() {
            return documentNumber;
        }

        public String getAccountCategoryName() {
            return accountCategoryName;
        }

        public double getMoney() {
            return money;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public String getHandManName() {
            return handManName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
