package com.calratix.smartcitypad.app_print.template.data;

public class ValueStyleEntity {

    /**
     * Stored as an int; textAlign takes the string values listed below.
     */
    public int fontSize;        //字体大小
    public String textAlign;    //相对位置
    /*
        left:靠左
        right:靠右
        center:居中
     */
}
