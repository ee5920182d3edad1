/*
 * Converts a collection model into a Collection entity. The cover photo goes through a
 * PhotoConverter built with the same small width.
 */
package com.rey.data.converter;

import com.rey.common.util.ArrayUtil;
import com.rey.data.model.CollectionModel;
import com.rey.repository.entity.Collection;

public class CollectionConverter implements ArrayUtil.Converter<CollectionModel, Collection> {

    private PhotoConverter mPhotoConverter;

    public CollectionConverter(int smallWidth) {
        mPhotoConverter = new PhotoConverter(smallWidth);
    }

    @Override
    public Collection convert(CollectionModel model) {
        // A null model gives null. A missing cover photo stays null and never reaches the photo
        // converter.
        return model == null ? null
                : Collection.instance(
                model.id,
                model.title,
                model.description,
                model.total_photos,
                model.cover_photo != null ? mPhotoConverter.convert(model.cover_photo) : null
        )
                ;
    }
}
