/*
 * Static helpers for the printer code: fixed-locale formatting, named threads, joining and
 * chunking byte arrays, cutting a bitmap into strips, and turning a printer's first status byte
 * into an integer code. Codes from convertEscStatus can be passed to escErrorCode2Msg for a
 * message. Chunks from getListByteArray rejoin through list2ByteArray. No member keeps state.
 */
package com.dravevex.printer

import android.graphics.Bitmap

import java.util.Locale
import java.util.concurrent.ThreadFactory

class SdkUtils {

    companion object {
        /**
         * Locale.US keeps digits and decimal separators the same whatever locale the device uses.
         */
        fun format(format: String, vararg args: Any?): String {
            return String.format(Locale.US, format, *args)
        }

        /**
         * Every thread this factory makes gets the same name; daemon threads do not keep the JVM
         * alive on their own.
         */
        fun threadFactory(name: String, daemon: Boolean): ThreadFactory {
            return ThreadFactory { runnable: Runnable? ->
                val result = Thread(runnable, name)
                result.isDaemon = daemon
                return@ThreadFactory result
            }
        }

        /** 合并两个bytearray */
        fun mergeBytes(data1: ByteArray, data2: ByteArray): ByteArray {
            // Appends data1 then data2 through a boxed list. For example, [1,2] and [3] give
            // [1,2,3], the same bytes addBytes returns.
            val list: MutableList<Byte> = ArrayList()
            for (byte1 in data1) {
                list.add(byte1)
            }
            for (byte2 in data2) {
                list.add(byte2)
            }
            return list.toByteArray()
        }

        /**
         * Joins the arrays in list order. An empty list gives an empty array, so this rebuilds the
         * input of getListByteArray from its chunks.
         */
        fun list2ByteArray(list: List<ByteArray>): ByteArray {
            val result: MutableList<Byte> = ArrayList()
            for (bi in list) {
                for (b in bi) {
                    result.add(b)
                }
            }
            return result.toByteArray()
        }

        /** Splits the bytes into chunks of [counts] bytes; the last chunk holds the remainder. */
        fun getListByteArray(bytes: ByteArray, counts: Int): List<ByteArray> {
            val chunks: MutableList<ByteArray> = ArrayList()
            // Number of full chunks, so counts must be above zero or this division throws. For
            // example, 10 bytes with counts 4 give size 2: chunks of 4 and 4, then a 2-byte tail.
            val size = bytes.size / counts
            var pos = 0
            for (i in 0 until size) {
                val item = ByteArray(counts)
                for (y in 0 until counts) {
                    item[y] = bytes[i * counts + y]
                }
                pos += counts
                chunks.add(item)
            }
            // Only a partial tail adds a chunk, so an exact multiple adds no empty chunk and an
            // empty input gives an empty list.
            if (pos < bytes.size) {
                val item = ByteArray(bytes.size - pos)
                for (i in item.indices) {
                    item[i] = bytes[pos + i]
                }
                chunks.add(item)
            }
            return chunks
        }


        /**
         * Cuts the bitmap top to bottom into full-width strips h rows tall, with a shorter last
         * strip; h must be above zero.
         */
        fun cutBitmap(h: Int, bitmap: Bitmap): List<Bitmap> {
            val bmpW: Int
            val bmpH: Int
            var isCut: Boolean
            var cutNum: Int
            var cutBmp: Bitmap
            bmpH = bitmap.height
            bmpW = bitmap.width
            isCut = bmpH % h == 0
            // Rounds the strip count up. Height 250 with h 100 gives strips of 100, 100 and 50
            // rows, while height 200 gives two strips of 100.
            cutNum = if (isCut) {
                bmpH / h
            } else {
                bmpH / h + 1
            }
            val bitmapList: MutableList<Bitmap> = ArrayList()
            var i = 0
            while (i < cutNum) {
                cutBmp = if (isCut) {
                    Bitmap.createBitmap(bitmap, 0, i * h, bmpW, h)
                } else {
                    if (i == cutNum - 1) {
                        Bitmap.createBitmap(bitmap, 0, i * h, bmpW, bmpH - i * h)
                    } else {
                        Bitmap.createBitmap(bitmap, 0, i * h, bmpW, h)
                    }
                }
                bitmapList.add(cutBmp)
                i++
            }
            return bitmapList
        }

        /**
         * Allocates once and copies both arrays into place.
         */
        fun addBytes(data1: ByteArray, data2: ByteArray): ByteArray {
            val data3 = ByteArray(data1.size + data2.size)
            System.arraycopy(data1, 0, data3, 0, data1.size)
            System.arraycopy(data2, 0, data3, data1.size, data2.size)
            return data3
        }

        /**
         * A null code gives null. -2 and -3 share one message, -1000 means the USB send length
         * disagreed with the returned result, and any unlisted code gets the generic status-error
         * text.
         */
        fun escErrorCode2Msg(errCode: Int?): String? {
            if (errCode == null) return null
            return when (errCode) {
                -1000 -> "usb发送数据长度和返回结果不一致"
                -2, -3 -> "打印机缺纸或盖子被打开"
                -4 -> "打印机设备过热"
                else -> "打印机返回状态错误"
            }
        }

        fun convertEscStatus(receiver: ByteArray): Int {
            // Only the first byte is read, so the array must not be empty. Sign extension leaves
            // the low bits intact, so a byte 0xC0 still tests true for 0x40.
            val status = Integer.valueOf(receiver[0].toInt())
            if (status == 0x12) {
                //正常
                return 1
            }
            // Bit 0x20 is checked before 0x04, so 0x24 gives -2, while 0x04 alone gives -3.
            val isOpen = status and 0x20 > 0
            if (isOpen) {//机盖被打开
                return -2
            } else {
                val out = status and 0x04 > 0
                if (out) {//缺纸
                    return -3
                }
            }
            // Reached only when neither 0x20 nor 0x04 is set. 0x40 gives -4, and a byte such as
            // 0x01 gives -5.
            val overHeat = status and 0x40 > 0
            if (overHeat) { //设备过热
                return -4
            }
            return -5
        }

        /** Maps the first TSC status byte to a status code. */
        fun convertTscStatus(receiver: ByteArray): Int {
            // Reads only the first byte, so the array must not be empty; the checks run in order
            // and the first match wins.
            val status = receiver[0].toInt()
            // Bit 0x20 beats every other bit, so 0x21 still returns 2.
            if (status and 0x20 > 0) {
                return 2
            }
            if (status == 0) {
                return 1
            }

            // For example, 0x05 gives -3 through bit 0x01, 0x84 gives -2 through 0x04, and 0x80
            // gives -4.
            if (status and 0x01 > 0) {
                return -3
            }
            if (status and 0x04 > 0) {
                return -2
            }
            if (status and 0x80 > 0) {
                return -4
            }
            if (status and 0x02 > 0) {
                return -5
            }
            if (status and 0x03 > 0) {
                return -6
            }
            if (status and 0x05 > 0) {
                return -7
            }
            if (status and 0x08 > 0) {
                return -8
            }
            if (status and 0x09 > 0) {
                return -9
            }
            if (status and 0x0a > 0) {
                return -10
            }
            if (status and 0x0b > 0) {
                return -11
            }
            if (status and 0x0c > 0) {
                return -12
            }
            if (status and 0x0d > 0) {
                return -13
            }
            if (status and 0x10 > 0) {
                return -14
            }

            // Every single bit except 0x40 is tested above, so only the byte 0x40 itself ends
            // here.
            return -2000
        }
    }


}
