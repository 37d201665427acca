/*
 * Describes the rows of the surgery list as plain string fields that are read through getters
 * only; nothing in the class sets a field.
 */
package com.galdara.cosmetology.bean;

/**
 * Rows of the surgery list (medical/getOperationList).
 */
public class ProjectListBean {
    /**
     * One surgery row, linking a member, a process, an operation and a goods entry with the
     * member's details and the start time.
     */
    public static class DataBean {
        private String memberId;
        private String processId;
        private String operationId;
        private String goodsId;
        private String purchaseName;
        private String sendMsg;
        private String memberName;
        /**
         * Age, gender, mobile and startTime are kept as raw strings; nothing here parses or checks
         * them.
         */
        private String age;
        private String gender;
        private String mobile;
        private String advUserName;
        /**
         * Every getter returns its field as stored, so a field the source did not fill comes back
         * null.
         */
        private String startTime;

        public String getMemberId() {
            return memberId;
        }

        public String getProcessId() {
            return processId;
        }

        public String getOperationId() {
            return operationId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public String getSendMsg() {
            return sendMsg;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAdvUserName() {
            return advUserName;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
