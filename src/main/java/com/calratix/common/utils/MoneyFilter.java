/*
 * Money input filter whose bounds default to 0 through 9999999.99; each constructor passes its
 * bounds on to InputFilterMinMax.
 */
package com.calratix.common.utils;

public class MoneyFilter extends InputFilterMinMax {
    public MoneyFilter() {this(0, 9999999.99);}
    public MoneyFilter(double min) {this(min,9999999.99);}
    public MoneyFilter(double min, double max) {
        super(min,max);
    }
}
