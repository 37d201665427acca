/*
 * Default formatter that wraps the text in a SpannableString with no spans, leaving it unstyled.
 */
package com.galdara.cosmetology.view.angmarch.views;

import android.text.Spannable;
import android.text.SpannableString;

public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

  @Override
  public Spannable format(String text) {
    return new SpannableString(text);
  }
}
