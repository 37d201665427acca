/*
 * Response model extending BaseMode whose data gives a mobile, an account name and an int prompt
 * code. The prompt code is 0 when not filled, and the strings are null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class TellCheckBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String accountName;
        private int prompt;

        public String getMobile() {
            return mobile;
        }

        public String getAccountName() {
            return accountName;
        }

        public int getPrompt() {
            return prompt;
        }
    }
}
