/*
 * Turns a product entity into a text command for a networked scale and sends it over a socket from
 * MarketPrintHelper.getScaleSocketClient. The work runs on a ThreadUtil worker thread, and up to
 * 16 reply bytes are read back. writeData reports a missing socket, an accepted or rejected reply,
 * a validation error or an I/O error through a WriteShopScaleEvent broadcast. After each broadcast
 * it calls next.run(null), so callers can chain one product write after another. testConnection
 * opens the same kind of socket but sends nothing, and it reports to a ConnectionCallback on the
 * main thread.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gprinter.utils.SDKUtils;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.market_print.event.WriteShopScaleEvent;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Socket;
import java.util.Locale;

/**
 * 电子秤数据写入
 */
public class ElectronicScaleWorker {

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process under
     * this action see it; the event travels as the "data" extra.
     */
    private void sendBroadcast(WriteShopScaleEvent writePrintEvent) {
        Intent intent = new Intent("com.dravevex.pad.write_scale");
        intent.putExtra("data", writePrintEvent);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Builds, in order: "!", address 0, "V", the 4-digit PLU, "A", a 7-character item code, a
     * 6-digit unit price, a fixed filler, "B", the area code of the name, "CDE", then bytes CR, LF
     * and 0x03.
     */
    private byte[] data2Command(SyncProductEntity data) throws UnsupportedEncodingException,
            TooManyException, UnSupportQrCodeException {
        // Length is checked before the prefix, so "12345" fails as TooManyException even though it
        // does not start with 9; an empty or null barcode skips both checks.
        if (!TextUtils.isEmpty(data.barCode)) {
            if (data.barCode.length() != 7) {
                throw new TooManyException();
            }
        }
        if (!TextUtils.isEmpty(data.barCode)) {
            if (!data.barCode.startsWith("9")) {
                throw new UnSupportQrCodeException();
            }
        }
        StringBuilder command = new StringBuilder();
        //Command
        command.append("!");
        //地址码
        command.append(0);
        //大写V
        command.append("V");
        //PLU号000001/0000
        String pluNo = String.format(Locale.getDefault(), "%04d", data.pluNo);
        command.append(pluNo);
        //A Field
        command.append("A");
        if (TextUtils.isEmpty(data.barCode)) {
            //商品编码
            command.append("0000000");
        } else {
            // After the checks above, a non-empty barcode is always exactly 7 characters, so the
            // substring is the whole barcode.
            int maxLength = Math.min(data.barCode.length(), 7);
            //商品编码 3 0003000
            String itemId = data.barCode.substring(0, maxLength);
            command.append(itemId);
        }
        //单价
        BigDecimal decimal = BigDecimal.valueOf(data.price)
                .multiply(BigDecimal.valueOf(100000))
                .divide(BigDecimal.valueOf(data.gram), 0, RoundingMode.HALF_UP);
        // The unit price is price * 100000 / gram, rounded half up to a whole number: price 12.5
        // and gram 500 give 1250000 / 500 = 2500, written as "002500". gram must be non-zero, or
        // divide throws ArithmeticException.
        int price = decimal.intValue();
        String itemPrice = String.format(Locale.getDefault(), "%06d", price);
        command.append(itemPrice);

        //重量、皮重、日期等其余字段，填固定值
        command.append("000000000019000000000000000000000000000000000000000000000000000");

        //单品码字段
        command.append("B");
        // Hyphens are stripped before conversion; writeData reports an
        // UnsupportedEncodingException from this method as a failed name-to-area-code conversion.
        String areaCode = WordCode.getAreaCode(data.goodsName.replaceAll("-", ""));
        command.append(areaCode);
        //单品码字段
        command.append("CDE");
        Log.e("testaa", command.toString());
        // getBytes() with no argument uses the platform default charset; the trailing CR, LF and
        // 0x03 close the command frame.
        return SDKUtils.addBytes(command.toString().getBytes(), new byte[]{0x0d, 0x0a, 0x03});
    }

    /**
     * Result code 0 means written and 9 means any failure; the event always carries the entity so
     * the receiver knows which product it refers to.
     */
    public void writeData(ShopLabelSettingEntity setting, SyncProductEntity entity, Function<Void> next) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override
            public void run() {
                MarketPrintHelper.getScaleSocketClient(setting, new Function<Socket>() {
                    @Override
                    public void run(Socket socket) {
                        // A null socket means the connection could not be opened, so no command is
                        // built.
                        if (socket == null) {
                            WriteShopScaleEvent event = new WriteShopScaleEvent();
                            event.code = 9;
                            event.msg = "连接" + setting.connectTypeDesc + "失败!";
                            event.entity = entity;
                            sendBroadcast(event);
                            next.run(null);
                        } else {
                            // 获取连接的输出流
                            OutputStream outputStream = null;
                            try {
                                outputStream = socket.getOutputStream();
                                byte[] commands = data2Command(entity);
                                outputStream.write(commands);
                                outputStream.flush();
                                //获取输入流
                                InputStream inputStream = socket.getInputStream();
                                // One read call fills at most 16 bytes and may return fewer;
                                // positions left unfilled stay zero and become NUL characters in
                                // the decoded string.
                                byte[] buffer = new byte[16];

                                //读取设备的回应数据
                                inputStream.read(buffer);
                                // Closing a stream returned by a java.net.Socket also closes the
                                // socket itself, so the socket is not reused after this.
                                outputStream.close();
                                inputStream.close();
                                String data = new String(buffer);
                                WriteShopScaleEvent event = new WriteShopScaleEvent();
                                // Only a reply containing lowercase "0v" counts as success; any
                                // other content, including an empty read, is reported as failure.
                                if (data.contains("0v")) {
                                    event.code = 0;
                                    event.msg = "商品写入成功! ," + entity.goodsName;
                                } else {
                                    event.code = 9;
                                    event.msg = "商品信息写入电子秤失败! ," + entity.goodsName;
                                }
                                event.entity = entity;
                                sendBroadcast(event);
                                next.run(null);
                            } catch (TooManyException | UnSupportQrCodeException | UnsupportedEncodingException e) {
                                e.printStackTrace();
                                WriteShopScaleEvent event = new WriteShopScaleEvent();
                                event.code = 9;
                                if (e instanceof TooManyException) {
                                    event.msg = "商品条码长度需要为7位 ," + entity.goodsName + " ," + entity.barCode;
                                } else if (e instanceof UnSupportQrCodeException) {
                                    event.msg = "自定义商品条码需要9开头  ," + entity.goodsName + " ," + entity.barCode;
                                } else {
                                    event.msg = "商品名称转区位码失败，请将商品中不常用字修改为常用字 ," + entity.goodsName;
                                }
                                event.entity = entity;
                                sendBroadcast(event);
                                next.run(null);
                            } catch (IOException e) {
                                e.printStackTrace();
                                WriteShopScaleEvent event = new WriteShopScaleEvent();
                                event.code = 9;
                                event.msg = "数据写入失败 ," + entity.goodsName;
                                event.entity = entity;
                                sendBroadcast(event);
                                next.run(null);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Only checks socket.isConnected(); the value is read on the worker thread and then posted to
     * the main-thread handler, so the callback always runs on the main thread.
     */
    public void testConnection(ShopLabelSettingEntity setting, ConnectionCallback callback) {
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
                                    callback.onError("连接失败!");
                                }
                            });
                        } else {
                            boolean isConnected = socket.isConnected();
                            BaseApplication.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isConnected) {
                                        callback.onSuccess();
                                    } else {
                                        callback.onError("连接失败!");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Both methods are invoked on the main thread by testConnection.
     */
    public interface ConnectionCallback {
        void onSuccess();

        void onError(String msg);
    }
}
