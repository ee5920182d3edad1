/*
 * Defines a keyed cache that reads values, reports per-key expiry and stores values.
 */
package com.rey.common.cache;

public interface Cache<T> {
    T read(String key);
    boolean isExpired(String key);
    void put(String key, T data);
}
