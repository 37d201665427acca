/*
 * Prints the goods label for one order, meant to be run as a background job. run loads the goods
 * template, fetches the bill for orderId over HTTP, and picks the matching label-printer setting.
 * It then checks that printer, chooses an image or text converter from the printer's mode,
 * converts, and sends the commands through the given PrinterClient. Every outcome is reported once
 * through the callback on the main thread, with status 2 for failures and
 * MarketPrintResult.SUCCESS for success.
 */
package com.calratix.smartcitypad.app_print;

import android.text.TextUtils;

import com.galdara.cosmetology.http.HttpAsync;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.Result;
import com.dravevex.printer.PrinterClient;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.FunctionCompat3;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.MarketPrintClient;
import com.calratix.smartcitypad.market_print.MarketPrintHelper;
import com.calratix.smartcitypad.market_print.module.ConsumerBillEntity;
import com.calratix.smartcitypad.market_print.module.GoodsPrintEntity;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

public class MarketPrintGoodsTask implements Runnable {
    private final long orderId;
    private final PrinterClient printerClient;
    /**
     * Receives the print entity (null if the bill was never loaded), a message, and a status code.
     */
    private final FunctionCompat3<GoodsPrintEntity, String, Integer> callback;

    public MarketPrintGoodsTask(long orderId, PrinterClient printerClient, FunctionCompat3<GoodsPrintEntity, String, Integer> callback) {
        this.orderId = orderId;
        this.printerClient = printerClient;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 查找商品打印标签
        LoadTemplateResult loadResult = MarketPrintHelper.loadTemplate(1);

        // A template load error ends the run before any request is made, reporting that error text
        // with no entity.
        if (!TextUtils.isEmpty(loadResult.error)) {
            postValue(null, loadResult.error, 2);
            return;
        }

        MarketTemplateEntity templateEntity = loadResult.templateEntity;

        // 获取 ConsumerBillEntity
        Result<ConsumerBillEntity> result = HttpAsync.sendHttp(
                HttpManager.buildPostRequest("consumeAccount/searchConsumeList",
                        "consumeAccount/searchConsumeList",
                        new ApiParameter()
                                .add("id", orderId)
                                .add("merchantId", Constant.getShopInfo().getMerchantId())
                                .add("operatorId", Constant.getUser().getId())
                ), ConsumerBillEntity.class);

        // A missing result, a code other than 1, or empty data all map to the same fixed failure
        // message.
        if (result == null || result.code != 1 || result.data == null) {
            postValue(null, "获取订单信息失败", 2);
            return;
        }

        GoodsPrintEntity printEntity = new GoodsPrintEntity(templateEntity, result.data);
        ShopLabelSettingEntity settingEntity = MarketPrintHelper.findPrintDevices(templateEntity.labelSettingList, 1);
        printEntity.settingEntity = settingEntity;
        try {
            // 检验打印机的有效性
            new PrinterCheckPermission(settingEntity).hasPermission();

            // IMAGE mode renders the bill as a bitmap; any other mode uses the text layout
            // converter.
            MarketPrintConvert convert = MarketPrintClient.getInstance().getEscPrintMode(settingEntity) == EscPrintMode.IMAGE ? new Goods2BitmapWorker() : new Goods2TextLayoutWorker();

            EscCommand2 escCommand2 = convert.convert(printEntity.templateEntity, printEntity.consumerBill);

            if (escCommand2 == null) {
                postValue(printEntity, "文本/图片转换失败!", 2);
            } else {
                // ESC 命令打印
                new AppMarketPrinterClient().print(printerClient, settingEntity, escCommand2);
                postValue(printEntity, "打印成功!", MarketPrintResult.SUCCESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to a generic failure text when the exception has no message.
            postValue(printEntity, SafeObject.getString(e.getMessage(), "打印失败!"), 2);
        }
    }

    /**
     * Posting to the main-thread handler makes the callback run on the main thread no matter which
     * thread executed run.
     */
    private void postValue(final GoodsPrintEntity result, final String errorMsg, final int status) {
        BaseApplication.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.run(result, errorMsg, status);
            }
        });
    }
}
