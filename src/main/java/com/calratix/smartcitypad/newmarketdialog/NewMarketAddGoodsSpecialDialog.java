/*
 * Lets the user enter a shop special price for one goods item. The price and limit quantity are
 * typed through a KingKeyboard attached to the dialog, and the start and end dates are picked with
 * date pickers. Confirming builds a NewMarketShopOffersEntity from the item's goodsId and stockId,
 * the typed values and the chosen dates. It hands that entity to the listener without closing the
 * dialog, so the host decides when to dismiss. onStart sizes the window to its content and centres
 * it.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.entity.NewMarketAddGoodsSpecialItemEntity;
import com.calratix.smartcitypad.entity.NewMarketShopOffersEntity;
import com.calratix.smartcitypad.keyboard.KingKeyboard;

import java.util.Calendar;
import java.util.Date;

public class NewMarketAddGoodsSpecialDialog extends Dialog {
    private ImageView iv_close;
    private TextView tv_name,tv_cancel,tv_sure,tv_start_time,tv_end_time;
    private EditText et_price,et_number;
    /**
     * The goods item given by the caller; it supplies the displayed name and the ids copied into
     * the offer.
     */
    private NewMarketAddGoodsSpecialItemEntity entity;
    private NewMarketAddGoodsSpecialClickListener listener;
    private LinearLayout keyboardParent;                            // 键盘父布局
    private KingKeyboard kingKeyboard;
    /**
     * Hold the picked dates as yyyy-MM-dd strings. They stay empty if the user never picks a date,
     * and the offer then receives the empty string.
     */
    private String startTime = "";
    private String endTime = "";
    public void setListener(NewMarketAddGoodsSpecialClickListener l){
        this.listener = l;
    }

    public NewMarketAddGoodsSpecialDialog(@NonNull Context context, NewMarketAddGoodsSpecialItemEntity entity) {
        super(context, R.style.dialog_customer_style);
        this.entity = entity;
    }
    /**
     * Returns a Calendar set to now; it is used only to preselect today in both date pickers.
     */
    private Calendar getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_add_goods_special);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_price = (EditText) findViewById(R.id.et_price);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        keyboardParent = (LinearLayout) findViewById(R.id.keyboardParent);
        tv_name.setText(entity.goodsName);
        // Both the price and quantity fields are registered with the same keyboard type value.
        kingKeyboard = new KingKeyboard(this, keyboardParent, 1,true);
        kingKeyboard.setPadding(true);
        kingKeyboard.register(et_price,769);
        kingKeyboard.register(et_number,769);
        // Touch focus is switched off and any focus is cleared, so neither field takes focus while
        // the dialog opens. The delayed task below turns touch focus back on 300 ms after
        // onCreate.
        et_price.setFocusableInTouchMode(false);
        et_number.setFocusableInTouchMode(false);
        et_price.clearFocus();
        et_number.clearFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_price.setFocusableInTouchMode(true);
                et_number.setFocusableInTouchMode(true);
            }
        },300);
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the picker is printed and swallowed, and
                // the previous start date stays as it was.
                try {
                    Calendar calendar = getCurrentTime();
                    // The picker is limited to 2000-01-01 through 2100-12-31 in year-month-day
                    // mode. A selected date is stored and shown as yyyy-MM-dd, so the time of day
                    // is dropped.
                    TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(getContext())
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    startTime = DateUtils.formatDate("yyyy-MM-dd",date);
                                    tv_start_time.setText(startTime);
                                }
                            })
                            .setStartDate(TimeSelectorHelper.getCalendarByDate("2000-01-01", "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(TimeSelectorHelper.getCalendarByDate("2100-12-31", "yyyy-MM-dd"));
                    // Today's date is formatted and parsed back, so the preselected value carries
                    // no time part.
                    builder.setSelectedDate(TimeSelectorHelper.getCalendarByDate(DateUtils.formatDate("yyyy-MM-dd", calendar.getTime()), "yyyy-MM-dd"));
                    builder.build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar calendar = getCurrentTime();
                    // Uses the same picker setup as the start date but writes endTime. No ordering
                    // between start and end is enforced here, so both dates are passed on as
                    // chosen.
                    TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(getContext())
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    endTime = DateUtils.formatDate("yyyy-MM-dd",date);
                                    tv_end_time.setText(endTime);
                                }
                            })
                            .setStartDate(TimeSelectorHelper.getCalendarByDate("2000-01-01", "yyyy-MM-dd"))
                            .setEndDate(TimeSelectorHelper.getCalendarByDate("2100-12-31", "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD);
                    builder.setSelectedDate(TimeSelectorHelper.getCalendarByDate(DateUtils.formatDate("yyyy-MM-dd", calendar.getTime()), "yyyy-MM-dd"));
                    builder.build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The close icon and cancel both go through the overridden dismiss below.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping confirm does nothing at all, not even the price
                // check.
                if(listener != null){
                    // Price is the only required field. A blank or whitespace-only price shows a
                    // toast and stops. The quantity may be empty and is then sent as an empty
                    // string.
                    if(et_price.getText().toString().trim().equals("")){
                        ToastUitl.showShort("请输入店铺特价");
                        return;
                    }
                    NewMarketShopOffersEntity entity = new NewMarketShopOffersEntity();
                    // The ids are turned into strings for the offer. The outer class name is
                    // needed because the local variable entity shadows the field.
                    entity.goodsId = String.valueOf(NewMarketAddGoodsSpecialDialog.this.entity.goodsId);
                    entity.stockId = String.valueOf(NewMarketAddGoodsSpecialDialog.this.entity.stockId);
                    // Status is always 1 for offers created here.
                    entity.status = 1;
                    entity.stockPrice = et_price.getText().toString().trim();
                    entity.limitQuantity = et_number.getText().toString().trim();
                    entity.limitStartDate = startTime;
                    entity.limitEndDate = endTime;
                    // The dialog stays open after this call; closing it is left to the listener.
                    listener.onSureClick(entity);
                }
            }
        });
    }
    /**
     * Hides the soft input for both fields before closing, so the keyboard is not left open over
     * the screen behind.
     */
    public void dismiss(){
        ViewUtils.hideSoftInput(et_number);
        ViewUtils.hideSoftInput(et_price);
        super.dismiss();
    }
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Wraps the content in both directions and centres it. This is applied on every
            // onStart, so it holds each time the dialog is shown again.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
    /**
     * Receives the filled offer once confirm passes the price check.
     */
    public interface NewMarketAddGoodsSpecialClickListener{
        void onSureClick(NewMarketShopOffersEntity entity);
    }
}
