/*
 * Carries an int operation id in a public field set at construction.
 */
package com.galdara.cosmetology.event;

/**
 * @description 发送短信成功的事件通知
 */
public class SendSmsSuccessEvent {
    public int operationId;
    public SendSmsSuccessEvent(int operationId){
        this.operationId = operationId;
    }
}
