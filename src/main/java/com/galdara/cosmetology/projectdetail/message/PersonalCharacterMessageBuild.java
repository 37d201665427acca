/*
 * Maps the personalCharacter code to a temperament label, giving an empty string when the field is
 * null or empty.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class PersonalCharacterMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        if (TextUtils.isEmpty(data.personalCharacter)) {
            return "";
        }

        if (TextUtils.equals(String.valueOf(0), data.personalCharacter)) {
            return "内向";
        }

        if (TextUtils.equals(String.valueOf(1), data.personalCharacter)) {
            return "好动";
        }

        // Only "0" and "1" have their own labels; any other non-empty code, such as "2" or "9",
        // lands here.
        return "动静皆宜";
    }
}
