/*
 * Receives an activity result's request code, result code and data Intent, and returns a boolean.
 */
package com.calratix.common;

import android.content.Intent;

public interface OnActivityDelegate {
    boolean consumer(int requestCode, int resultCode, Intent data);
}
