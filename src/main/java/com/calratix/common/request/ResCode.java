package com.calratix.common.request;

/**
* 服务器返回请求码
*/
public class ResCode {

    /**
     * 请求成功
     */
    public static final int STATUS_SUCCESS_CODE = 1;

    /**
     * 失败
     */
    public static final int STATUS_FAILTURE_CODE = 9;

    /**
     * 没有权限码
     */
    public static final int STATUS_NO_JURISDICTION_CODE = 8;

}
