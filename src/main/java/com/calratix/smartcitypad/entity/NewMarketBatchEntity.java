/*
 * Holds a batch's numeric id and text number, set by the only constructor; fields stay publicly
 * writable.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketBatchEntity {
    public int batchId;                     //批次id
    public String batchNum;                     //批次号

    public NewMarketBatchEntity (int batchId, String batchNum) {
        this.batchId = batchId;
        this.batchNum = batchNum;
    }
}
