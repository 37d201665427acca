/*
 * Binds SyncProductEntity records into rows that show barcode, name, price per gram weight, PLU,
 * status, creation time and a message text. The list starts empty and is replaced as a whole by
 * setNewData. Each row's delete button first asks for confirmation in a dialog. Only on confirm
 * does it pass the row position and entity to the callback set through setOnDeleteCallback, so the
 * adapter itself never removes a row.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

public class AbnormalCommodityAdapter extends CommonAdapter<SyncProductEntity> {

    /**
     * Receives (position, entity) after the user confirms a delete. If it is null, confirming only
     * closes the dialog.
     */
    private FunctionCompat2<Integer, SyncProductEntity> onDeleteCallback;

    public void setOnDeleteCallback(FunctionCompat2<Integer, SyncProductEntity> onDeleteCallback) {
        this.onDeleteCallback = onDeleteCallback;
    }

    public AbnormalCommodityAdapter(Context context) {
        super(context, R.layout.item_abnormal_commodity, new ArrayList<>());
    }

    @Override
    protected void convert(ViewHolder holder, SyncProductEntity entity, int position) {
        TextView barCodeTv = holder.getView(R.id.abnormal_goods_barcode);
        TextView nameTv = holder.getView(R.id.abnormal_goods_name);
        TextView priceTv = holder.getView(R.id.abnormal_goods_price);
        // Joins the formatted price and the formatted gram value with a slash and appends g,
        // giving text in the form price/gramg.
        String unitDesc = MathHelper.formatPrice(MathHelper.decimalFormat(Double.valueOf(entity.price))) + "/"
                + MathHelper.formatPrice(MathHelper.decimalFormat(Double.valueOf(entity.gram))) + "g";
        nameTv.setText(new SpanUtils().append(SafeObject.getString(entity.goodsName)).setForegroundColor(Color.parseColor("#ff333333")).create());
        priceTv.setText(new SpanUtils().append(unitDesc).setForegroundColor(Color.parseColor("#ff333333")).create());
        barCodeTv.setText(new SpanUtils().append(SafeObject.getString(entity.barCode)).setForegroundColor(Color.parseColor("#ff333333")).create());

        // The shown index is one-based, so position 0 displays as 1.
        holder.setText(R.id.abnormal_goods_position, String.valueOf(position + 1));
        holder.setText(R.id.abnormal_goods_plu, String.valueOf(entity.pluNo));
        // Status 1, 2 and 3 map to the normal, stop-selling and hidden labels. Any other value,
        // including 0, shows the deleted label.
        holder.setText(R.id.abnormal_goods_status, entity.goodsStatus == 1 ? "正常" : entity.goodsStatus == 2 ? "停售" : entity.goodsStatus == 3 ? "隐藏" : "删除");
        holder.setText(R.id.abnormal_goods_create_time, entity.createTime);
        holder.setText(R.id.abnormal_goods_reason, entity.writeMsg);

        holder.setOnClickListener(R.id.abnormal_goods_delete, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The delete callback runs only from the positive button; the cancel button just
                // closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("将从电子秤中删除该PLU编号对应商品")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (onDeleteCallback != null) {
                                    onDeleteCallback.run(position, entity);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * Replaces every row with the given list and redraws the whole list. The argument must be
     * non-null because addAll is called on it.
     */
    public void setNewData(List<SyncProductEntity> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
