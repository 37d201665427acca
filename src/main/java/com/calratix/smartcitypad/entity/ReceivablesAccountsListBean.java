/*
 * Response model extending BaseMode whose data combines an int status with a list of accounts.
 * Each account gives an account name, a member id and its own id, and all of these have getters
 * only.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ReceivablesAccountsListBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        /**
         * Null rather than empty when not filled, so it needs a null check before iterating.
         */
        private List<AccountListBean> accountList;

        public int getStatus() {
            return status;
        }

        public List<AccountListBean> getAccountList() {
            return accountList;
        }

        public static class AccountListBean {
            private String accountName;
            private int memberId;
            private int id;

            public String getAccountName() {
                return accountName;
            }

            public int getMemberId() {
                return memberId;
            }

            public int getId() {
                return id;
            }
        }
    }
}
