/*
 * Holds a stock total as text and an isGram flag, plus per-warehouse, per-shop balance rows with
 * their own flag.
 */
package com.calratix.smartcitypad.market_print.module;

import java.util.List;

/**
 * 库存实体
 */
public class AllStockEntity {

    public String merchantStockBalanceNum;
    public int    isGram;
    public List<StockBalanceList> stockBalanceList;

    public static class StockBalanceList {
        public String warehouseName;
        public String shopName;
        public int    isGram;
        public double balance;
    }
}
