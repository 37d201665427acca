/*
 * Empty class that declares no fields, methods or behaviour.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

public class AccountServiceHeadAdapter  {
}
