/*
 * Models a response that extends BaseMode and whose data is a list of activity rows. Each row has
 * an id, a name, an activity price, a forward price and an employee reward. getData() returns the
 * list as stored, null until set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ActivePosterListBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All three money fields are ints, so an amount with a fractional part cannot be held
         * here.
         */
        private int activePrice;
        private String activityName;
        private int employeeReward;
        private int forwardPrice;
        private int id;

        public int getActivePrice() {
            return activePrice;
        }

        public void setActivePrice(int activePrice) {
            this.activePrice = activePrice;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public int getEmployeeReward() {
            return employeeReward;
        }

        public void setEmployeeReward(int employeeReward) {
            this.employeeReward = employeeReward;
        }

        public int getForwardPrice() {
            return forwardPrice;
        }

        public void setForwardPrice(int forwardPrice) {
            this.forwardPrice = forwardPrice;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
