/*
 * Wraps the EventBus default instance so that registering or unregistering the same subscriber
 * twice does nothing.
 */
package com.calratix.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus default bus; register and unregister are safe to repeat.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        // EventBus throws when an already registered subscriber registers again, hence this check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
