/*
 * Static list helpers driven by callback interfaces for filtering, mapping, removing, searching
 * and joining. forEachIndex, map, filter and joinToStringAny treat a null list as empty, and
 * removeWithExp hands null back. assembleNewListWithExp, assembleWithExp, filterRemove, indexOf
 * and find need a non-null list. removeWithExp changes the list it is given; the other
 * list-returning methods build a new ArrayList.
 */
package com.galdara.cosmetology.util.collection_compat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionCompat {

    /**
     * Wraps one element, which may be null, in a new mutable list of size one.
     */
    public static <T> List<T> from(T t){
        List<T> list = new ArrayList<>();
        list.add(t);
        return list;
    }
    /**
     *  遍历，顺序遍历
     * @param list
     * @param expression
     * @param <T>
     */
    public static <T> void forEachIndex(List<T> list , ForEachIndexAdapter<T> expression) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                T t = list.get(i);
                if (expression != null) {
                    expression.forIndex(i, t);
                }
            }
        }
    }

    public static <T> boolean isNotEmpty(List<T> obj) {
        return obj != null && obj.size() > 0;
    }

    /**
     * Returns null for a null or empty list, so a null result cannot tell an empty list from a
     * null first element.
     */
    public static <T> T first (List<T> obj) {
        T result = null;
        if (isNotEmpty(obj)) {
            result = obj.get(0);
        }
        return result;
    }
    /**
     * Same null rule as first, applied to the element at size minus one.
     */
    public static <T> T last (List<T> obj) {
        T result = null;
        if (isNotEmpty(obj)) {
            result = obj.get(obj.size() - 1);
        }
        return result;
    }

    /**
     * Removes matches in place through the iterator and returns the same list, so the list must
     * support Iterator.remove; with ExpressionAdapter's default removeMatch nothing is removed.
     */
    public static <T> List<T> removeWithExp(List<T> list, ExpressionAdapter<T> expression){
        if (list == null || list.isEmpty()) {
            return list;
        }
        Iterator<T> iterator = list.iterator();
        while ( iterator.hasNext()) {
            T next = iterator.next();
            if (expression.removeMatch(next)) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Elements for which removeMatch returns true are kept in the new list, and the input list is
     * left unchanged.
     */
    public static <O>  List<O> assembleNewListWithExp(List<O> list, ExpressionAdapter<O> expression){
        List<O> result = new ArrayList<>();
        for (O next : list) {
            if (expression.removeMatch(next)) {
                result.add(next);
            }
        }
        return result;
    }

    @Deprecated
    public static <S,O>  List<O> assembleWithExp(List<S> list, ExpressionAdapter<S> expression){
        List<O> result = new ArrayList<>();
        for (S next : list) {
            O obj = expression.convert(next);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }
    /**
     * A null source gives an empty list; every element is mapped, and null results are kept.
     */
    public static <T,R> List<R> map(Collection<T> source, MapExpressionAdapter<R,T> expression) {
        List<R> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (T t : source) {
            result.add(expression.map(t));
        }
        return result;
    }

    /**
     * Works on a copy, so the input is untouched, and keeps elements whose filter is false;
     * [1,2,3] with an "is even" filter returns [1,3].
     */
    public static <T> List<T> filterRemove(List<T> list, FilterExpressionAdapter<T> expression) {
        List<T> t = new ArrayList<>(list);
        final Iterator<T> iterator = t.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (expression.filter(next)) {
                iterator.remove();
            }
        }
        return t;
    }

    /**
     * Returns the first matching position, or -1 if nothing matches.
     */
    public static <T> int indexOf(List<T> list, FilterExpressionAdapter<T> filterExpressionAdapter) {
        for (int i = 0; i < list.size(); i++) {
            if (filterExpressionAdapter.filter(list.get(i))) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns the first match or null, which is also the result when the matching element is
     * itself null.
     */
    public static <T> T find(Collection<T> list, FilterExpressionAdapter<T> filterExpressionAdapter) {
        for (T t : list) {
            if (filterExpressionAdapter.filter(t)) {
                return t;
            }
        }
        return null;
    }

    public static <T> List<T> filter(Collection<T> list, FilterExpressionAdapter<T> expression) {
        ArrayList<T> result = new ArrayList<>();
        if (list == null) {
           return result;
        }
        for (T t : list) {
            if (expression.filter(t)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * The separator goes only between items, so ["a","b","c"] with "," gives "a,b,c"; a single
     * item returns its content without asking for a separator.
     */
    public static <T> String joinToStringAny(List<T> list, FunJoinToString<T> joinToString) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        if (list.size() == 1) {
            return joinToString.funProviderContent(list.get(0));
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            T item = list.get(i);
            stringBuilder.append(joinToString.funProviderContent(item));
            if (i < size - 1) {
                stringBuilder.append(joinToString.funProviderSeparator());
            }
        }
       return stringBuilder.toString();
    }

    /**
     * Uses a comma as the default separator.
     */
    public static String joinToString(List<String> list) {
        return joinToString(list, ",");
    }

    public static String joinToString(List<String> list, final String separator) {
        return joinToStringAny(list, new FunJoinToString<String>() {
            @Override
            public String funProviderSeparator() {
                return separator;
            }

            @Override
            public String funProviderContent(String item) {
                return item;
            }
        });
    }
}
