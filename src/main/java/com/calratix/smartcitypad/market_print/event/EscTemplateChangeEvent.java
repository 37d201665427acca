package com.calratix.smartcitypad.market_print.event;

/**
 * Esc标签模版改变
 */
public class EscTemplateChangeEvent {
}
