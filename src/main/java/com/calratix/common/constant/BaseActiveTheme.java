/*
 * Data holder for the active theme: a BaseMode whose DataBean carries a theme id, a background
 * image URL and a list of TitlesBean names. It has only getters and setters and no logic, so any
 * defaults or checks are left to the code that fills or reads it.
 */
package com.calratix.common.constant;

import com.calratix.common.entity.BaseMode;

import java.util.List;

/**
 * The shop's active skin: theme id, background image and the titles of the main tabs.
 */
public class BaseActiveTheme extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int themeId;
        private String bgUrl;
        /**
         * Stays null until set, so a reader has to check it before iterating.
         */
        private List<TitlesBean> titles;

        public int getThemeId() {
            return themeId;
        }

        public void setThemeId(int themeId) {
            this.themeId = themeId;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public List<TitlesBean> getTitles() {
            return titles;
        }

        public void setTitles(List<TitlesBean> titles) {
            this.titles = titles;
        }

        public static class TitlesBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
