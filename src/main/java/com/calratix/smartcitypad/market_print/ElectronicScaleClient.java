/*
 * Sends product data and configuration commands to a scale over sockets obtained from
 * MarketPrintHelper. writeData copies the products and writes them one at a time with
 * ElectronicScaleWorker, starting each item from the previous item's callback after a 50 ms pause.
 * It posts writeComplete to the main thread when the last item is done. setScaleTime,
 * setBarcodeStyle and setScaleConfig each run on a ThreadUtil thread, write caller-supplied
 * command strings without reading a reply, and post a message string to the callback on the main
 * thread. taskList, index and writeComplete are instance state, so an instance should drive one
 * writeData at a time.
 */
package com.calratix.smartcitypad.market_print;

import android.util.Log;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.gprinter.utils.SDKUtils;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.cashier.order.ItemEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ElectronicScaleClient {

    private List<SyncProductEntity> taskList;
    private int index;
    private int taskCount;
    /**
     * Set by setWriteComplete or writeData; the chain reads it only after the last item, so
     * whichever assignment came last is the one called.
     */
    private Function<Void> writeComplete;

    public ElectronicScaleClient() {
    }

    public void setWriteComplete(Function<Void> writeComplete) {
        this.writeComplete = writeComplete;
    }

    public void writeData(final ShopLabelSettingEntity setting, List<SyncProductEntity> datas, final Function<Void> onComplete) {
        // The copy keeps later changes to the caller's list from affecting the running chain.
        this.taskList = new ArrayList<>(datas);
        this.index = 0;
        // The last index: four products give 3, so the callback for index 3 ends the chain.
        this.taskCount = taskList.size() - 1;
        this.writeComplete = onComplete;
        // An empty list completes at once on the caller's thread instead of being posted, and it
        // never reaches taskList.get(0).
        if (taskList.isEmpty()) {
            if (onComplete != null) {
                onComplete.run(null);
            }
            return;
        }

        writeDataInner(setting);
    }

    /**
     * Writes the item at index; the worker's callback runs on its background thread, and a null
     * entry stops the chain without calling writeComplete.
     */
    private void writeDataInner(final ShopLabelSettingEntity setting) {

        final ElectronicScaleWorker electronicScaleWorker = new ElectronicScaleWorker();
        SyncProductEntity entity = taskList.get(index);
        if (entity != null) {
            electronicScaleWorker.writeData(setting,entity, new Function<Void>() {
                @Override
                public void run(Void args) {
                    // When index reaches taskCount the last item has finished, and completion is
                    // posted to the main thread.
                    if (index >= taskCount) {
                        if (writeComplete != null) {
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    writeComplete.run(null);
                                }
                            });
                        }
                    } else {
                        try {
                            // Waits 50 ms between items; the finally block advances index and
                            // starts the next write even if the sleep is interrupted.
                            Thread.sleep(50);
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            index++;
                            writeDataInner(setting);
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes cmd as given, encoded with the default charset, and reports success as soon as flush
     * returns; every outcome is posted to the main thread and a null callback is allowed.
     */
    public void setScaleTime(ShopLabelSettingEntity setting, final String cmd, final Function<String> callback) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // No connection: the message includes the setting's
                                        // connectTypeDesc.
                                        callback.run("" + setting.connectTypeDesc + "");
                                    }
                                }
                            });
                            return;
                        }
                        OutputStream outputStream = null;
                        try {
                            outputStream = socket.getOutputStream();
                            outputStream.write(SDKUtils.addBytes(cmd.getBytes(), new byte[]{}));
                            outputStream.flush();
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("");
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // A write failure reports a clock-setting failure message
                                        // that names the connection type.
                                        callback.run("时钟设置修改失败, " + setting.connectTypeDesc);
                                    }
                                }
                            });
                        } finally {
                            // Closing the output stream also closes the socket, so every call
                            // makes a new connection.
                            if (outputStream != null) {
                                IOUtils.safeClose(outputStream);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Works the same way as setScaleTime, for a barcode style command: one write, no reply read,
     * and the outcome posted to the main thread.
     */
    public void setBarcodeStyle(ShopLabelSettingEntity setting, final String cmd, final Function<String> callback) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("" + setting.connectTypeDesc + "");
                                    }
                                }
                            });
                            return;
                        }
                        OutputStream outputStream = null;
                        try {
                            outputStream = socket.getOutputStream();
                            outputStream.write(SDKUtils.addBytes(cmd.getBytes(), new byte[]{}));
                            outputStream.flush();
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("");
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("" + setting.connectTypeDesc);
                                    }
                                }
                            });
                        } finally {
                            if (outputStream != null) {
                                IOUtils.safeClose(outputStream);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends every command of every ItemEntity in list order over one socket, flushing each and
     * pausing 200 ms; two items with three commands each give six writes and at least 1.2 s before
     * the callback.
     */
    public void setScaleConfig(ShopLabelSettingEntity setting, final List<ItemEntity> commandList, final Function<String> callback) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("" + setting.connectTypeDesc + "");
                                    }
                                }
                            });
                            return;
                        }
                        OutputStream outputStream = null;
                        try {
                            outputStream = socket.getOutputStream();
                            for (ItemEntity itemEntity : commandList) {
                                for (String cmd : itemEntity.getCmdCommand()) {
                                    // Logs every command before it is written.
                                    Log.e("testaa", cmd);
                                    outputStream.write(SDKUtils.addBytes(cmd.getBytes(), new byte[]{}));
                                    outputStream.flush();
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("");
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run("" + setting.connectTypeDesc);
                                    }
                                }
                            });
                        } finally {
                            if (outputStream != null) {
                                IOUtils.safeClose(outputStream);
                            }
                        }
                    }
                });
            }
        });
    }
}
