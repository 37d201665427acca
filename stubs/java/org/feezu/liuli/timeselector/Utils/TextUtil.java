// Stand-in for timeselector (org.feezu.liuli.timeselector, not served by any registry), written from this app's calls.
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
