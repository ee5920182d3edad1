/*
 * Immutable value holder for a house ad. The constructor rejects null for every string except
 * file, and the accessors return the stored fields. equals, hashCode and toString are all built
 * from the same seven fields. Because equals tests against the abstract HouseAds type through its
 * accessors, an instance can equal any other HouseAds implementation that carries the same values.
 */
package com.rey.repository.entity;

final class AutoValue_HouseAds extends HouseAds {
    private final String title;
    private final String description;
    private final String action;
    private final String image;
    /**
     * toString prints a null file as the text null, equals treats two null files as equal, and
     * hashCode adds 0 for a null file.
     */
    private final String file;
    private final String packageName;
    private final boolean skipStore;

    /**
     * Both the class and this constructor are package-private, so code outside the package builds
     * instances through HouseAds.instance. Checks run in parameter order, so when several
     * arguments are null the exception names the first one: a null title and a null image report
     * Null title.
     */
    AutoValue_HouseAds(
            String title,
            String description,
            String action,
            String image,
            String file,
            String packageName,
            boolean skipStore) {
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (description == null) {
            throw new NullPointerException("Null description");
        }
        this.description = description;
        if (action == null) {
            throw new NullPointerException("Null action");
        }
        this.action = action;
        if (image == null) {
            throw new NullPointerException("Null image");
        }
        this.image = image;
        // file may be null
        this.file = file;
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        }
        this.packageName = packageName;
        this.skipStore = skipStore;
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
    public String action() {
        return action;
    }

    @Override
    public String image() {
        return image;
    }

    @Override
    public String file() {
        return file;
    }

    @Override
    public String packageName() {
        return packageName;
    }

    @Override
    public boolean skipStore() {
        return skipStore;
    }

    @Override
    public String toString() {
        return "HouseAds{"
                + "title=" + title + ", "
                + "description=" + description + ", "
                + "action=" + action + ", "
                + "image=" + image + ", "
                + "file=" + file + ", "
                + "packageName=" + packageName + ", "
                + "skipStore=" + skipStore
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof HouseAds) {
            HouseAds that = (HouseAds) o;
            // Fields are compared in declaration order and evaluation stops at the first mismatch.
            // Only file needs the null-aware branch, because the constructor guarantees the other
            // strings are non-null.
            return title.equals(that.title())
                    && description.equals(that.description())
                    && action.equals(that.action())
                    && image.equals(that.image())
                    && (file == null ? that.file() == null : file.equals(that.file()))
                    && packageName.equals(that.packageName())
                    && skipStore == that.skipStore();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then XORing, and int overflow
        // wraps silently. skipStore adds 1231 or 1237, the values Boolean.hashCode uses. Objects
        // that are equal get equal hashes because both methods use the same fields.
        int h = 1;
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= description.hashCode();
        h *= 1000003;
        h ^= action.hashCode();
        h *= 1000003;
        h ^= image.hashCode();
        h *= 1000003;
        h ^= (file == null) ? 0 : file.hashCode();
        h *= 1000003;
        h ^= packageName.hashCode();
        h *= 1000003;
        h ^= skipStore ? 1231 : 1237;
        return h;
    }
}
