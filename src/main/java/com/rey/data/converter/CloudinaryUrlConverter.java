/*
 * Rewrites the first w_N width in a URL, capped at 700, then the first "jpg" to "webp".
 */
package com.rey.data.converter;

public class CloudinaryUrlConverter {

    public static String getUrl(String url, int width) {
        String result =  url.replaceFirst("w_\\d+", String.format("w_%d", Math.min(700, width)));

        return result.replaceFirst("jpg", "webp");
    }
}
