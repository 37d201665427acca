// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry), written from this app's calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The settings a builder collects and a picker view reads when it is built.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    // year, month, day, hour, minute, second
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public boolean centerLabel = true;
    public boolean cyclic = false;

    public String cancelText = "取消";
    public String submitText = "确定";
    public String titleText = "";
    public int titleColor = Color.BLACK;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int titleBgColor = Color.WHITE;
    public int titleSize = 18;
    public int contentTextSize = 18;
    public int dividerColor = Color.LTGRAY;
    public int textColorCenter = Color.BLACK;

    public boolean outSideCancelable = true;
    public ViewGroup decorView;
    public boolean isDialog = false;
}
