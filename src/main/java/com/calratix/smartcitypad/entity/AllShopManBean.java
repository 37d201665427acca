/*
 * Declares no members in itself or in its nested DataBean, and extends nothing.
 */
package com.calratix.smartcitypad.entity;

public class AllShopManBean {

    public static class DataBean {
    }
}
