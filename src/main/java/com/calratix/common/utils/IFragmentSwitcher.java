package com.calratix.common.utils;

/**
 * Switches the main entry screen between its fragments; set through MainEntryFragmentSwitcherHolder.
 */
public interface IFragmentSwitcher {
}
