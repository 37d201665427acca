/*
 * Keeps at most one PrinterRemoteMessage per printer IP, so adding a message for a known IP
 * replaces the old one. Each method is synchronized on the manager as well as backed by a
 * concurrent map. findRemotePrinter scans the values and compares each message's printIp field
 * instead of looking up the key.
 */
package com.calratix.smartcitypad.app_print;

import android.text.TextUtils;

import com.calratix.smartcitypad.newfoodact.PrinterRemoteMessage;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RemotePrinterManager {

    private final ConcurrentMap<String, PrinterRemoteMessage> messagesByIp = new ConcurrentHashMap<>();

    public synchronized void addMessage(PrinterRemoteMessage message) {
        messagesByIp.put(message.printIp, message);
    }

    public synchronized void removeMessage(String ip) {
        messagesByIp.remove(ip);
    }

    public synchronized PrinterRemoteMessage findRemotePrinter(String printIp) {
        Collection<PrinterRemoteMessage> values = messagesByIp.values();
        for (PrinterRemoteMessage value : values) {
            if (TextUtils.equals(printIp, value.printIp)) {
                return value;
            }
        }
        return null;
    }
}
