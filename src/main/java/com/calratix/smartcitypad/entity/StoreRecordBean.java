/*
 * Response model extending BaseMode whose data is one record with an id, an actual pay amount, a
 * consume time, and pay and order type codes. It also has three nested parts: change info, goods
 * info and service info. Each part is a separate reference that is null when not filled, so code
 * reading a part must check it first. All three parts carry a backUserName, which can be read from
 * whichever part is non-null. No field in any of these classes has a setter.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class StoreRecordBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * The amount is held as a string and must be parsed before arithmetic.
         */
        private String actualPay;
        private String consumeTime;
        private int payType;
        /**
         * orderType and payType are plain ints, and nothing in this class ties a value to one of
         * the three parts.
         */
        private int orderType;
        /**
         * Null when absent, like goodsInfo and serviceInfo below.
         */
        private ChangeInfoBean changeInfo;
        private GoodsInfoBean goodsInfo;
        private ServiceInfoBean serviceInfo;

        public int getId() {
            return id;
        }

        public String getActualPay() {
            return actualPay;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public int getPayType() {
            return payType;
        }

        public int getOrderType() {
            return orderType;
        }

        public ChangeInfoBean getChangeInfo() {
            return changeInfo;
        }

        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public static class ChangeInfoBean {
            private String businessName;
            /**
             * A string amount, so it must be parsed before comparison or sums.
             */
            private String recharge;
            private String backUserName;

            public String getBusinessName() {
                return businessName;
            }

            public String getRecharge() {
                return recharge;
            }

            public String getBackUserName() {
                return backUserName;
            }
        }

        public static class GoodsInfoBean {
            private String goodsName;
            private String backUserName;

            public String getGoodsName() {
                return goodsName;
            }

            public String getBackUserName() {
                return backUserName;
            }
        }

        public static class ServiceInfoBean {
            /**
             * An int flag rather than a boolean; 0 when not filled.
             */
            private int isNotUseConsumeCard;
            private String associatedServiceName;
            private String cardName;
            private String serviceName;
            private String backUserName;

            public int getIsNotUseConsumeCard() {
                return isNotUseConsumeCard;
            }

            public String getAssociatedServiceName() {
                return associatedServiceName;
            }

            public String getCardName() {
                return cardName;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getBackUserName() {
                return backUserName;
            }
        }
    }
}
