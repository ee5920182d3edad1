/*
 * Stores the eleven Photo values and rejects a null id, url or urlSmall at construction. equals
 * and hashCode cover exactly these eleven values, so two Photo objects built from the same data
 * are equal and hash alike. Being abstract, it only comes into use through a subclass.
 */
package com.rey.repository.entity;

/**
 * Value part of Photo. userName, userLink and downloadUrl may be null; any other null reference
 * argument throws NullPointerException. Photo's own toString stays, and equals and hashCode leave
 * out the mutable favorite flag.
 */
abstract class $AutoValue_Photo extends Photo {
    private final String id;
    private final int width;
    private final int height;
    private final int color;
    private final int likes;
    private final String url;
    private final String urlSmall;
    private final String userName;
    private final String userLink;
    private final String downloadUrl;
    private final int source;

    $AutoValue_Photo(
            String id,
            int width,
            int height,
            int color,
            int likes,
            String url,
            String urlSmall,
            String userName,
            String userLink,
            String downloadUrl,
            int source) {
        // The checks run in field order, so with both id and url null the exception names id.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        this.width = width;
        this.height = height;
        this.color = color;
        this.likes = likes;
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
        if (urlSmall == null) {
            throw new NullPointerException("Null urlSmall");
        }
        this.urlSmall = urlSmall;
        // userName, userLink and downloadUrl may be null
        this.userName = userName;
        this.userLink = userLink;
        this.downloadUrl = downloadUrl;
        this.source = source;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public int color() {
        return color;
    }

    @Override
    public int likes() {
        return likes;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String urlSmall() {
        return urlSmall;
    }

    @Override
    public String userName() {
        return userName;
    }

    @Override
    public String userLink() {
        return userLink;
    }

    @Override
    public String downloadUrl() {
        return downloadUrl;
    }

    @Override
    public int source() {
        return source;
    }

    /**
     * The instanceof test accepts any Photo subclass, so a Photo from another implementation is
     * equal when its accessors return the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compared through the accessors of any Photo; the nullable fields null-safely.
        if (o instanceof Photo) {
            Photo that = (Photo) o;
            // id, url and urlSmall can call equals directly because the constructor rejects null
            // for them; ints compare with ==, and the first mismatch ends the chain.
            return id.equals(that.id())
                    && width == that.width()
                    && height == that.height()
                    && color == that.color()
                    && likes == that.likes()
                    && url.equals(that.url())
                    && urlSmall.equals(that.urlSmall())
                    && (userName == null ? that.userName() == null : userName.equals(that.userName()))
                    && (userLink == null ? that.userLink() == null : userLink.equals(that.userLink()))
                    && (downloadUrl == null ? that.downloadUrl() == null : downloadUrl.equals(that.downloadUrl()))
                    && source == that.source();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, in step with equals.
        int h = 1;
        // Each field is XORed in after a multiply by 1000003, in declaration order, so a field's
        // place in the sequence weights its contribution; int overflow wraps silently.
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= width;
        h *= 1000003;
        h ^= height;
        h *= 1000003;
        h ^= color;
        h *= 1000003;
        h ^= likes;
        h *= 1000003;
        h ^= url.hashCode();
        h *= 1000003;
        h ^= urlSmall.hashCode();
        h *= 1000003;
        h ^= (userName == null) ? 0 : userName.hashCode();
        h *= 1000003;
        h ^= (userLink == null) ? 0 : userLink.hashCode();
        h *= 1000003;
        h ^= (downloadUrl == null) ? 0 : downloadUrl.hashCode();
        h *= 1000003;
        h ^= source;
        return h;
    }
}
