/*
 * Plain fields for a collection, with an optional cover photo model.
 */
package com.rey.data.model;

public class CollectionModel {

    public String id;
    public String title;
    public String description;
    public int total_photos;
    public PhotoModel cover_photo;
}
