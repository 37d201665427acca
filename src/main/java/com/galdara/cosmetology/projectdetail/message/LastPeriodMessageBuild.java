/*
 * Returns the lastPeriod field as is, with no formatting and no default for null.
 */
package com.galdara.cosmetology.projectdetail.message;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class LastPeriodMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        return data.lastPeriod;
    }
}
