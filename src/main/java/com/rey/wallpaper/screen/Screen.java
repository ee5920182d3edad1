/*
 * Contract for screens, each exposing a string id via getId.
 */
package com.rey.wallpaper.screen;

public interface Screen {
    String getId();
}
