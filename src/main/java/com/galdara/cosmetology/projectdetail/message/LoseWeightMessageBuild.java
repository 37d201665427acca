/*
 * Shows the loseWeight text directly, falling back to "否" when the field is null or empty.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class LoseWeightMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        return TextUtils.isEmpty(data.loseWeight) ? "否" : data.loseWeight;
    }
}
