/*
 * Empty class with no fields or methods, usable only as a type marker.
 */
package com.calratix.smartcitypad.app_print;

public class PrintErrorConfirmEvent {
}
