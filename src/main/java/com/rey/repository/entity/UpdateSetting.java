/*
 * Update setting with a version code and name, force and skipStore flags, and an optional file.
 * instance forwards these values to AutoValue_UpdateSetting, which rejects only a null
 * versionName.
 */
package com.rey.repository.entity;

public abstract class UpdateSetting {

    public static UpdateSetting instance(int versionCode, String versionName,
                                         boolean force, boolean skipStore, String file) {
        return new AutoValue_UpdateSetting(versionCode, versionName, force, skipStore, file);
    }

    public abstract int versionCode();

    public abstract String versionName();

    public abstract boolean force();

    public abstract boolean skipStore();

    public abstract String file();
}
