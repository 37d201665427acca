/*
 * Declares only empty nested classes, with no fields or methods.
 */
package com.calratix.smartcitypad.entity;

public class NewShopChooseBean {

    public static class DataBean {
        public static class ShopListBean {
        }
    }
}
