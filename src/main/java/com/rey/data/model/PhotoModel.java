/*
 * Plain photo fields with nested models. color holds a "#RRGGBB" string.
 */
package com.rey.data.model;

public class PhotoModel {

    public String id;
    public String color;
    public int width;
    public int height;
    public int likes;
    public int source;

    public UserModel user;
    public UrlModel urls;
    public LinkModel links;
}
