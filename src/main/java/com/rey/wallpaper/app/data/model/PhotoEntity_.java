/*
 * Describes the PhotoEntity type to ObjectBox. One shared instance reports the entity's name, id,
 * class, property list, id property, id getter and cursor factory. The static Property fields are
 * where PhotoEntityCursor reads its property ids. Entity id 2 and property ids 1 to 11 match what
 * MyObjectBox's model declares for PhotoEntity, and __ALL_PROPERTIES keeps the same order.
 */
package com.rey.wallpaper.app.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PhotoEntity".
 */
 public final class PhotoEntity_ implements EntityInfo<PhotoEntity> {

    public static final String __DB_NAME = "PhotoEntity";

    /**
     * This matches the id 2 given to PhotoEntity in MyObjectBox's model.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = __DB_NAME;

    public static final Class<PhotoEntity> __ENTITY_CLASS = PhotoEntity.class;

     /**
      * Supplies PhotoEntityCursor instances, and each cursor reads its property ids back from the
      * Property fields below.
      */
     public  final static CursorFactory<PhotoEntity> __CURSOR_FACTORY = new PhotoEntityCursor.Factory();

    
    final  static PhotoEntityIdGetter __ID_GETTER = new PhotoEntityIdGetter();

    /**
     * This field is declared before the Property fields because static initializers run in textual
     * order and each Property is built with this instance. Moved below them, it would still be
     * null when they are created.
     */
    public final static PhotoEntity_ __INSTANCE = new PhotoEntity_();

    /**
     * The second and third arguments run 0 to 10 and 1 to 11 across the fields: the position in
     * __ALL_PROPERTIES and the property id from MyObjectBox's model. Here true marks id as the id
     * property.
     */
    public final static Property<PhotoEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<PhotoEntity> uid = new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public final static Property<PhotoEntity> width = new Property<>(__INSTANCE, 2, 3, int.class, "width");

    public final static Property<PhotoEntity> height = new Property<>(__INSTANCE, 3, 4, int.class, "height");

    public final static Property<PhotoEntity> color = new Property<>(__INSTANCE, 4, 5, int.class, "color");

    public final static Property<PhotoEntity> likes = new Property<>(__INSTANCE, 5, 6, int.class, "likes");

    public final static Property<PhotoEntity> url = new Property<>(__INSTANCE, 6, 7, String.class, "url");

    public final static Property<PhotoEntity> urlSmall = new Property<>(__INSTANCE, 7, 8, String.class, "urlSmall");

    public final static Property<PhotoEntity> userName = new Property<>(__INSTANCE, 8, 9, String.class, "userName");

    public final static Property<PhotoEntity> userLink = new Property<>(__INSTANCE, 9, 10, String.class, "userLink");

    public final static Property<PhotoEntity> timestamp = new Property<>(__INSTANCE, 10, 11, long.class, "timestamp");

    @SuppressWarnings("unchecked")
    public final static Property<PhotoEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        uid,
        width,
        height,
        color,
        likes,
        url,
        urlSmall,
        userName,
        userLink,
        timestamp
    };

    public final static Property<PhotoEntity> __ID_PROPERTY = id;

    @Override
    public Class<PhotoEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<PhotoEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PhotoEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PhotoEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PhotoEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    
    /**
     * PhotoEntityCursor.getId delegates here through __ID_GETTER, which reads the long id field
     * via getId().
     */
    static final class PhotoEntityIdGetter implements IdGetter<PhotoEntity> {
        @Override
        public long getId(PhotoEntity object) {
            return object.getId();
        }
    }
    
}
