/*
 * Turns a plain string into a Spannable, so implementations can add styling before display.
 */
package com.galdara.cosmetology.view.angmarch.views;

import android.text.Spannable;

public interface SpinnerTextFormatter {

  Spannable format(String text);
}
