/*
 * Lists the elements of a print template as a menu, each row showing a name and a visibility
 * checkbox, and mutates the entities in place. Selection is single: setNewData and row clicks
 * clear every select flag, then set one. The checkbox toggles visible, and for QR code entries it
 * keeps the other QR entry and the scan-tip entry consistent with it. Both kinds of click report
 * the entity to onItemClick, and a checkbox toggle also reports it to onVisibleChange when that is
 * set.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;

import java.util.ArrayList;
import java.util.List;

public class TemplatePropertiesMenuAdapter extends CommonAdapter<MarketEscposEntity> {

    /**
     * Required and not null-checked, so it must be non-null. It fires on row clicks and also on
     * checkbox toggles.
     */
    private final Function<MarketEscposEntity> onItemClick;
    /**
     * Optional. When null, visibility toggles are reported only through onItemClick.
     */
    private Function<MarketEscposEntity> onVisibleChange;

    public void setOnVisibleChange(Function<MarketEscposEntity> onVisibleChange) {
        this.onVisibleChange = onVisibleChange;
    }

    public TemplatePropertiesMenuAdapter(Context context, Function<MarketEscposEntity> onItemClick) {
        super(context, R.layout.item_market_escpos_menu, new ArrayList<>());
        this.onItemClick = onItemClick;
    }

    /**
     * Resets select on the caller's own entity objects and selects the first one. An empty list
     * just empties the menu. The references are copied into mDatas, so later edits to the entities
     * show here, but later changes to the list itself do not.
     */
    public void setNewData(List<MarketEscposEntity> entities) {
        for (MarketEscposEntity escposEntity : entities) {
            escposEntity.select = false;
        }

        if (entities.size() > 0) {
            entities.get(0).select = true;
        }
        mDatas.clear();
        mDatas.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final MarketEscposEntity entity, int i) {
        holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                for (MarketEscposEntity escposEntity : mDatas) {
                    escposEntity.select = false;
                }
                entity.select = true;
                notifyDataSetChanged();
                onItemClick.run(entity);
            }
        });

        ImageView marketEscposMenuBox = holder.getView(R.id.escpos_template_menu_box);
        TextView marketEscposMenuName = holder.getView(R.id.escpos_template_menu_name);

        // Trailing spaces are appended to the displayed name.
        marketEscposMenuName.setText(entity.originName + "    ");
        marketEscposMenuBox.setSelected(entity.visible);
        marketEscposMenuBox.setImageResource(entity.visible ? R.drawable.box_you : R.drawable.box);
        marketEscposMenuBox.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Flipped first, so the QR rules below see the new value.
                entity.visible = !entity.visible;

                if (EscposRenderType.isQrCode(entity.type)) {
                    // Trace with QR A hidden, QR B shown and the tip shown. Checking A hides B and
                    // keeps the tip shown. Then unchecking A, with B hidden, hides the tip.
                    MarketEscposEntity scanEscpos = findOtherQrCode(entity);
                    MarketEscposEntity scanTipEscpos = findScanTip();

                    if (scanEscpos != null && scanEscpos.visible && entity.visible) {
                        scanEscpos.visible = false;
                    }

                    if (scanEscpos != null && !scanEscpos.visible && !entity.visible && scanTipEscpos != null) {
                        scanTipEscpos.visible = false;
                    }

                    // The tip is shown whenever either QR entry ends up visible. This step runs
                    // after the hide step, so it wins.
                    if ((entity.visible || (scanEscpos != null && scanEscpos.visible)) && scanTipEscpos != null) {
                        scanTipEscpos.visible = true;
                    }
                }

                notifyDataSetChanged();

                // Fires even though the select flags are unchanged by a toggle.
                onItemClick.run(entity);

                if (onVisibleChange != null) {
                    onVisibleChange.run(entity);
                }
            }
        });
    }

    /**
     * Finds the first entry whose placeholder is "#{scanTip}". Callers null-check the result for
     * the case where no entry matches.
     */
    private MarketEscposEntity findScanTip() {
        return CollectionCompat.find(mDatas, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity item) {
                return TextUtils.equals(item.placeholder, "#{scanTip}");
            }
        });
    }

    /**
     * Finds the first QR-type entry whose type string differs from the given entry's type. Two QR
     * entries of the same type are therefore never paired.
     */
    private MarketEscposEntity findOtherQrCode(final MarketEscposEntity escposEntity) {
        return CollectionCompat.find(mDatas, new FilterExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean filter(MarketEscposEntity item) {
                return EscposRenderType.isQrCode(item.type) && !TextUtils.equals(escposEntity.type, item.type);
            }
        });
    }
}
