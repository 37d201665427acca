/*
 * Contract for turning a loaded FoodPrintConfig into a string; it may return null.
 */
package com.calratix.smartcitypad.app_print.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratix.smartcitypad.app_print.FoodPrintConfig;

public interface TemplateParse {
    @Nullable
    String convert(@NonNull FoodPrintConfig printConfig);
}
