/*
 * Shows one table's QR card in a centered dialog, built from the same item layouts the list uses.
 * The template id picks both the layout and the sizes: 1 and 2 select their own layouts, and any
 * other value falls back to the normal one. onCreate inflates the card and sets its height, and
 * onStart then sets the window width once the window exists. Both buttons only dismiss the dialog.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletra.encoding.EncodingHandler;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.constant.Constant;

public class QrCodeDetailDialog extends Dialog {

    private final TableInfoEntity mEntity;
    /**
     * The three helper methods branch on this value separately, so a value outside 0..2 gets the
     * normal layout but the 420 dp card height.
     */
    private final int templateId;

    public QrCodeDetailDialog(Context context, TableInfoEntity entity, int templateId) {
        super(context, R.style.circle_base_dialog_style);
        this.mEntity = entity;
        this.templateId = templateId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_qrcode_detail);
        findViewById(R.id.qrCodeClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.qrCodeSure).setOnClickListener(v -> dismiss());

        ViewGroup view = findViewById(R.id.qrCodeContainer);
        View child = createViewByTemplateId();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // 35 dp side margins inset the card inside its container.
        params.rightMargin = params.leftMargin = DensityUtils.dp2px(getContext(), 35);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The fixed height overrides MATCH_PARENT; for example, template 1 gets 304 dp converted
        // to pixels.
        params.height = getCodeContainerHeight();
        view.addView(child, params);
    }

    private Point getContainerSize() {
        // Only x is read, in onStart, so the window is 300 dp wide for every template.
        switch (templateId) {
            case 1:
                return new Point(
                        DensityUtils.dp2px(getContext(), 300),
                        DensityUtils.dp2px(getContext(), 420)
                );
            case 2:
                return new Point(
                        DensityUtils.dp2px(getContext(), 300),
                        DensityUtils.dp2px(getContext(), 523)
                );
            default:
                return new Point(
                        DensityUtils.dp2px(getContext(), 300),
                        DensityUtils.dp2px(getContext(), 390)
                );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        // getWindow() can return null, in which case the default window size stays.
        if (window == null) return;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only the width is changed; the height keeps the window's existing value.
        attributes.width = getContainerSize().x;
        window.setAttributes(attributes);
    }

    private int getCodeContainerHeight() {
        int dp;
        // Card heights per template: 0 gives 272 dp, 1 gives 304 dp, and any other value gives 420
        // dp.
        if (templateId == 0) dp = 272;
        else if (templateId == 1) dp = 304;
        else dp = 420;
        return DensityUtils.dp2px(getContext(), dp);
    }

    // Reuses the list item layout: the savable view is detached from its inflated parent
    private View createViewByTemplateId() {
        View childContainer;
        if (templateId == 1) {
            childContainer = View.inflate(getContext(), R.layout.item_qr_code_template_1, null);
        } else if (templateId == 2) {
            childContainer = View.inflate(getContext(), R.layout.item_qr_code_template_2, null);
        } else {
            childContainer = View.inflate(getContext(), R.layout.item_qr_code_normal, null);
        }
        View child = childContainer.findViewById(R.id.qoCodeSaveView);
        // The layout is inflated with a null root, so the savable view still has its inflated
        // parent. It must be removed from that parent before addView, which throws for a view that
        // already has one.
        ViewGroup parent = (ViewGroup) child.getParent();
        parent.setVisibility(View.GONE);
        parent.removeView(child);
        TextView shopName = child.findViewById(R.id.shopName);
        // Only some layouts contain a shopName view, hence the null check.
        if (shopName != null) {
            shopName.setText(Constant.getShopInfo().getShopName());
        }
        ImageView qrCode = child.findViewById(R.id.qrCode);
        // The encoded content carries the table's facility id as f and the current shop id as s.
        int shopId = Constant.getShopInfo().getId();
        // The QR code is encoded synchronously here at 100 dp, whereas the list generates its
        // codes through LoadBitmapAsyncTask.
        qrCode.setImageBitmap(
                EncodingHandler.createQRCode(
                        "https://share.qrcode-host.example/trader/catering/dist/#/addCust?f=" + mEntity.facilityId + "&s=" + shopId,
                        DensityUtils.dp2px(getContext(), 100)
                )
        );
        ((TextView) child.findViewById(R.id.tableName))
                .setText(mEntity.facilityName);
        return child;
    }
}
