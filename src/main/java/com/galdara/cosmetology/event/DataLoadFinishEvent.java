package com.galdara.cosmetology.event;

/**
 * 数据加载完成
 */
public class DataLoadFinishEvent {
}
