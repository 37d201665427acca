/*
 * Declares no fields or methods, so instances differ only by type and identity.
 */
package com.calratix.smartcitypad.entity;

public class NotifyPayDataEvent {
}
