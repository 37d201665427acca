/*
 * MapExpressionAdapter fixed to String results, adding no methods.
 */
package com.galdara.cosmetology.util.collection_compat;

public interface StringExpressionAdapter<T> extends MapExpressionAdapter<String,T> {

}
