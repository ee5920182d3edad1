package com.rey.data;

import android.content.Context;

import com.rey.data.converter.PhotoConverter;
import com.rey.data.converter.PhotoModelConverter;
import com.rey.data.model.PhotoModel;
import com.rey.repository.entity.FavoriteEvent;
import com.rey.repository.entity.Photo;
import com.rey.repository.source.FavoriteDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.paperdb.Book;
import io.paperdb.Paper;
import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Keeps favorite photos in Paper: the photo as a PhotoModel by its id in one book, the time it
 * was favorited in another. Lists come newest first.
 */
public class PaperFavoriteDataSource implements FavoriteDataSource {
    private static final String BOOK_PHOTO = "favorite_photo";
    private static final String BOOK_TIME = "favorite_time";

    private Subject<FavoriteEvent, FavoriteEvent> mEventSubject;

    public PaperFavoriteDataSource(Context context) {
        // Paper keeps the first context it gets; this makes the source usable on its own too.
        Paper.init(context);
        mEventSubject = new SerializedSubject<>(PublishSubject.<FavoriteEvent>create());
    }

    /**
     * The ids of all favorites, newest first; equal times keep id order.
     */
    private synchronized List<String> getSortedIds() {
        Book timeBook = Paper.book(BOOK_TIME);
        List<String> ids = new ArrayList<>(timeBook.getAllKeys());
        final Map<String, Long> times = new HashMap<>();
        for (String id : ids) {
            times.put(id, timeBook.<Long>read(id, 0L));
        }
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int result = times.get(rhs).compareTo(times.get(lhs));
                return result != 0 ? result : lhs.compareTo(rhs);
            }
        });
        return ids;
    }

    @Override
    public Observable<Photo[]> loadFavoritePhotos(final int skip, final int count, final int photoSize) {
        return Observable.fromCallable(new Callable<Photo[]>() {
            @Override
            public Photo[] call() throws Exception {
                List<String> ids = getSortedIds();
                PhotoConverter converter = new PhotoConverter(photoSize);
                List<Photo> photos = new ArrayList<>();
                for (int i = skip; i < ids.size() && photos.size() < count; i++) {
                    PhotoModel model = Paper.book(BOOK_PHOTO).read(ids.get(i));
                    if (model != null) {
                        Photo photo = converter.convert(model);
                        photo.setFavorite(true);
                        photos.add(photo);
                    }
                }
                return photos.toArray(new Photo[photos.size()]);
            }
        });
    }

    /**
     * Sets the favorite flag of every photo of each page, true or false, from the stored ids.
     */
    @Override
    public Observable<Photo[]> mapFavoriteData(Observable<Photo[]> photoObservable) {
        return photoObservable.map(new Func1<Photo[], Photo[]>() {
            @Override
            public Photo[] call(Photo[] photos) {
                if (photos != null) {
                    Book photoBook = Paper.book(BOOK_PHOTO);
                    for (Photo photo : photos) {
                        if (photo != null) {
                            photo.setFavorite(photoBook.contains(photo.id()));
                        }
                    }
                }
                return photos;
            }
        });
    }

    /**
     * Stores the photo with its time and emits an add event with its place in the newest-first
     * list.
     */
    @Override
    public Observable<Photo> favoritePhoto(final Photo photo, final long createdAt) {
        return Observable.fromCallable(new Callable<Photo>() {
            @Override
            public Photo call() throws Exception {
                int index;
                synchronized (PaperFavoriteDataSource.this) {
                    Paper.book(BOOK_PHOTO).write(photo.id(), new PhotoModelConverter().convert(photo));
                    Paper.book(BOOK_TIME).write(photo.id(), createdAt);
                    index = getSortedIds().indexOf(photo.id());
                }
                photo.setFavorite(true);
                mEventSubject.onNext(FavoriteEvent.instance(true, photo.id(), index));
                return photo;
            }
        });
    }

    /**
     * Removes the photo and emits a remove event with the place it had, or -1 when it was no
     * favorite.
     */
    @Override
    public Observable<Photo> unfavoritePhoto(final Photo photo) {
        return Observable.fromCallable(new Callable<Photo>() {
            @Override
            public Photo call() throws Exception {
                int index;
                synchronized (PaperFavoriteDataSource.this) {
                    index = getSortedIds().indexOf(photo.id());
                    Paper.book(BOOK_TIME).delete(photo.id());
                    Paper.book(BOOK_PHOTO).delete(photo.id());
                }
                photo.setFavorite(false);
                mEventSubject.onNext(FavoriteEvent.instance(false, photo.id(), index));
                return photo;
            }
        });
    }

    @Override
    public Observable<FavoriteEvent> observeEvents() {
        return mEventSubject;
    }
}
