/*
 * Maps the healthyState code to one of three labels.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class HealthyStateMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        // Null, empty and "0" share "良好"; "1" gives "较差", and every other value, including unknown
        // codes, falls through to "恶劣".
        if (TextUtils.isEmpty(data.healthyState) || TextUtils.equals(String.valueOf(0), data.healthyState)) {
            return "良好";
        }

        if (TextUtils.equals(String.valueOf(1), data.healthyState)) {
            return "较差";
        }

        return "恶劣";
    }
}
