/*
 * Declares an event type with no fields or methods.
 */
package com.calratix.smartcitypad.entity;

public class CancleAccountEvent {
}
