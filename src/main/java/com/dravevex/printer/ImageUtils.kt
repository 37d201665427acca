/*
 * Turns a bitmap into a GS v 0 raster image. Each pixel becomes one bit by thresholding its gray
 * value. Bits are packed eight per byte, most significant first, row by row, and the packed rows
 * follow an eight-byte header with the sizes.
 */
package com.dravevex.printer

import android.graphics.Bitmap
import android.graphics.Color

object ImageUtils {

    fun image2EscBytes(bitmap: Bitmap, threshold: Int): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        // Bytes per row, rounded up. Width 10 gives (10-1)/8+1 = 2, so the second byte holds 2
        // pixels in its top bits and zero padding.
        val line_byte = (w - 1) / 8 + 1
        val pixels_buf = IntArray(w * h)
        bitmap.getPixels(pixels_buf, 0, w, 0, 0, w, h)
        val esc_lines = ArrayList<ByteArray>()
        for (i in 0 until h) {
            var k = 0
            var current_byte = 0
            val esc_line = ByteArray(line_byte)
            for (j in 0 until w) {
                val pix_byte = px2byte(pixels_buf[i * w + j], threshold)
                if (pix_byte == 1) {
                    // k counts from the most significant bit, so the leftmost pixel of each group
                    // of eight lands in 0x80.
                    current_byte = current_byte or (0x80 ushr k)
                }
                // 每 8 个像素或行末写入一个字节
                if (k == 7 || j >= w - 1) {
                    // j/8 selects the byte for this pixel. With width 10, j=9 ends the row and
                    // writes byte 1 even though k is only 1.
                    esc_line[j / 8] = current_byte.toByte()
                    k = 0
                    current_byte = 0
                    continue
                }
                k++
            }
            esc_lines.add(esc_line)
        }


        // Rows are flattened in order to line_byte*h bytes. The header carries line_byte and h as
        // low byte then high byte, so h=300 gives 44, 1.
        val ary = ArrayList<Byte>()
        for (i in 0 until esc_lines.size) {
            for (e in esc_lines[i]) {
                ary.add(e)
            }
        }


        // GS v 0 光栅位图指令头
        return SdkUtils.addBytes(
            byteArrayOf(
                29,
                118,
                48,
                0,
                (line_byte and 0xff).toByte(),
                ((line_byte shr 8) and 0xff).toByte(),
                (h % 256).toByte(),
                (h / 256).toByte()
            ),
            ary.toByteArray()
        )
    }

    private fun px2byte(pixel: Int, threshold: Int): Int {
        val a = Color.alpha(pixel)
        val r = Color.red(pixel)
        val g = Color.green(pixel)
        val b = Color.blue(pixel)
        // Weighted gray from red, green and blue; pure black gives 0.
        val gray = (r.toFloat() * 0.3 + g.toFloat() * 0.59 + b.toFloat() * 0.11).toInt()
        var v = 0
        // Fully transparent pixels never print. Other pixels print when their gray is at or below
        // threshold.
        if (a > 0) {
            if (gray <= threshold) {
                v = 1
            }
        }
        return v
    }
}
