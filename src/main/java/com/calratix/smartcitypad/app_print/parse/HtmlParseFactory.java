/*
 * Picks the parser for a task type: 0 template HTML, 1 calling-system HTML, 5 print records; any
 * other type gives an empty list.
 */
package com.calratix.smartcitypad.app_print.parse;

import com.calratix.smartcitypad.app_print.PrintRecordParse;

import java.util.ArrayList;
import java.util.List;

public class HtmlParseFactory {
    private static final int ONE = 1;

    public static List<PrintElement> convert(int taskType, String htmlContent) {
        switch (taskType) {
            case 0:
                return new HtmlConvert().parse(htmlContent);
            case ONE:
                return new CallingSysContentParse().parse(htmlContent);
            case 5:
                return new PrintRecordParse().parse(htmlContent);
        }
        return new ArrayList<>();
    }
}
