/*
 * Immutable holder for update settings: a version code and name, two flags and an optional file.
 * versionName is the only field rejected when null. file may be null and is handled by the
 * null-aware branches in equals and hashCode, while the primitives need no check.
 */
package com.rey.repository.entity;

final class AutoValue_UpdateSetting extends UpdateSetting {
    private final int versionCode;
    private final String versionName;
    private final boolean force;
    private final boolean skipStore;
    private final String file;

    /**
     * versionCode is not range-checked, so zero or negative codes are stored as given.
     */
    AutoValue_UpdateSetting(
            int versionCode,
            String versionName,
            boolean force,
            boolean skipStore,
            String file) {
        this.versionCode = versionCode;
        if (versionName == null) {
            throw new NullPointerException("Null versionName");
        }
        this.versionName = versionName;
        this.force = force;
        this.skipStore = skipStore;
        // file may be null
        this.file = file;
    }

    @Override
    public int versionCode() {
        return versionCode;
    }

    @Override
    public String versionName() {
        return versionName;
    }

    @Override
    public boolean force() {
        return force;
    }

    @Override
    public boolean skipStore() {
        return skipStore;
    }

    @Override
    public String file() {
        return file;
    }

    @Override
    public String toString() {
        return "UpdateSetting{"
                + "versionCode=" + versionCode + ", "
                + "versionName=" + versionName + ", "
                + "force=" + force + ", "
                + "skipStore=" + skipStore + ", "
                + "file=" + file
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares field by field in declaration order through the other object's accessors. Two
        // settings whose files are both null count as equal on that field.
        if (o instanceof UpdateSetting) {
            UpdateSetting that = (UpdateSetting) o;
            return versionCode == that.versionCode()
                    && versionName.equals(that.versionName())
                    && force == that.force()
                    && skipStore == that.skipStore()
                    && (file == null ? that.file() == null : file.equals(that.file()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // After each multiply by 1000003, versionCode is XORed in directly, each flag as 1231 or
        // 1237, and a null file as 0.
        int h = 1;
        h *= 1000003;
        h ^= versionCode;
        h *= 1000003;
        h ^= versionName.hashCode();
        h *= 1000003;
        h ^= force ? 1231 : 1237;
        h *= 1000003;
        h ^= skipStore ? 1231 : 1237;
        h *= 1000003;
        h ^= (file == null) ? 0 : file.hashCode();
        return h;
    }
}
