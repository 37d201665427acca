/*
 * Declares no members, so an instance carries nothing beyond its class type.
 */
package com.calratix.smartcitypad.entity;

public class changeExpendEvent {
}
