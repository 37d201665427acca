/*
 * Response model whose data list holds members (name and id), each with a check flag that callers
 * set to mark a member as selected.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ZJSBean extends BaseMode {

    /**
     * Null until assigned, and returned as is, so callers must handle null.
     */
    private List<ZJSBean.DataBean> data;

    public List<ZJSBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String memberName;
        private int memberId;
        /**
         * Starts false. It is the only field that can change after parsing.
         */
        private boolean check;

        public String getMemberName() {
            return memberName;
        }

        public int getMemberId() {
            return memberId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
