/*
 * A DrawerLayout with no added behaviour; the shorter constructors chain to the three-argument one
 * with null attributes and default style 0.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomerDrawerLayout extends DrawerLayout {

	public CustomerDrawerLayout(Context context) {
		this(context, null);
	}

	public CustomerDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

}
