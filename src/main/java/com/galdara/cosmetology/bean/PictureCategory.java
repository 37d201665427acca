/*
 * Describes one category item that is either a normal entry or an add entry, told apart by the
 * public type field. The id, name and extra text fields are private and reached through getters
 * and setters.
 */
package com.galdara.cosmetology.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PictureCategory {

    /**
     * Kept only in source, so it has no effect once compiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int ITEM_TYPE_NORMAL = 0;//普通item
    public static final int ITEM_TYPE_ADD = 1;//加号

    public int type; //指定item类型，是普通item还是带加号的add

    private int id;
    private String videoTypeMorefield3;
    private String videoTypeMorefield2;
    private String videoTypeMorefield1;
    private String videoTypeName;

    /**
     * Defaults to ITEM_TYPE_NORMAL, so a no-argument instance is a normal item with id 0 and null
     * strings.
     */
    public PictureCategory() {
        type = ITEM_TYPE_NORMAL;
    }

    /**
     * For example, new PictureCategory(ITEM_TYPE_ADD) gives type 1 with a null name; the value is
     * not checked against the two constants.
     */
    public PictureCategory(int type) {
        this.type = type;
    }

    public PictureCategory(int type, String name) {
        this.type = type;
        this.videoTypeName = name;
    }


    public String getVideoTypeMorefield1() {
        return videoTypeMorefield1;
    }

    public void setVideoTypeMorefield1(String videoTypeMorefield1) {
        this.videoTypeMorefield1 = videoTypeMorefield1;
    }

    public String getVideoTypeMorefield2() {
        return videoTypeMorefield2;
    }

    public void setVideoTypeMorefield2(String videoTypeMorefield2) {
        this.videoTypeMorefield2 = videoTypeMorefield2;
    }

    public String getVideoTypeMorefield3() {
        return videoTypeMorefield3;
    }

    public void setVideoTypeMorefield3(String videoTypeMorefield3) {
        this.videoTypeMorefield3 = videoTypeMorefield3;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
