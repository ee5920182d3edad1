/*
 * Plain fields for one ad setting. Only some of them apply to a given type.
 */
package com.rey.data.model;

public class AdSettingModel {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_HOUSE = 2;
    public static final int TYPE_NATIVE = 3;

    public boolean enabled;
    public int layoutRow;
    /**
     * One of the TYPE constants; AdSettingConverter gives null ads for any other value.
     */
    public int type;

    public String id;
    public String title;
    public String description;
    public String action;
    public String image;
    public String file;
    public String packageName;
    public boolean skipStore;
}
