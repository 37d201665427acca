/*
 * Extends BaseMode with one DataBean holding a buyer's name and mobile plus two lists: myList of
 * exchange entries and recodeList of records with goods name, count and time. DataBean and both
 * item types implement Serializable, so the nested data can pass through Java serialization as one
 * graph. Apart from the check flag and exchangeTime on myList entries, every field has only a
 * getter and keeps its Java default unless populated reflectively.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

public class ExChangeBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Its entries are the only ones here whose state can change after population, through
         * setCheck and setExchangeTime; recodeList entries expose getters only.
         */
        private List<ExChangeBean.DataBean.MyListBean> myList;
        private String buyMobile;
        private String buyName;
        private List<ExChangeBean.DataBean.RecodeListBean> recodeList;

        public List<ExChangeBean.DataBean.MyListBean> getMyList() {
            return myList;
        }

        public String getBuyMobile() {
            return buyMobile;
        }

        public String getBuyName() {
            return buyName;
        }

        public List<ExChangeBean.DataBean.RecodeListBean> getRecodeList() {
            return recodeList;
        }

        public static class MyListBean implements Serializable {
            private int exchangeStatus;
            /**
             * Unlike exchangeStatus, check has a setter, so it can serve as local selection state
             * that flips without touching the received status code.
             */
            private boolean check;
            private int id;
            private String exchangeTime;
            private String goodsName;
            /**
             * num is a String in both item types, so counting or summing needs a parse first.
             */
            private String num;

            public int getExchangeStatus() {
                return exchangeStatus;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public int getId() {
                return id;
            }

            public String getExchangeTime() {
                return exchangeTime;
            }

            public void setExchangeTime(String exchangeTime) {
                this.exchangeTime = exchangeTime;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getNum() {
                return num;
            }
        }

        public static class RecodeListBean implements Serializable {
            private String goodsName;
            private String num;
            private String exchangeTime;

            public String getGoodsName() {
                return goodsName;
            }

            public String getNum() {
                return num;
            }

            public String getExchangeTime() {
                return exchangeTime;
            }
        }
    }
}
