package com.calratix.common.utils;

import java.io.Serializable;

/**
 * One target of ShareBottomDialog: its icon and name.
 */
public class ShareAction implements Serializable {
    public int iconRes;
    public String name;
}
