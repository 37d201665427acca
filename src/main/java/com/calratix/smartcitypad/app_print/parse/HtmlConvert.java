/*
 * Converts template-built HTML into print elements. parse walks each template module's rows: a row
 * with exactly two components becomes one two-column element, other components become single text
 * elements, and a table title and table rows follow; a dashed divider closes each module. The
 * finished list then gets alignment copied from lone cells, loses empty elements, and drops its
 * last entry, which is the final divider.
 */
package com.calratix.smartcitypad.app_print.parse;

import android.text.TextUtils;

import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlConvert extends HtmlParseBase implements HtmlContentParse {

    /**
     * Only the exact value "none" hides an element; whitespace was already removed from the style.
     */
    private boolean isNone(Map<String, String> stringMap) {
        String val = stringMap.get("display");
        return "none".equals(val);
    }

    private void removeEmptyElement(List<PrintElement> printElements) {
        for (Iterator<PrintElement> iterator = printElements.iterator(); iterator.hasNext(); ) {
            PrintElement printElement = iterator.next();
            // Elements with text, such as the dividers, always stay; removal needs both empty text
            // and rows reported empty by SafeObject.isEmpty.
            if (TextUtils.isEmpty(printElement.text) && SafeObject.isEmpty(printElement.rows)) {
                iterator.remove();
            }
        }
    }

    /**
     * Largest font size in the list, 0 when empty; used so a two-column line is sized by its
     * larger cell.
     */
    private int getFontByRow(List<PrintElement> printElements) {
        int fontSize = 0;

        for (PrintElement printElement : printElements) {
            fontSize = Math.max(printElement.fontSize, fontSize);
        }
        return fontSize;
    }


    private void elementAlign(List<PrintElement> items) {
        for (PrintElement item : items) {
            List<PrintElement> rows = item.rows;
            // A two-column row that kept only one cell, because the other was hidden or had no
            // span text, takes that cell's alignment.
            if (rows != null && rows.size() == 1) {
                item.align = rows.get(0).align;
            }
        }
    }

    /**
     * Style, alignment, width percentage and font size come from item's own style, while the text
     * comes from its first span descendant; hidden items, items without spans and empty first
     * spans add nothing.
     */
    private void appendPrintElement(List<PrintElement> printElements, Element item) {
        Map<String, String> style = getElementStyle(item);
        if (isNone(style)) return;
        Elements span = item.getElementsByTag("span");
        if (span.size() <= 0) return;
        Element firstSpan = span.get(0);
        if (firstSpan.text().length() <= 0) return;
        PrintElement printElement = new PrintElement();
        printElement.type = "text";
        printElement.text = firstSpan.text();
        printElement.align = getAlign(style);
        printElement.percentage = getPercentage(style);
        printElement.fontSize = getFontSize(style);
        printElements.add(printElement);
    }

    private void assembleTable(List<PrintElement> printElement, Elements elements) {
        for (Element element : elements) {
            // Rows are found at any depth below the table; hidden rows are skipped.
            Elements tr = element.getElementsByClass("template-component-tr");
            for (Element tC : tr) {
                Map<String, String> style = getElementStyle(tC);
                if (isNone(style)) continue;
                Elements td = tC.getElementsByClass("template-component-td");
                if (td.isEmpty()) {
                    //表格的td的class_name类名不一致
                    td = tC.getElementsByClass("table-component-td");
                }
                // Cells use either class name; a row with neither gets no element.
                if (!td.isEmpty()) {
                    PrintElement item = new PrintElement();
                    item.rows = new ArrayList<>();
                    for (Element cell : td) {
                        appendPrintElement(item.rows, cell);
                    }
                    printElement.add(item);
                }
            }
        }
    }


    //组件宽度的百分比
    private int getPercentage(Map<String, String> style) {
        String width = style.get("width");
        if (width == null) return 0;
        int ret = 0;
        try {
            // Strips every % and parses the rest: "50%" gives 50, while "100px" fails and leaves
            // 0.
            ret = Integer.parseInt(width.replaceAll("%", ""));
        } catch (Exception ignored) {
        }
        return ret;
    }

    //0 left，1center 2right
    private int getAlign(Map<String, String> style) {
        int ret = 0;
        String value = style.get("text-align");
        if (value == null) return ret;
        // Only "center" and "right" change the result; "left", "justify" and others stay 0.
        switch (value) {
            case "center":
                ret = 1;
                break;
            case "right":
                ret = 2;
                break;
        }
        return ret;
    }

    @Override
    public List<PrintElement> parse(String htmlContent) {
        Document doc = Jsoup.parse(htmlContent, "utf-8");
        Elements domContent = doc.getElementsByClass("template-module");
        List<PrintElement> printElements = new ArrayList<>();
        for (Element domEl : domContent) {
            Elements components = domEl.getElementsByClass("template-row clearfix");
            if (components.isEmpty()) continue;
            for (Element component : components) {
                Elements list = component.getElementsByClass("template-component wai");
                // Exactly two components make one element whose rows are the columns; any other
                // count appends components straight into the main list.
                if (list.size() == 2) {
                    List<PrintElement> rows = new ArrayList<>();
                    for (Element item : list) {
                        appendPrintElement(rows, item);
                    }
                    PrintElement item = new PrintElement();
                    item.rows = rows;
                    item.fontSize = getFontByRow(rows);
                    printElements.add(item);
                } else {
                    for (Element item : list) {
                        if (item == null) continue;
                        appendPrintElement(printElements, item);
                    }
                }

                //判断是否存在标题
                Elements tabletitles = component.getElementsByClass("template-component-table-title");
                if (!tabletitles.isEmpty()) {
                    appendPrintElement(printElements, tabletitles.get(0));
                }

                //如果存在表格，则添加到列表中
                Elements tables = component.getElementsByClass("template-component-table");
                if (!tables.isEmpty()) {
                    assembleTable(printElements, tables);
                }
            }
            // The divider is appended even for modules whose rows produced nothing.
            PrintElement lineElement = new PrintElement();
            lineElement.type = "line";
            lineElement.text = "------------------------------------------------";
            printElements.add(lineElement);
        }
        elementAlign(printElements);
        removeEmptyElement(printElements);
        //去掉末尾多余的分割线
        if (printElements.size() > 0) {
            int lastIndex = printElements.size() - 1;
            printElements.remove(lastIndex);
        }
        return printElements;
    }

}
