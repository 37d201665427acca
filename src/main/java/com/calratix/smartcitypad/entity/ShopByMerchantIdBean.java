/*
 * Response model extending BaseMode whose data wraps a list of shops, each with an id and a name.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ShopByMerchantIdBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShopByMerchantIdBean.DataBean.ShopListBean> shopList;

        public List<ShopByMerchantIdBean.DataBean.ShopListBean> getShopList() {
            return shopList;
        }

        public static class ShopListBean {
            /**
             * Kept as a string, unlike the int ids elsewhere in this package, so it must be
             * compared with equals rather than ==.
             */
            private String id;
            private String shopName;

            public String getId() {
                return id;
            }

            public String getShopName() {
                return shopName;
            }
        }
    }
}
