/*
 * Row model for a list. It carries a title plus either a description with an optional text size,
 * or a row type from the head and normal constants.
 */
package com.galdara.cosmetology.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonEntity {

    public String title;
    public String desc;
    /**
     * -1 means no size was given; only the three-argument constructor changes it.
     */
    public int descSize = -1;
    public int type;

    /**
     * With SOURCE retention the marker is gone after compiling and lists no allowed values, so it
     * does not limit which ints can be passed as a type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int ITEM_TYPE_HEAD = 0x1001;
    public static final int ITEM_TYPE_NORMAL = 0x1002;

    public CommonEntity(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
    /**
     * This constructor leaves desc null and descSize at -1. The other two leave type at 0, which
     * matches neither ITEM_TYPE constant.
     */
    public CommonEntity(String title, @Type int type) {
        this.title = title;
        this.type = type;
    }

    public CommonEntity(String title, String desc, int descSize) {
        this.title = title;
        this.desc = desc;
        this.descSize = descSize;
    }
}
