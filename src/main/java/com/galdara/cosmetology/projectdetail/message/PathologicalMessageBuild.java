/*
 * Converts the comma-separated flag string in pathological into a comma-joined list of condition
 * labels. It returns "无" when the field is null or empty. Otherwise each flag equal to "1" adds
 * the label for its position.
 */
package com.galdara.cosmetology.projectdetail.message;

import android.text.TextUtils;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class PathologicalMessageBuild implements MessageProvider {
    private static final String TAG = "PathologicalMessageBuild";

    private String[] pathologicalList = new String[]{
            "贫血", "便秘", "肠胃疾病", "糖尿病", "心脏病", "高血压", "易疲劳", "其他"
    };

    @Override
    public String buildMessage(UserInfoEntity data) {
        if (TextUtils.isEmpty(data.pathological)) {
            return "无";
        }

        StringBuilder builder = new StringBuilder();
        // Each position i of the split string is a flag; "1" at index i appends the label for that
        // index, so "1,0,0,0,0,1" gives "贫血,高血压". Flags past index 7 are skipped, and any value
        // other than "1" counts as unset.
        String[] stateString = data.pathological.split(",");
        for (int i = 0; i < stateString.length; ++i) {
            if ("1".equals(stateString[i])) {
                if (i == 0) {
                    builder.append("贫血").append(",");
                } else if (i == 1) {
                    builder.append("便秘").append(",");
                } else if (i == 2) {
                    builder.append("肠胃疾病").append(",");
                } else if (i == 3) {
                    builder.append("糖尿病").append(",");
                } else if (i == 4) {
                    builder.append("心脏病").append(",");
                } else if (i == 5) {
                    builder.append("高血压").append(",");
                } else if (i == 6) {
                    builder.append("易疲劳").append(",");
                } else if (i == 7) {
                    builder.append("其他").append(",");
                }
            }
        }

        // Removes the comma after the last label. When no flag is "1" the builder stays empty, so
        // an empty string, not "无", is returned.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
