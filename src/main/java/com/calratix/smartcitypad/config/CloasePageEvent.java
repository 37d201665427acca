/*
 * Empty event type with no fields; its class alone carries the meaning.
 */
package com.calratix.smartcitypad.config;

public class CloasePageEvent {
    public CloasePageEvent() {
    }
}
