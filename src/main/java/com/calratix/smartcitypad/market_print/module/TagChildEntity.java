/*
 * Holds one tag option: either text or a pair of active and normal image ids, plus an int value, a
 * minimum width and enable and select flags. Each of the four constructors sets only its own
 * arguments, so enable, select and minWidth stay false and 0 unless assigned later.
 */
package com.calratix.smartcitypad.market_print.module;

/**
 * 标签子节点
 */
public class TagChildEntity {

    public String  text;         //显示内容
    public boolean enable;       //是否激活
    public int     value;        //值
    public int     minWidth;     //最小宽度
    public int     activeImage;  //激活图片
    public int     normalImage;  //默认图片
    public boolean select;       //是否选中

    /**
     * Image-only option: value stays 0 and text stays null.
     */
    public TagChildEntity(int activeImage, int normalImage) {
        this.activeImage = activeImage;
        this.normalImage = normalImage;
    }

    public TagChildEntity(int activeImage, int normalImage,int value) {
        this.activeImage = activeImage;
        this.normalImage = normalImage;
        this.value = value;
    }

    /**
     * Text option without a minimum width, so minWidth and both image ids stay 0.
     */
    public TagChildEntity(String text,int value) {
        this.text = text;
        this.value = value;
    }

    public TagChildEntity(String text,int value, int minWidth) {
        this.text = text;
        this.value = value;
        this.minWidth = minWidth;
    }

    @Override
    public String toString() {
        return "TagChildEntity{" +
                "text='" + text + '\'' +
                ", value=" + value +
                ", enable=" + enable +
                ", minWidth=" + minWidth +
                ", activeImage=" + activeImage +
                ", normalImage=" + normalImage +
                ", select=" + select +
                '}';
    }
}
