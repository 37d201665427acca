/*
 * Area entry that inherits name and code and adds a list of child areas for a nested picker.
 */
package com.galdara.cosmetology.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class AreaNewBean extends AreaChildBean implements IPickerViewData {
    public List<AreaChildBean> childList;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
