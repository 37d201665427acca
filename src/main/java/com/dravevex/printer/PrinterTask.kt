/*
 * Describes one print job, built through Builder. The builder collects the device, command and
 * options; build then checks the required fields and fills in defaults. After construction only
 * waitTime can change.
 */
package com.dravevex.printer

import com.dravevex.printer.command.Command
import com.dravevex.printer.devices.PrinterDevices

import java.util.UUID

// 打印任务
class PrinterTask private constructor(
    val devices: PrinterDevices,
    val command: Command,
    val id: String,
    var waitTime: Long?,
    val keepAlive: Boolean,
    val printModel: PrintModel
) {


    class Builder {
        private var devices: PrinterDevices? = null
        private var command: Command? = null
        private var id: String? = null
        /**
         * Stays null unless setWaitTime is called, and is passed to the task unchanged.
         */
        private var waitTime: Long? = null
        /**
         * Off unless setKeepAlive(true) is called.
         */
        private var keepAlive: Boolean = false
        private var printModel: PrintModel? = null

        fun setDevices(devices: PrinterDevices): Builder {
            this.devices = devices
            return this
        }

        fun setKeepAlive(keepAlive: Boolean): Builder {
            this.keepAlive = keepAlive
            return this
        }

        fun setWaitTime(waitTime: Long): Builder {
            this.waitTime = waitTime
            return this
        }

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        fun setPrintModel(printModel: PrintModel): Builder {
            this.printModel = printModel
            return this
        }

        fun setCommand(command: Command): Builder {
            this.command = command
            return this
        }

        fun build(): PrinterTask {
            // devices and command are required. If either is missing, build throws
            // IllegalArgumentException before creating anything.
            devices
                ?: throw IllegalArgumentException("devices not null")

            command ?: throw IllegalArgumentException("you must call setCommand")

            // Default id is a random UUID with the dashes stripped, 32 hex characters. Unnamed
            // tasks still get distinct ids, which async calls also use in their thread names.
            val id = this.id ?: UUID.randomUUID().toString().replace("-", "")

            // Falls back to ESC when no model was set.
            val printModel = this.printModel ?: PrintModel.ESC

            return PrinterTask(devices!!, command!!, id, waitTime, keepAlive, printModel)
        }
    }
}
