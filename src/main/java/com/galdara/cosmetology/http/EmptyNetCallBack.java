/*
 * Extends SubscriberNetCallBack over Object with success and failure handlers that do nothing.
 */
package com.galdara.cosmetology.http;

public class EmptyNetCallBack extends SubscriberNetCallBack<Object> {
    @Override
    protected void onSuccess(Object o, int operationId) {

    }

    @Override
    protected void onFailure(String errMsg) {

    }

}
