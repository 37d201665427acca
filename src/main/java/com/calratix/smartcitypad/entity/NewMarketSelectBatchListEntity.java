/*
 * Pairs a batch number String with its int batch id, both set by the constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketSelectBatchListEntity {
    public String batchNum;
    public int batchId;

    public NewMarketSelectBatchListEntity(String batchNum, int batchId) {
        this.batchNum = batchNum;
        this.batchId = batchId;
    }
}
