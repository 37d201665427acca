/*
 * Builds a panel of three horizontal tag lists (image heights 4 to 9, rotations 0 to 270, and four
 * font size options) for editing one element held in a MarketEscposEntity. createView must run
 * first, because it creates the adapters and subtitle views that setEscposEntity then marks as
 * selected or enabled. setEscposEntity must run before any tag is tapped, since the tap handlers
 * write straight into that entity. Each list reports through its own callback: font size through
 * the value-change callback, rotation through the rotation callback, and image height through the
 * image-size callback.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.DrawableHelp;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.TagChildEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopScaleTemplatePropertiesView extends BaseViewContainer<Void> {
    private TextView heightSubTitleView;
    private TextView fontSizeSubTitleView;
    private TagTextChildAdapter fontSizeAdapter;
    /**
     * This is the entity being edited, and taps change its fields in place, so the caller's own
     * reference already holds the new value when a callback fires.
     */
    private MarketEscposEntity escposEntity;
    /**
     * This callback is optional: when it is null, font size taps are still stored in the entity,
     * but nobody is notified.
     */
    private Function<Void> onValueChangeCallback;
    /**
     * Unlike the other two callbacks, which are run with null, this one receives the edited entity
     * itself.
     */
    private Function<MarketEscposEntity> onImageSizeChangeCallback;
    private Function<Void> onRotationCallback;
    private TagTextChildAdapter rotationAdapter;
    private TagTextChildAdapter imageHeightAdapter;

    public ShopScaleTemplatePropertiesView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Void vo) {

    }

    public void setOnRotationCallback(Function<Void> onRotationCallback) {
        this.onRotationCallback = onRotationCallback;
    }

    public void setOnImageSizeChangeCallback(Function<MarketEscposEntity> onImageSizeChangeCallback) {
        this.onImageSizeChangeCallback = onImageSizeChangeCallback;
    }

    public void setOnValueChangeCallback(Function<Void> onValueChangeCallback) {
        this.onValueChangeCallback = onValueChangeCallback;
    }

    @Override
    public void refreshPage(Void input) {

    }

    /**
     * Barcode types enable the image height list and grey out font size, and every other type does
     * the reverse. Rotation stays enabled for all types.
     */
    public void setEscposEntity(MarketEscposEntity entity) {
        this.escposEntity = entity;
        boolean isCode = EscposRenderType.isBarCode(entity.type);
        setImageHeightValue(entity.imgHeight, isCode);
        setFontSize(entity.fontSize, !isCode);
        setRotationValue(entity.rotation);
    }

    /**
     * Selects the tag whose value equals fontSize, and when nothing matches (say a stored 15), no
     * tag is selected. The subtitle turns #333333 when enabled and #999999 when disabled.
     */
    private void setFontSize(int fontSize, boolean enable) {
        fontSizeSubTitleView.setTextColor(Color.parseColor(enable ? "#333333" : "#999999"));
        List<TagChildEntity> datas = fontSizeAdapter.getDatas();
        for (TagChildEntity entity : datas) {
            entity.select = entity.value == fontSize;
            entity.enable = enable;
        }
        // The whole range is notified so the adapter redraws every tag whose select or enable flag
        // may have changed.
        fontSizeAdapter.notifyItemRangeChanged(0, datas.size());
    }

    /**
     * Rotation tags are forced to enabled on every call, so only the selection really varies here.
     */
    private void setRotationValue(int rotation) {
        List<TagChildEntity> datas = rotationAdapter.getDatas();
        for (TagChildEntity entity : datas) {
            entity.select = entity.value == rotation;
            entity.enable = true;
        }
        rotationAdapter.notifyItemRangeChanged(0, datas.size());
    }

    /**
     * Works like setFontSize, matching tags against imgHeight and using the same subtitle colours.
     */
    private void setImageHeightValue(int imgHeight, boolean enable) {
        heightSubTitleView.setTextColor(Color.parseColor(enable ? "#333333" : "#999999"));
        List<TagChildEntity> datas = imageHeightAdapter.getDatas();
        for (TagChildEntity entity : datas) {
            entity.select = entity.value == imgHeight;
            entity.enable = enable;
        }
        imageHeightAdapter.notifyItemRangeChanged(0, datas.size());
    }

    @Override
    protected View createView() {
        View view = View.inflate(mContext, R.layout.view_escpos_shop_scale_template_properties, null);
        heightSubTitleView = view.findViewById(R.id.template_height_sub_title);
        fontSizeSubTitleView = view.findViewById(R.id.template_font_sub_title);
        initImageStyleHeight(view.findViewById(R.id.template_img_height_flowlayout));
        initRotationStyle(view.findViewById(R.id.template_img_rotation_flowlayout));
        setFontListStyle(view.findViewById(R.id.template_img_font_flowlayout));
        return view;
    }

    private void setFontListStyle(RecyclerView fontListView) {
        // With reverseLayout set to true, the first tag, 13x24, sits at the far end and 26x48 at
        // the start, which is the opposite order of the other two lists.
        fontListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
        fontListView.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1), Color.parseColor("#eeeeee")));
        List<TagChildEntity> list = new ArrayList<>();
        // Each label is paired with a stored value: 13x24 stores 14, 13x48 stores 16, 26x24 stores
        // 18 and 26x48 stores 20. setFontSize matches on these values, not on the labels.
        list.add(new TagChildEntity("13x24", 14));
        list.add(new TagChildEntity("13x48", 16));
        list.add(new TagChildEntity("26x24", 18));
        list.add(new TagChildEntity("26x48", 20));
        fontListView.setAdapter(fontSizeAdapter = new TagTextChildAdapter(mContext, list, new Function<TagChildEntity>() {
            @Override
            public void run(TagChildEntity params) {
                escposEntity.fontSize = params.value;
                callValueChange();
            }
        }));
    }

    private void initRotationStyle(RecyclerView rotationFlowLayout) {
        rotationFlowLayout.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rotationFlowLayout.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1), Color.parseColor("#eeeeee")));
        List<TagChildEntity> list = new ArrayList<>();
        // i * 90 over four steps gives 0, 90, 180 and 270, and each tag is labelled with its own
        // number.
        for (int i = 0; i < 4; i++) {
            int rotation = i * 90;
            list.add(new TagChildEntity(String.valueOf(rotation), rotation));
        }
        rotationFlowLayout.setAdapter(rotationAdapter = new TagTextChildAdapter(mContext, list, new Function<TagChildEntity>() {
            @Override
            public void run(TagChildEntity params) {
                // The rotation is written before the callback runs, so a listener holding the same
                // entity reads the new angle.
                escposEntity.rotation = params.value;
                if (onRotationCallback != null) {
                    onRotationCallback.run(null);
                }
            }
        }));
    }

    private void initImageStyleHeight(RecyclerView imageHeightFlowLayout) {
        imageHeightFlowLayout.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        imageHeightFlowLayout.setBackground(DrawableHelp.buildStrokeDrawable(DensityUtils.dp2px(mContext, 1), Color.parseColor("#eeeeee")));
        List<TagChildEntity> list = new ArrayList<>();
        // The bounds give six heights, 4 through 9, because 10 is excluded.
        for (int i = 4; i < 10; i++) {
            list.add(new TagChildEntity(String.valueOf(i), i));
        }
        imageHeightFlowLayout.setAdapter(imageHeightAdapter = new TagTextChildAdapter(mContext, list, new Function<TagChildEntity>() {
            @Override
            public void run(TagChildEntity params) {
                escposEntity.imgHeight = params.value;
                if (onImageSizeChangeCallback != null) {
                    onImageSizeChangeCallback.run(escposEntity);
                }
            }
        }));
    }

    /**
     * The null check lets the panel run without any listener attached.
     */
    private void callValueChange() {
        if (onValueChangeCallback != null) {
            onValueChangeCallback.run(null);
        }
    }

}
