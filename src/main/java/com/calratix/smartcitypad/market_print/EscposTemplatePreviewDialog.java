/*
 * Dialog that shows one print template at a size close to its paper size. onCreate builds a title
 * from labelType, rounds the root view's corners, and adds one of two views. For labelType 1 it
 * adds a receipt view built by EscMarketPrintRender; for any other type it adds the template's
 * thumbnail image. onStart then sizes the window from the template's width and height. Receipt
 * items get sample text much as the list card gives them, but without font size changes or QR
 * image URLs.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class EscposTemplatePreviewDialog extends Dialog {

    private final MarketPrintModuleEntity entity;

    public EscposTemplatePreviewDialog(Context context, MarketPrintModuleEntity entity) {
        super(context, R.style.circle_base_dialog_style);
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_escpos_template_preview);
        TextView mTitleLabel = findViewById(R.id.template_preview_title);
        StringBuilder title = new StringBuilder();
        // Type 1 and type 2 each have their own title prefix, and every other labelType shares the
        // third.
        if (entity.labelType == 1) {
            title.append("小票");
        } else if (entity.labelType == 2) {
            title.append("标签机");
        } else {
            title.append("电子秤");
        }
        title.append("模板预览");
        mTitleLabel.setText(title.toString());

        View rootView = findViewById(R.id.escpos_preview_root);
        // Without clipping to the outline, the 12dp rounded rectangle set below would not cut the
        // background or children.
        rootView.setClipToOutline(true);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius and bounds are recomputed on every outline request, so the rounding
                // follows the view's current size.
                int radiusVal = DensityUtils.dp2px(getContext(), 12f);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusVal);
            }
        });
        findViewById(R.id.escpos_preview_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        if (entity.labelType == 1) {
            appendEscView();
        } else {
            appendTscView();
        }
    }

    /**
     * Non-receipt preview: the ImageView is sized in pixels to the width and height stored in the
     * style JSON, and FIT_XY stretches the thumbnail to fill exactly that box.
     */
    private void appendTscView() {
        ViewGroup container = findViewById(R.id.escpos_preview_container);
        EscMarketStyleEntity escMarketStyleEntity = GsonUtils.jsonToBean(entity.labelParmaJson, EscMarketStyleEntity.class);
        // An unparsable template leaves the container empty instead of failing.
        if (escMarketStyleEntity == null) return;
        ImageView targetIv = new ImageView(getContext());
        targetIv.setLayoutParams(new LinearLayout.LayoutParams(escMarketStyleEntity.width, escMarketStyleEntity.height));
        targetIv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(targetIv);
        GlideUtils.loadImage(targetIv.getContext(), escMarketStyleEntity.thumbnail, targetIv);
    }

    private void appendEscView() {
        ViewGroup container = findViewById(R.id.escpos_preview_container);
        EscMarketPrintRender printRender = new EscMarketPrintRender();
        EscMarketStyleEntity escMarketStyleEntity = GsonUtils.jsonToBean(entity.labelParmaJson, EscMarketStyleEntity.class);
        if (escMarketStyleEntity == null) return;
        // Goods column headers show their label as value; unlike the card, their font size is left
        // unchanged.
        for (MarketEscposEntity marketEscposEntity : escMarketStyleEntity.style.goods) {
            marketEscposEntity.value = SafeObject.getString(marketEscposEntity.hint, marketEscposEntity.originName);
        }
        setDefaultValue(escMarketStyleEntity.style.head);
        setDefaultValue(escMarketStyleEntity.style.footer);
        setDefaultValue(escMarketStyleEntity.style.customer);
        escMarketStyleEntity.goodsList = new ArrayList<>();
        // One placeholder goods row so each goods column renders a sample cell.
        escMarketStyleEntity.goodsList.add(createGoodItems());
        // This overload takes the template's paper width directly, while the card passes layout
        // params instead.
        View printView = printRender.buildPrintView(getContext(), escMarketStyleEntity, entity.width, .0f, false);
        container.addView(printView);
    }

    /**
     * Sets renderMan on every item. shopName, field1 and scanTip get the bare label, and all
     * others get the label plus ": ###". Image items are not special-cased, so they get label text
     * too.
     */
    private void setDefaultValue(List<MarketEscposEntity> entities) {
        for (MarketEscposEntity entity : entities) {
            entity.renderMan = true;
            if(TextUtils.equals("#{shopName}", entity.placeholder)) {
                entity.value = SafeObject.getString(entity.hint, entity.originName);
            } else if (TextUtils.equals("#{field1}", entity.placeholder)) {
                entity.value = SafeObject.getString(entity.hint, entity.originName);
            } else if (TextUtils.equals("#{scanTip}", entity.placeholder)) {
                entity.value = SafeObject.getString(entity.hint, entity.originName);
            } else {
                entity.value = SafeObject.getString(entity.hint, entity.originName) + ": ###";
            }
        }
    }

    private List<Map<String, String>> createGoodItems() {
        List<Map<String, String>> items = new ArrayList<>();
        Map<String, String> item = new HashMap<>();
        // Filler uses ### markers, where the card preview uses xxx.
        item.put("#{goodsName}", "###");
        item.put("#{unitPrice}", "##");
        item.put("#{goodsNum}", "##");
        item.put("#{goodsAmount}", "##");
        items.add(item);
        return items;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // getWindow can return null, in which case the dialog keeps its style's default size.
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            Point point = ScreenUtils.getScreenSize(getContext());
            // The paper width is converted with dot2px and then padded by the type-specific margin
            // below.
            int w = DensityUtils.dot2px(entity.width);
            if (entity.labelType == 1) {
                // Receipts are tall and scroll, so they take the screen height minus 120dp.
                wl.width = w + DensityUtils.dp2px(getContext(), 10);
                wl.height = point.y - DensityUtils.dp2px(getContext(), 120);
            } else {
                // Other types are sized to their own height, converted with dot2px, plus 100dp for
                // the title and close controls.
                wl.width = w + DensityUtils.dp2px(getContext(), 50);
                wl.height = DensityUtils.dot2px(entity.high) + DensityUtils.dp2px(getContext(), 100);
            }
            window.setAttributes(wl);
        }
    }
}
