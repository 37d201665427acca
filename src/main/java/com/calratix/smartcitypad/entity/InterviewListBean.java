/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.calratix.smartcitypad.entity;

public class InterviewListBean {
}
