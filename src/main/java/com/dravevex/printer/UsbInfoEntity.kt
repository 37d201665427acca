/*
 * Data holder for a USB product ID, vendor ID and an optional extra value.
 */
package com.dravevex.printer

data class UsbInfoEntity(val productId: Int, val vendorId: Int, val extra: Any?)
