package com.calratix.smartcitypad.app_print;

import java.util.Calendar;

/**
 * Time ranges of the print task and log queries, in epoch milliseconds. Each method returns
 * {end, start}: index 0 is the end of the range (last millisecond of its last day) and index 1 the
 * start (midnight of its first day); callers sort before querying, and the pruning of old tasks
 * and logs deletes everything at or before getWeekDay()[1].
 */
public class AppPrintUtils {

    /**
     * Today.
     */
    public static long[] toDayDate() {
        return dayRange(0, 0);
    }

    /**
     * Yesterday.
     */
    public static long[] getYesterdayDay() {
        return dayRange(-1, -1);
    }

    /**
     * The last seven days: the six days before today and today.
     */
    public static long[] getWeekDay() {
        return dayRange(-6, 0);
    }

    private static long[] dayRange(int firstDayOffset, int lastDayOffset) {
        Calendar start = startOfToday();
        start.add(Calendar.DAY_OF_MONTH, firstDayOffset);
        Calendar end = startOfToday();
        end.add(Calendar.DAY_OF_MONTH, lastDayOffset + 1);
        return new long[]{end.getTimeInMillis() - 1, start.getTimeInMillis()};
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
