package com.dravevex.printer;

public final class R {
    private R() {
    }
}
