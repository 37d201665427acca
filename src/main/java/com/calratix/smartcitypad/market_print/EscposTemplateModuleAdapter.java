/*
 * Shows each saved print template as a RecyclerView card with a preview and buttons to set as
 * default, edit, delete, copy and send. A single delegate handles every item. Its convert method
 * sizes the preview container, puts a preview view at index 0, and styles the header and default
 * button from the template's status. For receipt templates (labelType 1), setEscTemplate fills
 * every item with sample text and the shared EscMarketPrintRender draws it; other types show the
 * thumbnail named in their JSON. Button taps go to the EscposTemplateAdapterCallback set through
 * setCallback, and do nothing when none is set.
 */
package com.calratix.smartcitypad.market_print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.util.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EscposTemplateModuleAdapter extends MultiItemTypeAdapter<MarketPrintModuleEntity> {

    /**
     * May be null; every click listener checks it before calling.
     */
    private EscposTemplateAdapterCallback callback;
    /**
     * One renderer reused by every card, configured once in the constructor with spacing, line and
     * image margins.
     */
    private final EscMarketPrintRender printRender = new EscMarketPrintRender();

    public void setCallback(EscposTemplateAdapterCallback callback) {
        this.callback = callback;
    }

    public EscposTemplateModuleAdapter(Context context) {
        super(context, new ArrayList<MarketPrintModuleEntity>());
        this.printRender.setSpace(2);
        this.printRender.setLineMargin(5);
        this.printRender.setImageMargin(3);
        addItemViewDelegate(new ItemViewDelegate<MarketPrintModuleEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_market_template_escpos;
            }

            @Override
            public boolean isForViewType(MarketPrintModuleEntity item, int position) {
                // Always true, so every item is bound with this single layout.
                return true;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder holder, final MarketPrintModuleEntity entity, final int position) {
                FrameLayout container = holder.getView(R.id.template_container);
                // Receipt previews get 430dp of height and all other label types 300dp, converted
                // to pixels.
                int height = DensityUtils.dp2px(mContext, entity.labelType == 1 ? 430 : 300);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = height;
                container.setLayoutParams(params);
                // Previews are always inserted at index 0. When a recycled container holds more
                // than one child, the previous preview at index 0 is removed first, so rebinding
                // does not stack previews.
                if (container.getChildCount() > 1) container.removeViewAt(0);
                if (entity.labelType == 1) {
                    setEscTemplate(container, entity);
                } else {
                    setMarketTemplate(container, entity);
                }
                container.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Tapping the preview opens the larger preview dialog for this template.
                        new EscposTemplatePreviewDialog(mContext, entity).show();
                    }
                });

                ImageView typeIcon = holder.getView(R.id.template_img_type);
                // merchantId 0 marks a system template. The same test decides the icon here and
                // hides the edit and delete buttons further down.
                typeIcon.setImageResource(entity.merchantId == 0
                        ? R.drawable.ic_template_system
                        : R.drawable.ic_template_customer);

                ViewGroup header = holder.getView(R.id.template_module_head);
                holder.setText(R.id.template_module_name, entity.templateName);
                TextView defaultTxt = holder.getView(R.id.module_default);
                defaultTxt.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // A template that is already the default (status 1) ignores the tap.
                        if (entity.status != 1 && callback != null)
                            callback.setDefaultTemplate(entity);
                    }
                });
                int radiusVal = DensityUtils.dp2px(mContext, 4f);
                // GradientDrawable reads the radii as x/y pairs for top-left, top-right,
                // bottom-right and bottom-left, so only the header's two top corners are rounded.
                float[] floatArray = {radiusVal, radiusVal, radiusVal, radiusVal, 0, 0, 0, 0};
                GradientDrawable headDrawable = new GradientDrawable();
                GradientDrawable footerDrawable = new GradientDrawable();
                footerDrawable.setCornerRadius(radiusVal);

                // Status 1 marks the current default. It gets its own header, title and button
                // colors, and the button label reads as already default instead of offering to set
                // it.
                if (entity.status == 1) {
                    headDrawable.setColor(Color.parseColor("#2D8CF0"));
                    holder.setTextColor(R.id.template_module_name, Color.WHITE);
                    defaultTxt.setText("默认模板");
                    footerDrawable.setColor(Color.parseColor("#59FFFFFF"));
                    defaultTxt.setTextColor(Color.WHITE);
                } else {
                    headDrawable.setColor(Color.parseColor("#F3F7FF"));
                    holder.setTextColor(R.id.template_module_name, Color.parseColor("#2D8CF0"));
                    footerDrawable.setColor(Color.parseColor("#FFCE27"));
                    defaultTxt.setTextColor(Color.parseColor("#9F7B39"));
                    defaultTxt.setText("设为默认模板");
                }
                headDrawable.setCornerRadii(floatArray);
                header.setBackground(headDrawable);
                defaultTxt.setBackground(footerDrawable);
                // Receipts show only the paper width, e.g. "80mm"; other types show width by
                // height, e.g. "40mm x 30mm".
                if (entity.labelType == 1) {
                    holder.setText(R.id.template_module_width, entity.width + "mm");
                } else {
                    holder.setText(R.id.template_module_width, entity.width + "mm x " + entity.high + "mm");
                }
                holder.setText(R.id.template_module_create_time, entity.updateTime);
                boolean systemFlag = entity.merchantId == 0;
                // Edit is shown only for merchant templates.
                holder.setVisible(R.id.template_module_edit, !systemFlag);
                // Delete is hidden for system templates and also for the current default, so
                // neither can be removed from this card.
                if (entity.status == 1) {
                    holder.setVisible(R.id.template_module_delete, false);
                } else {
                    holder.setVisible(R.id.template_module_delete, !systemFlag);
                }
                // The send-to-shop button appears only for labelType 3.
                holder.setVisible(R.id.template_module_send, entity.labelType == 3);
                holder.setOnClickListener(R.id.template_module_send, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (callback != null) callback.sendSyncShop(entity);
                    }
                });
                holder.setOnClickListener(R.id.template_module_copy, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (callback != null) callback.copy(entity);
                    }
                });
                holder.setOnClickListener(R.id.template_module_edit, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (callback != null) callback.edit(entity);
                    }
                });
                holder.setOnClickListener(R.id.template_module_delete, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (callback != null) callback.delete(entity);
                    }
                });
            }
        });
    }

    /**
     * Non-receipt preview: parses the style JSON and places a full-width ImageView with 24dp side
     * margins and 12dp vertical margins. It returns without adding any view when the JSON does not
     * parse or labelerStyle is null or empty.
     */
    private void setMarketTemplate(FrameLayout container, MarketPrintModuleEntity entity) {
        EscMarketStyleEntity escMarketStyleEntity = GsonUtils.jsonToBean(entity.labelParmaJson, EscMarketStyleEntity.class);
        if (escMarketStyleEntity == null || escMarketStyleEntity.labelerStyle == null
                || escMarketStyleEntity.labelerStyle.isEmpty()) return;
        int space = DensityUtils.dp2px(mContext, 12f);
        int sideMargin = DensityUtils.dp2px(mContext, 24f);
        ImageView imageView = new ImageView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(sideMargin, space, sideMargin, space);
        imageView.setLayoutParams(params);
        container.addView(imageView, 0);
        // The ImageView is added even without a thumbnail, which leaves an empty area of the
        // card's height.
        if (!TextUtils.isEmpty(escMarketStyleEntity.thumbnail)) {
            GlideUtils.loadImage(mContext, escMarketStyleEntity.thumbnail, imageView);
        }
    }

    /**
     * Receipt preview: parses the template JSON and overwrites every item's value with sample
     * text. It adds one dummy goods row, then has printRender build the view. Head and footer are
     * filled with no module, while the customer section gets the module so its QR items receive
     * the module's account URLs.
     */
    private void setEscTemplate(FrameLayout container, MarketPrintModuleEntity entity) {
        EscMarketStyleEntity escMarketStyleEntity = GsonUtils.jsonToBean(entity.labelParmaJson, EscMarketStyleEntity.class);
        if (escMarketStyleEntity == null) return;
        setDefaultValue(null, escMarketStyleEntity.style.head);
        setDefaultValue(null, escMarketStyleEntity.style.footer);
        setDefaultValue(entity, escMarketStyleEntity.style.customer);
        for (MarketEscposEntity marketEscposEntity : escMarketStyleEntity.style.goods) {
            // Goods column headers are fixed at font size 11, and their value comes from
            // SafeObject.getString over hint and originName, with no sample suffix.
            marketEscposEntity.fontSize = 11;
            marketEscposEntity.value = SafeObject.getString(marketEscposEntity.hint, marketEscposEntity.originName);
        }
        escMarketStyleEntity.goodsList = new ArrayList<>();
        escMarketStyleEntity.goodsList.add(createGoodItems());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int space = DensityUtils.dp2px(mContext, 12f);
        // Paper of 58mm or less gets 38dp side margins and wider paper gets 24dp. For example,
        // width 58 gives 38dp and width 80 gives 24dp, so narrow receipts render narrower on the
        // card.
        int sideMargin = DensityUtils.dp2px(mContext, entity.width <= 58 ? 38 : 24);
        params.setMargins(sideMargin, space, sideMargin, space);
        View printView = printRender.buildPrintView(mContext, escMarketStyleEntity, params, false);
        // Index 0 keeps the preview beneath the container's other children and lets the next bind
        // remove it at the same index.
        container.addView(printView, 0);
    }

    /**
     * 设置模板预览默认值
     * @param printModuleEntity 模块，为空时按头部/底部处理
     * @param entities 模板项
     */
    private void setDefaultValue(MarketPrintModuleEntity printModuleEntity, List<MarketEscposEntity> entities) {
        // Each item gets font size 11 and renderMan true. With a module, shop_img and bd_img items
        // take the module's shopAccountUrl and bdAccountUrl, scanTip and field1 get the bare
        // label, and every other item gets the label plus ": ###". Without a module, only shopName
        // stays bare.
        for (MarketEscposEntity entity : entities) {
            entity.fontSize = 11;
            entity.renderMan = true;
            if (printModuleEntity != null) {
                if (TextUtils.equals(entity.type, "shop_img")) {
                    entity.value = printModuleEntity.shopAccountUrl;
                } else if (TextUtils.equals(entity.type, "bd_img")) {
                    entity.value = printModuleEntity.bdAccountUrl;
                } else if (TextUtils.equals("#{scanTip}", entity.placeholder)) {
                    entity.value = SafeObject.getString(entity.hint, entity.originName);
                } else if (TextUtils.equals("#{field1}", entity.placeholder)) {
                    entity.value = SafeObject.getString(entity.hint, entity.originName);
                } else {
                    entity.value = SafeObject.getString(entity.hint, entity.originName) + ": ###";
                }
            } else if(TextUtils.equals("#{shopName}", entity.placeholder)) {
                entity.value = SafeObject.getString(entity.hint, entity.originName);
            } else {
                entity.value = SafeObject.getString(entity.hint, entity.originName) + ": ###";
            }
            // QR code items, as decided by EscposRenderType.isQrCode, get imgWidth and imgHeight
            // of 5 for the small card preview.
            if (EscposRenderType.isQrCode(entity.type)) {
                entity.imgHeight = 5;
                entity.imgWidth = 5;
            }
        }
    }

    /**
     * A single sample goods row keyed by the same placeholders as the GOODS section, so every
     * goods column shows a filler value.
     */
    private List<Map<String, String>> createGoodItems() {
        List<Map<String, String>> items = new ArrayList<>();
        Map<String, String> item = new HashMap<>();
        item.put("#{goodsName}", "xxx");
        item.put("#{unitPrice}", "xx");
        item.put("#{goodsNum}", "xx");
        item.put("#{goodsAmount}", "xx");
        items.add(item);
        return items;
    }

    /**
     * Actions a card can trigger; each one receives the template bound to that card.
     */
    public interface EscposTemplateAdapterCallback {

        void sendSyncShop(MarketPrintModuleEntity templateEntity);

        void copy(MarketPrintModuleEntity templateEntity);

        void edit(MarketPrintModuleEntity templateEntity);

        void delete(MarketPrintModuleEntity templateEntity);

        void setDefaultTemplate(MarketPrintModuleEntity templateEntity);

    }
}
