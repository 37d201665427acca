/*
 * Turns an item into text for joining, with a comma as the default separator.
 */
package com.galdara.cosmetology.util.collection_compat;

public interface FunJoinToString<T> {
    String funProviderContent(T item);
    default String funProviderSeparator() {
        return ",";
    }
}
