/*
 * Reads categories and category photos from the Firebase Realtime Database and returns them as
 * RxJava observables of repository entities. Each read goes through RxFirebase.singleQuery with
 * one of the two nested mappers, which unpack a snapshot's children into model arrays. Loading a
 * category's photos takes two steps. First the category node supplies the photo count, then that
 * count sets a key range under photo/<categoryId>, which is read and reversed. Photo URLs are
 * built by CloudinaryUrlConverter from the small URL and the requested width.
 */
package com.rey.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.rey.common.rx.RxFirebase;
import com.rey.common.util.ArrayUtil;
import com.rey.data.converter.CloudinaryUrlConverter;
import com.rey.data.converter.PhotoConverter;
import com.rey.data.model.CategoryModel;
import com.rey.data.model.PhotoModel;
import com.rey.repository.entity.Category;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.PhotoSource;
import com.rey.repository.source.PhotoDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class FirebasePhotoDataSource implements PhotoDataSource {

    /**
     * The category node is kept synced in the local cache and photo nodes are not, so category
     * lists and counts can be served from the cache while photo pages are fetched when asked for.
     */
    public FirebasePhotoDataSource() {
        FirebaseDatabase.getInstance().getReference("category").keepSynced(true);
        FirebaseDatabase.getInstance().getReference("photo").keepSynced(false);
    }

    @Override
    public Observable<String> getCustomUrl(final Photo photo, final int smallWidth) {
        // fromCallable waits until subscription to run the conversion and delivers any exception
        // it throws as an error.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return CloudinaryUrlConverter.getUrl(photo.urlSmall(), smallWidth);
            }
        });
    }

    @Override
    public Observable<Category[]> loadCategories() {
        return RxFirebase.singleQuery(FirebaseDatabase.getInstance().getReference("category"),
                new CategoryModelMapper())
                .map(new Func1<CategoryModel[], Category[]>() {
                    @Override
                    public Category[] call(CategoryModel[] categories) {
                        List<Category> list = new ArrayList<>();
                        if (categories != null) {
                            for (CategoryModel model : categories) {
                                // Categories that are disabled, or whose source
                                // PhotoSource.validSource rejects, are dropped. A null array adds
                                // nothing to the list.
                                if (model.enabled && PhotoSource.validSource(model.source))
                                    list.add(Category.instance(model.id, model.title, model.photo_count, model.source));
                            }
                        }
                        return ArrayUtil.toArray(list);
                    }
                });
    }

    @Override
    public Observable<Photo[]> loadCategoryPhotos(final String categoryId, final int page, final int pageSize, final int smallWidth) {
        // The photo count must arrive first, because page keys are counted down from it; flatMap
        // runs the photo query only after the count is known.
        return getCategoryPhotoCount(categoryId)
                .flatMap(new Func1<Integer, Observable<Photo[]>>() {
                    @Override
                    public Observable<Photo[]> call(Integer total) {
                        return RxFirebase.singleQuery(getCategoryPhotoQuery(categoryId, page, pageSize, total),
                                new PhotoModelMapper())
                                .map(new Func1<PhotoModel[], Photo[]>() {
                                    @Override
                                    public Photo[] call(PhotoModel[] models) {
                                        if (ArrayUtil.isEmpty(models)) {
                                            return new Photo[0];
                                        }
                                        PhotoConverter converter = new PhotoConverter(smallWidth);
                                        final List<Photo> list = new ArrayList<>(models.length);
                                        // Models are walked from last to first, so the page comes
                                        // out highest key first: for keys 30 to 49 the result
                                        // starts with 49.
                                        for (int i = models.length - 1; i >= 0; i--) {
                                            // just making sure
                                            if (models[i] == null)
                                                continue;
                                            list.add(converter.convert(models[i]));
                                        }
                                        return ArrayUtil.toArray(list);
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<Photo[]> loadCollectionPhotos(String collectionId, int page, int pageSize, int smallWidth) {
        return null;
    }

    @Override
    public Observable<Collection[]> loadCollections(int page, int pageSize, int smallWidth) {
        return null;
    }

    @Override
    public Observable<Photo[]> loadFeaturedPhotos(int page, int pageSize, int smallWidth) {
        return null;
    }

    @Override
    public Observable<Photo[]> loadPhotos(int page, int pageSize, int smallWidth) {
        return null;
    }

    @Override
    public Observable<Photo[]> searchPhotos(String query, int page, int pageSize, int smallWidth) {
        return null;
    }

    /**
     * Matches category entries whose id child equals the given id; getCategoryPhotoCount uses only
     * the first match.
     */
    private Query getCategoryQuery(String categoryId) {
        return FirebaseDatabase.getInstance().getReference("category").orderByChild("id").equalTo(categoryId);
    }

    private Query getCategoryPhotoQuery(String categoryId, int page, int pageSize, int total) {
        // Pages start at zero and count back from the highest key, total - 1. With total 50 and
        // pageSize 20, page 0 reads keys 30 to 49, page 1 reads 10 to 29, and page 2 reads -10 to
        // 9, so it returns only the keys that exist in that span. With total 0, page 0 asks for
        // keys -20 to -1.
        int startAt = total - page * pageSize - 1;
        return FirebaseDatabase.getInstance().getReference(String.format("photo/%s", categoryId))
                .orderByKey()
                .startAt(String.valueOf(startAt - pageSize + 1))
                .endAt(String.valueOf(startAt));
    }

    private Observable<Integer> getCategoryPhotoCount(String categoryId) {
        return RxFirebase.singleQuery(getCategoryQuery(categoryId),
                new CategoryModelMapper())
                .map(new Func1<CategoryModel[], Integer>() {
                    @Override
                    public Integer call(CategoryModel[] categories) {
                        // When no category matches, the count is 0, which gives a negative key
                        // range.
                        return !ArrayUtil.isEmpty(categories) ? categories[0].photo_count : 0;
                    }
                });
    }

    class PhotoModelMapper implements RxFirebase.ValueMapper<PhotoModel[]> {
        @Override
        public PhotoModel[] map(DataSnapshot snapshot) {
            // Each child is turned into a PhotoModel by getValue, in snapshot order. The list is
            // presized from getChildrenCount, which is narrowed to int.
            Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
            List<PhotoModel> list = new ArrayList<>((int) snapshot.getChildrenCount());
            while (iterator.hasNext()) {
                list.add(iterator.next().getValue(PhotoModel.class));
            }
            return ArrayUtil.toArray(list);
        }
    }

    /**
     * Because the class is public and static, it needs no enclosing instance. It serves both the
     * category list and the photo-count lookup and works the same way as PhotoModelMapper.
     */
    public static class CategoryModelMapper implements RxFirebase.ValueMapper<CategoryModel[]> {
        @Override
        public CategoryModel[] map(DataSnapshot snapshot) {
            Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
            List<CategoryModel> list = new ArrayList<>((int) snapshot.getChildrenCount());
            while (iterator.hasNext()) {
                list.add(iterator.next().getValue(CategoryModel.class));
            }
            return ArrayUtil.toArray(list);
        }
    }
}
