/*
 * Extends BaseMode with a list whose entries each carry one manualUrl string; the list and each
 * URL stay null unless populated.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ManualInfoBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String manualUrl;

        public String getManualUrl() {
            return manualUrl;
        }
    }
}
