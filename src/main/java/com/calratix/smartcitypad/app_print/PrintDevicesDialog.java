/*
 * Dialog for entering a printer's name, IP address and type, used both to create a printer (id 0
 * or less) and to edit one. onCreate fills the fields when editing and validates input on confirm.
 * After dismissing, it hands the callback a fresh PrinterDeviceEntity that carries the original
 * id. onStart sizes the window relative to the screen.
 */
package com.calratix.smartcitypad.app_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class PrintDevicesDialog extends Dialog {
    /**
     * 1 when the network radio button is checked and 2 for the other option; it starts at 1 and
     * the group's listener keeps it in sync.
     */
    private int printerDeviceType = 1;
    private EditText devicesNameEdit;
    private EditText ipEdit;
    private Function<PrinterDeviceEntity> callback;
    /**
     * Never null, because a missing entity is replaced by an empty one; it is read for its id and,
     * when editing, its initial values, and is not modified.
     */
    private final PrinterDeviceEntity deviceEntity;
    private View rootView;

    public PrintDevicesDialog(Context context, PrinterDeviceEntity entity) {
        super(context, R.style.circle_base_dialog_style);
        if (entity == null) {
            this.deviceEntity = new PrinterDeviceEntity();
        } else {
            this.deviceEntity = entity;
        }
    }

    public void setCallback(Function<PrinterDeviceEntity> callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through rootView, which onCreate assigns; the close, cancel and
        // confirm buttons all close the dialog through here.
        ViewUtils.hideSoftInput(rootView);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_devices);
        // Not cancelable, so back presses and outside taps do nothing; the three buttons are the
        // only way out.
        setCancelable(false);
        ((TextView) findViewById(R.id.print_devices_title_view)).setText(deviceEntity.id <= 0 ? "创建打印机" : "编辑打印机");
        rootView = findViewById(R.id.print_devices_root);
        final RadioGroup typeGroup = findViewById(R.id.print_devices_type_group);
        // Registered before typeGroup.check below, so that preselecting the edited entity's type
        // also updates printerDeviceType.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == R.id.print_devices_net_view) {
                    printerDeviceType = 1;
                } else {
                    printerDeviceType = 2;
                }
            }
        });

        ImageView close = findViewById(R.id.print_devices_close_view);
        devicesNameEdit = findViewById(R.id.print_devices_edt_name);
        ipEdit = findViewById(R.id.print_devices_edt_ip);
        // Fields are prefilled only for an existing printer; setSelection puts the cursor after
        // the name.
        if (deviceEntity.id > 0) {
            typeGroup.check(deviceEntity.printerDeviceType == 1 ? R.id.print_devices_net_view : R.id.print_devices_server_view);
            ipEdit.setText(deviceEntity.address);
            devicesNameEdit.setText(deviceEntity.deviceName);
            devicesNameEdit.setSelection(deviceEntity.deviceName.length());
        }

        close.setColorFilter(Color.parseColor("#999999"));
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.print_devices_cancel_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.print_devices_sure_view).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Checks run in order: name, then non-empty IP, then IP format. Each failure shows
                // its own toast and leaves the dialog open.
                String deviceName = devicesNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUitl.showShort("请输入名称");
                    return;
                }

                String ip = ipEdit.getText().toString().trim();
                if (TextUtils.isEmpty(ip)) {
                    ToastUitl.showShort("请输入IP");
                    return;
                }

                if (!ip.matches(IP_REGEX)) {
                    ToastUitl.showShort("请输入有效的IP!");
                    return;
                }
                // The dialog is dismissed before the callback runs, and the callback gets a new
                // entity rather than the one passed in; copying id lets the receiver tell an edit
                // from a create.
                dismiss();
                if (callback != null) {
                    PrinterDeviceEntity entity = new PrinterDeviceEntity();
                    entity.address = ip;
                    entity.deviceName  = deviceName;
                    entity.printerDeviceType = printerDeviceType;
                    entity.id = deviceEntity.id;
                    callback.run(entity);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point screenSize = ScreenUtils.getScreenSize(getContext());
            // Width is 40% of the screen width and height is half the screen height, so 1920x1080
            // gives 768x540; the cast and integer division drop any fraction.
            attributes.width = (int) (screenSize.x * 0.4);
            attributes.height = screenSize.y / 2;
            window.setAttributes(attributes);
        }
    }


    private final String IP_REGEX = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";
}
