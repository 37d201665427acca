/*
 * Runnable base that renames the current thread to a lazily formatted name while execute runs. The
 * old name is restored in finally, even if execute throws.
 */
package com.dravevex.printer

abstract class NamedRunnable(private val format: String, vararg args: Any) : Runnable {

    private val name by lazy {
        SdkUtils.format(
            format,
            arrayOf(args)
        )
    }

    override fun run() {
        val oldName = Thread.currentThread().name
        Thread.currentThread().name = name
        try {
            execute()
        } finally {
            Thread.currentThread().name = oldName
        }
    }

    abstract fun execute()
}
