// Stand-in for the Gprinter SDK's com.gprinter.utils.SDKUtils (a vendor jar that no registry serves):
// only the byte helpers this app calls, written from its calls.
package com.gprinter.utils;

import java.util.ArrayList;
import java.util.List;

public class SDKUtils {

    public static byte[] addBytes(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** Splits data into pieces of at most size bytes, in order. */
    public static List<byte[]> getListByteArray(byte[] data, int size) {
        List<byte[]> pieces = new ArrayList<>();
        for (int start = 0; start < data.length; start += size) {
            int length = Math.min(size, data.length - start);
            byte[] piece = new byte[length];
            System.arraycopy(data, start, piece, 0, length);
            pieces.add(piece);
        }
        return pieces;
    }
}
