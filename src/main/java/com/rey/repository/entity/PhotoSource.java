/*
 * Int constants for photo sources. validSource accepts only 0 and 1; any other int, such as 2 or
 * -1, returns false.
 */
package com.rey.repository.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoSource {

    // Constants
    public static final int UNSPLASH = 0;
    public static final int CLOUDINARY = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static boolean validSource(int source) {
        return source == UNSPLASH || source == CLOUDINARY;
    }
}
