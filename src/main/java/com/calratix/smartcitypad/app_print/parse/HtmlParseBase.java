/*
 * Shared CSS helpers for the parsers: read an element's inline style into a property map and
 * derive font size.
 */
package com.calratix.smartcitypad.app_print.parse;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;

public class HtmlParseBase {
    protected Map<String, String> style2Map(String style) {
        Map<String, String> stringStringMap = new HashMap<>();
        // Declarations without a colon are dropped and later duplicates overwrite earlier ones;
        // keys keep their case.
        String[] styles = style.split(";");
        for (String s : styles) {
            String[] keyValue = s.split(":");
            if (keyValue.length > 1) {
                stringStringMap.put(keyValue[0], keyValue[1]);
            }
        }
        return stringStringMap;
    }

    protected Map<String, String> getElementStyle(Element element) {
        String style = element.attributes().get("style");
        // All whitespace goes first, so "font-size: 14px" is stored as font-size → 14px.
        return style2Map(style.replaceAll("\\s*", ""));
    }

    protected int getFontSize(Map<String, String> stringMap) {
        String fontSize = stringMap.get("font-size");
        if (fontSize != null) {
            int res = 12;
            try {
                // A missing or unparseable size such as "1em" falls back to 12.
                res = Integer.parseInt(fontSize.replaceAll("px", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        return 12;
    }
}
