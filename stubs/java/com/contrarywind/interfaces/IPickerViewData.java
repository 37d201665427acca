// Stand-in for com.contrarywind:wheelview (not served by any registry), written from this app's calls.
package com.contrarywind.interfaces;

/**
 * An item of an options picker: the picker shows the text this returns.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
