/*
 * Empty object with a no-argument constructor; it carries no data.
 */
package com.calratix.smartcitypad.payment_order;

/**
 * @description 到会员主页
 */

public class MemberHomepageEvent {

    public MemberHomepageEvent(){}
}
