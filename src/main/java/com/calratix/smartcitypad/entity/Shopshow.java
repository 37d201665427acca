/*
 * Response model extending BaseMode whose data is a list of entries, each holding a url and a
 * background image string. The entries are Serializable, so each can be passed on by itself.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class Shopshow extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements java.io.Serializable {
        private String url;
        private String backgroundImg;

        public String getUrl() {
            return url;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }
    }
}
