/*
 * Builds a generic type such as a wrapper of a list of beans at run time so that Gson can
 * deserialize into it. It compares equal to any ParameterizedType with the same raw class, a null
 * owner and equal type arguments.
 */
package com.galdara.cosmetology.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type such as Result<List<Bean>> built at run time, for Gson.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        // A null argument array is replaced by an empty one, so callers never see null from
        // getActualTypeArguments.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // No owner type is reported, so this describes top-level classes only.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        // Also matches ParameterizedType objects built by the JDK, comparing the raw class, a null
        // owner and the arguments element by element.
        return raw.equals(other.getRawType()) && other.getOwnerType() == null
                && Arrays.equals(args, other.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Hashes the same parts that equals compares, so equal instances give equal hash codes.
        return Arrays.hashCode(args) ^ raw.hashCode();
    }
}
