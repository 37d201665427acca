/*
 * Carries a list of account records, each with an int accountId, an int memberId and an
 * accountName. Fields are only read here, so getData() is null when the list was never filled.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MemberChildEntity extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int accountId;
        private int memberId;
        private String accountName;

        public int getAccountId() {
            return accountId;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
