// Stand-in for blelib (com.junkchen.blelib, not served by any registry), written from this app's calls.
// A device library: this plain version talks to the system Bluetooth API where it is present, and
// with no radio it scans nothing and writes nothing.
package com.junkchen.blelib;

import java.util.HashMap;
import java.util.Locale;

/**
 * Names of the standard GATT services and characteristics, by UUID.
 */
public class MyGattAttributes {
    private static final HashMap<String, String> attributes = new HashMap<>();

    static {
        attributes.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
        attributes.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
        attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
        attributes.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
        attributes.put("00002a00-0000-1000-8000-00805f9b34fb", "Device Name");
        attributes.put("00002a01-0000-1000-8000-00805f9b34fb", "Appearance");
        attributes.put("00002a19-0000-1000-8000-00805f9b34fb", "Battery Level");
        attributes.put("00002a24-0000-1000-8000-00805f9b34fb", "Model Number String");
        attributes.put("00002a25-0000-1000-8000-00805f9b34fb", "Serial Number String");
        attributes.put("00002a26-0000-1000-8000-00805f9b34fb", "Firmware Revision String");
        attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
        attributes.put("00002902-0000-1000-8000-00805f9b34fb", "Client Characteristic Configuration");
    }

    /** The name of the UUID, or defaultName when it is not a known one. */
    public static String lookup(String uuid, String defaultName) {
        String name = uuid == null ? null : attributes.get(uuid.toLowerCase(Locale.US));
        return name == null ? defaultName : name;
    }
}
