package com.galdara.cosmetology.event;

/**
 * 执行方案
 */
public class ExcecuteProjectEvent {
}
