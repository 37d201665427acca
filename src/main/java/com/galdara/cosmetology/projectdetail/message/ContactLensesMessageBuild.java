/*
 * Turns the contactLenses code into a display label.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class ContactLensesMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        // Null, empty or "0" all mean "不使用"; after that only "2" gets "硬镜", so "1" and any unknown
        // code fall to "软镜".
        if (TextUtils.isEmpty(data.contactLenses) || TextUtils.equals(String.valueOf(0), data.contactLenses)) {
            return "不使用";
        }
        return TextUtils.equals(String.valueOf(2), data.contactLenses) ? "硬镜" : "软镜";
    }
}
