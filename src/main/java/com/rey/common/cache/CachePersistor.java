/*
 * Defines keyed storage that saves each value with a time and reports that time without reading
 * the value.
 */
package com.rey.common.cache;

public interface CachePersistor<T> {
    T read(String key);
    void put(String key, T data, long time);
    long peekTime(String key);
}
