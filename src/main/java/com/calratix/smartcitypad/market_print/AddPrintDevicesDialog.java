/*
 * Dialog for adding or editing one label printer: the user picks a brand, a connection type
 * (network IP or USB), a print mode, a name and a remark, and the result is posted to the server.
 * The dialog edits its own ShopLabelSettingEntity, and every radio listener writes straight into
 * it. Changing the brand or connection type calls renderView, which swaps the IP input for a list
 * of matching attached USB devices. Saving validates the fields, stores the IP or the chosen USB
 * device as connectTypeDesc, then postValue sends the request and runs the callback on success.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.EscPrintMode;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.PrintUsbEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * <p>
 * <pre>
 *      desc   : 添加打印机
 * </pre>
 */
public class AddPrintDevicesDialog extends Dialog {
    private final String IP_REGEX = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";
    /**
     * The entity all of the dialog's controls read and write; postValue sends its fields.
     * connectType 1 means IP printing and 2 means USB printing.
     */
    private final ShopLabelSettingEntity settingEntity;
    /**
     * Not used in the dialog's own logic; it is only passed through as the labelType request
     * parameter.
     */
    private final int labelType;
    private EditText remarkEdt, devicesNameEdit, ipEdit;
    /**
     * Both are visible only when connectType is 1; renderView hides them for USB.
     */
    private View ipGroup, ipStubView;//ip列表
    private TextView emptyText;//空列表提示
    private RecyclerView brandListView;
    private PrintBrandAdapter adapter;

    public void setOnValueChangeCallback(Function<Void> onValueChangeCallback) {
        this.onValueChangeCallback = onValueChangeCallback;
    }

    /**
     * Run with null only after the server accepts a save, once the dialog has already been
     * dismissed.
     */
    private Function<Void> onValueChangeCallback;//数据保存成功回调

    /**
     * A null settingEntity means "new printer": it defaults to USB (connectType 2) and the first
     * brand, which also makes that brand's radio checked in onCreate. A non-null entity goes
     * through SafeObject.copyObject, and the dialog edits what that returns.
     */
    public AddPrintDevicesDialog(Context context, ShopLabelSettingEntity settingEntity, int labelType) {
        super(context, R.style.circle_base_dialog_style);
        this.labelType = labelType;
        if (settingEntity == null) {
            this.settingEntity = new ShopLabelSettingEntity();
            this.settingEntity.connectType = 2; //默认USB
            this.settingEntity.brandTypeName = "芯烨";
        } else {
            this.settingEntity = SafeObject.copyObject(settingEntity, ShopLabelSettingEntity.class);
        }
    }

    /**
     * Needs the views and the adapter bound in onCreate. For IP it only toggles visibility. For
     * anything else it rebuilds the USB list from the devices attached now, so the list also
     * refreshes each time the user switches brand or type.
     */
    private void renderView() {
        if (settingEntity.connectType == 1) {
            ipStubView.setVisibility(View.VISIBLE);
            ipGroup.setVisibility(View.VISIBLE);
            brandListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            ipStubView.setVisibility(View.GONE);
            ipGroup.setVisibility(View.GONE);
            brandListView.setVisibility(View.VISIBLE);

            // getDeviceList returns a map keyed by device name; only the values are used.
            UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
            Map<String, UsbDevice> usbDeviceMap = usbManager.getDeviceList();
            Collection<UsbDevice> usbDevices = usbDeviceMap.values();
            PrintUsbEntity printUsbEntity = null;
            // connectTypeDesc holds JSON only for USB settings (see the save handler), so it is
            // parsed only when connectType is 2, to find the previously saved device.
            if (settingEntity.connectType == 2) {
                printUsbEntity = GsonUtils.jsonToBean(settingEntity.connectTypeDesc, PrintUsbEntity.class);
            }
            // Keeps only devices whose vendor ID belongs to the selected brand: two vendor IDs for
            // the first brand and one for the second.
            List<PrintUsbEntity> datas = CollectionCompat.map(CollectionCompat.filter(usbDevices, usbDevice -> {
                if (TextUtils.equals(settingEntity.brandTypeName, "芯烨")) {
                    return usbDevice.getVendorId() == 0x483 || usbDevice.getVendorId() == 0x1fc9;
                } else if (TextUtils.equals(settingEntity.brandTypeName, "佳博")) {
                    return usbDevice.getVendorId() == 0x471;
                }
                // Any other brandTypeName matches no device, so the list ends up empty and the
                // "not detected" text is shown.
                return false;
            }), usbDevice -> {
                // Copies the fields the row shows and the save step needs. usbExtra is the
                // device's toString text, which is saved alongside the IDs.
                PrintUsbEntity itemEntity = new PrintUsbEntity();
                itemEntity.usbExtra = usbDevice.toString();
                itemEntity.productName = usbDevice.getProductName();
                itemEntity.productId = usbDevice.getProductId();
                itemEntity.vendorId = usbDevice.getVendorId();
                itemEntity.manufacturerName = usbDevice.getManufacturerName();
                return itemEntity;
            });
            // Pre-checks the first listed device whose vendorId and productId both equal the saved
            // ones, so editing a USB printer opens with its device already selected.
            if (printUsbEntity != null) {
                for (PrintUsbEntity itemEntity : datas) {
                    if (itemEntity.vendorId == printUsbEntity.vendorId && itemEntity.productId == printUsbEntity.productId) {
                        itemEntity.check = true;
                        break;
                    }
                }
            }
            // The empty message names the current brand, for example "未检测到 <brand> USB端口打印机!".
            if (datas.size() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setText("未检测到 " + settingEntity.brandTypeName + " USB端口打印机!");
                emptyText.setVisibility(View.VISIBLE);
            }

            // The list is replaced in place instead of appended to, so switching brands never
            // leaves the other brand's devices in the list.
            adapter.getDatas().clear();
            adapter.getDatas().addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_market_print_devices);
        RadioGroup printingModeGroup = findViewById(R.id.print_devices_printing_mode_group);
        emptyText = findViewById(R.id.print_devices_list_empty);
        ipGroup = findViewById(R.id.print_devices_ip_group);
        ipStubView = findViewById(R.id.print_devices_ip_stub);
        remarkEdt = findViewById(R.id.print_devices_edt_remark);
        devicesNameEdit = findViewById(R.id.print_devices_edt_name);
        ipEdit = findViewById(R.id.print_devices_edt_ip);
        brandListView = findViewById(R.id.print_devices_brand_list);
        brandListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PrintBrandAdapter(getContext());
        brandListView.setAdapter(adapter);

        TextView titleTxt = findViewById(R.id.print_devices_title);
        // An id of zero or less is treated as a new printer, which also goes to the server as
        // labelSettingId.
        titleTxt.setText(settingEntity.id <= 0 ? "新增打印机" : "编辑打印机");

        // When a print mode is already stored, MarketPrintClient.clearEscPrintMode is called with
        // the entity before getEscPrintMode reads it below.
        if (!TextUtils.isEmpty(settingEntity.printingMode)) {
            MarketPrintClient.getInstance().clearEscPrintMode(settingEntity);
        }
        if (settingEntity.connectType == 1) {
            ipEdit.setText(settingEntity.connectTypeDesc);
        }
        if (!TextUtils.isEmpty(settingEntity.remark)) {
            remarkEdt.setText(settingEntity.remark);
        }
        if (!TextUtils.isEmpty(settingEntity.printerName)) {
            SafeObject.setEditValue(devicesNameEdit, settingEntity.printerName);
        }
        //设备品牌
        RadioGroup brandGroup = findViewById(R.id.print_devices_brand_group);
        // Any brand name other than the first brand string selects the second brand's radio.
        brandGroup.check(TextUtils.equals("芯烨", settingEntity.brandTypeName) ? R.id.print_devices_xinye : R.id.print_devices_jiabo);
        // Attached after the initial check() call, so that check does not fire renderView; the
        // first render happens at the end of onCreate.
        brandGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.print_devices_xinye) {
                settingEntity.brandTypeName = "芯烨";
            } else {
                settingEntity.brandTypeName = "佳博";
            }
            ViewUtils.hideSoftInput(devicesNameEdit);
            renderView();
        });
        //打印设置
        if (MarketPrintClient.getInstance().getEscPrintMode(settingEntity) == EscPrintMode.IMAGE) {
            // The radio follows getEscPrintMode's result, and printingMode is overwritten with the
            // matching enum name, so it is never empty when saved even if nothing is changed.
            printingModeGroup.check(R.id.print_devices_printing_mode_img);
            settingEntity.printingMode = EscPrintMode.IMAGE.name();
        } else {
            printingModeGroup.check(R.id.print_devices_printing_mode_text);
            settingEntity.printingMode = EscPrintMode.TEXT.name();
        }
        // Changing the print mode only updates the entity; it needs no re-render.
        printingModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.print_devices_printing_mode_img) {
                    settingEntity.printingMode = EscPrintMode.IMAGE.name();
                } else {
                    settingEntity.printingMode = EscPrintMode.TEXT.name();
                }
            }
        });
        //设备类型
        RadioGroup typeGroup = findViewById(R.id.print_devices_type_group);
        // Only connectType 1 selects the network radio; any other value selects the USB radio.
        typeGroup.check(settingEntity.connectType == 1 ? R.id.print_devices_net_view : R.id.print_devices_server_view);
        // Also registered after the initial check(). Each switch hides the keyboard and
        // re-renders, rebuilding the USB list from the current devices.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.print_devices_net_view) {
                //ip打印
                settingEntity.connectType = 1;
            } else {
                //USB打印
                settingEntity.connectType = 2;
            }
            ViewUtils.hideSoftInput(devicesNameEdit);
            renderView();
        });

        //关闭窗口
        findViewById(R.id.print_devices_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.print_devices_cancel_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        //确定保存
        findViewById(R.id.print_devices_sure_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order and the first failure shows a toast and returns without
                // posting: name, then the IP (empty, then format) or the USB selection.
                String devicesName = devicesNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(devicesName)) {
                    ToastUitl.showShort("请输入打印机名称!");
                    return;
                }
                // Written before the remaining checks, so a later failure leaves the new name in
                // the entity, which the next attempt overwrites anyway.
                settingEntity.printerName = devicesName;

                String ipAddress = ipEdit.getText().toString().trim();
                // The IP field is read for both types, but it is only checked and stored for
                // connectType 1.
                if (settingEntity.connectType == 1) {
                    if (TextUtils.isEmpty(ipAddress)) {
                        ToastUitl.showShort("请输入打印机IP!");
                        return;
                    }
                    if (!ipAddress.matches(IP_REGEX)) {
                        ToastUitl.showShort("请输入有效的IP!");
                        return;
                    }
                    settingEntity.connectTypeDesc = ipAddress;
                } else {
                    // Uses the row the user checked, or the one renderView pre-checked from the
                    // saved setting.
                    PrintUsbEntity printUsbEntity = getSelectUsb();
                    if (printUsbEntity == null) {
                        ToastUitl.showShort("请选择USB设备!");
                        return;
                    }
                    // Stores only vendorId, productId and usbExtra as JSON. renderView reads this
                    // back and matches on vendorId and productId.
                    Map<String, Object> usbMap = new HashMap<>();
                    usbMap.put("vendorId", printUsbEntity.vendorId);
                    usbMap.put("productId", printUsbEntity.productId);
                    usbMap.put("usbExtra", printUsbEntity.usbExtra);
                    settingEntity.connectTypeDesc = GsonUtils.objectToJson(usbMap);
                }

                // An empty remark is sent as an empty string.
                settingEntity.remark = remarkEdt.getText().toString().trim();
                postValue();
            }
        });
        // Runs last so the views, the adapter and the initial connection type are all set before
        // the list is built.
        renderView();
    }

    /**
     * 保存数据
     */
    private void postValue() {
        // The progress indicator is dismissed in both callbacks. On failure the dialog stays open,
        // so the user can retry with the same entries.
        Progress.show(getContext());
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = Constant.getShopInfo();
        // The same labelSettingId field is used for both add and edit. merchantId and shopId come
        // from Constant.getShopInfo().
        HttpManager.buildPostRequest("cloudshop/editShopLabelSetting", "cloudshop/editShopLabelSetting",
                new ApiParameter()
                        .add("labelSettingId", settingEntity.id)
                        .add("merchantId", shopInfoBean.getMerchantId())
                        .add("shopId", shopInfoBean.getId())
                        .add("connectTypeDesc", settingEntity.connectTypeDesc)
                        .add("connectType", settingEntity.connectType)
                        .add("labelType", labelType)
                        .add("printingMode", settingEntity.printingMode)
                        .add("printerName", settingEntity.printerName)
                        .add("remark", settingEntity.remark)
                        .add("brandTypeName", settingEntity.brandTypeName))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        // The dialog is closed before the callback runs, so the callback sees it
                        // already dismissed.
                        Progress.dismiss();
                        AddPrintDevicesDialog.this.dismiss();
                        if (onValueChangeCallback != null) {
                            onValueChangeCallback.run(null);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * 获取选中的USB
     *
     * @return PrintUsbEntity
     */
    private PrintUsbEntity getSelectUsb() {
        // Returns the first entry with check set. The adapter's click handler keeps at most one
        // entry checked, and the caller treats null as "nothing selected".
        return CollectionCompat.find(adapter.getDatas(), new FilterExpressionAdapter<PrintUsbEntity>() {
            @Override
            public boolean filter(PrintUsbEntity printUsbEntity) {
                return printUsbEntity.check;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point point = ScreenUtils.getScreenSize(getContext());
            // Sizes the dialog relative to the screen: on a 1920×1080 screen that is 672 px wide
            // and 810 px tall.
            attributes.width = (int) (point.x * 0.35);
            attributes.height = (int) (point.y * 0.75);
            window.setAttributes(attributes);
        }
    }

    /**
     * Shows the filtered USB devices as single-choice rows; the check flag on each entity is the
     * selection state that getSelectUsb reads.
     */
    private static class PrintBrandAdapter extends CommonAdapter<PrintUsbEntity> {

        public PrintBrandAdapter(Context context) {
            super(context, R.layout.item_print_brand, new ArrayList<>());
        }

        /**
         * Builds "label    value": the label in #333333, four spaces, then the value in #999999.
         * The value goes through SafeObject.getString first.
         */
        private static SpannableStringBuilder createSpan(String label, String value) {
            return new SpanUtils()
                    .append(label)
                    .setForegroundColor(Color.parseColor("#333333"))
                    .append("    ")
                    .append(SafeObject.getString(value))
                    .setForegroundColor(Color.parseColor("#999999"))
                    .create();
        }

        @Override
        protected void convert(ViewHolder holder, PrintUsbEntity entity, int position) {
            View brandContainer = holder.getView(R.id.print_devices_brand_container);
            // The container's selected state and the box icon both follow entity.check, so
            // redrawing a row is enough to show a selection change.
            brandContainer.setSelected(entity.check);
            holder.setImageResource(R.id.print_devices_usb_check, entity.check ? R.drawable.box_you : R.drawable.box);

            TextView productNameTxt = holder.getView(R.id.print_devices_product_name);
            productNameTxt.setText(createSpan("供应商名称", entity.manufacturerName));

            TextView productNameUsbTxt = holder.getView(R.id.print_devices_path);
            productNameUsbTxt.setText(createSpan("产品名称", entity.productName));


            // The row with id print_devices_product_id shows the vendor ID, and
            // print_devices_vendor_id shows the product ID; each label matches the value shown,
            // not the view id.
            TextView productIdTxt = holder.getView(R.id.print_devices_product_id);
            productIdTxt.setText(createSpan("供应商ID", String.valueOf(entity.vendorId)));

            TextView vendorIdTxt = holder.getView(R.id.print_devices_vendor_id);
            vendorIdTxt.setText(createSpan("    产品ID", String.valueOf(entity.productId)));

            // Clears every entry's check, then sets this one and redraws all rows, so at most one
            // device is ever selected.
            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    for (PrintUsbEntity itemEntity : mDatas) {
                        itemEntity.check = false;
                    }
                    entity.check = true;
                    notifyDataSetChanged();
                }
            });
        }

    }
}
