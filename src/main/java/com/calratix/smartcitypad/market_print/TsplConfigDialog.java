/*
 * Sends a one-off TSC command to the label printer described by the given ShopLabelSettingEntity,
 * from a fixed-size dialog with a switch and a send action. The switch only records its state in
 * firstInspection. Tapping the send text reads that state, builds an Ethernet or USB device from
 * the setting, picks one of two fixed byte sequences and enqueues a task on the shared
 * PrinterClient. A progress indicator stays up until the task's callback reports success or error.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.dravevex.printer.PrintCallback;
import com.dravevex.printer.PrintModel;
import com.dravevex.printer.PrinterClient;
import com.dravevex.printer.PrinterTask;
import com.dravevex.printer.UsbRebootCallback;
import com.dravevex.printer.command.TscCommand;
import com.dravevex.printer.devices.AndroidUsbDevices;
import com.dravevex.printer.devices.EthernetDevices;
import com.dravevex.printer.devices.PrinterDevices;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.DialogActionCreate;
import com.calratix.smartcitypad.cashier.DialogMenuAction;
import com.calratix.smartcitypad.cashier.FoodErrorTipManager;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TsplConfigDialog extends Dialog {
    /**
     * Read again on every send, so its connectType and connection fields decide the device each
     * time.
     */
    public final ShopLabelSettingEntity setting;
    private final Context mContext;
    private Switch statusSwitch;
    /**
     * Starts true, so the switch opens checked. It lives only as long as this dialog instance and
     * is read when sending, not when toggled.
     */
    private boolean firstInspection = true;

    public TsplConfigDialog(Context context, ShopLabelSettingEntity entity) {
        super(context, R.style.circle_base_dialog_style);
        this.setting = entity;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_tscl_config);
        initClicks();
    }

    private void initClicks() {
        statusSwitch = findViewById(R.id.tspl_config_first_inspection_status);
        // The initial state is set before the listener is attached, so this call does not fire
        // onCheckedChanged.
        statusSwitch.setChecked(firstInspection);
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                firstInspection = b;

            }
        });
        findViewById(R.id.tspl_config_first_inspection_txt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                setFirstInspectionCommand();
            }
        });
        findViewById(R.id.tspl_config_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Builds a fresh PrinterDevices on every tap, so a changed setting takes effect on the next
     * send without reopening the dialog.
     */
    private void setFirstInspectionCommand() {
        PrinterClient printerClient = MarketPrintClient.getInstance().getPrinterClient();

        PrinterDevices printerDevices;
        // Only connectType 1 takes the Ethernet branch; every other value, including 0 and unknown
        // codes, goes to USB. The Ethernet device gets connectTypeDesc plus fixed numeric
        // arguments.
        if (setting.connectType == 1) {
            //net
            printerDevices = new EthernetDevices(setting.connectTypeDesc, 9100, 3, 5000, 2000, null, null, null);
        } else {
            //usb
            UsbDevice usbDevices = MarketPrintHelper.findDevices(setting);
            // The reboot callback only shows a warning dialog with a single button that dismisses
            // it. It does not retry or re-enqueue the task.
            printerDevices = new AndroidUsbDevices(mContext, usbDevices, 5, PrintModel.TSC, new UsbRebootCallback() {
                @Override
                public void reboot() {
                    FoodErrorTipManager.getInstance().showMessage("⚠️打印警告", "打印失败,请检查或重启打印机!", new DialogActionCreate() {
                        @Override
                        public List<DialogMenuAction> getActionView(View dialogView) {
                            List<DialogMenuAction> actionViews = new ArrayList<>();
                            actionViews.add(new DialogMenuAction() {
                                @Override
                                public View getView(LinearLayout dialogContentView) {
                                    return ViewUtils.buildTextView(dialogContentView.getContext(), "我知道了");
                                }

                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            return actionViews;
                        }
                    });
                }
            });
        }

        // Shown before enqueueing; both onSuccess and onError dismiss it.
        Progress.show(mContext);

        // The two sequences match byte for byte except the last one, and only the switch state
        // chooses between them.
        byte[] labelCloseCommand = {(byte) 0x1F, 0x1B, (byte) 0x1F, 0x7F, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x34};
        byte[] labelOpenCommand = {(byte) 0x1F, 0x1B, (byte) 0x1F, 0x7F, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x23};

        TscCommand tscCommand = new TscCommand();
        byte[] commandData = firstInspection ? labelOpenCommand : labelCloseCommand;
        tscCommand.addCommand(commandData);


        // keepAlive is true only at API 25 (N_MR1) or lower. The task id is a random UUID with its
        // dashes removed, leaving 32 hex characters.
        printerClient.newTask(new PrinterTask.Builder()
                .setKeepAlive((Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) ? false : true)
                .setPrintModel(PrintModel.TSC)
                .setId(UUID.randomUUID().toString().replace("-", ""))
                .setDevices(printerDevices)
                .setCommand(tscCommand).build()).enqueue(new PrintCallback() {
            @Override
            public void onSuccess(PrinterTask task) {
                Progress.dismiss();
                ToastUitl.showShort("下发成功!");
            }

            @Override
            public void onError(PrinterTask task, int errorCode, String msg) {
                Progress.dismiss();
                // SafeObject.getString falls back to the fixed failure text in place of msg.
                ToastUitl.showShort(SafeObject.getString(msg, "下发失败!"));
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.dp2px(getContext(), 580);
            layoutParams.height = DensityUtils.dp2px(getContext(), 420);
            window.setAttributes(layoutParams);
        }
    }
}
