/*
 * Adds nothing to BaseMode; every member comes from that superclass.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class NewServiceInfoDeatilBean extends BaseMode {
}
