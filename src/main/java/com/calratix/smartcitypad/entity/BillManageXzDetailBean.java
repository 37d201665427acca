/*
 * Extends BaseMode with no members of its own, so it carries only inherited ones.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class BillManageXzDetailBean extends BaseMode {
}
