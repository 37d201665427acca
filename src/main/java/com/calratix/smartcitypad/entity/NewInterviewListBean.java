/*
 * Lists records with a creator name and id, a creation time and a description. createrId is an int
 * while the record id is a String, so comparisons on the record id must use equals rather than ==.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewInterviewListBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createrName;
        private String createTime;
        private String description;
        private int createrId;
        private String id;

        public String getCreaterName() {
            return createrName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public int getCreaterId() {
            return createrId;
        }

        public String getId() {
            return id;
        }
    }
}
