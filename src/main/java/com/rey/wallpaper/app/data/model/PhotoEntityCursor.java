/*
 * Writes PhotoEntity objects through a native cursor bound to one transaction. Factory, which
 * PhotoEntity_ returns as its cursor factory, creates the cursor. put() flattens an entity's
 * fields into two native collect calls and copies the returned id back onto the entity. The
 * property ids it passes are read from the PhotoEntity_ descriptors once, when the class loads.
 */
package com.rey.wallpaper.app.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

 public final class PhotoEntityCursor extends Cursor<PhotoEntity> {
    private final static PhotoEntity_.PhotoEntityIdGetter ID_GETTER = PhotoEntity_.__ID_GETTER;

    /**
     * These values are read once at class initialization and reused by every put.
     */
    private final static int __ID_uid = PhotoEntity_.uid.c;
    private final static int __ID_width = PhotoEntity_.width.c;
    private final static int __ID_height = PhotoEntity_.height.c;
    private final static int __ID_color = PhotoEntity_.color.c;
    private final static int __ID_likes = PhotoEntity_.likes.c;
    private final static int __ID_url = PhotoEntity_.url.c;
    private final static int __ID_urlSmall = PhotoEntity_.urlSmall.c;
    private final static int __ID_userName = PhotoEntity_.userName.c;
    private final static int __ID_userLink = PhotoEntity_.userLink.c;
    private final static int __ID_timestamp = PhotoEntity_.timestamp.c;

         @Override
        public final long getId(PhotoEntity entity) {
            return ID_GETTER.getId(entity);
        }

        /**
         * Factory creates this cursor with the transaction and the native cursor handle, and the
         * PhotoEntity_ instance tells the base class which entity it serves.
         */
        public PhotoEntityCursor( Transaction tx,  long cursor, BoxStore boxStore) {
            super(tx, cursor, PhotoEntity_.__INSTANCE, boxStore);
        }

        static final class Factory implements CursorFactory<PhotoEntity> {
            @Override
            public Cursor<PhotoEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
                return new PhotoEntityCursor(tx, cursor, boxStore);
            }
        }

        // The put is split into a first call (flag 1) and a completing call (flag 2) that returns the id.
        @Override
        public final long put( PhotoEntity entity) {
                String uid = entity.getUid();
            // A null string is paired with 0 instead of its property id, so no value is sent for
            // that property.
            int __id1 = uid != null ? __ID_uid : 0;
                String url = entity.getUrl();
            int __id2 = url != null ? __ID_url : 0;
                String urlSmall = entity.getUrlSmall();
            int __id3 = urlSmall != null ? __ID_urlSmall : 0;
                String userName = entity.getUserName();
            int __id4 = userName != null ? __ID_userName : 0;

            // The first call passes id 0 and carries four of the five strings. The second call
            // carries the last string, the long timestamp and the four ints, with 0, null, 0.0F
            // and 0.0 in the unused slots.
            collect400000(cursor, 0, 1, __id1, uid, __id2, url, __id3, urlSmall, __id4, userName);
                String userLink = entity.getUserLink();
            int __id5 = userLink != null ? __ID_userLink : 0;

            long id = collect313311(cursor, entity.getId(), 2, __id5, userLink, 0, null, 0, null, 0, null,
                    __ID_timestamp, entity.getTimestamp(), __ID_width, entity.getWidth(), __ID_height, entity.getHeight(), __ID_color, entity.getColor(), __ID_likes, entity.getLikes(), 0, 0, 0, 0.0F, 0, 0.0);

            // The returned id is written back so the object holds the id it was stored under.
            entity.setId(id);
            return id;
        }
    }
