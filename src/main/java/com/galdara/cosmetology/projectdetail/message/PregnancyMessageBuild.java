/*
 * Shows "是" only when pregnancy equals "1"; null, empty and every other value show "否".
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class PregnancyMessageBuild implements MessageProvider {

    @Override
    public String buildMessage(UserInfoEntity data) {
        return TextUtils.equals(String.valueOf(1), data.pregnancy) ? "是" : "否";
    }
}
