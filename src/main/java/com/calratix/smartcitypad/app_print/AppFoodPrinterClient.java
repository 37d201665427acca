/*
 * Runs one ESC print job to a network printer for a food order task and records the outcome. print
 * builds a PrinterTask with a fresh id and an EthernetDevices target on port 9100, runs it
 * synchronously on the given PrinterClient, and treats result code 1 as success. Every outcome
 * writes a row through addLog, and every failure ends in a PrintException with code 2. Socket
 * close errors go to the connection manager's error log, and printer state errors are forwarded to
 * FoodConnectionManager as remote messages.
 */
package com.calratix.smartcitypad.app_print;

import com.dravevex.printer.PrintModel;
import com.dravevex.printer.PrinterClient;
import com.dravevex.printer.PrinterTask;
import com.dravevex.printer.QueryPrinterStateErrorCallback;
import com.dravevex.printer.SocketCloseErrorCallback;
import com.dravevex.printer.TcpConnectionCallback;
import com.dravevex.printer.Worker;
import com.dravevex.printer.command.Command;
import com.dravevex.printer.devices.EthernetDevices;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.PrinterRemoteMessage;
import com.calratix.smartcitypad.utils.GsonUtils;

import java.util.Date;
import java.util.UUID;

/**
 * APP打印连接客户端
 */
public class AppFoodPrinterClient {
    /**
     * Blocks the calling thread until the worker finishes; the caller's callback is handed to the
     * device for connection events.
     */
    public void print(PrinterClient client,
                      PrintTaskEntity printTaskEntity,
                      Command printerCommand,
                      TcpConnectionCallback callback) throws PrintException {
        try {
            // Strips the dashes, so the id is the 32 hex characters of a random UUID.
            String id = UUID.randomUUID().toString().replace("-", "");
            // The configured count minus the errors already recorded on this task, e.g. 5 - 2 = 3,
            // passed as the device's third argument; it reaches zero or below once the task has
            // failed as often as the configured count.
            int errorCount = Constant.getEscPrintErrorCount() - printTaskEntity.errorCount;
            PrinterTask printerTask = new PrinterTask.Builder()
                    .setPrintModel(PrintModel.ESC)
                    .setId(id)
                    .setDevices(new EthernetDevices(
                            printTaskEntity.ip,
                            9100,
                            errorCount,
                            6000,
                            2000,
                            callback,
                            new SocketCloseErrorCallback() {
                                // Runs when closing the socket fails, and logs the whole task as
                                // JSON together with the message, print type, order id and ip.
                                @Override
                                public void callback(String s) {
                                    PrintConnectionManager.getInstance()
                                            .writeErrorLog("断开连接异常",
                                                    GsonUtils.objectToJson(printTaskEntity) + " : " + s,
                                                    SafeObject.getString(printTaskEntity.printType),
                                                    printTaskEntity.orderId,
                                                    printTaskEntity.ip);
                                }
                            }, new QueryPrinterStateErrorCallback() {
                                @Override
                                public void callback(String s, Integer online) {
                                    FoodConnectionManager.getInstance().sendMessage(
                                            new PrinterRemoteMessage(s, SafeObject.getInteger(online))
                                    );
                                }
                            }
                    ))
                    .setCommand(printerCommand)
                    .build();
            Worker.WorkerResult workerResult = client.newTask(printerTask).execute();
            // Any code other than 1 is a failure; the worker's message is logged and reused, with
            // a generic failure text when it is missing.
            if (workerResult.getCode() != 1) {
                addLog(printTaskEntity, 2, workerResult.getMsg());
                throw new PrintException(SafeObject.getString(workerResult.getMsg(), "打印失败!"),
                        2);
            }
            addLog(printTaskEntity, 1, "连接成功!");
        } catch (PrintException printException) {
            throw printException;
        } catch (Exception exception) {
            String errMsg = SafeObject.getString(exception.getMessage(), "打印失败!");
            addLog(printTaskEntity, 2, errMsg);
            throw new PrintException(errMsg, 2);
        }
    }

    /**
     * Writes one print log row for the task's ip, stamped with the current time in milliseconds;
     * status 1 marks success and 2 failure, and errMsg becomes the row's status text.
     */
    private void addLog(PrintTaskEntity printTaskEntity, int status, String errMsg) {
        PrintLogEntityDao printTaskLogDao = BaseApplication.getInstance().getPrintTaskLogDao();
        PrintLogEntity printLogEntity = new PrintLogEntity();
        printLogEntity.ip = printTaskEntity.ip;
        printLogEntity.name = "";
        printLogEntity.remark = "/";
        printLogEntity.timestamp = new Date().getTime();
        printLogEntity.connectionStatus = status;
        printLogEntity.status = errMsg;
        printTaskLogDao.insertOrReplace(printLogEntity);
    }
}
