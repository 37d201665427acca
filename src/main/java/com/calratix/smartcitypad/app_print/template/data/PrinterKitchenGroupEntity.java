/*
 * Pairs a document type number with its printer outlet entries; loadTemplate caches ktList under
 * documentType.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class PrinterKitchenGroupEntity {
    public int documentType;
    public List<NewFoodPrintConfig> ktList;
}
