/*
 * Forwards a message to CommToast's short toast.
 */
package com.galdara.cosmetology.util;

import com.calratix.common.utils.CommToast;

public class ToastUitl {

    public static void showShort(String msg){
        CommToast.showShortMessage(msg);
    }
}
