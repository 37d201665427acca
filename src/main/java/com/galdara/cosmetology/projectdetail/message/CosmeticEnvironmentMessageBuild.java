/*
 * Builds a comma-joined list of labels from the comma-separated flag string in
 * cosmeticEnvironment. Each position in that string holds a flag for one fixed label, and the
 * result is an empty string when the field is null or empty.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class CosmeticEnvironmentMessageBuild implements MessageProvider {
    private static final String TAG = "CosmeticEnvironmentMessageBuild";

    @Override
    public String buildMessage(UserInfoEntity data) {
        if (TextUtils.isEmpty(data.cosmeticEnvironment)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Position decides the label: flag i picks label i, so "1,0,1" yields "用手摸面,用手擦鼻". Flags
        // past index 3 are ignored.
        String[] typeString = data.cosmeticEnvironment.split(",");

        for (int i = 0; i < typeString.length; ++i) {
            if ("1".equals(typeString[i])) {
                if (i == 0) {
                    builder.append("用手摸面").append(",");
                } else if (i == 1) {
                    builder.append("用手擦眼").append(",");
                } else if (i == 2) {
                    builder.append("用手擦鼻").append(",");
                } else if (i == 3) {
                    builder.append("其他").append(",");
                }
            }
        }
        // Strips the comma left after the last label; when no flag is "1" the builder stays empty
        // and an empty string is returned.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
