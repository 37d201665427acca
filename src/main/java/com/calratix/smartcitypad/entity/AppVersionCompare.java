/*
 * Pairs an AppVersionEntity with a client IP string in public fields.
 */
package com.calratix.smartcitypad.entity;

public class AppVersionCompare {

    public AppVersionEntity version;
    public String clientIp;

}
