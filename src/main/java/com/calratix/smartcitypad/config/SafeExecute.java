/*
 * Runs a Function with a null argument and catches any Exception, printing its stack trace; Errors
 * still propagate.
 */
package com.calratix.smartcitypad.config;

import com.calratix.common.interfaces.Function;

public class SafeExecute {
    public void execute(Function<Void> function) {
        try {
            function.run(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
