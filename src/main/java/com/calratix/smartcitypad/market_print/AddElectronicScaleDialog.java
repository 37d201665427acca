/*
 * Dialog for creating or editing one scale setting that connects either by IP address or through a
 * USB device chosen from those currently attached. It edits either a fresh entity that defaults to
 * IP and the 大华 brand, or the one SafeObject.copyObject returns for the given setting. Switching
 * connection type updates that entity, and renderView then toggles between the IP field and a USB
 * list read from UsbManager. On confirm it validates the name and the IP or USB choice, writes
 * them into the entity and posts everything to cloudshop/editShopLabelSetting. Only after the
 * request succeeds does it close and hand the entity to the callback set through
 * setOnValueChangeCallback.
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
import android.widget.RadioButton;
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
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.PrintUsbEntity;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class AddElectronicScaleDialog extends Dialog {
    /**
     * The entity the form edits: a new default one, or the result of SafeObject.copyObject on the
     * caller's entity.
     */
    private final ShopLabelSettingEntity settingEntity;
    /**
     * Sent unchanged as labelType in the save request.
     */
    private final int labelType;
    private final String IP_REGEX = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";

    //ui
    private RecyclerView brandListView;
    private PrintBrandAdapter adapter;
    private TextView emptyText;
    private EditText devicesNameEdit;
    private EditText ipEdit;
    private View ipGroup;
    private View ipStubView;
    private EditText remarkEdt;

    /**
     * Called with settingEntity after the server accepts it. If it is null, no one is notified.
     */
    private Function<ShopLabelSettingEntity> onValueChangeCallback;

    public void setOnValueChangeCallback(Function<ShopLabelSettingEntity> onValueChangeCallback) {
        this.onValueChangeCallback = onValueChangeCallback;
    }

    /**
     * A null settingEntity starts a new entry with connectType 1 (IP) and the brand 大华.
     */
    public AddElectronicScaleDialog(Context context, ShopLabelSettingEntity settingEntity, int labelType) {
        super(context, R.style.circle_base_dialog_style);
        this.labelType = labelType;
        if (settingEntity == null) {
            settingEntity = new ShopLabelSettingEntity();
            settingEntity.connectType = 1;
            settingEntity.brandTypeName = "大华";
        } else {
            settingEntity = SafeObject.copyObject(settingEntity, ShopLabelSettingEntity.class);
        }
        this.settingEntity = settingEntity;
    }

    /**
     * Syncs the views with settingEntity.connectType. A value of 1 shows the IP input; any other
     * value hides it and rebuilds the USB list from the devices attached right now. When the type
     * is 2, the JSON in connectTypeDesc is parsed, and the first attached device whose vendorId
     * and productId both match is pre-checked. This keeps an existing USB selection if that device
     * is still plugged in.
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

            UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

            PrintUsbEntity printUsbEntity = null;
            // Only type 2 is parsed as USB JSON. Other non-IP types leave printUsbEntity null, so
            // no row is pre-checked.
            if (settingEntity.connectType == 2) {
                printUsbEntity = GsonUtils.jsonToBean(settingEntity.connectTypeDesc, PrintUsbEntity.class);
            }

            List<PrintUsbEntity> list = CollectionCompat.map(deviceList.values(), device -> {
                PrintUsbEntity entity = new PrintUsbEntity();
                entity.productName = device.getProductName();
                entity.productId = device.getProductId();
                entity.vendorId = device.getVendorId();
                entity.manufacturerName = device.getManufacturerName();
                return entity;
            });
            if (printUsbEntity != null) {
                for (PrintUsbEntity usbEntity : list) {
                    // Both ids must match, and the break stops at the first match so at most one
                    // row is checked.
                    if (usbEntity.vendorId == printUsbEntity.vendorId && usbEntity.productId == printUsbEntity.productId) {
                        usbEntity.check = true;
                        break;
                    }
                }
            }

            // With no attached devices, a message naming the brand is shown in place of the list.
            if (list.size() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setText("未检测到 " + settingEntity.brandTypeName + " USB端口电子秤!");
                emptyText.setVisibility(View.VISIBLE);
            }
            // The adapter contents are replaced in place, so every switch to USB rescans the
            // devices and drops any earlier manual selection.
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the views, fills them from settingEntity, and wires the radio groups and buttons.
     * renderView is called last, so the view fields it reads are already assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_market_print_devices);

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


        ((TextView) findViewById(R.id.print_devices_title)).setText(settingEntity.id <= 0 ? "新增电子秤" : "编辑电子秤");
        // The IP field is filled only for IP connections, because for USB connectTypeDesc holds
        // JSON.
        if (settingEntity.connectType == 1) {
            ipEdit.setText(settingEntity.connectTypeDesc);
        }
        if (!TextUtils.isEmpty(settingEntity.remark)) {
            remarkEdt.setText(settingEntity.remark);
        }
        if (!TextUtils.isEmpty(settingEntity.printerName)) {
            SafeObject.setEditValue(devicesNameEdit, settingEntity.printerName);
        }

        // Hides one brand button and relabels the other as 大华, leaving 大华 as the only visible
        // brand.
        findViewById(R.id.print_devices_jiabo).setVisibility(View.GONE);
        ((RadioButton) findViewById(R.id.print_devices_xinye)).setText("大华");
        RadioGroup radioGroup = findViewById(R.id.print_devices_brand_group);
        // A saved brand other than 大华 checks the hidden button. The brand group has no listener,
        // so brandTypeName is never changed in this dialog.
        radioGroup.check(TextUtils.equals("大华", settingEntity.brandTypeName) ? R.id.print_devices_xinye : R.id.print_devices_jiabo);

        //去掉网络按钮左边距，隐藏服务器选项
        RadioButton netView = findViewById(R.id.print_devices_net_view);
        // The cast assumes the network button sits directly inside a RadioGroup.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) netView.getLayoutParams();
        layoutParams.leftMargin = 0;
        netView.setLayoutParams(layoutParams);
        findViewById(R.id.print_devices_server_view).setVisibility(View.GONE);

        RadioGroup bottomRadioGroup = findViewById(R.id.print_devices_type_group);
        // This runs before the listener is attached, so it does not trigger renderView. A non-IP
        // type checks the server button, which was just hidden.
        bottomRadioGroup.check(settingEntity.connectType == 1 ? R.id.print_devices_net_view : R.id.print_devices_server_view);
        // Any choice other than the network button sets connectType 2 (USB). The keyboard is then
        // hidden and the panel re-rendered.
        bottomRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.print_devices_net_view) {
                settingEntity.connectType = 1;
            } else {
                // 连接类型 1-ip 2-usb
                settingEntity.connectType = 2;
            }
            ViewUtils.hideSoftInput(devicesNameEdit);
            renderView();
        });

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
        findViewById(R.id.print_devices_sure_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: name first, then IP or USB. Each failure shows a toast and
                // returns without sending anything.
                String name = devicesNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUitl.showShort("请输入电子秤名称!");
                    return;
                }
                // printerName is written before the connection checks, so a failed IP or USB check
                // still leaves the new name on settingEntity.
                settingEntity.printerName = name;

                String ip = ipEdit.getText().toString().trim();
                if (settingEntity.connectType == 1) {
                    if (TextUtils.isEmpty(ip)) {
                        ToastUitl.showShort("请输入电子秤IP!");
                        return;
                    }
                    // The IP is trimmed before matching, so surrounding spaces do not cause a
                    // rejection.
                    if (!ip.matches(IP_REGEX)) {
                        ToastUitl.showShort("请输入有效的IP!");
                        return;
                    }
                    settingEntity.connectTypeDesc = ip;
                } else {
                    // getSelectUsb returns the checked row, or null when no row is checked.
                    PrintUsbEntity selectUsb = getSelectUsb();
                    if (selectUsb == null) {
                        ToastUitl.showShort("请选择USB设备!");
                        return;
                    }
                    // Stores the choice as JSON with vendorId and productId keys, the same fields
                    // renderView reads back through PrintUsbEntity to re-check the device.
                    Map<String, Integer> map = new HashMap<>();
                    map.put("vendorId", selectUsb.vendorId);
                    map.put("productId", selectUsb.productId);
                    settingEntity.connectTypeDesc = GsonUtils.objectToJson(map);
                }
                // The remark may be empty; it is sent as is.
                settingEntity.remark = remarkEdt.getText().toString().trim();
                postValue();
            }
        });
        renderView();

        devicesNameEdit.setHint("请输入电子秤名称");
    }

    /**
     * Shows a progress indicator and sends the whole setting. settingEntity.id goes out as
     * labelSettingId for both new and existing entries.
     */
    private void postValue() {
        Progress.show(getContext());
        // getMerchantId and getId are called directly on the result, so the shop info must be
        // present.
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        HttpManager.buildPostRequest("cloudshop/editShopLabelSetting", "cloudshop/editShopLabelSetting", new ApiParameter()
                        .add("labelSettingId", settingEntity.id)
                        .add("merchantId", shopInfo.getMerchantId())
                        .add("shopId", shopInfo.getId())
                        .add("connectTypeDesc", settingEntity.connectTypeDesc)
                        .add("connectType", settingEntity.connectType)
                        .add("labelType", labelType)
                        .add("printerName", settingEntity.printerName)
                        .add("remark", settingEntity.remark)
                        .add("brandTypeName", settingEntity.brandTypeName)
                )
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        // The progress indicator is dismissed on both outcomes. On failure the
                        // dialog stays open with the entered values, so the user can retry.
                        Progress.dismiss();
                        dismiss();
                        if (onValueChangeCallback != null) {
                            onValueChangeCallback.run(settingEntity);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        Progress.dismiss();
                        ToastUitl.showShort(errorMsg);
                    }
                });
    }

    /**
     * Returns the first row whose check flag is set. Both renderView and the row click handler
     * leave at most one row set.
     */
    private PrintUsbEntity getSelectUsb() {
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
        // Sizes the window to 35% of the screen width and 75% of its height. For example, a
        // 1920x1200 screen gives a 672x900 window.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            Point size = ScreenUtils.getScreenSize(getContext());
            params.width = (int) (size.x * 0.35);
            params.height = (int) (size.y * 0.75);
            window.setAttributes(params);
        }
    }


    /**
     * Lists the attached USB devices as rows that can be tapped to select one.
     */
    private static class PrintBrandAdapter extends CommonAdapter<PrintUsbEntity> {
        public PrintBrandAdapter(Context context) {
            super(context, R.layout.item_print_brand, new ArrayList<>());
        }

        /**
         * Builds a dark title, four spaces, then the value in grey.
         */
        private static SpannableStringBuilder createSpan(String title, String desc) {
            return new SpanUtils()
                    .append(title)
                    .setForegroundColor(Color.parseColor("#333333"))
                    .append("    ")
                    .append(SafeObject.getString(desc))
                    .setForegroundColor(Color.parseColor("#999999"))
                    .create();
        }

        @Override
        protected void convert(ViewHolder holder, PrintUsbEntity entity, int position) {
            // The container's selected state and the checkbox image both follow entity.check.
            holder.getView(R.id.print_devices_brand_container).setSelected(entity.check);
            holder.setImageResource(R.id.print_devices_usb_check, entity.check ? R.drawable.box_you : R.drawable.box);
            ((TextView) holder.getView(R.id.print_devices_product_name)).setText(createSpan("供应商名称", entity.manufacturerName));
            ((TextView) holder.getView(R.id.print_devices_path)).setText(createSpan("产品名称", entity.productName));
            ((TextView) holder.getView(R.id.print_devices_product_id)).setText(createSpan("供应商ID", String.valueOf(entity.vendorId)));
            ((TextView) holder.getView(R.id.print_devices_vendor_id)).setText(createSpan("    产品ID", String.valueOf(entity.productId)));
            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Clearing every flag before setting the tapped row's flag gives single
                    // selection. The full refresh also redraws the previously checked row as
                    // unchecked.
                    for (PrintUsbEntity entity : mDatas) {
                        entity.check = false;
                    }
                    entity.check = true;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
