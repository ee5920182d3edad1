/*
 * Defines a check on a cached value that decides whether it can still be used.
 */
package com.rey.common.cache;

public interface Validator<T> {
    boolean valid(T data);
}
