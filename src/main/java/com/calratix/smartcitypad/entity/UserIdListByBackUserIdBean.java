/*
 * Response model extending BaseMode whose data is a list of users, each giving an int id and a
 * name. The id defaults to 0 and the name to null when not filled.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class UserIdListByBackUserIdBean extends BaseMode {

    private List<UserIdListByBackUserIdBean.DataBean> data;

    public List<UserIdListByBackUserIdBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
