/*
 * Builds label-printer commands by wrapping one LabelCommand. Most methods forward to it, while
 * text and bitmaps are rendered by a Tspl helper and appended as raw user commands. Every method
 * appends in call order and returns this for chaining, and getData turns the accumulated command
 * list into a byte array.
 */
package com.dravevex.printer.command

import android.graphics.Bitmap
import com.gainscha.sdk2.command.Tspl
import com.gprinter.command.LabelCommand

class TscCommand:Command {
    /**
     * This is public, so callers can add to it directly. Those additions land in the same sequence
     * that getData reads.
     */
    val label = LabelCommand()

    override fun getData(): ByteArray {
        return label.command.toByteArray()
    }

    fun addCommand(byteArray: ByteArray):TscCommand{
        label.addUserCommand(byteArray)
        return this
    }

    /**
     * Pairs with putBitmap, which places the image by the same fileName.
     */
    fun downloadBmp(fileName: String,bmp:Bitmap,nWidth:Int):TscCommand{
        label.downloadBMP(bmp,fileName,nWidth)
        return this
    }

    fun putBitmap(fileName: String,x: Int,y: Int):TscCommand{
        label.putbmp(fileName,x,y)
        return this
    }

    fun addSpeed(speed: LabelCommand.SPEED):TscCommand{
        label.addSpeed(speed)
        return this
    }

    fun addCommand(str: String):TscCommand{
        label.addUserCommand(str)
        return this
    }

    fun addPrint(m: Int):TscCommand{
        label.addPrint(m)
        return this
    }

    fun addPrint(m: Int,n:Int):TscCommand{
        label.addPrint(m,n)
        return this
    }

    fun addBitmap(x: Int, y: Int, nWidth: Int,b: Bitmap):TscCommand{
        val tspl = Tspl()
        tspl.addBitmap(x, y, b, nWidth, Tspl.BITMAP_MODE.OVERWRITE, false)
        label.addUserCommand(tspl.getBytes())
        return this
    }

    private fun addByteArrays(byteArray: ByteArray) {
        label.addUserCommand(byteArray)
    }

    fun addDensity(density: Int):TscCommand{
        // Written as a literal string ending in CRLF instead of going through a LabelCommand
        // helper.
        label.addUserCommand("DENSITY $density\r\n")
        return this
    }

    fun addGap(gap:Int):TscCommand{
        label.addGap(gap)
        return this
    }

    fun addSize(width:Int,height:Int):TscCommand{
        label.addSize(width,height)
        return this
    }

    fun addDirection(direction:Int,mirror:Int):TscCommand{
        // Only the value 1 selects BACKWARD or MIRROR. Any other value, such as 0 or 2, falls back
        // to FORWARD and NORMAL.
        val directionType = if(direction == 1)LabelCommand.DIRECTION.BACKWARD else LabelCommand.DIRECTION.FORWARD
        val mirrorType = if(mirror == 1)LabelCommand.MIRROR.MIRROR else LabelCommand.MIRROR.NORMAL
        label.addDirection(directionType,mirrorType)
        return this
    }

    fun addTear(mode: LabelCommand.RESPONSE_MODE):TscCommand{
        label.addTear(mode)
        return this
    }

    fun addReference(x: Int, y: Int):TscCommand{
        label.addReference(x,y)
        return this
    }

    fun addCls():TscCommand{
        label.addCls()
        return this
    }

    fun addText(x: Int, y: Int, simplified24Chinese: String, rotation: Int, xMul: Int, yMul: Int, text: String):TscCommand{
        // A new Tspl is created per call, so the appended bytes contain only this text command.
        val tspl = Tspl()
        tspl.addText(x, y, simplified24Chinese, rotation, xMul, yMul, text)
        addByteArrays(tspl.getBytes())
        return this
    }

}
