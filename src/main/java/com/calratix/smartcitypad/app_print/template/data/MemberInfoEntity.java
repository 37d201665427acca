/*
 * Holds one string field; ComponentsEntity refers to it through memberAccount.
 */
package com.calratix.smartcitypad.app_print.template.data;

public class MemberInfoEntity {
    public String principal;
}
