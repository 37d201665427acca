/*
 * Nests rows two levels deep: BaseMode carries data, data carries rows, and each row describes one
 * sale with type name, consumer, quantity, prices, salesman and time. Reaching a row takes
 * getData().getRows(), and either step can yield null because nothing here assigns the fields.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class EmployeeSaleDetailBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String typeName;
            private String consumer;
            /**
             * purchaseNum is a String while both prices are doubles, so a total such as unitPrice
             * times quantity needs a parse first, and an empty or non-numeric value makes that
             * parse throw.
             */
            private String purchaseNum;
            private double unitPrice;
            private double employeeSalePrice;
            private String salesman;
            private String consumeTime;

            public String getTypeName() {
                return typeName;
            }

            public String getConsumer() {
                return consumer;
            }

            public String getPurchaseNum() {
                return purchaseNum;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public double getEmployeeSalePrice() {
                return employeeSalePrice;
            }

            public String getSalesman() {
                return salesman;
            }

            public String getConsumeTime() {
                return consumeTime;
            }
        }
    }
}
