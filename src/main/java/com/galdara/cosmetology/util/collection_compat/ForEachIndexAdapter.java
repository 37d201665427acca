/*
 * Callback that receives each list element together with its zero-based position.
 */
package com.galdara.cosmetology.util.collection_compat;

public interface ForEachIndexAdapter<T> {
    void forIndex(int index, T item);
}
