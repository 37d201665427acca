package com.galdara.cosmetology.ui.new_consultation.utils;

import java.text.DecimalFormat;

public class DecimalFormatUtil {

    /**
     * Always gives two decimals, rounded: 3.456 gives "3.46", 0 gives "0.00", -1.5 gives "-1.50".
     */
    public static String formatData(double data){
        DecimalFormat decimalFormat;
        if (data > 0){
            decimalFormat = new DecimalFormat("#0.00");
        }else{
            decimalFormat = new DecimalFormat("#0.00");
        }
        return decimalFormat.format(data);
    }

    /**
     * Whether text parses as a number, so a price field may store it; "." alone does not.
     */
    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
