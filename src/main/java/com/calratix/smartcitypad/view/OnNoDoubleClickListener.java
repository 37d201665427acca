package com.calratix.smartcitypad.view;

import com.calratix.common.code.NoDoubleClickListener;

/**
 * The app package's name for NoDoubleClickListener: only a click more than 800 ms after the last
 * accepted one reaches onNoDoubleClick.
 */
public abstract class OnNoDoubleClickListener extends NoDoubleClickListener {
}
