/*
 * Holds a list of DataBean entries. Each pairs a refereeName with InfoBean rows of name,
 * activityName, num and refereeReward, all kept as text.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ActyMoneyRewardBean extends BaseMode {

    private List<ActyMoneyRewardBean.DataBean> data;

    public List<ActyMoneyRewardBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ActyMoneyRewardBean.DataBean.InfoBean> info;
        private String refereeName;

        public List<ActyMoneyRewardBean.DataBean.InfoBean> getInfo() {
            return info;
        }

        public String getRefereeName() {
            return refereeName;
        }

        public static class InfoBean {
            private String name;
            private String activityName;
            /**
             * num and refereeReward are strings, so any arithmetic on them needs parsing first,
             * and a null or non-numeric value has to be handled at that point.
             */
            private String num;
            private String refereeReward;

            public String getName() {
                return name;
            }

            /**
             * name is the only InfoBean value that has a setter.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getNum() {
                return num;
            }

            public String getRefereeReward() {
                return refereeReward;
            }
        }
    }
}
