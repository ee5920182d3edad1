/*
 * Final holder for the four download strings, each set once in the constructor and exposed only
 * through accessors. It overrides no equals, hashCode or toString, so two requests with the same
 * strings are equal only when they are the same object, and printing one gives the default Object
 * form.
 */
package com.rey.repository.entity;

/**
 * Immutable AppDownloadRequest value; every argument must be non-null, and the first null one is
 * named in the NullPointerException.
 */
final class AutoValue_AppDownloadRequest extends AppDownloadRequest {
    private final String url;
    private final String file;
    private final String title;
    private final String description;

    AutoValue_AppDownloadRequest(
            String url,
            String file,
            String title,
            String description) {
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
        if (file == null) {
            throw new NullPointerException("Null file");
        }
        this.file = file;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (description == null) {
            throw new NullPointerException("Null description");
        }
        this.description = description;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String file() {
        return file;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String description() {
        return description;
    }
}
