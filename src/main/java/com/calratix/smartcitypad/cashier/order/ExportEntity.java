/*
 * Describes one export: either a direct download path, or a cmd plus request parameters, with an
 * optional file name. getData returns params when set, otherwise param.
 */
package com.calratix.smartcitypad.cashier.order;

import com.calratix.common.utils.ApiParameter;

public class ExportEntity {
    public String path;
    public String fileName;
    public String cmd;
    private ApiParameter<String, Object> params;
    private ApiParameter<String, Object> param;

    public void setParam(ApiParameter<String, Object> param) {
        this.param = param;
    }

    public void setParams(ApiParameter<String, Object> params) {
        this.params = params;
    }

    public ApiParameter<String, Object> getData(){
        return params == null ? param : params;
    }
}
