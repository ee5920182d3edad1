/*
 * Immutable description of one photo download: photo id, photo url, an optional download url, a
 * target file, an Action value and a featured flag. equals, hashCode and toString all cover the
 * same six fields, so two requests with equal values behave alike as map keys or set members.
 */
package com.rey.repository.entity;

final class AutoValue_PhotoDownloadRequest extends PhotoDownloadRequest {
    private final String photoId;
    private final String photoUrl;
    /**
     * This is the only reference field allowed to be null. equals treats two nulls as equal, and
     * hashCode hashes null as 0.
     */
    private final String photoDownloadUrl;
    private final String file;
    private final PhotoDownloadRequest.Action action;
    private final boolean featured;

    /**
     * Checks run in parameter order, so a call with both photoId and file null throws Null
     * photoId. featured is a primitive and needs no check.
     */
    AutoValue_PhotoDownloadRequest(
            String photoId,
            String photoUrl,
            String photoDownloadUrl,
            String file,
            PhotoDownloadRequest.Action action,
            boolean featured) {
        if (photoId == null) {
            throw new NullPointerException("Null photoId");
        }
        this.photoId = photoId;
        if (photoUrl == null) {
            throw new NullPointerException("Null photoUrl");
        }
        this.photoUrl = photoUrl;
        // photoDownloadUrl may be null
        this.photoDownloadUrl = photoDownloadUrl;
        if (file == null) {
            throw new NullPointerException("Null file");
        }
        this.file = file;
        if (action == null) {
            throw new NullPointerException("Null action");
        }
        this.action = action;
        this.featured = featured;
    }

    @Override
    public String photoId() {
        return photoId;
    }

    @Override
    public String photoUrl() {
        return photoUrl;
    }

    @Override
    public String photoDownloadUrl() {
        return photoDownloadUrl;
    }

    @Override
    public String file() {
        return file;
    }

    @Override
    public PhotoDownloadRequest.Action action() {
        return action;
    }

    @Override
    public boolean featured() {
        return featured;
    }

    @Override
    public String toString() {
        return "PhotoDownloadRequest{"
                + "photoId=" + photoId + ", "
                + "photoUrl=" + photoUrl + ", "
                + "photoDownloadUrl=" + photoDownloadUrl + ", "
                + "file=" + file + ", "
                + "action=" + action + ", "
                + "featured=" + featured
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PhotoDownloadRequest) {
            PhotoDownloadRequest that = (PhotoDownloadRequest) o;
            // Compares through the other object's accessors, so any PhotoDownloadRequest
            // implementation with equal values matches. A null argument fails instanceof and
            // returns false.
            return photoId.equals(that.photoId())
                    && photoUrl.equals(that.photoUrl())
                    && (photoDownloadUrl == null ? that.photoDownloadUrl() == null : photoDownloadUrl.equals(that.photoDownloadUrl()))
                    && file.equals(that.file())
                    && action.equals(that.action())
                    && featured == that.featured();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order by multiplying by 1000003 and then XORing.
        // action contributes its enum hashCode, and featured contributes 1231 or 1237, the values
        // Boolean.hashCode uses.
        int h = 1;
        h *= 1000003;
        h ^= photoId.hashCode();
        h *= 1000003;
        h ^= photoUrl.hashCode();
        h *= 1000003;
        h ^= (photoDownloadUrl == null) ? 0 : photoDownloadUrl.hashCode();
        h *= 1000003;
        h ^= file.hashCode();
        h *= 1000003;
        h ^= action.hashCode();
        h *= 1000003;
        h ^= featured ? 1231 : 1237;
        return h;
    }
}
