/*
 * Holds the id returned by an order submission.
 */
package com.calratix.smartcitypad.newfooddialog;

public class SubmitResultEntity {
    public String id;
}
