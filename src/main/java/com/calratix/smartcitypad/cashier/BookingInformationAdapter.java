/*
 * Binds reservation records into list rows, each showing label/value lines plus a
 * deposit-deduction button. A tap on any row's button marks every record as selected, refreshes
 * all rows so every button shows the deducted state, then hands that row's entity to
 * onClickListener. updateSelect sets the flag on all records at once. setNewData replaces the list
 * contents in place.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.BookingInformationEntity;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

public class BookingInformationAdapter extends CommonAdapter<BookingInformationEntity> {
    public BookingInformationAdapter(Context context) {
        super(context, R.layout.item_book_inginformation, new ArrayList<>());
    }

    /**
     * Receives the entity whose deposit button was tapped; it is called through
     * NullSafeObject.execute after the rows are refreshed.
     */
    public Function<BookingInformationEntity> onClickListener;

    public void setOnClickListener(Function<BookingInformationEntity> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, BookingInformationEntity entity, int position) {
        //桌台
        TextView facilityName = (TextView) holder.getView(R.id.facilityName);
        setContent(facilityName, "桌台: ", entity.facilityName);
        //预定时间
        TextView reservationTime = (TextView) holder.getView(R.id.reservationTime);
        setContent(reservationTime, "时间: ", entity.reservationTime);
        //称呼
        TextView userName = (TextView) holder.getView(R.id.userName);
        setContent(userName, "称呼: ", entity.userName);
        //电话
        TextView userPhone = (TextView) holder.getView(R.id.userPhone);
        setContent(userPhone, "电话: ", entity.userPhone);
        //定金
        TextView depositText = (TextView) holder.getView(R.id.depositText);
        setContent(depositText, "定金: ", MathHelper.decimalFormat(Double.valueOf(entity.deposit)));

        //备注
        TextView remarkText = (TextView) holder.getView(R.id.remarkText);
        // The remark alone goes through SafeObject.getString; the other values are passed to
        // setContent as they are.
        setContent(remarkText, "备注: ", SafeObject.getString(entity.remark));

        TextView depositUse = (TextView) holder.getView(R.id.depositUse);
        depositUse.setOnClickListener(v->{
            // The loop flags every record, not only the tapped one, so after any tap all buttons
            // read 已抵扣. notifyDataSetChanged rebinds every row to show that state.
            for (BookingInformationEntity bookingInformationEntity : mDatas) {
                bookingInformationEntity.select = true;
            }
            notifyDataSetChanged();

            NullSafeObject.execute(onClickListener,listener->listener.run(entity));
        });

        // A fresh 4dp rounded background is built on each bind, so recycled rows never share one
        // drawable's colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 4.0F));

        // Both branches set the text and the colour, because a recycled row may still hold the
        // other state from its previous entity.
        if (entity.select) {
            depositUse.setText("已抵扣");
            gradientDrawable.setColor(Color.parseColor("#FF6D6D"));
        } else {
            depositUse.setText("抵扣定金");
            gradientDrawable.setColor(Color.parseColor("#5FB878"));
        }

        depositUse.setBackground(gradientDrawable);
    }

    /**
     * Builds one span: the label text1 in grey #999999, followed by the value text2 in dark
     * #333333.
     */
    private void setContent(TextView textView, String text1, String text2) {
        textView.setText(new SpanUtils()
                .append(text1)
                .setForegroundColor(Color.parseColor("#999999"))
                .append(text2)
                .setForegroundColor(Color.parseColor("#333333"))
                .create());
    }

    /**
     * Clears and refills the adapter's own list rather than swapping the reference; response must
     * be non-null for addAll.
     */
    public void setNewData(List<BookingInformationEntity> response) {
        mDatas.clear();
        mDatas.addAll(response);
        notifyDataSetChanged();
    }

    /**
     * updateSelect(false) returns every button to 抵扣定金 and the green background.
     */
    public void updateSelect(boolean isSelect){
        for (BookingInformationEntity data : mDatas) {
            data.select = isSelect;
        }
        notifyDataSetChanged();
    }
}
