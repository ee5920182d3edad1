/*
 * Converts a Category entity back into a Firebase category model by copying its id, title and
 * photo count; a null category throws NullPointerException.
 */
package com.rey.data.converter;

import com.rey.common.util.ArrayUtil;
import com.rey.data.model.CategoryModel;
import com.rey.repository.entity.Category;

public class CategoryModelConverter implements ArrayUtil.Converter<Category, CategoryModel> {
    @Override
    public CategoryModel convert(Category category) {
        CategoryModel model = new CategoryModel();
        model.id = category.id();
        model.title = category.title();
        model.photo_count = category.photos();
        return model;
    }
}
