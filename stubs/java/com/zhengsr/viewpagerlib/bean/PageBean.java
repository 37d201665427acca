// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib, not served by any registry), written from this app's calls.
package com.zhengsr.viewpagerlib.bean;

import android.view.View;

import java.util.List;

/**
 * The items of a banner and the indicator that follows it.
 */
public class PageBean {
    public List<?> datas;
    public View indicator;

    public static class Builder<T> {
        private List<T> datas;
        private View indicator;

        public Builder<T> setDataObjects(List<T> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(View indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean builder() {
            PageBean bean = new PageBean();
            bean.datas = datas;
            bean.indicator = indicator;
            return bean;
        }
    }
}
