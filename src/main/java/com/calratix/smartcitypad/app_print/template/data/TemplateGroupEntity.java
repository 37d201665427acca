/*
 * Pairs a document type number with its template; loadTemplate caches templateVO under
 * documentType.
 */
package com.calratix.smartcitypad.app_print.template.data;

public class TemplateGroupEntity {
    public int documentType;
    public TemplateEntity templateVO;
}
