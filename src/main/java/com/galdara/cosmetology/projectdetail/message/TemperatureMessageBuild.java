/*
 * Returns the temperature text, turning null or empty into an empty string; a non-empty value
 * passes through untouched.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class TemperatureMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        // This check keeps a null field from reaching callers as null.
        if (TextUtils.isEmpty(data.temperature)) {
            return "";
        }
        return data.temperature;
    }
}
