/*
 * Builds a fresh PhotoModel from a Photo entity, the reverse of PhotoConverter's mapping. The int
 * color goes back to a hex string, and new user, URL and link objects are always created, even
 * when their values are null.
 */
package com.rey.data.converter;

import com.rey.common.util.ArrayUtil;
import com.rey.data.model.LinkModel;
import com.rey.data.model.PhotoModel;
import com.rey.data.model.UrlModel;
import com.rey.data.model.UserModel;
import com.rey.repository.entity.Photo;

public class PhotoModelConverter implements ArrayUtil.Converter<Photo, PhotoModel> {

    private String rgbToHex(int rgb) {
        // Masking keeps only the low 24 bits, so 0xFFFF0000 becomes "#FF0000", the same form
        // PhotoConverter parses.
        return String.format("#%06X", (0xFFFFFF & rgb));
    }

    @Override
    public PhotoModel convert(Photo photo) {
        PhotoModel model = new PhotoModel();

        model.id = photo.id();
        model.width = photo.width();
        model.height = photo.height();
        model.color = rgbToHex(photo.color());
        model.likes = photo.likes();

        model.urls = new UrlModel();
        // The entity's url fills raw and urlSmall fills small. custom stays null and source keeps
        // its default.
        model.urls.raw = photo.url();
        model.urls.small = photo.urlSmall();

        model.user = new UserModel();
        model.user.username = photo.userName();
        model.user.links = new LinkModel();
        model.user.links.html = photo.userLink();

        model.links = new LinkModel();
        model.links.download_location = photo.downloadUrl();

        return model;
    }
}
