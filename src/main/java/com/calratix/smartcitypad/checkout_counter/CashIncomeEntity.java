/*
 * Plain data holder: a price plus a list of entries, each pairing a salesman with a price, all in
 * public fields.
 */
package com.calratix.smartcitypad.checkout_counter;

import java.util.ArrayList;

public class CashIncomeEntity {

    public String price;
    public ArrayList<InfoEntity> date;

    public static class InfoEntity{

        public String salesman;
        public String price;

    }
}
