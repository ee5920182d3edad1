/*
 * Converts a Firebase category model into a Category entity and maps null to null;
 * Category.instance throws if the model's id or title is null.
 */
package com.rey.data.converter;

import com.rey.common.util.ArrayUtil;
import com.rey.data.model.CategoryModel;
import com.rey.repository.entity.Category;

public class CategoryConverter implements ArrayUtil.Converter<CategoryModel, Category> {
    @Override
    public Category convert(CategoryModel category) {
        return category == null ? null :
                Category.instance(category.id, category.title, category.photo_count, category.source);
    }

}
