/*
 * Converts the numeric makeup code into one of three labels, or an empty string.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class MakeupMessageBuild implements MessageProvider {

    @Override
    public String buildMessage(UserInfoEntity data) {
        if (TextUtils.isEmpty(data.makeup)) {
            return "";
        }

        // Integer.valueOf throws NumberFormatException on non-numeric text such as "a"; numeric
        // codes outside 0 to 2 return an empty string, the same as an empty field.
        int value = Integer.valueOf(data.makeup);
        switch (value) {
            case 0:
                return "不化妆";
            case 1:
                return "淡妆";
            case 2:
                return "浓妆";
            default:
                return "";
        }
    }
}
