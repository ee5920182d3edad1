/*
 * Turns a photo model into a Photo entity and picks its display URL. With a positive small width,
 * the URL's width parameter is rewritten for Unsplash or Cloudinary sources, and any other source
 * keeps its URL. The hex color string becomes an int.
 */
package com.rey.data.converter;

import com.rey.common.util.ArrayUtil;
import com.rey.data.model.PhotoModel;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.PhotoSource;

public class PhotoConverter implements ArrayUtil.Converter<PhotoModel, Photo> {

    /**
     * Target width for rewritten URLs; zero or less leaves the chosen URL untouched.
     */
    private int mSmallWidth;

    public PhotoConverter(int smallWidth) {
        mSmallWidth = smallWidth;
    }

    private int hexToRgb(String hexColor) {
        // Example: "#FF0000" parses to 0xFF0000, and subtracting 0x1000000 gives 0xFFFF0000 as an
        // int, the same color with all alpha bits set.
        return Integer.parseInt(hexColor.replace("#", ""), 16) - 0x1000000;
    }

    public static String getUrlSmall(int source, String url, int width) {
        if (source == PhotoSource.UNSPLASH) {
            return UnsplashUrlConverter.getUrl(url, width);

        } else if (source == PhotoSource.CLOUDINARY) {
            return CloudinaryUrlConverter.getUrl(url, width);
        }

        return url;
    }

    @Override
    public Photo convert(PhotoModel model) {
        if (model == null) {
            return null;
        }

        // A custom URL, when present, wins over the small one.
        String url = model.urls.custom != null ? model.urls.custom : model.urls.small;
        if (mSmallWidth > 0) {
            url = getUrlSmall(model.source, url, mSmallWidth);
        }

        // Without a user, the name and link are null. Without links, the download location is
        // null.
        return Photo.instance(
                model.id,
                model.width,
                model.height,
                hexToRgb(model.color),
                model.likes,
                model.urls.raw,
                url,
                model.user == null ? null : model.user.username,
                model.user == null ? null : model.user.links.html,
                model.links != null ? model.links.download_location : null,
                model.source
        )
                ;
    }
}
