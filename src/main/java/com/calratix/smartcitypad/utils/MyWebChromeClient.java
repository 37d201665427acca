/*
 * Adds nothing to its parent and only passes the activity up.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;

public class MyWebChromeClient extends MyNewWebChromeClient {

    public MyWebChromeClient(Activity context) {
        super(context);
    }
}
