/*
 * Maps the menstrualPhysiology code to a label, returning an empty string when the field is null
 * or empty.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class MenstrualCycleMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        if (TextUtils.isEmpty(data.menstrualPhysiology)) {
            return "";
        }
        // The codes are checked in the order "0", "1", "2"; any other non-empty value, not just
        // "3", becomes "剧痛".
        return String.valueOf(0).equals(data.menstrualPhysiology) ? "顺调"
                : TextUtils.equals("1", data.menstrualPhysiology) ? "不顺调"
                : TextUtils.equals("2", data.menstrualPhysiology) ? "轻微经痛" : "剧痛";
    }
}
