/*
 * Turns a callback into a Callable: call blocks until finished hands over the bytes, then returns
 * them.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.WaiteCallableCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class EscParseHtmlCallable implements Callable<byte[]>, WaiteCallableCallback<byte[]> {
    private final CountDownLatch latch;
    private byte[] bytes;

    public EscParseHtmlCallable() {
        this.latch = new CountDownLatch(1);
    }

    @Override
    public byte[] call() throws Exception {
        // The latch opens once, so if finished ran before call, call returns immediately with the
        // stored bytes.
        latch.await();
        return bytes;
    }

    @Override
    public void finished(byte[] bytes) {
        this.bytes = bytes;
        latch.countDown();
    }
}
