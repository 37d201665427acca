/*
 * Empty marker class; an instance carries no data, only its type.
 */
package com.calratix.smartcitypad.entity;

public class CleanDataEvent {
}
