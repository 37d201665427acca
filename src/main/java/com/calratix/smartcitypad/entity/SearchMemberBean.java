/*
 * Response model extending BaseMode whose data is a list of members. Each member has an id, name,
 * mobile, birthday, card and manual numbers, a creation time, and a hang-up amount with its id. Of
 * the classes declared here, only the inner DataBean implements Serializable, so a single member
 * can be serialized on its own.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

public class SearchMemberBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String memberName;
        private String mobile;
        private String birthday;
        private String cardNumber;
        private String createTime;
        /**
         * A double, unlike the string fields, so it can be used in arithmetic without parsing.
         */
        private double hangUpAmount;
        private int hangUpId;
        private String manuaNumber;

        public int getId() {
            return id;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getHangUpAmount() {
            return hangUpAmount;
        }

        public int getHangUpId() {
            return hangUpId;
        }

        public String getManuaNumber() {
            return manuaNumber;
        }
    }
}
