/*
 * Turns an HTML print task into ESC/POS byte chunks: elements are parsed by task type, trailing
 * zero decimals are trimmed from their text, and a feed and a paper cut finish the list.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.app_print.parse.HtmlParseFactory;
import com.calratix.smartcitypad.app_print.parse.PrintElement;

import java.util.List;

public class EscposParseProvider extends PrintContentProvider{

    /**
     * Drops zero decimals: 12.0 becomes 12 and 3.00 becomes 3, while 3.50 stays as is.
     */
    private String replaceText(String text) {
        if (text == null) return null;
        return text.endsWith(".0") ? text.replaceAll("\\.0", "") : text.replaceAll("\\.00", "");
    }

    @Override
    public List<byte[]> convert(PrintTaskEntity taskEntity) {
        try {
            List<PrintElement> elements;
            elements = HtmlParseFactory.convert(taskEntity.taskType, taskEntity.html);
            // Elements with rows carry their text in those rows, so each row is trimmed; other
            // elements are trimmed directly.
            for (PrintElement element : elements) {
                if (element.rows != null) {
                    for (PrintElement row : element.rows) {
                        row.text = replaceText(row.text);
                    }
                } else {
                    element.text = replaceText(element.text);
                }
            }
            List<byte[]> bytes = PrintSendData80.convert(elements);
            bytes.add(DataForSendToPrinterPos80.printAndFeedLine());
            bytes.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager());
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
