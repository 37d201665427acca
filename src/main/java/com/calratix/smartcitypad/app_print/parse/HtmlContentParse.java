/*
 * Contract for parsers that turn an HTML string into print elements.
 */
package com.calratix.smartcitypad.app_print.parse;

import java.util.List;

public interface HtmlContentParse {
    List<PrintElement> parse(String htmlContent);
}
