/*
 * No-op base for Expression, so callers override only what they need: execute does nothing,
 * removeMatch returns false, and convert returns null.
 */
package com.galdara.cosmetology.util.collection_compat;

public abstract class ExpressionAdapter<T> implements Expression<T> {
    @Override
    public void execute(T t) {

    }

    @Override
    public boolean removeMatch(T t) {
        return false;
    }

    @Override
    public <Q> Q convert(T t) {
        return null;
    }
}
