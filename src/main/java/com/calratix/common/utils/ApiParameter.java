/*
 * add and addAll return the same map, so calls chain as new ApiParameter<>().add(a, 1).add(b, 2);
 * a repeated key overwrites the earlier value.
 */
package com.calratix.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 继承HashMap类, 添加方法, 便于链式调用
 */
public class ApiParameter<K, V> extends HashMap<K, V> {

    public ApiParameter<K, V> add(K key, V value) {
        put(key, value);
        return this;
    }

    public ApiParameter<K, V> addAll(Map<? extends K, ? extends V> m) {
        putAll(m);
        return this;
    }
}
