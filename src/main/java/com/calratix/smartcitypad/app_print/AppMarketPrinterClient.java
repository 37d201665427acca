/*
 * Sends one receipt or label print job for a market checkout, over the network or USB depending on
 * the shop's label setting, and reports failures to the user. print submits the job to a shared
 * thread pool and waits up to 30 seconds for the worker result, so a hung printer surfaces as a
 * TimeoutException instead of blocking forever. A result code other than 1 shows a warning dialog
 * on the main thread, reports the error remotely and throws a PrintException carrying the worker
 * result. ConnectionLogger records successes for both transports but failures only for network
 * printers.
 */
package com.calratix.smartcitypad.app_print;

import android.app.Dialog;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.dravevex.printer.PrintModel;
import com.dravevex.printer.PrinterClient;
import com.dravevex.printer.PrinterTask;
import com.dravevex.printer.UsbRebootCallback;
import com.dravevex.printer.Worker;
import com.dravevex.printer.command.Command;
import com.dravevex.printer.devices.AndroidUsbDevices;
import com.dravevex.printer.devices.EthernetDevices;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.cashier.DialogActionCreate;
import com.calratix.smartcitypad.cashier.DialogMenuAction;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.MarketPrintHelper;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * APP打印连接客户端
 */
public class AppMarketPrinterClient {

    /**
     * Exceptions thrown inside the job arrive wrapped in ExecutionException; on a timeout the job
     * is not cancelled and this method throws without writing any log.
     */
    public void print(PrinterClient client,
                      ShopLabelSettingEntity setting,
                      Command printerCommand) throws PrintException, ExecutionException, InterruptedException, TimeoutException {
        Future<Worker.WorkerResult> future = ThreadUtil.getInstance().submit(new Callable<Worker.WorkerResult>() {
            @Override
            public Worker.WorkerResult call() throws Exception {
                // connectType 1 selects a network printer addressed by connectTypeDesc, any other
                // value the USB route; in both, labelType 1 selects ESC commands and anything else
                // TSC.
                if (setting.connectType == 1) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    PrinterTask printerTask = new PrinterTask.Builder()
                            .setPrintModel(setting.labelType == 1 ? PrintModel.ESC : PrintModel.TSC)
                            .setId(id)
                            .setDevices(new EthernetDevices(
                                    setting.connectTypeDesc,
                                    9100,
                                    3,
                                    5000,
                                    2000,
                                    null,
                                    null,
                                    null
                            ))
                            .setCommand(printerCommand)
                            .build();
                    return client.newTask(printerTask).execute();
                } else {
                    BaseApplication application = BaseApplication.getInstance();
                    // Finds the USB device matching this setting and wraps it with the application
                    // context so the printer library can drive it through Android USB.
                    UsbDevice devices = MarketPrintHelper.findDevices(setting);
                    AndroidUsbDevices androidUsbDevices;
                    androidUsbDevices = new AndroidUsbDevices(application,
                            devices,
                            500,
                            setting.labelType == 1 ? PrintModel.ESC : PrintModel.TSC,
                            new UsbRebootCallback() {
                                @Override
                                public void reboot() {

                                }
                            });
                    String id = UUID.randomUUID().toString().replace("-", "");
                    // Keep-alive is on for labelType 2 or on Android versions before 8.0 (API 26),
                    // and off otherwise.
                    PrinterTask printerTask = new PrinterTask.Builder()
                            .setKeepAlive(setting.labelType == 2 ||
                                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            .setPrintModel(setting.labelType == 1 ? PrintModel.ESC : PrintModel.TSC)
                            .setId(id)
                            .setDevices(androidUsbDevices)
                            .setCommand(printerCommand)
                            .build();
                    return client.newTask(printerTask).execute();
                }
            }
        });
        // Waits at most 30 seconds for the worker result.
        Worker.WorkerResult workerResult = future.get(30l, TimeUnit.SECONDS);

        if (workerResult.getCode() != 1) {
            // The dialog has to be built on the main thread, so the tip is posted there while this
            // thread goes on to log and throw.
            BaseApplication.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Picks the tip by the worker message: a missing USB device (找不到usb设备) gets a
                    // check-power-and-cable hint, an out-of-paper message (缺纸) is shown as is, and
                    // anything else suggests turning the printer off for 20 seconds.
                    if (SafeObject.getString(workerResult.getMsg()).contains("找不到usb设备")) {
                        showErrorTip("小票打印失败，打印机连接失败，找不到对应USB设备\n【解决方案：请检查打印机是否开机，或检查USB线是否松动】",
                                workerResult, setting);
                    } else {
                        String msg = SafeObject.getString(workerResult.getMsg(), "打印失败!");
                        if (msg.contains("缺纸")) {
                            showErrorTip("小票打印失败，" + msg,
                                    workerResult, setting);
                        } else {
                            showErrorTip("小票打印失败，" + msg + "\n【解决方案：请关闭打印机电源，过20秒再打开】",
                                    workerResult, setting);
                        }
                    }
                }
            });
            // Failure rows are written only for network printers; USB failures reach only the
            // dialog and the remote error log.
            if (setting.connectType == 1) {
                ConnectionLogger.addLog(setting, 2, SafeObject.getString(workerResult.getMsg(), "连接失败!"));
            }
            // Code -1 together with the full worker result lets callers read the real code and the
            // exception.
            throw new PrintException(SafeObject.getString(workerResult.getMsg(), "打印失败!"),
                    -1,
                    workerResult);
        }
        ConnectionLogger.addLog(setting, 1, "连接成功!");
    }

    /**
     * Reports the error before showing the dialog, whose single 我知道了 ("got it") button just
     * dismisses it.
     */
    private void showErrorTip(String tipMsg, Worker.WorkerResult workerResult, ShopLabelSettingEntity setting) {
        reportErrorLog(workerResult, setting, tipMsg);
        FoodErrorTipManager.getInstance().showMessage("⚠️小票打印警告", tipMsg, new DialogActionCreate() {
            @Override
            public List<DialogMenuAction> getActionView(View view) {
                List<DialogMenuAction> actionList = new ArrayList<>();
                actionList.add(new DialogMenuAction() {

                    @Override
                    public View getView(LinearLayout linearLayout) {
                        return ViewUtils.buildTextView(linearLayout.getContext(), "我知道了");
                    }

                    @Override
                    public void onClick(final View v, Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                return actionList;
            }
        });
    }

    /**
     * Serializes the content and the whole setting together, so the remote log holds the printer
     * configuration that failed.
     */
    private String setting2Detail(ShopLabelSettingEntity setting, Object t) {
        return GsonUtils.objectToJson(new ApiParameter<>().add("content", t).add("setting", setting));
    }

    /**
     * Labels the report as a receipt printer error for labelType 1 and a label printer error
     * otherwise, includes the worker's exception only when there is one, and always adds its real
     * code.
     */
    private void reportErrorLog(Worker.WorkerResult workerResult, ShopLabelSettingEntity setting, String tipMsg) {
        String type = setting.labelType == 1 ?
                "小票机打印任务报错" :
                "标签机打印任务报错";
        Map<String, Object> params = new HashMap<>();
        if (workerResult.getException() != null) {
            params.put("exception", workerResult.getException());
        }
        params.put("realCode", SafeObject.getInteger(workerResult.getRealCode()));
        PrintConnectionManager.getInstance()
                .writeErrorLog2("超市收银机",
                        tipMsg,
                        setting2Detail(setting, params),
                        type);
    }

}
