/*
 * Outer class holding an empty nested DataBean with no fields or methods.
 */
package com.calratix.smartcitypad.entity;

public class ProductInforBean {

    public static class DataBean {
    }
}
