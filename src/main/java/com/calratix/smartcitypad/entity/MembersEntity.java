/*
 * Holds a list of member records, each with an int memberId, a name and a mobile string. Nothing
 * here writes the fields, so missing values read as null or 0.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MembersEntity extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int memberId;
        private String memberName;
        private String mobile;

        public int getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
