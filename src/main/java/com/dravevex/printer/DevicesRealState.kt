/*
 * Holds a result code, an optional exception and a state value that defaults to 0.
 */
package com.dravevex.printer

class DevicesRealState(
    val code: Int,
    val exception: Exception? = null,
    val realState: Int? = 0
)
