/*
 * Selects ESC or TSC mode; PrinterTask.Builder defaults to ESC.
 */
package com.dravevex.printer

enum class PrintModel {
    ESC, TSC
}
