/*
 * Six distinct int constants, 0 through 5. The nurse station detail screen switches on 3, 4 and 5
 * to choose which side panel to build.
 */
package com.galdara.cosmetology.ui.new_consultation.utils;

public class ConstantUtil {
    public static final int CONSULTATION_CUSTOMER_INFO_DETAIL = 0;
    public static final int CONSULTATION_BODY_INFO_DETAIL = 1;
    public static final int CONSULTATION_HISTORY_LIST = 2;
    public static final int NURSE_CUSTOMER_INFO_DETAIL = 3;
    public static final int NURSE_BODY_INFO_DETAIL = 4;
    public static final int NURSE_HISTORY_LIST = 5;
}
