/*
 * Keeps the currently selected table's facility id and a timestamp in shared preferences.
 * enableClearTable gives true only for that same facility, and only once more than four minutes
 * have passed since restTime last stored the time.
 */
package com.calratix.smartcitypad.newfoodfragment;

import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.app.MyApplication;

public class FoodTimerHelper {

    public static void saveTableId(int facilityId) {
        SpUtils.put(MyApplication.getInstance(), "food_table_current_facilityId", facilityId);
    }

    public static void restTime() {
        SpUtils.put(MyApplication.getInstance(), "food_table_time", System.currentTimeMillis());
    }

    public static boolean enableClearTable(int facilityId) {
        int currentId = (int) SpUtils.get(MyApplication.getInstance(),
                "food_table_current_facilityId",
                0);
        if (currentId == facilityId) {
            long time = (long) SpUtils.get(MyApplication.getInstance(), "food_table_time", 0l);
            // Uses a strict comparison, so the elapsed time must exceed 240000 ms; exactly four
            // minutes still returns false.
            return System.currentTimeMillis() - time > getDelayTime();
        } else {
            return false;
        }
    }

    /**
     * 4 * 60 * 1000 = 240000 milliseconds.
     */
    public static long getDelayTime() {
        // 4 分钟
        return 4 * 60 * 1000;
    }
}
