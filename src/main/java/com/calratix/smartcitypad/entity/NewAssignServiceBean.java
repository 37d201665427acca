/*
 * Lists services, each with an int serviceId, a name and a double price, plus a check flag that
 * starts false and is the only field that can change after loading.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewAssignServiceBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each entry keeps its own flag, so any number of entries can be checked at once; nothing
         * here enforces a single choice.
         */
        private boolean check;
        private String serviceName;
        private double price;
        private int serviceId;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getServiceName() {
            return serviceName;
        }

        public double getPrice() {
            return price;
        }

        public int getServiceId() {
            return serviceId;
        }
    }
}
