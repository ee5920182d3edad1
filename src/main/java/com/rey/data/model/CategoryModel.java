package com.rey.data.model;

/**
 * A data holder to map to and from Firebase.
 */
@SuppressWarnings("unused")
public class CategoryModel {
    /**
     * Field names are the Firebase keys; renaming one stops it mapping.
     */
    public String id;
    public int photo_count;
    public String title;
    public int source;
    public boolean enabled;
}
