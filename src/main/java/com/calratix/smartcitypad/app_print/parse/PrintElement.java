/*
 * Describes one printable item: its type ("text", "line", "space" or unset), text or nested rows
 * for multi-column lines, and font size, alignment and width share. The font size drives both the
 * printer scale code and the per-line character limits returned by the getWrapNum methods.
 */
package com.calratix.smartcitypad.app_print.parse;

import java.util.List;

public class PrintElement {
    public String type;
    public String text;
    /**
     * Set for multi-column lines, one entry per column; plain text elements leave it null.
     */
    public List<PrintElement> rows;
    public int fontSize;
    /**
     * 0 left, 1 centre, 2 right, as produced by HtmlConvert.getAlign.
     */
    public int align;
    //百分比，占总宽度的%
    public int percentage;

    public int imageWidth;
    public int imageHeight;

    public static PrintElement lineElement() {
        PrintElement printElement = new PrintElement();
        printElement.type = "line";
        return printElement;
    }

    public int getPrintScaleSize() {
        // Font size tiers map to fixed scale codes, e.g. 20 falls in the up-to-24 tier and gives
        // 0x12.
        if (fontSize <= 12) {
            // default
            return 0x0;
        } else if (fontSize <= 16) {
            return 0x1;
        } else if (fontSize <= 18) {
            return 0x11;
        } else if (fontSize <= 24) {
            return 0x12;
        } else if (fontSize <= 30) {
            return 0x22;
        } else {
            return 0x23;
        }
    }

    private int getScale() {
        if (fontSize <= 16) {
            return 0;
        } else if (fontSize <= 24) {
            return 1;
        }
        return 2;
    }

    /**
     * Picks a per-line count by font tier and whether itemCount is positive: fontSize 20 with
     * itemCount 2 is tier 1, giving 5; zero or negative itemCount gives 9.
     */
    public int getWrapNum(int itemCount) {
        int mScale = getScale();
        switch (mScale) {
            case 0:
                itemCount = itemCount <= 0 ? 18 : 10;
                break;
            case 1:
                itemCount = itemCount <= 0 ? 9 : 5;
                break;
            case 2:
                itemCount = 4;
                break;
        }
        return itemCount;
    }

    public int getWrapNum2(int itemCount) {
        int mScale = getScale();
        switch (mScale) {
            case 0:
                itemCount = itemCount <= 0 ? 36 : 12;
                break;
            case 1:
                itemCount = itemCount <= 0 ? 17 : 7;
                break;
            case 2:
                // Here the larger value goes with itemCount of 0 or less, as in the other tiers,
                // though the condition is written the other way round.
                itemCount = itemCount > 0 ? 4 : 12;
                break;
        }
        return itemCount;
    }

    public int getWrapNum3(int itemCount) {
        int mScale = getScale();
        switch (mScale) {
            case 0:
                itemCount = itemCount <= 0 ? 28 : 10;
                break;
            case 1:
                if (itemCount <= 0) {
                    itemCount = 14;
                } else if (itemCount == 1) {
                    itemCount = 3;
                } else {
                    itemCount = 7;
                }
                break;
            case 2:
                itemCount = itemCount <= 0 ? 8 : 4;
                break;
        }
        return itemCount;
    }

    public static PrintElement spaceElement() {
        PrintElement printElement = new PrintElement();
        printElement.type = "space";
        return printElement;
    }

    @Override
    public String toString() {
        return "PrintElement{" +
                "rows=" + rows +
                ",text=" + text +
                ",fontSize=" + fontSize +
                ",scale=" + getScale() +
                ",align=" + align +
                ",printScale=" + getPrintScaleSize() +
                ",percentage=" + percentage +
                '}';
    }

    public int getSpace() {
        return 10;
    }
}
