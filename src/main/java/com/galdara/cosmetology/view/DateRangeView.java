/*
 * A begin–end date pair shown as two tappable texts. Tapping either text opens a bottom time
 * picker built with TimeSelectorHelper. The picker's bounds come from the other text and from
 * limits five years back or ahead of now. A chosen date is written back as yyyy-MM-dd, and the
 * optional callBack is notified. Because the texts are both the display and the stored state,
 * getBegin and getEnd return whatever was last picked or set.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.R;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateRangeView extends LinearLayout {


    private TextView txt_begin;
    private TextView txt_end;
    private TextView txt_divider;
    /**
     * Notified after every date pick on either side. It is package-visible and may be null.
     */
    callBack callBack;

    public DateRangeView(Context context) {
        this(context, null);
    }

    public DateRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_date_range, this);
        txt_begin = findViewById(R.id.txt_begin);
        txt_end = findViewById(R.id.txt_end);
        txt_divider = findViewById(R.id.txt_divider);

        // The begin picker allows dates from five years back up to now or the current end date,
        // whichever is earlier, and preselects the current begin text.
        txt_begin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    // If the end text does not parse, the helper returns the current time, so the
                    // upper bound becomes now.
                    Calendar beginUpper = TimeSelectorHelper.getCalendarByDate(getEnd(), "yyyy-MM-dd");
                    Calendar now = Calendar.getInstance();
                    if (beginUpper == null || beginUpper.after(now)) {
                        beginUpper = now;
                    }
                    TimeSelectorHelper.Builder builders = new TimeSelectorHelper.Builder(getContext());
                    builders.setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The same yyyy-MM-dd pattern is used when the text is parsed back, so
                            // a picked date survives the round trip.
                            txt_begin.setText(DateUtils.formatDate("yyyy-MM-dd", date));

                            if (callBack != null) {
                                callBack.toNetSure();
                            }
                        }
                    }).setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(getBegin(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD).setEndDate(beginUpper).build().showDialog();
                } catch (Exception e) {
                    // Any failure while building or showing the picker is only logged, and no
                    // dialog appears.
                    e.printStackTrace();
                }
            }
        });
        // The end picker's lower bound is the current begin text, or now if that text fails to
        // parse. Its upper bound is five years ahead of now.
        txt_end.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                try {
                    TimeSelectorHelper.Builder builders = new TimeSelectorHelper.Builder(getContext());
                    builders.setOnTimeSelectorListener(new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            txt_end.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                            if (callBack != null) {
                                callBack.toNetSure();
                            }
                        }
                    }).setStartDate(TimeSelectorHelper.getCalendarByDate(getBegin(), "yyyy-MM-dd"))
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(getEnd(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD).setEndDate(getEndLimit()).build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public String getBegin() {
        return txt_begin.getText().toString();
    }

    public String getEnd() {
        return txt_end.getText().toString();
    }

    public void setBegin(String text) {
        txt_begin.setText(text);
    }

    public void setEnd(String text) {
        txt_end.setText(text);
    }

    /**
     * The argument goes straight to setTextColor, so it must be a resolved colour int, not a
     * resource id.
     */
    public void setTextColor(int colorId) {
        txt_end.setTextColor(colorId);
        txt_begin.setTextColor(colorId);
        txt_divider.setTextColor(colorId);
    }

    /**
     * Recomputed on each tap, so the window moves with the current date.
     */
    private Calendar getStartLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -5);
        return calendar;
    }

    private Calendar getEndLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 5);
        return calendar;
    }

    public DateRangeView.callBack getCallBack() {
        return callBack;
    }

    public void setCallBack(DateRangeView.callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Has no parameters. Implementers read getBegin and getEnd to learn the new range.
     */
    public interface callBack {
        void toNetSure();
    }
}
