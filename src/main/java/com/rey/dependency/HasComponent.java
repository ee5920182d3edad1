/*
 * Implemented by a Context to expose its dependency component for lookup through ComponentUtil.
 */
package com.rey.dependency;

public interface HasComponent<T> {

    T getComponent();
}
