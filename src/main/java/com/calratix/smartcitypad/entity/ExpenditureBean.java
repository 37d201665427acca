/*
 * Extends BaseMode with a list of serializable expenditure records carrying document, category,
 * amount, shop, handler, attachment and status details. Every field except stringList has only a
 * getter; stringList has only a setter, so it can be written but not read back through this class.
 * Because DataBean implements Serializable, a record can be passed whole through Java
 * serialization.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

public class ExpenditureBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String documentNumber;
        private String createTime;
        private String accountCategoryName;
        /**
         * accountCategoryId and accountCategoryName arrive as a pair; nothing here checks that
         * they agree.
         */
        private int accountCategoryId;
        private double money;
        private String remarks;
        private String shopName;
        private String handManName;
        /**
         * handMan and handManName are separate strings; this class does not derive one from the
         * other.
         */
        private String handMan;
        private String enclosure;
        private List<String> stringList;
        private String businessTime;
        private int status;
        private int id;
        /**
         * shopId is a String while id is an int, so the two ids need different comparison and
         * parsing.
         */
        private String shopId;

        public String getDocumentNumber() {
            return documentNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAccountCategoryName() {
            return accountCategoryName;
        }

        public int getAccountCategoryId() {
            return accountCategoryId;
        }

        public double getMoney() {
            return money;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getShopName() {
            return shopName;
        }

        public String getHandManName() {
            return handManName;
        }

        public String getHandMan() {
            return handMan;
        }

        public String getEnclosure() {
            return enclosure;
        }

        public void setStringList(List<String> stringList) {
            this.stringList = stringList;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public int getStatus() {
            return status;
        }

        public int getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
