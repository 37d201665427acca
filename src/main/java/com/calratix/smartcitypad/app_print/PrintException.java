/*
 * Checked exception that carries a numeric code and, optionally, a Worker.WorkerResult; the
 * two-argument constructor leaves that result null.
 */
package com.calratix.smartcitypad.app_print;

import com.dravevex.printer.Worker;

public class PrintException extends Exception {
    public final int code;
    public Worker.WorkerResult workerResult;
    public PrintException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public PrintException(String msg, int code, Worker.WorkerResult result) {
        super(msg);
        this.code = code;
        this.workerResult = result;
    }
}
