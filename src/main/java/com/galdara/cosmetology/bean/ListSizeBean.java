/*
 * Holds three int counts, complete, Waiting and remind, each 0 until set.
 */
package com.galdara.cosmetology.bean;

public class ListSizeBean {


    /**
     * complete : 100
     * Waiting : 30
     * remind : 40
     */

    public int complete;
    public int Waiting;
    public int remind;
}
