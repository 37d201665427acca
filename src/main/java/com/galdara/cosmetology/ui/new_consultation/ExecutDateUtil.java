/*
 * Opens a date-time picker for a TextView and writes the chosen moment back into it as "yyyy-MM-dd
 * HH:mm:ss". The view's current text is parsed with that same pattern to preselect the picker, and
 * the range passed runs from now to five years ahead.
 */
package com.galdara.cosmetology.ui.new_consultation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class ExecutDateUtil {

    /**
     * 执行时间选择
     * @param context 上下文
     * @param textView 需要给定时间的TextView
     */
    public static void selectExecutDate(Context context, final TextView textView) {

        // The text is read with the same pattern onTimeSelect writes, so a value set by an earlier
        // pick can seed the next one.
        String executDateStr = textView.getText().toString();
        Calendar endDate = Calendar.getInstance();
        // Upper bound of the picker range, for example opening today gives an end five years
        // later; the start passed below is the current moment.
        endDate.add(Calendar.YEAR,5);

        new TimeSelectorHelper.Builder(context).setOnTimeSelectorListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", date));
            }
        }).setStartDate(Calendar.getInstance())
                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(executDateStr,"yyyy-MM-dd HH:mm:ss"))
                .setMode(null)
                .setEndDate(endDate)
                .build()
                .showDialog();
    }
}
