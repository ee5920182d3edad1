/*
 * Concrete photo type that passes all eleven values to its superclass constructor. withUrlSmall
 * builds a new instance that copies every other value from the accessors and replaces only
 * urlSmall.
 */
package com.rey.repository.entity;

final class AutoValue_Photo extends $AutoValue_Photo {
    AutoValue_Photo(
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
        super(id, width, height, color, likes, url, urlSmall, userName, userLink, downloadUrl, source);
    }

    @Override
    public final Photo withUrlSmall(String urlSmall) {
        // The new object starts with favorite false, because that flag is a Photo field and is not
        // passed through.
        return new AutoValue_Photo(id(), width(), height(), color(), likes(), url(), urlSmall, userName(), userLink(), downloadUrl(), source());
    }

}
