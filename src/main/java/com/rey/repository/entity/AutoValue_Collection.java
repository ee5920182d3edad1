/*
 * Stores a collection's id, title, description, photo count and cover and gives them value
 * semantics. Equality and hashing go through all five values; the cover, a Photo, adds its own
 * equals and hashCode, so two collections differing only in a cover field differ. toString embeds
 * the cover's own toString.
 */
package com.rey.repository.entity;

/**
 * Immutable Collection value. description and cover may be null; a null id or title throws
 * NullPointerException.
 */
final class AutoValue_Collection extends Collection {
    private final String id;
    private final String title;
    private final String description;
    private final int photos;
    private final Photo cover;

    AutoValue_Collection(
            String id,
            String title,
            String description,
            int photos,
            Photo cover) {
        // id is checked before title, so with both null the exception names id.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        // description may be null
        this.description = description;
        this.photos = photos;
        // cover may be null
        this.cover = cover;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public int photos() {
        return photos;
    }

    @Override
    public Photo cover() {
        return cover;
    }

    @Override
    public String toString() {
        return "Collection{"
                + "id=" + id + ", "
                + "title=" + title + ", "
                + "description=" + description + ", "
                + "photos=" + photos + ", "
                + "cover=" + cover
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // description and cover are compared null-safely; cover uses Photo's equals, which ignores
        // the favorite flag.
        if (o instanceof Collection) {
            Collection that = (Collection) o;
            // id and title can call equals directly because the constructor rejects null for them;
            // photos compares as a plain int.
            return id.equals(that.id())
                    && title.equals(that.title())
                    && (description == null ? that.description() == null : description.equals(that.description()))
                    && photos == that.photos()
                    && (cover == null ? that.cover() == null : cover.equals(that.cover()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null description or cover contributes 0, in step with equals.
        int h = 1;
        // Fields enter in declaration order, each XORed in after a multiply by 1000003; the
        // cover's share is whatever its own hashCode returns.
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= photos;
        h *= 1000003;
        h ^= (cover == null) ? 0 : cover.hashCode();
        return h;
    }
}
