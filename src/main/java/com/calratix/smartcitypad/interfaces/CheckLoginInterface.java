/*
 * Callback interface handing one CheckEntity.DataBean result to its implementer.
 */
package com.calratix.smartcitypad.interfaces;

import com.calratix.smartcitypad.entity.CheckEntity;

public interface CheckLoginInterface {
    void result( CheckEntity.DataBean dataBean);
}
