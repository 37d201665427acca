/*
 * Pairs a placeholder with display text and a type for label design.
 */
package com.calratix.smartcitypad.market_print.module;

/**
 * 标签设计属性对象
 */
public class LabelDesignProperties {

    /** 占位符 */
    public String placeHolder;
    /** 显示的内容 */
    public String originName;
    public String type;

}
