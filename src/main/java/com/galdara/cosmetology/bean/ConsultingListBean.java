/*
 * Has no members of its own and serves only as the enclosing type of DataBean. DataBean is
 * Serializable, so a whole row can be put in a Bundle or Intent; its fields are strings with
 * getters only, except tabType.
 */
package com.galdara.cosmetology.bean;

import java.io.Serializable;

/**
 * A customer of the consultation board (medical/getConsultingList rows).
 */
public class ConsultingListBean {
    /**
     * One row; passed between pages as the "dataBean" argument. tabType is the board tab that opened it.
     */
    public static class DataBean implements Serializable {
        private String memberId;
        private String processId;
        /**
         * 0 until setTabType is called; it is the only field that code can change after the row is
         * built.
         */
        private int tabType;
        private String age;
        private String gender;
        /**
         * gender and genderText are separate fields, and nothing here derives one from the other.
         */
        private String genderText;
        /**
         * status is kept as a string, and no values are checked here.
         */
        private String status;
        private String memberName;
        private String mobile;
        private String createTime;
        /**
         * count is a string, so any numeric use needs parsing by the caller.
         */
        private String count;
        private String serviceName;
        private String advUserId;
        private String advUserName;

        public String getMemberId() {
            return memberId;
        }

        public String getProcessId() {
            return processId;
        }

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public String getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public String getGenderText() {
            return genderText;
        }

        public String getStatus() {
            return status;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCount() {
            return count;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getAdvUserId() {
            return advUserId;
        }

        public String getAdvUserName() {
            return advUserName;
        }
    }
}
