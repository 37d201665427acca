/*
 * Reports the outcome from the reason field: no reason gives "成功", otherwise "失败 " followed by the
 * reason text.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class EffectMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        return TextUtils.isEmpty(data.reason) ? "成功" : "失败 " + data.reason;
    }
}
