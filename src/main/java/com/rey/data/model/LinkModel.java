/*
 * Link fields: users supply html and photos supply download_location.
 */
package com.rey.data.model;

public class LinkModel {

    public String html;
    public String download_location;
}
