package com.calratix.smartcitypad.entity;

import com.calratix.common.constant.BaseMerchantBusinessesListEntity;

/***
 * 全部业务基础类
 */

public class MerchantBusinessesListEntity extends BaseMerchantBusinessesListEntity {
}
