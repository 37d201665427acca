/*
 * Template for one document type; loadTemplate rejects it when modules is empty.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class TemplateEntity {
    public List<ModulesEntity> modules;
}
