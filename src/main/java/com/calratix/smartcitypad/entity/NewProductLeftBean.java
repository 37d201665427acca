/*
 * Models a two-level category tree. Each top entry has a name, an int categoryId and a childList
 * of sub-entries; the sub-entries carry the same two fields but no children of their own, so the
 * tree stops at depth two.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewProductLeftBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when absent, so check it before iterating.
         */
        private List<ChildListBean> childList;
        private String categoryName;
        private int categoryId;

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public static class ChildListBean {
            private String categoryName;
            private int categoryId;

            public String getCategoryName() {
                return categoryName;
            }

            public int getCategoryId() {
                return categoryId;
            }
        }
    }
}
