/*
 * Keeps one process-wide IFragmentSwitcher in a static field; each set replaces the previous one,
 * and get returns null until one is set.
 */
package com.calratix.common.utils;

public class MainEntryFragmentSwitcherHolder {
    private static IFragmentSwitcher mSwitcher;

    public static void setFragmentSwitcher(IFragmentSwitcher switcher) {
        mSwitcher = switcher;
    }

    public static IFragmentSwitcher getFragmentSwicher() {
        return mSwitcher;
    }
}
