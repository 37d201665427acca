/*
 * Returns the reason field unchanged, so null stays null and no default text is added.
 */
package com.galdara.cosmetology.projectdetail.message;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public class ReasonMessageBuild implements MessageProvider {
    @Override
    public String buildMessage(UserInfoEntity data) {
        return data.reason;
    }
}
