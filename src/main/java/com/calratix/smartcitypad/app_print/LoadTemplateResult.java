/*
 * Result of a template load. MarkPrintTscTask treats a non-empty error as failure and reads
 * templateEntity otherwise.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;

public class LoadTemplateResult {

    public String error;
    public MarketTemplateEntity templateEntity;

    public LoadTemplateResult(String error, MarketTemplateEntity data) {
        this.error = error;
        this.templateEntity = data;
    }
}
