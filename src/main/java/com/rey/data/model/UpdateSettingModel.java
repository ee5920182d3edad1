/*
 * Plain holder for update settings: version name and code, file and two flags.
 */
package com.rey.data.model;

public class UpdateSettingModel {

    public String versionName;
    public int versionCode;
    public String file;
    public boolean skipStore;
    public boolean force;
}
