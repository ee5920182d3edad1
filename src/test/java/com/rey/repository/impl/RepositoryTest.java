/*
 * Tests the repository implementations over fake data sources built with java.lang.reflect.Proxy
 * and over MapCache, with no network or disk. The photo test records every source call by method
 * name, which shows which repository calls reach the source and which are served from the cache.
 * It also changes a favorites set between calls, which shows that favorite flags are applied again
 * on a cached read. The ad setting test feeds a fixed sequence to check duplicate suppression and
 * reloading from an invalid cache. The user setting test checks that a later set reaches an
 * existing subscriber.
 */
package com.rey.repository.impl;

import com.rey.common.cache.Cache;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.BannerAds;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.source.AppSettingDataSource;
import com.rey.repository.source.FavoriteDataSource;
import com.rey.repository.source.PhotoDataSource;
import com.rey.repository.source.UserSettingDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The repository rules: cache keys per call, favorites mapped after the cache, search uncached,
 * ad settings passed only when changed, and user settings reaching earlier subscribers.
 * Robolectric hosts it only because RxJava reads android.os.Build, which is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * An interface answered by one function of the method name and arguments.
     */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Func2<String, Object[], Object> answer) {
        // Every method called on the proxy is routed to answer with its name and arguments,
        // including equals, hashCode and toString. For a method with no arguments, args is null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> answer.call(method.getName(), args));
    }

    /**
     * A cache in memory where only a missing key is expired.
     */
    static class MapCache<T> implements Cache<T> {
        final Map<String, T> mData = new HashMap<>();

        @Override
        public T read(String key) {
            return mData.get(key);
        }

        @Override
        public boolean isExpired(String key) {
            // Expiry depends only on presence. An entry put once stays fresh for the whole test,
            // so a repeat call with the same key never reaches the source.
            return !mData.containsKey(key);
        }

        @Override
        public void put(String key, T data) {
            mData.put(key, data);
        }
    }

    static Photo photo(String id) {
        return Photo.instance(id, 4, 3, 0, 0, "url", "small", null, null, null, 0);
    }

    @Test
    public void photoRepositoryCachesPerCallAndMapsFavoritesAfterCache() {
        final List<String> calls = new ArrayList<>();
        final Set<String> favorites = new HashSet<>();
        // The callable runs once per subscription, so calls gets one entry per real source load.
        // Collections get an empty array, and every other method gets the two photos a and b.
        PhotoDataSource photoSource = fake(PhotoDataSource.class, (name, args) -> Observable.fromCallable(() -> {
            calls.add(name);
            return name.equals("loadCollections") ? new Collection[0] : new Photo[]{photo("a"), photo("b")};
        }));
        @SuppressWarnings("unchecked")
        FavoriteDataSource favoriteSource = fake(FavoriteDataSource.class, (name, args) ->
                ((Observable<Photo[]>) args[0]).doOnNext(photos -> {
                    for (Photo photo : photos) photo.setFavorite(favorites.contains(photo.id()));
                }));
        MapCache<Photo[]> photoCache = new MapCache<>();
        MapCache<Collection[]> collectionCache = new MapCache<>();
        PhotoRepositoryImpl repository = new PhotoRepositoryImpl(() -> photoSource,
                () -> favoriteSource, photoCache, collectionCache);

        repository.getPhotos(2, 30, 400).toBlocking().single();
        repository.getFeaturedPhotos(2, 30, 400).toBlocking().single();
        repository.getCollectionPhotos("x", 2, 30, 400).toBlocking().single();
        repository.getCollections(2, 30, 400).toBlocking().single();
        // Cache keys join a prefix with the call arguments; for example, getCollectionPhotos("x",
        // 2, 30, 400) is stored under col_x_2_30_400. Collections go to their own cache.
        assertEquals(new HashSet<>(Arrays.asList("photo_2_30_400", "featured_2_30_400", "col_x_2_30_400")),
                photoCache.mData.keySet());
        assertEquals(Collections.singleton("col_2_30_400"), collectionCache.mData.keySet());

        favorites.add("b");
        // After b is marked, a repeat of getPhotos makes no fifth source call yet returns b as a
        // favorite. This shows the favorite mapping runs on the cached array.
        Photo[] cached = repository.getPhotos(2, 30, 400).toBlocking().single();
        assertEquals(4, calls.size());
        assertFalse(cached[0].isFavorite());
        assertTrue(cached[1].isFavorite());

        // Both identical searches reach the source, and neither adds a cache entry, so the three
        // keys from before remain.
        repository.searchPhotos("q", 0, 30, 400).toBlocking().single();
        Photo[] found = repository.searchPhotos("q", 0, 30, 400).toBlocking().single();
        assertEquals(Arrays.asList("searchPhotos", "searchPhotos"), calls.subList(4, 6));
        assertEquals(3, photoCache.mData.size());
        assertTrue(found[1].isFavorite());
    }

    @Test
    public void adSettingsPassOnlyChangesAndInvalidCacheReloads() {
        AdSetting[] a = {AdSetting.instance(true, 4, BannerAds.instance("x"))};
        // sameAsA is a separate array with equal contents. Because it is dropped, changes are
        // detected by content, not by reference.
        AdSetting[] sameAsA = {AdSetting.instance(true, 4, BannerAds.instance("x"))};
        AdSetting[] b = {AdSetting.instance(false, 4, BannerAds.instance("x"))};
        AppSettingDataSource source = fake(AppSettingDataSource.class,
                (name, args) -> Observable.just(a, sameAsA, b, a));
        MapCache<AdSetting[]> cache = new MapCache<>();
        AppSettingRepositoryImpl repository = new AppSettingRepositoryImpl(() -> source, cache);

        // The first call emits a, b, a. Only a run of equal values is collapsed, so a value that
        // comes back after a change passes again.
        assertEquals(Arrays.asList(a, b, a), repository.getAdSettings().toList().toBlocking().single());
        // With the cache filled, a second call emits a single value equal to a.
        assertEquals(Collections.singletonList(a), repository.getAdSettings().toList().toBlocking().single());
        // An array holding a null entry counts as an invalid cache, so the whole source sequence
        // is loaded again.
        cache.put("ad_setting", new AdSetting[]{null});
        assertEquals(Arrays.asList(a, b, a), repository.getAdSettings().toList().toBlocking().single());
    }

    @Test
    public void setValueReachesEarlierSubscriber() {
        // Methods starting with load answer MULTI. Every other method echoes its first argument,
        // so a set returns the value it saved.
        UserSettingDataSource source = fake(UserSettingDataSource.class, (name, args) ->
                name.startsWith("load") ? Observable.just(LayoutSetting.MULTI) : Observable.just(args[0]));
        UserSettingRepositoryImpl repository = new UserSettingRepositoryImpl(() -> source);
        List<LayoutSetting> seen = new ArrayList<>();
        // This subscription is made before any set, so its later entries can only come from the
        // repository pushing new values to existing subscribers.
        repository.getLayoutSetting().subscribe(seen::add);

        repository.setLayoutSetting(LayoutSetting.SINGLE).subscribe();
        repository.setLayoutSetting(LayoutSetting.SINGLE).subscribe();
        // SINGLE is set twice but seen only once, so an equal repeated value is not emitted again.
        assertEquals(Arrays.asList(LayoutSetting.MULTI, LayoutSetting.SINGLE), seen);
    }
}
