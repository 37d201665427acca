/*
 * Shows a dialog with a close control and a preview image loaded from a fixed remote address. Each
 * time the dialog starts, its window is sized to about two thirds of the screen width and to the
 * screen height less 120dp.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class ShopScaleDescriptionDialog extends Dialog {
    public ShopScaleDescriptionDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        setContentView(R.layout.dialog_shop_scale_description);
        // The close view is the only control wired here, and tapping it dismisses the dialog.
        findViewById(R.id.electronic_scale_add_good_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        ImageView scalePreviewDescription = findViewById(R.id.scale_preview_description_img);
        GlideUtils.loadImage(scalePreviewDescription.getContext(), "https://static.example/applicationFile/dianzichengzujianxinxishilitu.jpg", scalePreviewDescription);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // When the dialog has no window, sizing is skipped and the default size from the style is
        // kept.
        if (window == null) return;
        WindowManager.LayoutParams attributes = window.getAttributes();
        Point screenSize = ScreenUtils.getScreenSize(getContext());
        // The division runs before the multiplication, so a 1280-pixel-wide screen gives 1280 / 3
        // = 426, then 852, slightly under an exact two thirds.
        attributes.width = screenSize.x / 3 * 2;
        // The 120dp is converted to pixels first, so that much screen height always stays outside
        // the dialog whatever the density.
        attributes.height = screenSize.y - DensityUtils.dp2px(getContext(), 120);
        window.setAttributes(attributes);
    }
}
