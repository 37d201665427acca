/*
 * Callback contract joining a side effect, a boolean test and a generic conversion for one
 * element.
 */
package com.galdara.cosmetology.util.collection_compat;

public interface Expression<T> {
    void execute(T t);
    boolean removeMatch(T t);
    <Q> Q convert(T t);
}
