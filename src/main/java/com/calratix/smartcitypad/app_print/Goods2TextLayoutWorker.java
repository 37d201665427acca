/*
 * Produces a text-mode receipt for a market template and bill as raw printer commands rather than
 * an image. The steps, in order: head entries, a separator, a column-title row, one four-column
 * row per goods entry, a separator, footer entries, another separator, then customer entries.
 * Empty elements are pruned recursively. PrintSendData80 encodes the list to byte arrays, and feed
 * and cut commands are appended before everything is wrapped in an EscCommand2. The method returns
 * null when the style JSON does not parse.
 */
package com.calratix.smartcitypad.app_print;

import android.text.TextUtils;
import android.util.Base64;

import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.app_print.parse.PrintElement;
import com.calratix.smartcitypad.market_print.EscMarketPrintRender;
import com.calratix.smartcitypad.market_print.module.ConsumerBillEntity;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Goods2TextLayoutWorker extends MarketPrintConvert {

    @Override
    public EscCommand2 convert(MarketTemplateEntity template, ConsumerBillEntity entity) {
        EscMarketStyleEntity style = GsonUtils.jsonToBean(template.labelTemplate.labelParmaJson, EscMarketStyleEntity.class);
        if(style == null) {
            return null;
        }

        setParams(template, style, entity);
        final EscMarketStyleEntity.Style item = style.style;
        List<PrintElement> elements = CollectionCompat.map(item.head, new MapExpressionAdapter<PrintElement, MarketEscposEntity>() {
            @Override
            public PrintElement map(MarketEscposEntity resource) {
                return convert2PrintElement(resource);
            }
        });

        // Copied into a new ArrayList so the add and addAll calls below work on a list this method
        // owns.
        elements = new ArrayList<PrintElement>(elements);
        elements.add(PrintElement.lineElement());

        /**添加item的标题**/
        PrintElement head = new PrintElement();
        // The title row has one child per goods column definition, built the same way as the other
        // text entries.
        head.rows = new ArrayList<>();
        for (MarketEscposEntity column : item.goods){
            head.rows.add(convert2PrintElement(column));
        }

        elements.add(head);

        elements.addAll(CollectionCompat.map(style.goodsList, new MapExpressionAdapter<PrintElement, List<Map<String, String>>>() {
            @Override
            public PrintElement map(List<Map<String, String>> resource) {

                PrintElement bodyRow = new PrintElement();
                bodyRow.rows = new ArrayList<>();
                /*只有四列**/
                for(int i = 0; i < 4; i++) {
                    PrintElement column = new PrintElement();
                    column.type = "text";

                    // Only the first map of each goods entry is read, so each entry must hold at
                    // least one map.
                    Map<String, String> goodsMap = resource.get(0);
                    MarketEscposEntity escposEntity = item.goods.get(i);

                    // A hidden column gets null text, and removeElement later drops it from the
                    // row. With column 2 hidden, the row ends up with three cells instead of four.
                    column.text = escposEntity.visible ? goodsMap.get(escposEntity.placeholder) : null;
                    column.align = escposEntity.textAlign;
                    bodyRow.rows.add(column);
                }

                return bodyRow;
            }
        }));

        elements.add(PrintElement.lineElement());
        elements.addAll(CollectionCompat.map(item.footer, new MapExpressionAdapter<PrintElement, MarketEscposEntity>() {
            @Override
            public PrintElement map(MarketEscposEntity resource) {
                return convert2PrintElement(resource);
            }
        }));

        elements.add(PrintElement.lineElement());
        elements.addAll(CollectionCompat.map(item.customer, new MapExpressionAdapter<PrintElement, MarketEscposEntity>() {
            @Override
            public PrintElement map(MarketEscposEntity resource) {
                return convert2PrintElement(resource);
            }
        }));

        // Runs after all sections are assembled so that hidden or empty cells inside rows are
        // pruned as well.
        removeElement(elements);

        List<byte[]> bytes = PrintSendData80.convert(elements);
        bytes.add(DataForSendToPrinterPos80.printAndFeedLine());
        /**切纸**/
        bytes.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager());

        EscCommand2 command = new EscCommand2();
        for (byte[] item2 : bytes) {
            command.addCommand(item2);
        }

        return command;
    }

    /**
     * A row-less element of type txt, text or img is removed when its text is empty. An element
     * that has rows is kept, and its rows are pruned recursively, so a row whose cells all vanish
     * remains as an empty row. Other types are always kept.
     */
    private void removeElement(List<PrintElement> elements) {
        CollectionCompat.removeWithExp(elements, new ExpressionAdapter<PrintElement>() {
            @Override
            public boolean removeMatch(PrintElement p) {
                if (CheckNull.isEmpty(p.rows)) {
                    if ( TextUtils.equals("txt", p.type) ||
                            TextUtils.equals("text", p.type) ||
                            TextUtils.equals("img", p.type)) {
                        return TextUtils.isEmpty(p.text);
                    }
                } else {
                    removeElement(p.rows);
                }

                return false;
            }
        });
    }

    /**
     * QR-code entries become img elements whose text is the Base64 of the downloaded image, sized
     * with dot2px from the entry's dimensions. When the entry is hidden or the download returns
     * null, the text stays unset and the element is pruned later. Other entries become text
     * elements carrying the value, or null when hidden.
     */
    private PrintElement convert2PrintElement(MarketEscposEntity item){
        PrintElement element = new PrintElement();

        if ( EscposRenderType.isQrCode(item.type)) {
            element.type = "img";

            if(item.visible) {
                String qrCodeUrl = item.getQrCodeUrl();
                element.imageWidth = DensityUtils.dot2px(item.imgWidth);
                element.imageHeight = DensityUtils.dot2px(item.imgHeight);
                byte[] data = new EscMarketPrintRender().downloadImage(BaseApplication.getInstance(), qrCodeUrl);
                if(data!= null) {
                    element.text = Base64.encodeToString(data, Base64.DEFAULT);
                }
            }

        }else {
            element.align = item.textAlign;
            element.type = "text";
            element.text = item.visible ? item.value : null;
        }

        return element;
    }
}
