/*
 * Releases a non-null use case and always returns null, so uc = release(uc) clears the reference.
 */
package com.rey.domain;

public class UseCaseUtil {
    public static <T> UseCase<T> release(UseCase<T> uc) {
        if (uc != null) uc.release();
        return null;
    }
}
