/*
 * Photo URL variants; PhotoConverter prefers custom over small for display.
 */
package com.rey.data.model;

public class UrlModel {

    public String raw;
    public String small;
    public String custom;
}
