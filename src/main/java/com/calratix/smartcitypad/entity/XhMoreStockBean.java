/*
 * Response model extending BaseMode whose data is a list of goods, each with a name, id, type, an
 * openStock int and a list of stock entries. Each stock entry carries a stock id, balance, price
 * string and name, plus a check flag. Setters exist for check, gounpId and stockName, so callers
 * can mark entries and rewrite those two values after the list is filled, while the other fields
 * keep their loaded values.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class XhMoreStockBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodsStockListBean> goodsStockList;
        private String goodsName;
        private int goodsId;
        private int goodsType;
        private int openStock;

        public List<GoodsStockListBean> getGoodsStockList() {
            return goodsStockList;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getOpenStock() {
            return openStock;
        }

        public static class GoodsStockListBean {
            private int gounpId;
            private int stockId;
            private int balance;
            /**
             * False by default; setCheck is the only way it changes in this class.
             */
            private boolean check;
            /**
             * The price is kept as a string while balance is an int, so the price must be parsed
             * before it is used with balance.
             */
            private String stockPrice;
            private String stockName;

            public int getGounpId() {
                return gounpId;
            }

            public void setGounpId(int gounpId) {
                this.gounpId = gounpId;
            }

            public int getStockId() {
                return stockId;
            }

            public int getBalance() {
                return balance;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getStockPrice() {
                return stockPrice;
            }

            public String getStockName() {
                return stockName;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }
        }
    }
}
