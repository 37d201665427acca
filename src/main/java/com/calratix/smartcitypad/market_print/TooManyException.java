/*
 * Declares a checked exception type that adds no fields or constructors of its own.
 */
package com.calratix.smartcitypad.market_print;

public class TooManyException extends Exception {
}
