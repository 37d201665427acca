/*
 * Subclasses BaseActiveTheme without adding or overriding any members.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.constant.BaseActiveTheme;

public class ActiveTheme extends BaseActiveTheme {
}
