/*
 * Adds to BaseMode a list of id and username pairs; with no setters or constructors, the list and
 * each entry's fields stay null or 0 unless filled reflectively.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ChooseSaleMansToShopBean extends BaseMode {

    private List<ChooseSaleMansToShopBean.DataBean> data;

    public List<ChooseSaleMansToShopBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String username;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }
    }
}
