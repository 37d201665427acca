/*
 * Holds an income list and an expenditure list, each item pairing a category name with a money
 * total, wrapped in one data object. Values only pass through getters and setters, with no totals
 * computed and no checks made.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class IncomeAndExpendBean extends BaseMode {

    /**
     * Null until setData is called; both inner lists are in turn null until their setters run.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike HourEntity's nested classes, none of these classes implements Serializable.
     */
    public static class DataBean {
        private List<IncomeDetailedBean> incomeDetailed;
        private List<ExpenditureDetailedBean> expenditureDetailed;

        public List<IncomeDetailedBean> getIncomeDetailed() {
            return incomeDetailed;
        }

        public void setIncomeDetailed(List<IncomeDetailedBean> incomeDetailed) {
            this.incomeDetailed = incomeDetailed;
        }

        public List<ExpenditureDetailedBean> getExpenditureDetailed() {
            return expenditureDetailed;
        }

        public void setExpenditureDetailed(List<ExpenditureDetailedBean> expenditureDetailed) {
            this.expenditureDetailed = expenditureDetailed;
        }

        public static class IncomeDetailedBean {

            private String accountCategoryName;
            /**
             * A double here but an int in ExpenditureDetailedBean, so adding an income total to an
             * expenditure total yields a double: 10.5 plus 3 gives 13.5.
             */
            private double moneyTotal;

            public double getMoneyTotal() {
                return moneyTotal;
            }

            public void setMoneyTotal(double moneyTotal) {
                this.moneyTotal = moneyTotal;
            }

            public String getAccountCategoryName() {
                return accountCategoryName;
            }

            public void setAccountCategoryName(String accountCategoryName) {
                this.accountCategoryName = accountCategoryName;
            }
        }

        public static class ExpenditureDetailedBean {

            private String accountCategoryName;
            /**
             * An int cannot hold fractions, so a total such as 12.5 has no exact value here; an
             * unset total reads as 0.
             */
            private int moneyTotal;

            public int getMoneyTotal() {
                return moneyTotal;
            }

            public void setMoneyTotal(int moneyTotal) {
                this.moneyTotal = moneyTotal;
            }

            public String getAccountCategoryName() {
                return accountCategoryName;
            }

            public void setAccountCategoryName(String accountCategoryName) {
                this.accountCategoryName = accountCategoryName;
            }
        }
    }
}
