/*
 * Predicate callback; CollectionCompat reads true as a match, whether to keep or to remove.
 */
package com.galdara.cosmetology.util.collection_compat;

public interface FilterExpressionAdapter<T> {
    boolean filter(T t);
}
