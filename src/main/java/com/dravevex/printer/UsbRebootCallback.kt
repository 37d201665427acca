package com.dravevex.printer

interface UsbRebootCallback {
    /**
     * Takes no arguments, so it carries no device or reason.
     */
    fun reboot()
}
