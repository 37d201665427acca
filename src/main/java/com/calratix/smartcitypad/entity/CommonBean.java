/*
 * Holds a name and a type string, both fixed at construction and exposed only through getters.
 */
package com.calratix.smartcitypad.entity;

public class CommonBean {

    private String name;
    private String type;

    public CommonBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
