package com.rey.data;

/**
 * Supplies a value on demand, e.g. the app's version code.
 */
public interface Provider<T> {
    T get();
}
