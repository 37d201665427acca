/*
 * Describes one list item: text content plus an int type that says which side holds the
 * descriptive image, defaulting to ITEM_TYPE_LEFT.
 */
package com.galdara.cosmetology.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FaceItemEntity  {




    /**
     * Source-only retention, so the annotation is dropped at compile time and adds nothing at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int ITEM_TYPE_LEFT = 0x1001;//左侧image为描述图
    public static final int ITEM_TYPE_RIGHT = 0x1002;//右侧image为描述图


    public int type; //指定item类型，是普通item还是带有描述信息的item
    public String content;//文本内容

    public FaceItemEntity() {
        type = ITEM_TYPE_LEFT;
    }

    public FaceItemEntity(String desc) {
        content = desc;
        type = ITEM_TYPE_LEFT;
    }

    public FaceItemEntity(String desc, int type) {
        content = desc;
        this.type = type;
    }
}
