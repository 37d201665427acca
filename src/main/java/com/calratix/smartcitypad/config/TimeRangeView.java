/*
 * Compound view showing a begin and an end date as "yyyy-MM-dd" text; tapping either opens a
 * year-month-day picker. A pick is written into its text view, then both current values are
 * reported to OnTimeChangeListener. The getters treat text containing any character flagged by
 * TextLayout.charIsChinese as unset and return null. Neither picker allows a date later than the
 * moment it opens. The end picker starts at the chosen begin date and will not open until a begin
 * date exists.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.TextLayout;

import java.util.Calendar;
import java.util.Date;

public class TimeRangeView extends LinearLayout {
    /**
     * 开始日期
     */
    private TextView txt_begin;
    /**
     * 结束日期
     */
    private TextView txt_end;
    /**
     * 分隔符
     */
    private TextView txt_divider;

    /**
     * Called after every pick and after clearTime; may be null.
     */
    private OnTimeChangeListener listener;

    /**
     * Run with a null argument at the start of every begin or end tap, even when the end tap is
     * then refused.
     */
    private Function<Void> onTimeClickListener;

    public void setOnTimeClickListener(Function<Void> onTimeClickListener) {
        this.onTimeClickListener = onTimeClickListener;
    }

    public void setListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    public TimeRangeView(Context context) {
        this(context, null);
    }

    public TimeRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates view_date_range into this LinearLayout itself, so the ids below resolve among
        // this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_date_range, this);
        txt_begin = findViewById(R.id.txt_begin);
        txt_end = findViewById(R.id.txt_end);
        // Both date fields get the same minimum width, read in pixels from the z80 dimension.
        int min = context.getResources().getDimensionPixelOffset(R.dimen.z80);
        txt_end.setMinWidth(min);
        txt_begin.setMinWidth(min);
        txt_divider = findViewById(R.id.txt_divider);
        txt_begin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                try {
                    if (onTimeClickListener != null){
                        // Runs before the picker is built, so it fires even if building the picker
                        // throws.
                        onTimeClickListener.run(null);
                    }
                    TimeSelectorHelper.Builder timerBuilder = new TimeSelectorHelper.Builder(getContext())
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String time = DateUtils.formatDate("yyyy-MM-dd", date);
                                    txt_begin.setText(time);
                                    if (listener != null) {
                                        // Reports the new begin together with the unchanged end,
                                        // which may be null or earlier than the new begin.
                                        listener.onTimeChange(time, getEnd());
                                    }
                                }
                            })
                            .setEndDate(getEndTime())
                            .setMode(TimeSelectorHelper.MODE.YMD);
                    String beginTime = getBegin();
                    if (!TextUtils.isEmpty(beginTime)) {
                        // Preselects the current begin, parsed with the same pattern used when
                        // writing it.
                        timerBuilder.setSelectedDate(TimeSelectorHelper.getCalendarByDate(beginTime, "yyyy-MM-dd"));
                    }
                    timerBuilder.build().showDialog("请选择开始时间");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txt_end.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                try {
                    if (onTimeClickListener != null){
                        onTimeClickListener.run(null);
                    }
                    final String beginTime = getBegin();
                    // Without a begin date, a toast is shown and the end picker does not open.
                    if (TextUtils.isEmpty(beginTime)) {
                        ToastUitl.showShort("请选择开始时间!");
                        return;
                    }

                    TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(getContext())
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String time = DateUtils.formatDate("yyyy-MM-dd", date);
                                    txt_end.setText(time);
                                    if (listener != null) {
                                        listener.onTimeChange(getBegin(), time);
                                    }
                                }
                            })
                            .setStartDate(TimeSelectorHelper.getCalendarByDate(beginTime, "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(getEndTime());
                    String endTime = getEnd();
                    if (!TextUtils.isEmpty(endTime)) {
                        builder.setSelectedDate(TimeSelectorHelper.getCalendarByDate(endTime, "yyyy-MM-dd"));
                    }
                    builder.build().showDialog("请选择结束时间");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built fresh on every tap, so the latest selectable date follows the clock rather than the
     * time the view was created.
     */
    private Calendar getEndTime() {
       Calendar calendar =  Calendar.getInstance();
       calendar.setTimeInMillis(System.currentTimeMillis());
       return calendar;
    }

    /**
     * Both fields become empty, and the listener then receives ("", "") because empty text
     * contains no flagged characters.
     */
    public void clearTime() {
        txt_begin.setText("");
        txt_end.setText("");
        if (listener != null) {
            listener.onTimeChange(getBegin(), getEnd());
        }
    }

    public void setTextColors(int color) {
        txt_begin.setTextColor(color);
        txt_end.setTextColor(color);
        txt_divider.setTextColor(color);
    }

    public void setDiverText(String content) {
        txt_divider.setText(content);
    }

    /**
     * TextView.setTextSize(float) uses sp units; the divider keeps its size.
     */
    public void setTextSizeSp(float size) {
        txt_begin.setTextSize(size);
        txt_end.setTextSize(size);
    }

    /**
     * Pixel units; the divider again keeps its size.
     */
    public void setTestSize(int size) {
        txt_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        txt_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 获取开始时间
     *
     * @return
     */
    public String getBegin() {
        String value = txt_begin.getText().toString();
        // Returns null when the text holds any flagged character, otherwise the raw text, which is
        // "" after clearTime.
        return isChinese(value) ? null :value;
    }

    /**
     * 获取结束时间
     *
     * @return
     */
    public String getEnd() {
        String value = txt_end.getText().toString();
        return isChinese(value) ? null : value;
    }

    /**
     * Writes the text directly with no listener call; a picker opened later parses this text with
     * the yyyy-MM-dd pattern.
     */
    public void setEnd(String text) {
        txt_end.setText(text);
    }

    public void setBegin(String text) {
        txt_begin.setText(text);
    }

    /**
     * Stops at the first flagged character; an empty string gives false.
     */
    private boolean isChinese(String content) {
        char[] chars = content.toCharArray();
        boolean isChinese = false;
        for (char aChar : chars) {
            if (TextLayout.charIsChinese(aChar)) {
                isChinese = true;
                break;
            }
        }
        return isChinese;
    }

    /**
     * Each side comes from getBegin, getEnd or a freshly formatted date, so either may be null or
     * an empty string.
     */
    public interface OnTimeChangeListener {
        /**
         * 监听时间时候改变
         *
         * @param begin
         * @param end
         */
        void onTimeChange(String begin, String end);
    }
}
