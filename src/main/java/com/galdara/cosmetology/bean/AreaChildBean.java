/*
 * Named item with a code; a picker wheel shows its name.
 */
package com.galdara.cosmetology.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class AreaChildBean implements IPickerViewData {
    public String name;
    public String code;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
