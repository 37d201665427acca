/*
 * Pairs a socket, which may be null, with an integer state.
 */
package com.dravevex.printer

import java.net.Socket

data class DevicesState(val socket: Socket? = null, val state: Int)
