/*
 * Holds one Android TextWatcher in a public field with a getter and setter; it stays null until
 * set.
 */
package com.calratix.common.entity;

import android.text.TextWatcher;

public class TextChangeBean {
    public TextWatcher watchersj;

    public TextWatcher getWatchersj() {
        return watchersj;
    }

    public void setWatchersj(TextWatcher watchersj) {
        this.watchersj = watchersj;
    }
}
