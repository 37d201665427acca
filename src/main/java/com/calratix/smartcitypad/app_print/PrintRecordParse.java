/*
 * Turns an HTML receipt into a flat list of PrintElement values, one for each direct child of the
 * body. A child whose style attribute contains "display: flex" becomes an element whose rows hold
 * the text of each of its own children. Any other child keeps its whole text. formatElements then
 * sets alignment and marks separator lines before the list is returned.
 */
package com.calratix.smartcitypad.app_print;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ForEachIndexAdapter;
import com.calratix.smartcitypad.app_print.parse.HtmlContentParse;
import com.calratix.smartcitypad.app_print.parse.PrintElement;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PrintRecordParse implements HtmlContentParse {
    public PrintRecordParse() {
    }

    @Override
    public List<PrintElement> parse(String html) {
        Document document = Jsoup.parse(html);
        Element body = document.body();

        Elements childDoms = body.children();
        List<PrintElement> printElements = new ArrayList<>();
        for (Element childDom : childDoms) {
            PrintElement printElement = new PrintElement();
            printElement.type = "text";

            Attributes attributes = childDom.attributes();
            // jsoup returns an empty string for a missing attribute, so a child without a style
            // takes the plain-text branch instead of failing.
            String classString = attributes.get("style");
            if (classString.contains("display: flex")) {
                printElement.rows = new ArrayList<>();

                Elements children = childDom.children();
                for (Element child : children) {
                    PrintElement row = new PrintElement();
                    row.type = "text";
                    row.text = child.text();
                    printElement.rows.add(row);
                }
            } else {
                printElement.text = childDom.text();
            }
            printElements.add(printElement);
        }

        formatElements(printElements);
        return printElements;
    }

    // 样式转换
    // 第一个元素是标题，居中显示
    // 如果是数组两个元素的话，第二个元素靠右对齐
    // 如果text 有---------------------------------------，则是分隔线
    private void formatElements(List<PrintElement> printElements) {
        // The checks are exclusive and run in order. Index 0 is always centred, even if it has two
        // rows or dashes. A two-row element gets its second row right-aligned and is never tested
        // for dashes, and only the remaining elements can become line separators. For example,
        // [title, flex with 2 children, dashed text] ends as align 1, rows[1].align 2 and type
        // line. An element with three rows gets no change.
        CollectionCompat.forEachIndex(printElements, new ForEachIndexAdapter<PrintElement>() {
            @Override
            public void forIndex(int index, PrintElement printElement) {
                if (index == 0) {
                    printElement.align = 1;
                } else if (printElement.rows != null && printElement.rows.size() == 2) {
                    PrintElement row = printElement.rows.get(1);
                    row.align = 2;
                } else if (SafeObject.getString(printElement.text).contains("---------------------------------------")) {
                    printElement.type = "line";
                }
            }
        });
    }
}
