/*
 * Receives the UsbPermissionResult when a USB permission request finishes.
 */
package com.dravevex.printer

interface UsbPermissionCallback {
    fun finished(result: UsbPermissionResult)
}
