/*
 * Plain bean for one image category: an id, a display name, three extra string fields and a
 * selection flag, each with a getter and a setter.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item;

public class ImageClassifyEntity {

    private int id;
    private String videoTypeName;
    private String videoTypeMorefield1;
    private String videoTypeMorefield2;
    private String videoTypeMorefield3;
    /**
     * The selection flag changes only through setCheck; ImageClassifyAdapter reads it to choose
     * the chip's background and text colour, so whoever toggles it must refresh the adapter before
     * the change shows.
     */
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
