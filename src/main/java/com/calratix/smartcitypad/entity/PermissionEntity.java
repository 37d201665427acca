/*
 * Two public String fields, name and percode, accessed directly without accessors.
 */
package com.calratix.smartcitypad.entity;

/**
 * 权限
 */
public class PermissionEntity {

    public String name;
    public String percode;

}
