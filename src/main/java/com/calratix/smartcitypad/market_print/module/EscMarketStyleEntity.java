/*
 * Describes a label style: the version, thumbnail, page width, height, gap, rotation and shift,
 * and element lists for the head, goods, footer and customer sections. It also holds a flat
 * labelerStyle list of the same MarketEscposEntity type.
 */
package com.calratix.smartcitypad.market_print.module;

import java.util.List;
import java.util.Map;

/**
 * 标签样式
 */
public class EscMarketStyleEntity {

    public int version;
    public String            thumbnail;
    public Style             style;
    public List<MarketEscposEntity> labelerStyle;
    public int width;
    public int height;
    public int gap;
    public int rotation;
    public int shift;
    public List<List<Map<String, String>>> goodsList;

    public static class Style {
        public List<MarketEscposEntity> head;
        public List<MarketEscposEntity> goods;
        public List<MarketEscposEntity> footer;
        public List<MarketEscposEntity> customer;

        @Override
        public String toString() {
            return "Style{" +
                    "head=" + head +
                    ", goods=" + goods +
                    ", footer=" + footer +
                    ", customer=" + customer +
                    '}';
        }
    }

    /**
     * Prints only version and style; the sizes, the thumbnail and the goods rows are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "EscMarketStyleEntity{" +
                "version=" + version +
                ", style=" + style +
                '}';
    }
}
