/*
 * A click listener that is also Serializable, so it can go wherever a Serializable value is
 * required.
 */
package com.calratix.common.utils;

import android.view.View;

import java.io.Serializable;

public interface SerializableClick extends Serializable, View.OnClickListener {}
