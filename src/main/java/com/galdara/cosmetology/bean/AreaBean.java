/*
 * Area record for a picker wheel; the wheel shows areaname.
 */
package com.galdara.cosmetology.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class AreaBean implements IPickerViewData {

    public String code;
    public String areaname;
    public String areacode;
    public String state;

    @Override
    public String getPickerViewText() {
        return areaname;
    }
}
