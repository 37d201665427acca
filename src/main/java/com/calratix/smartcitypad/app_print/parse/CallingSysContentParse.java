/*
 * Turns calling-system HTML into print elements from the first child of the body. Each child of
 * that container becomes one centred line: a leaf becomes text, or a 48-dash divider when its
 * height is 1px, while an element with children has each child converted and then concatenated by
 * flatElement into a single line. A space element follows every child.
 */
package com.calratix.smartcitypad.app_print.parse;

import android.text.TextUtils;

import com.calratix.smartcitypad.app_print.TextLayout;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CallingSysContentParse extends HtmlParseBase implements HtmlContentParse {


    private PrintElement element2PrintElement(Element element, String text) {
        Map<String, String> elementStyle = getElementStyle(element);
        PrintElement TextElement = new PrintElement();
        TextElement.type = "text";
        TextElement.align = 1;
        // Whitespace was already stripped by getElementStyle, so a style height of " 1px " arrives
        // here as "1".
        String height = SafeObject.getString(elementStyle.get("height")).replace("px", "");
        if (SafeObject.parseInt(height) == 1) {
            TextElement.text = TextLayout.repeat("-", 48);
            TextElement.fontSize = 12;
        } else {
            // A non-empty text argument overrides the element's own text; callers pass null for
            // the plain case.
            TextElement.text = TextUtils.isEmpty(text) ? element.text() : text;
            TextElement.fontSize = getFontSize(elementStyle);
        }
        return TextElement;
    }


    @Override
    public List<PrintElement> parse(String htmlContent) {
        Document doc = Jsoup.parse(htmlContent);
        Element html = doc.body();
        // The body needs at least one child element, otherwise child(0) throws.
        html = html.child(0);
        List<PrintElement> printElements = new ArrayList<>();
        for (Element element : html.children()) {
            if (element.children().isEmpty()) {
                PrintElement TextElement = element2PrintElement(element, null);
                printElements.add(TextElement);
            } else {
                PrintElement printElement = new PrintElement();
                printElement.align = 1;
                printElement.rows = new ArrayList<>();
                Elements children = element.children();
                // Matches an optional minus, digits and an optional decimal part: "-3.5" matches,
                // "1,000" and "3." do not.
                Pattern pattern = Pattern.compile("^-?\\d+(\\.\\d+)?$");
                for (Element child : children) {
                    String s = child.text();
                    Matcher matcher = pattern.matcher(s);
                    boolean isNum = matcher.matches();
                    if (isNum) {
                        // A numeric cell such as "12" becomes " 12 ", keeping it apart from
                        // neighbours once cells are concatenated.
                        s = s + " ";
                        s = " " + s;
                        PrintElement textElement = element2PrintElement(child, s);
                        printElement.rows.add(textElement);
                    } else {
                        PrintElement textElement = element2PrintElement(child, null);
                        printElement.rows.add(textElement);
                    }
                }
                printElements.add(flatElement(printElement));
            }
            printElements.add(PrintElement.spaceElement());
        }
        return printElements;
    }

    /**
     * 压平table
     */
    private PrintElement flatElement(PrintElement printElement) {
        // Row texts are joined in order with no separator and the largest row font size wins, e.g.
        // sizes 14 and 20 give 20; type stays null.
        PrintElement flatRow = new PrintElement();
        StringBuilder stringBuilder = new StringBuilder();
        int fontSize = 0;
        for (PrintElement row : printElement.rows) {
            stringBuilder.append(row.text);
            fontSize = Math.max(fontSize, row.fontSize);
        }
        flatRow.text = stringBuilder.toString();
        flatRow.align = 1;
        flatRow.fontSize = fontSize;
        return flatRow;
    }
}
