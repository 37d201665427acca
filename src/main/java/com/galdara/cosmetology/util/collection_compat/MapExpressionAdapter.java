/*
 * Converts one source value of type T into a result of type R.
 */
package com.galdara.cosmetology.util.collection_compat;

public interface MapExpressionAdapter<R,T> {
    R map(T source);

}
