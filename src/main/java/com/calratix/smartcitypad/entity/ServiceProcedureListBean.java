/*
 * Response model extending BaseMode whose data is a list of entries, each holding just a double
 * calcValue that is 0 by default.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ServiceProcedureListBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double calcValue;

        public double getCalcValue() {
            return calcValue;
        }
    }
}
