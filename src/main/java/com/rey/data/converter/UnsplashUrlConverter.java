/*
 * Replaces the first w=N value in a URL with the given width, without a cap.
 */
package com.rey.data.converter;

public class UnsplashUrlConverter {

    public static String getUrl(String url, int width) {
        return url.replaceFirst("w=\\d+", String.format("w=%d", width));
    }
}
