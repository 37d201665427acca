/*
 * Talks to a scale over a socket that MarketPrintHelper.getScaleSocketClient obtains for a
 * ShopLabelSettingEntity, always from a ThreadUtil background thread. writeData sends a command
 * built from a product's pluNo, reads one reply of up to 16 bytes and marks the result with code 0
 * for success or 9 for failure. The two writeData overloads differ in how they report: one hands
 * code and message to a FunctionCompat2, the other broadcasts a WriteShopScaleEvent carrying the
 * product and then calls a Function<Void> with null. cleanPlu sends a fixed command without
 * reading a reply or reporting anything.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.gprinter.utils.SDKUtils;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.market_print.event.WriteShopScaleEvent;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Locale;

public class ElectronicScaleCleanWorker {

    /**
     * The event goes into the Intent as an extra, so its type must be one putExtra accepts, and
     * LocalBroadcastManager delivers it only to receivers inside this app process.
     */
    private void sendBroadcast(WriteShopScaleEvent event) {
        Intent localIntent = new Intent("");
        localIntent.putExtra("", event);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(localIntent);
    }

    /**
     * Formats product.pluNo into the command with the default locale, appends a trailer, logs the
     * text and encodes it with the platform default charset before SDKUtils.addBytes joins it with
     * an empty array.
     */
    private byte[] data2Command(SyncProductEntity product) throws UnsupportedEncodingException {
        String data = "";
        String cmd = String.format(Locale.getDefault(), "", product.pluNo);
        data += cmd;
        data += "";
        Log.e("", data);

        return SDKUtils.addBytes(data.getBytes(), new byte[]{});
    }

    /**
     * Overload that reports through next(code, message) on the background thread; only the
     * no-connection path also broadcasts an event.
     */
    public void writeData(final ShopLabelSettingEntity setting,final SyncProductEntity data, final FunctionCompat2<Integer, String> next) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {

                    @Override
                    public void run(Socket socket) {
                        // A null socket means no connection was made; it is reported as code 9
                        // with the setting's connectTypeDesc in the message.
                        if (socket == null) {
                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            event.code = 9;
                            event.msg = "" + setting.connectTypeDesc + "";
                            event.entity = data;
                            sendBroadcast(event);
                            next.run(event.code, event.msg);
                            return;
                        }
                        try {
                            OutputStream outputStream = socket.getOutputStream();
                            byte[] sB = data2Command(data);
                            outputStream.write(sB);
                            outputStream.flush();

                            InputStream inputStream = socket.getInputStream();
                            // One read call fills up to 16 bytes; a longer reply is cut off and
                            // unfilled bytes stay zero, and both become part of msg.
                            byte[] readBuffer = new byte[16];
                            inputStream.read(readBuffer);
                            // The output stream is closed only after the reply is read, because
                            // closing a socket's stream also closes the socket.
                            outputStream.close();
                            inputStream.close();

                            // Decoded with the default charset; success depends only on whether
                            // the text contains the expected marker.
                            String msg = new String(readBuffer);

                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            if (msg.contains("")) {
                                event.code = 0;
                                event.msg = "";
                            } else {
                                event.code = 9;
                                event.msg = "";
                            }
                            next.run(event.code, event.msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            event.code = 9;
                            event.msg = "";
                            next.run(event.code, event.msg);
                        }

                    }
                });
            }
        });
    }

    /**
     * Overload used by the client chains: every path, including failures, broadcasts an event
     * carrying the product and then calls next(null), so a caller's sequence always moves on to
     * the next item.
     */
    public void writeData(final ShopLabelSettingEntity setting,final SyncProductEntity data, final Function<Void> next) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            event.code = 9;
                            event.msg = "" + setting.connectTypeDesc + "";
                            event.entity = data;
                            sendBroadcast(event);
                            next.run(null);
                            return;
                        }
                        try {
                            OutputStream outputStream = socket.getOutputStream();

                            byte[] sB = data2Command(data);
                            outputStream.write(sB);
                            outputStream.flush();

                            InputStream inputStream = socket.getInputStream();
                            byte[] readBuffer = new byte[16];
                            inputStream.read(readBuffer);
                            outputStream.close();
                            inputStream.close();

                            String msg = new String(readBuffer);

                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            if (msg.contains("")) {
                                event.code = 0;
                                event.msg = "" + data.goodsName;
                            } else {
                                event.code = 9;
                                event.msg = "" + data.goodsName;
                            }
                            event.entity = data;
                            sendBroadcast(event);
                            next.run(null);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            event.code = 9;
                            event.msg = "" + data.goodsName;
                            event.entity = data;
                            sendBroadcast(event);
                            next.run(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            event.code = 9;
                            event.msg = "" + data.goodsName;
                            event.entity = data;
                            sendBroadcast(event);
                            next.run(null);
                        }

                    }
                });
            }
        });
    }

    /**
     * Sends the clear command with no callback, so the caller can't learn the outcome; without a
     * socket it returns silently and exceptions are only printed.
     */
    public void cleanPlu(final ShopLabelSettingEntity setting) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        if (socket == null) {
                            return;
                        }
                        OutputStream outputStream = null;
                        try {
                            String hexStr = "";
                            outputStream = socket.getOutputStream();
                            outputStream.write(SDKUtils.addBytes(hexStr.getBytes(), new byte[]{}));
                            outputStream.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                // Closing the output stream also closes the socket, so each call
                                // opens a new connection.
                                IOUtils.safeClose(outputStream);
                            }
                        }
                    }
                });
            }
        });
    }

}
