/*
 * Reads facts about the installed app and the device from the platform: the app's version from
 * PackageManager, the ANDROID_ID secure setting, Build fields, and a local IPv4 address found by
 * walking the network interfaces. Every getter is static and keeps no state. The version getters
 * share packageInfo(), and getMacId also needs a context; both take it from
 * AppProvider.getContent(), so that provider must be ready before these are called. A failed
 * lookup gives "" or 0 instead of throwing.
 */
package com.calratix.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.calratix.common.utils.AppProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Facts about the installed app and the device, for request headers and reports.
 */
public class AppMetaProvider {

    /**
     * Looks up this app's own package with flags 0; returns null when the package manager cannot
     * find it, and callers turn that null into a default.
     */
    private static PackageInfo packageInfo() {
        Context context = AppProvider.getContent();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The version name, e.g. "1.5.9.6"; empty when it cannot be read.
     */
    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Gives 0 when the package info cannot be read, matching the empty string that getVersion
        // returns in that case.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The device id the backend knows this pad by (ANDROID_ID).
     */
    public static String getMacId() {
        String id = Settings.Secure.getString(AppProvider.getContent().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The secure setting can come back null, so callers always get a non-null string.
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getSystemSerial() {
        return Build.SERIAL;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first IPv4 address of the device that is not loopback; empty when there is none.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, hence the
            // null check before the first hasMoreElements.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Interfaces and addresses are taken in enumeration order, so with several
                    // interfaces up the result is whichever non-loopback IPv4 address is listed
                    // first; IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
