/*
 * Shows the historical field as entered, falling back to "否" when it is null or empty.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class AllergyMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        return TextUtils.isEmpty(data.historical) ? "否" : data.historical;
    }
}
