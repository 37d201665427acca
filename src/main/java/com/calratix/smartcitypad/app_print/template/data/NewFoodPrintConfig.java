/*
 * One printer outlet entry from the kitchen-printer response. loadTemplate caches these per
 * document type and copies them into FoodPrintConfig.tableConfig, dropping any entry that is null,
 * has no printerDevice, or has printerDeviceType 2. The nested classes hold per-entry rule lists
 * with two int fields each.
 */
package com.calratix.smartcitypad.app_print.template.data;

import androidx.annotation.Nullable;

import com.calratix.smartcitypad.app_print.PrinterDeviceEntity;

import java.util.List;

public class NewFoodPrintConfig {

    public int id;
    public String name;
    public int printerDeviceId;
    public int shopId;
    /**
     * May be null; loadTemplate filters out entries where it is missing.
     */
    @Nullable
    public PrinterDeviceEntity printerDevice;
    public int goods;
    public int table;
    public List<DocumentTypeRules> documentTypeRules;
    public List<Integer> tableRules;
    public List<GoodsRules> goodsRules;

    @Override
    public String toString() {
        return "NewFoodPrintConfig{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", printerDeviceId=" + printerDeviceId +
                ", shopId=" + shopId +
                ", printerDevice=" + printerDevice +
                ", goods=" + goods +
                ", table=" + table +
                ", documentTypeRules=" + documentTypeRules +
                ", tableRules=" + tableRules +
                ", goodsRules=" + goodsRules +
                '}';
    }

    /**
     * One entry of documentTypeRules, made of two int fields.
     */
    public static class DocumentTypeRules {
        public int printerType;
        public int number;
    }

    /**
     * One entry of goodsRules, pairing a stock id with a goods id.
     */
    public static class GoodsRules {
        public int stockId;
        public int goodsId;
    }
}
