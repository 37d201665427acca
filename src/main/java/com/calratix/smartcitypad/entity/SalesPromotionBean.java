/*
 * Response model extending BaseMode whose data is a list of promotion activities. Each activity
 * has a name, a price string and an id with no setter. It also has a check flag and two lists
 * typed from PromotionDetailBean, which do have setters, so callers can mark an activity and
 * attach detail and poster entries after the list is filled.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class SalesPromotionBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String activityName;
        private String activePrice;
        private List<PromotionDetailBean.DataBean> promotionDetailBeans;
        private int id;
        /**
         * False by default; only setCheck changes it.
         */
        private boolean check;
        private List<PromotionDetailBean.DataBean.PosterItemBean> posterItemBeans;

        public String getActivityName() {
            return activityName;
        }

        public String getActivePrice() {
            return activePrice;
        }

        public List<PromotionDetailBean.DataBean> getPromotionDetailBeans() {
            return promotionDetailBeans;
        }

        /**
         * Stores the passed list reference as it is, with no copy, so later changes to that list
         * show through here.
         */
        public void setPromotionDetailBeans(List<PromotionDetailBean.DataBean> promotionDetailBeans) {
            this.promotionDetailBeans = promotionDetailBeans;
        }

        public int getId() {
            return id;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<PromotionDetailBean.DataBean.PosterItemBean> getPosterItemBeans() {
            return posterItemBeans;
        }

        public void setPosterItemBeans(List<PromotionDetailBean.DataBean.PosterItemBean> posterItemBeans) {
            this.posterItemBeans = posterItemBeans;
        }
    }
}
