/*
 * Lists contacts, each with a name, a mobile and an int id, and each carrying its own selection
 * flag.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewHasFriendBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;
        /**
         * isCheck is public and also reachable through isCheck() and setCheck(), so direct field
         * writes and setter calls change the same value. It starts false.
         */
        public boolean isCheck;
        private int id;

        public boolean isCheck() {
            return isCheck;
        }
        
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getId() {
            return id;
        }
    }
}
