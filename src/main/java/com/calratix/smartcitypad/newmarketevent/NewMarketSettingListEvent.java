package com.calratix.smartcitypad.newmarketevent;

/**
 * @description 设置List
 */

public class NewMarketSettingListEvent {
}
