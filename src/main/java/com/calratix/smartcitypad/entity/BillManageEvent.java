package com.calratix.smartcitypad.entity;

/**
 * Has no fields, so instances are interchangeable and only the type matters.
 */
public class BillManageEvent {
}
