/*
 * Builds a byte stream for an ESC-model printer by queuing fragments in call order and joining
 * them in getData. Each builder method returns the same instance, so calls can be chained.
 */
package com.dravevex.printer.command

import android.graphics.Bitmap
import com.gainscha.sdk2.command.Esc
import com.dravevex.printer.SdkUtils
import java.nio.charset.Charset

class EscCommand2:Command {

    /**
     * Holds fragments in insertion order. getData concatenates them through
     * SdkUtils.list2ByteArray and never clears the list, so a second call yields the same bytes
     * plus anything added since.
     */
    private val bytes = ArrayList<ByteArray>()

    override fun getData(): ByteArray {
        return SdkUtils.list2ByteArray(bytes)
    }

    fun addCommand(bs: ByteArray):EscCommand2{
        bytes.add(bs)
        return this
    }

    fun addText(str: String):EscCommand2{
        try {
            // Text is encoded as GB18030. If encoding throws, the text is dropped and the chain
            // continues.
            bytes.add(str.toByteArray(Charset.forName("GB18030")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun addBitmap(bmp: Bitmap,shake:Boolean):EscCommand2{
        // A fresh Esc instance is used on each call, so its bytes hold only this bitmap.
        val esc = Esc()
        esc.addBitmap(bmp, shake)
        addCommand(esc.getBytes())
        return this
    }

    fun selectAlignment(align: Byte):EscCommand2{
        addCommand(byteArrayOf(0x1B, 0x61, align))
        return this
    }

    fun cut():EscCommand2{
        addCommand(byteArrayOf(0x1D, 0x56, 0x42, 0x03))
        return this
    }

    fun printAndFeedLine():EscCommand2{
        addCommand(byteArrayOf(0x0A))
        return this
    }

    fun initializePrinter():EscCommand2{
        addCommand(byteArrayOf(0x1B, 0x40))
        return this
    }


}
