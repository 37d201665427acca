/*
 * Lists entries, each with an int contentType code, text content, a gmtCreate time string, and two
 * URL strings for the item and its cover. All values are read-only here, and times stay as text,
 * so ordering by gmtCreate needs parsing or a format that sorts correctly as text.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewDynamicEntity extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dynamicUrl;
        private int contentType;
        private String dynamicContent;
        private String gmtCreate;
        private String coverUrl;

        public String getDynamicUrl() {
            return dynamicUrl;
        }

        public int getContentType() {
            return contentType;
        }

        public String getDynamicContent() {
            return dynamicContent;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
