/*
 * Prints caller-supplied HTML on the label printer chosen from the goods template, meant to be run
 * as a background job. run loads the template, finds the printer setting, and picks an image or
 * text converter from that printer's mode. It then converts the HTML and prints the resulting
 * commands, reporting once through the callback on the main thread. The two nested converters
 * differ: the text one parses the HTML into ESC byte chunks directly, while the image one renders
 * it on the main thread and waits for the bytes.
 */
package com.calratix.smartcitypad.app_print;

import android.text.TextUtils;

import com.dravevex.printer.PrinterClient;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat3;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.app_print.parse.HtmlParseFactory;
import com.calratix.smartcitypad.market_print.MarketPrintClient;
import com.calratix.smartcitypad.market_print.MarketPrintHelper;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MarketPrintHtmlTask implements Runnable {
    private final String html;
    private final FunctionCompat3<ShopLabelSettingEntity, String, Integer> callback;
    private final PrinterClient printerClient;

    public MarketPrintHtmlTask(String html, PrinterClient printerClient, FunctionCompat3<ShopLabelSettingEntity, String, Integer> callback) {
        this.callback = callback;
        this.printerClient = printerClient;
        this.html = html;
    }

    @Override
    public void run() {
        try {
            LoadTemplateResult loadResult = MarketPrintHelper.loadTemplate(1);
            if (!TextUtils.isEmpty(loadResult.error)) {
                // Errors report no setting entity and status 2; only success hands back the
                // setting that was printed to.
                postResult(null, loadResult.error, 2);
                return;
            }
            MarketTemplateEntity templateEntity = loadResult.templateEntity;
            ShopLabelSettingEntity settingEntity = MarketPrintHelper.findPrintDevices(templateEntity.labelSettingList, 1);
            MarketPrintRecordConvert convert = MarketPrintClient.getInstance().getEscPrintMode(settingEntity) == EscPrintMode.IMAGE ? new RecordHtml2BitmapConvert() : new RecordHtml2TextConvert();
            EscCommand2 escCommand2 = convert.convert(html);
            if (escCommand2 == null) {
                postResult(null, "文本图片解析失败解析失败!", 2);
                return;
            }

            // ESC 命令打印
            new AppMarketPrinterClient().print(printerClient, settingEntity, escCommand2);

            postResult(settingEntity, "打印成功!", MarketPrintResult.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            // The message may be null here, since there is no fallback text as in the goods task.
            postResult(null, e.getMessage(), 2);
        }
    }

    private void postResult(final ShopLabelSettingEntity entity, final String msg, final int errorCode) {
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.run(entity, msg, errorCode);
            }
        });
    }


    /**
     * The HTML is parsed with factory type 5, and each byte chunk is appended after a printer
     * initialize, followed by a line feed and a cut. Any exception gives null, which the task
     * reports as a conversion failure.
     */
    public static class RecordHtml2TextConvert implements MarketPrintRecordConvert {
        @Override
        public EscCommand2 convert(String html) {
            try {
                List<byte[]> data80List = PrintSendData80.convert(HtmlParseFactory.convert(5, html));
                EscCommand2 escCommand2 = new EscCommand2().initializePrinter();
                for (byte[] bytes : data80List)
                    escCommand2.addCommand(bytes);

                return escCommand2.printAndFeedLine().cut();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The load is posted to the main thread, and the result comes back through the callable's
     * finished. Meanwhile this method blocks for up to 15 seconds on the pooled callable. Calling
     * it on the main thread would block the very thread the load is posted to. A timeout, an error
     * or null bytes all return null. Only the image bytes are added, with no initialize, feed or
     * cut commands.
     */
    public static class RecordHtml2BitmapConvert implements MarketPrintRecordConvert {
        @Override
        public EscCommand2 convert(final String html) {
            final EscParseHtmlCallable callable = new EscParseHtmlCallable();
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // 加载 ESC 图片
                    new EscImageLoader().loadImage(html, new Function<byte[]>() {
                        @Override
                        public void run(byte[] bytes) {
                            callable.finished(bytes);
                        }
                    });
                }
            });
            try {
                byte[] imageData = ThreadUtil.getInstance().submit(callable).get(15, TimeUnit.SECONDS);
                if (imageData == null) return null;
                return new EscCommand2().addCommand(imageData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
