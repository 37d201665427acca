/*
 * Carries no fields, so only its type tells a receiver what happened.
 */
package com.calratix.smartcitypad.entity;

/**
 * 预售库存发货结束
 */

public class PresellDeliveryOverEvent {
    public PresellDeliveryOverEvent() {
    }
}
