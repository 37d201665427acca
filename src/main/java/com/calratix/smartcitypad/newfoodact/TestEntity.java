/*
 * Serializable holder pairing an ip string with an html string.
 */
package com.calratix.smartcitypad.newfoodact;

import java.io.Serializable;

public class TestEntity implements Serializable {
    public String ip;
    public String html;
}
