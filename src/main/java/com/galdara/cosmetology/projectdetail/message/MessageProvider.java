/*
 * Contract for turning a UserInfoEntity into one display string, with a separate implementation
 * for each shown field.
 */
package com.galdara.cosmetology.projectdetail.message;

import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;

public interface MessageProvider {
    /**
     * 构建各种消息文字
     */
    String buildMessage(UserInfoEntity data);
}
