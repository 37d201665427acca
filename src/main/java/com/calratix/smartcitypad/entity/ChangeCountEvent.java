/*
 * Empty type with no fields or methods; only its class carries meaning.
 */
package com.calratix.smartcitypad.entity;

public class ChangeCountEvent {
}
