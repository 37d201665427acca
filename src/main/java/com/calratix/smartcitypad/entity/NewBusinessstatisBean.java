/*
 * Holds one set of business statistics. The wrapper carries a single DataBean of amounts and
 * matching percentage values, all doubles. Nothing is derived: each percentage is stored as
 * supplied and never recomputed from its amount, so setting writeoffPrice to 200 leaves
 * percentageWriteoffPrice at its previous value. Unset fields read 0.0, which cannot be told apart
 * from a real zero.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class NewBusinessstatisBean extends BaseMode {

    /**
     * Null until setData is called; callers of getData must handle null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * turnoverPrice :
         * 营业额（销售总额）
         * principalPrice : 10000
         * 本金
         * writeoffPrice : 100
         * 核销额度
         * percentageWriteoffPrice : 1  %
         * 占比
         * onAccountPrice : 100 赊账
         * percentageOnAccountPrice : 1 占比
         */

        private double turnoverPrice;
        private double principalPrice;
        private double writeoffPrice;
        private double percentageWriteoffPrice;
        private double onAccountPrice;
        private double percentageOnAccountPrice;

        /**
         * Each amount has its own percentage field, and nothing checks that the percentages add up
         * to any total.
         */
        private double percentageTurnoverPrice;


        public double getPercentageTurnoverPrice() {
            return percentageTurnoverPrice;
        }

        public void setPercentageTurnoverPrice(double percentageTurnoverPrice) {
            this.percentageTurnoverPrice = percentageTurnoverPrice;
        }
        public double getPercentagePrincipalPrice() {
            return percentagePrincipalPrice;
        }

        public void setPercentagePrincipalPrice(double percentagePrincipalPrice) {
            this.percentagePrincipalPrice = percentagePrincipalPrice;
        }

        /**
         * Declared after its accessors, which Java allows without effect.
         */
        private double percentagePrincipalPrice;

        public double getOnAccountPrice() {
            return onAccountPrice;
        }

        public void setOnAccountPrice(double onAccountPrice) {
            this.onAccountPrice = onAccountPrice;
        }

        public double getPrincipalPrice() {
            return principalPrice;
        }

        public void setPrincipalPrice(double principalPrice) {
            this.principalPrice = principalPrice;
        }

        public double getWriteoffPrice() {
            return writeoffPrice;
        }

        public void setWriteoffPrice(double writeoffPrice) {
            this.writeoffPrice = writeoffPrice;
        }

        public double getPercentageWriteoffPrice() {
            return percentageWriteoffPrice;
        }

        public void setPercentageWriteoffPrice(double percentageWriteoffPrice) {
            this.percentageWriteoffPrice = percentageWriteoffPrice;
        }

        public double getPercentageOnAccountPrice() {
            return percentageOnAccountPrice;
        }

        public void setPercentageOnAccountPrice(double percentageOnAccountPrice) {
            this.percentageOnAccountPrice = percentageOnAccountPrice;
        }

        /**
         * These are binary doubles. Adding values such as 0.1 and 0.2 gives 0.30000000000000004,
         * so round before showing or comparing totals.
         */
        public double getTurnoverPrice() {
            return turnoverPrice;
        }

        public void setTurnoverPrice(double turnoverPrice) {
            this.turnoverPrice = turnoverPrice;
        }
    }
}
