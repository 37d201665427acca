/*
 * Wraps the third-party time picker builder with fixed labels, colours and texts. The Builder
 * collects the dates, the mode, the listener and an optional decor view. Its build method creates
 * a TimeSelectorHelper, which configures the underlying TimePickerBuilder at once in its
 * constructor. show then displays the picker inline, while showDialog switches it to a dialog
 * anchored at the bottom. getCalendarByDate turns text into a Calendar and falls back to the
 * current time.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSelectorHelper {
    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;
    private MODE mode = MODE.YMD;
    private TimePickerBuilder timePickerBuilder;
    /**
     * Assigned only by showDialog, and replaced on each call.
     */
    private TimePickerView timePickerView;

    public TimeSelectorHelper(Builder builder) {
        selectedDate = builder.selectedDate;
        startDate = builder.startDate;
        endDate = builder.endDate;
        this.mode = builder.mode;

        timePickerBuilder = new TimePickerBuilder(builder.context, builder.listener);
        // Each array selects year, month, day, hour, minute and second, in that order.
        if (mode == MODE.YMD) {
            timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        } else if (mode == MODE.YMDHM) {
            timePickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        } else if (mode == MODE.Y) {
            timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false});
        } else if (mode == MODE.YM) {
            timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        } else {
            timePickerBuilder.setType(new boolean[]{true, true, true, true, true, true});
        }
        // Configuration starts in non-dialog mode. showDialog switches it to dialog mode before
        // building.
        timePickerBuilder.setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)//标题文字大小
                .setTitleText("请选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.parseColor("#4987EA"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#4987EA"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#4987EA"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDecorView(builder.decorView)
                .isDialog(false);
    }

    /**
     * Gives callers access to the underlying builder, so they can change settings before show or
     * showDialog.
     */
    public TimePickerBuilder getTimePickerBuilder() {
        return timePickerBuilder;
    }

    /**
     * Builds a fresh picker on each call in the current mode, which is non-dialog unless
     * showDialog ran before.
     */
    public void show() {
        timePickerBuilder.build().show();
    }

    /**
     * The new title is stored in the shared builder, so later shows keep it.
     */
    public void showDialog(String title) {
        timePickerBuilder.setTitleText(title);
        showDialog();
    }

    /**
     * Each call builds a new picker view. The container is set to full width and pinned to the
     * bottom, and the window gets a slide animation when it exists.
     */
    public void showDialog() {
        timePickerBuilder.isDialog(true);
        timePickerView = timePickerBuilder.build();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        timePickerView.getDialogContainerLayout().setLayoutParams(params);
        Window dialogWindow = timePickerView.getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
        }
        timePickerView.show();

    }

    /**
     * Any exception, such as unparseable text, is logged and leaves the calendar at the current
     * time, so the result is never null. SimpleDateFormat is lenient by default, so an
     * out-of-range month rolls over into the next year.
     */
    public static Calendar getCalendarByDate(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            calendar.setTime(formatter.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * The numeric values are not read anywhere in this class.
     */
    public enum MODE {
        YMD(1),
        YMDHM(2),
        YM(4),
        Y(3);

        public int value;

        MODE(int value) {
            this.value = value;
        }

    }

    /**
     * The mode defaults to YMD. Values set on the Builder after build have no effect on a helper
     * that already exists.
     */
    public static class Builder {
        private Calendar selectedDate;
        private Calendar startDate;
        private Calendar endDate;
        private MODE mode = MODE.YMD;
        private OnTimeSelectListener listener;
        private Context context;
        private ViewGroup decorView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSelectedDate(Calendar selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public Builder setStartDate(Calendar startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate(Calendar endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setMode(MODE mode) {
            this.mode = mode;
            return this;
        }

        public Builder setOnTimeSelectorListener(OnTimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimeSelectorHelper build() {
            return new TimeSelectorHelper(this);
        }

    }
}
