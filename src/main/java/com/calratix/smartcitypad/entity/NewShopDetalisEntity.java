/*
 * Describes one goods item: its goodsId, a stock list of entries, recipes and supplement lists,
 * and a buyNo count. Both the outer bean and each stock entry have a quantity, buyNo and buyNum,
 * that this class only writes and never reads back, so their values are reachable only by
 * reflection or serialization. Supplement entries carry a check flag and a money string, and they
 * are the only list entries whose selection can change.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewShopDetalisEntity extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StockBean> stock;
        private int goodsId;
        private List<Recipes> recipes;
        private List<Supplement> supplement;
        private int buyNo;

        public List<StockBean> getStock() {
            return stock;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public List<Recipes> getRecipes() {
            return recipes;
        }

        public List<Supplement> getSupplement() {
            return supplement;
        }

        public void setBuyNo(int buyNo) {
            this.buyNo = buyNo;
        }

        /**
         * Each recipe entry carries only a name string.
         */
        public static class Recipes {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class StockBean {
            private String pictureUrl;
            private int id;
            /**
             * stockPrice is a double, while balance is an int and units is a string.
             */
            private double stockPrice;
            private String goodsName;
            private int buyNum;
            /**
             * Stored as received; setBuyNum never compares its argument against it.
             */
            private int balance;
            private String units;
            private String printType;
            private int goodsType;
            private String name;

            public String getPictureUrl() {
                return pictureUrl;
            }

            public int getId() {
                return id;
            }

            public double getStockPrice() {
                return stockPrice;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setBuyNum(int buyNum) {
                this.buyNum = buyNum;
            }

            public int getBalance() {
                return balance;
            }

            public String getUnits() {
                return units;
            }

            public String getPrintType() {
                return printType;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public String getName() {
                return name;
            }
        }

        public static class Supplement {
            private boolean check;
            /**
             * money is text, so adding a checked supplement of "2.5" to a stockPrice of 10.0 first
             * requires parsing the string, which then gives 12.5.
             */
            private String money;
            private String name;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }
        }
    }
}
