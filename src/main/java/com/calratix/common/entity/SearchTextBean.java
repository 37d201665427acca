/*
 * Holds one saved search text and its id, readable through the public fields or the matching
 * getters and setters.
 */
package com.calratix.common.entity;

/**
 * One search history entry: the text the user searched for.
 */
public class SearchTextBean {
    /**
     * Boxed, so an entry can have no id (null).
     */
    public Long id;
    public String inputString;

    public SearchTextBean(Long id, String inputString) {
        this.id = id;
        this.inputString = inputString;
    }

    /**
     * Leaves both fields null until set.
     */
    public SearchTextBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInputString() {
        return inputString;
    }

    public void setInputString(String inputString) {
        this.inputString = inputString;
    }
}
