/*
 * Static helpers for market printers. They store per-shop default printer ids in shared
 * preferences and pick a printer from a list, open a socket to a scale, turn rendered bitmaps into
 * ESC/POS or TSC commands, and match a USB device. loadTemplate fetches the shop's template and
 * printer list from the server. Scale connection attempts are written to the print log table
 * through insertLog, and loadTemplate and getScaleSocketClient block the calling thread on network
 * I/O.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.gprinter.command.LabelCommand;
import com.galdara.cosmetology.http.HttpAsync;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.Result;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.zhy.http.okhttp.request.RequestCall;
import com.dravevex.printer.SdkUtils;
import com.dravevex.printer.command.Command;
import com.dravevex.printer.command.EscCommand2;
import com.dravevex.printer.command.TscCommand;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintLogEntityDao;
import com.calratix.common.entity.PrintLogEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.BitmapUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.app_print.LoadTemplateResult;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;
import com.calratix.smartcitypad.market_print.module.PrintUsbEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.List;

public class MarketPrintHelper {
    private static String getKey(long labelType) {
        // For example, shop id 12 and label type 2 give "12_2_app_market_id"; saveDefaultPrintId
        // passes its int type through the same key, so both methods meet. Shop info has to be
        // loaded first.
        return Constant.getShopInfo().getId() + "_" + labelType + "_app_market_id";
    }

    public static long loadDefaultPrintId(long labelType) {
        String key = getKey(labelType);
        // Returns 0 when nothing is saved, and findPrintDevices then searches for 0 like any other
        // id.
        return BaseApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void saveDefaultPrintId(int labelType, long id) {
        String key = getKey(labelType);
        BaseApplication.getInstance().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putLong(key, id).apply();
    }

    public static ShopLabelSettingEntity syncProductEntity2setting(SyncProductParams params) {
        // Builds a label-type-3 setting for a scale: the IP goes into connectTypeDesc, which
        // getScaleSocketClient uses as the host, and the scale id fills both id and shopScaleId.
        ShopLabelSettingEntity entity = new ShopLabelSettingEntity();
        entity.connectTypeDesc = params.ip;
        entity.printerName = params.shopScaleName;
        entity.id = params.shopScaleId;
        entity.shopScaleId = params.shopScaleId;
        entity.labelType = 3;
        return entity;
    }

    /**
     * 打印电子秤的socket连接
     */
    public static void getScaleSocketClient(ShopLabelSettingEntity settingEntity, Function<Socket> callback) {
        Socket socket = null;
        try {
            socket = new Socket();
            // Connects to port 4001 with a 1200 ms connect timeout, then sets a 2000 ms read
            // timeout.
            socket.connect(new InetSocketAddress(settingEntity.connectTypeDesc, 4001), 1200);
            socket.setSoTimeout(2000);
            insertLog(settingEntity, 1, "连接成功");
            // The finally block closes the socket as soon as callback returns, so the callback has
            // to finish all reads and writes before returning.
            callback.run(socket);
        } catch (IOException e) {
            // A ConnectException is logged as network unavailable and any other IOException as a
            // timeout; the callback then receives null.
            insertLog(settingEntity, 2, (e instanceof ConnectException) ? "连接失败,网络不可用" : "连接失败,连接超时");
            e.printStackTrace();
            callback.run(null);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ShopLabelSettingEntity findPrintDevices(List<ShopLabelSettingEntity> list, int labelType) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Returns null for a null or empty list, otherwise the entity saved as default for this
        // label type, or the first entry when no id matches.
        long id = loadDefaultPrintId(labelType);
        //查找已保存的默认打印机，找不到时取第一个
        ShopLabelSettingEntity settingEntity = CollectionCompat.find(list, entity -> entity.id == id);
        return settingEntity == null ? list.get(0) : settingEntity;
    }

    public static Command buildCommand(ShopLabelSettingEntity printSetting, List<Bitmap> bitmaps) {
        // labelType 1 is ESC/POS: only the first bitmap is used, cut into slices by
        // SdkUtils.cutBitmap, and each slice is added with the shared bitmap shake setting and
        // then recycled.
        if (printSetting.labelType == 1) {
            // escpos打印
            EscCommand2 command2 = new EscCommand2();
            Bitmap bitmap = bitmaps.get(0);
            command2.initializePrinter();
            for (Bitmap slice : SdkUtils.Companion.cutBitmap(30, bitmap)) {
                command2.addBitmap(slice, PrintManager.getInstance().getBitmapShake());
                slice.recycle();
            }
            command2.printAndFeedLine().cut();
            // Only the first bitmap is recycled on this path; any others in the list are left
            // untouched.
            bitmap.recycle();
            return command2;
        }
        List<Bitmap> bitmapList = bitmaps;
        // Any rotation of 1 or more turns every label 180 degrees; the rotated copies replace the
        // originals, which are recycled.
        if (printSetting.rotation >= 1) {
            bitmapList = CollectionCompat.map(bitmapList, new MapExpressionAdapter<Bitmap, Bitmap>() {
                @Override
                public Bitmap map(Bitmap list) {
                    Bitmap bitmap = BitmapUtils.rotateBitmap(list, 180);
                    list.recycle();
                    return bitmap;
                }
            });
        }

        // The width comes from templateWidth via dot2px and is used for every bitmap.
        int width = DensityUtils.dot2px(printSetting.templateWidth);

        TscCommand labelCommand = new TscCommand()
                .addCommand("\r\n")
                .addSize(printSetting.templateWidth, printSetting.templateHeight)
                .addReference(0, 0)
                .addGap(printSetting.gap)
                .addDensity(8)
                .addCommand("SET CUTTER OFF\n")
                .addCommand("SHIFT " + printSetting.shift * 8 + "\r\n")
                .addCommand("SET PEEL OFF\r\n")
                .addCommand("SET REWIND OFF\r\n")
                .addCommand("OFFSET 0 mm\r\n")
                .addTear(LabelCommand.RESPONSE_MODE.ON)
                .addSpeed(LabelCommand.SPEED.SPEED5)
                .addDirection(0, 0)
                .addCls();
        // Each bitmap becomes its own label printed once and is then recycled, so the input
        // bitmaps cannot be reused after this call.
        for (Bitmap bitmap : bitmapList) {
            labelCommand.addBitmap(0,0, width, bitmap);
            labelCommand.addPrint(1);
            bitmap.recycle();
        }
        return  labelCommand;
    }

    public static UsbDevice findDevices(ShopLabelSettingEntity printSetting) {
        // For USB printers connectTypeDesc holds JSON with vendor and product ids; a null parse
        // result gives null, and so does finding no attached device with both ids.
        PrintUsbEntity printUsbEntity = GsonUtils.jsonToBean(printSetting.connectTypeDesc, PrintUsbEntity.class);
        if (printUsbEntity == null) {
            return null;
        }
        UsbManager usbManager = (UsbManager) BaseApplication.getInstance().getSystemService(Context.USB_SERVICE);
        return CollectionCompat.find(usbManager.getDeviceList().values(), usbDevice -> usbDevice.getVendorId() == printUsbEntity.vendorId && usbDevice.getProductId() == printUsbEntity.productId);
    }

    private static void insertLog(ShopLabelSettingEntity settingEntity, int connectionStatus, String status) {
        PrintLogEntityDao printLogEntityDao = BaseApplication.getInstance().getPrintTaskLogDao();
        PrintLogEntity entity = new PrintLogEntity();
        entity.ip = settingEntity.connectTypeDesc;
        entity.name = settingEntity.printerName;
        entity.status = status;
        entity.connectionStatus = connectionStatus;
        entity.timestamp = new Date().getTime();
        entity.remark = String.valueOf(settingEntity.shopScaleId);
        // These entries are stored as label type 3 with the scale id in remark, matching the scale
        // settings from syncProductEntity2setting.
        entity.labelType = 3;
        printLogEntityDao.insert(entity);
    }

    public static void openPrintRecord(Context context, long printId, int labelType) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", printId);
        bundle.putInt("labelType", labelType);
        // Opens MarketPrintRecordFragment inside FragmentContainerActivity, with the printer id
        // and label type as its arguments.
        FragmentContainerActivity.open(context, MarketPrintRecordFragment.class, bundle);
    }


    /**
     * 从服务器加载模板
     */
    public static LoadTemplateResult loadTemplate(int templateType) {
        RequestCall requestCall = HttpManager.buildPostRequest(
                "cloudshop/getShopUseGoodsLabelTemplate",
                "cloudshop/getShopUseGoodsLabelTemplate", new ApiParameter()
                        .add("labelType", templateType)
                        .add("shopId", Constant.getShopInfo().getId()));
        try {
            // templateType 1 names receipts in the messages; any other value names labels.
            String labelName = templateType == 1 ? "小票" : "标签";
            // The result comes back directly from sendHttp, so the caller waits on the request and
            // should not be the main thread.
            Result<MarketTemplateEntity> result = HttpAsync.sendHttp(requestCall,
                    MarketTemplateEntity.class);
            // Each missing part returns a message with null data, checked in order: response data,
            // then template, then at least one printer. Only a full response returns data with a
            // null message, and any exception becomes the generic failure message.
            if (result == null || result.data == null) {
                return new LoadTemplateResult("尚未添加打印机/模板信息", null);
            }
            if (result.data.labelTemplate == null) {
                return new LoadTemplateResult("尚未添加模板信息，如需打印" +
                        labelName + "请到设备管理里添加模板", null);
            }
            List<ShopLabelSettingEntity> list = result.data.labelSettingList;
            if (list == null || list.isEmpty()) {
                return new LoadTemplateResult("尚未添加打印机，如需打印" +
                        labelName + "请到设备管理里添加打印机", null);
            }
            return new LoadTemplateResult(null, result.data);
        } catch (Exception e) {
            e.printStackTrace();
            return new LoadTemplateResult("获取模板信息失败!", null);
        }
    }
}
