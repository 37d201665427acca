/*
 * Builds the byte chunks sent to the printer from a list of PrintElement values, keeping the order
 * of the list. Each element becomes one group of commands: a blank line for "space", a dashed rule
 * for "line", a column row or a single text line for elements with rows, sliced bitmaps for "img",
 * and plain text otherwise. Text groups set alignment, character size and line spacing from the
 * element, then write the encoded string and feed the paper.
 */
package com.calratix.smartcitypad.app_print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.gprinter.utils.GpUtils;
import com.dravevex.printer.SdkUtils;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.app_print.parse.PrintElement;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

public class PrintSendData80 {
    public static List<byte[]> convert(List<PrintElement> elements) {
        List<byte[]> byts = new ArrayList<>();
        for (PrintElement element : elements) {
            if (TextUtils.equals("space", element.type)) {
                appendSpace(byts);
            } else if (TextUtils.equals("line", element.type)) {
                appendLine(byts, element);
            } else {
                // Rows are checked before the img type, so an element with at least one row is
                // always printed as text. A single row is printed alone with that row's own
                // alignment and size. An empty rows list falls through to the img or text branch.
                if (element.rows != null && element.rows.size() == 1) {
                    appendText(byts, element.rows.get(0));
                } else if (element.rows != null && element.rows.size() > 1) {
                    appendRow(byts, element);
                } else if (TextUtils.equals(element.type, "img")) {
                    String base64 = element.text;
                    // 居中
                    byts.add(DataForSendToPrinterPos80.selectAlignment(1));
                    byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap bitmap;
                    // Resizes only when both target dimensions are positive. The decoded original
                    // is recycled once the resized copy exists.
                    if (element.imageWidth > 0 && element.imageHeight > 0) {
                        Bitmap decoded = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                        bitmap = GpUtils.resizeImage(decoded, element.imageWidth, element.imageHeight);
                        decoded.recycle();
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    }

                    // SdkUtils cuts the bitmap with 30 passed as the cut parameter. Each piece is
                    // sent as its own bitmap command, using the shake setting from PrintManager,
                    // and the pieces and the full bitmap are recycled after their bytes are
                    // produced.
                    List<Bitmap> bitmaps = SdkUtils.Companion.cutBitmap(30, bitmap);
                    for (Bitmap slice : bitmaps) {
                        byts.add(new EscCommand2().addBitmap(slice, PrintManager.getInstance().getBitmapShake()).getData());
                        slice.recycle();
                    }
                    bitmap.recycle();
                } else {
                    appendText(byts, element);
                }
            }
        }
        return byts;
    }

    /**
     * Prints two or more columns on one line. The character size and line spacing of the first
     * column apply to the whole row.
     */
    private static void appendRow(List<byte[]> byts, PrintElement element) {
        PrintElement firstRow = element.rows.get(0);
        byts.add(DataForSendToPrinterPos80.initializePrinter());
        byts.add(DataForSendToPrinterPos80.selectAlignment(0));
        byts.add(DataForSendToPrinterPos80.selectCharacterSize(firstRow.getPrintScaleSize()));

        List<PrintElement> rows = element.rows;
        int rowsLength = rows.size();
        StringBuilder textStringBuffer = new StringBuilder();
        for (int i = 0; i < rowsLength; i++) {
            PrintElement rowItem = rows.get(i);
            int alignDirection = rowItem.align;
            // With two columns, each keeps its own align value. With three, columns 0 and 1 go
            // left and column 2 goes right. With four or more, columns 0 to 2 go left and the rest
            // go right.
            if (i == 0 || i == 1) {
                if (rowsLength > 2) {
                    alignDirection = 0; // 第一栏左对齐 
                }
            } else if (i == 2) {
                if (rowsLength == 3) {
                    alignDirection = 2; // 第三栏有三个右对齐 
                } else {
                    alignDirection = 0;
                }
            } else {
                alignDirection = 2;
            }

            // The wrap width depends on the column count: getWrapNum2 for two columns, getWrapNum3
            // for three (for example getWrapNum3(0), (1), (2)), and getWrapNum for four or more.
            int rowWrapNum = rowsLength <= 2 ? rowItem.getWrapNum2(i) : rowsLength == 3 ? rowItem.getWrapNum3(i) : rowItem.getWrapNum(i);

            String strLayout = TextLayout.layout(rowItem.text, rowWrapNum, alignDirection, i > 0);
            textStringBuffer.append(strLayout);
            // Each column's laid-out string is sent as its own chunk, with no newline between
            // them, so the columns print side by side.
            byts.add(StringUtils.strTobytes(strLayout));
        }

        byts.add(DataForSendToPrinterPos80.setLineSpacing(firstRow.getSpace()));

        // 换行指令要放到设置间距后面 
        byts.add(StringUtils.strTobytes("\n"));
        // 保证打印页面中每一行下面都有空白边距
        byts.add(StringUtils.strTobytes("\n"));
        byts.add(DataForSendToPrinterPos80.printAndFeedLine());
    }

    private static void appendSpace(List<byte[]> byts) {
        // Sends initializePrinter and one empty line.
        byts.add(DataForSendToPrinterPos80.initializePrinter());
        byts.add(StringUtils.strTobytes("\n"));
    }

    private static void appendText(List<byte[]> byts, PrintElement element) {
        // Every text group begins with initializePrinter, then sends this element's own alignment
        // and size.
        byts.add(DataForSendToPrinterPos80.initializePrinter());
        byts.add(DataForSendToPrinterPos80.selectAlignment(element.align));
        byts.add(DataForSendToPrinterPos80.selectCharacterSize(element.getPrintScaleSize()));
        byts.add(StringUtils.strTobytes(SafeObject.getString(element.text)));
        byts.add(DataForSendToPrinterPos80.setLineSpacing(element.getSpace()));
        // 换行指令要放到设置间距后面 
        byts.add(StringUtils.strTobytes("\n"));
        // 保证打印页面中每一行下面都有空白边距
        byts.add(StringUtils.strTobytes("\n"));
        byts.add(DataForSendToPrinterPos80.printAndFeedLine());
    }

    private static void appendLine(List<byte[]> byts, PrintElement element) {
        byts.add(DataForSendToPrinterPos80.initializePrinter());
        byts.add(StringUtils.strTobytes("------------------------------------------------"));
        byts.add(DataForSendToPrinterPos80.printAndFeedLine());
    }
}
