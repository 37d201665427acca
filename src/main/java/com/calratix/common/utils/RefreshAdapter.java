/*
 * Declares one refresh hook; RecyclerAdapter implements it by clearing its item list.
 */
package com.calratix.common.utils;

/**
 * 一些公共的刷新方法
 */
public interface RefreshAdapter {

    void refreshAdapter();
}
