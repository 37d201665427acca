/*
 * Input for RemotePrintAsyncTask: HTML with the image to inline, plus the numeric type copied to
 * taskType.
 */
package com.calratix.smartcitypad.app_print;

public class RemotePrintEntity {
    /**
     * 异步网络请求图片 转 base64编码，作为打印任务发送IP打印
     */
    public String html;
    public int printType;
}
