package com.dravevex.printer.command

import android.graphics.Bitmap
import com.gainscha.sdk2.command.Esc
import com.dravevex.printer.SdkUtils
import java.nio.charset.Charset

/**
 * Chunks are stored in call order, and getData returns them in that order. Each builder method
 * returns this for chaining.
 */
class EscCommand2:Command {

    private val bytes = ArrayList<ByteArray>()

    override fun getData(): ByteArray {
        return SdkUtils.list2ByteArray(bytes)
    }

    fun addCommand(bs: ByteArray):EscCommand2{
        bytes.add(bs)
        return this
    }

    /**
     * Text is encoded as GB18030. If encoding throws, the text is dropped and nothing is added,
     * but chaining continues.
     */
    fun addText(str: String):EscCommand2{
        try {
            val forName = Charset.forName("GB18030")
            val toByteArray = str.toByteArray(forName)
            bytes.add(toByteArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * The SDK Esc helper encodes the bitmap, and the result is added as one chunk.
     */
    fun addBitmap(bmp: Bitmap,shake:Boolean):EscCommand2{
        val esc = Esc()
        esc.addBitmap(bmp, shake)
        val esc_data = esc.getBytes()
        addCommand(esc_data)
        return this
    }

    /**
     * align is written as the third byte unchanged. Its range is not checked here.
     */
    fun selectAlignment(align: Byte):EscCommand2{
        val command = byteArrayOf(0x1B, 0x61, align)
        addCommand(command)
        return this
    }

    fun cut():EscCommand2{
        val command = byteArrayOf(0x1D, 0x56, 0x42, 0x03)
        addCommand(command)
        return this
    }

    fun printAndFeedLine():EscCommand2{
        val command = byteArrayOf(0x0A)
        addCommand(command)
        return this
    }

    fun initializePrinter():EscCommand2{
        val command = byteArrayOf(0x1B, 0x40)
        addCommand(command)
        return this
    }


}
